/*
 * Stores reminders through Room. insert, update and delete use entity adapters that share
 * bindReminder for the twelve columns. snooze and cleanup run prepared statements bound from a
 * list of long values. Reads map each cursor row to a Reminder. update and delete both go through
 * write, and both prepared statements go through execute, so the assert, transaction and release
 * steps are written once for each path. Reads take no explicit transaction and release their
 * pooled query after closing the cursor.
 */
package app.calls.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.Reminder;

import java.util.ArrayList;

/**
 * Data access for the reminders table; its LiveData lists are ReminderQueryCallable's. Each write
 * runs in its own transaction.
 */
public final class ReminderDao {
    public final AppDatabase_Impl database;
    public final EntityInsertionAdapter<Reminder> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Reminder> updateAdapter;
    public final EntityDeletionOrUpdateAdapter<Reminder> deleteAdapter;
    public final TemplateStatementQuery snoozeStatement;
    public final TemplateStatementQuery cleanupStatement;

    public ReminderDao(AppDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Reminder>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid. Unlike the
                // call log insert, OR ABORT makes a non-zero id that already exists fail with a
                // constraint error instead of replacing the row.
                return "INSERT OR ABORT INTO `reminders` (`id`,`title`,`phoneNumber`,`details`,`triggerDateTime`,`completedDateTime`,`createdDateTime`,`lastModifiedDateTime`,`isRepeat`,`repeatType`,`repeatValue`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Reminder entity) {
                bindReminder(statement, entity);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Reminder>(database) {
            @Override
            public String createQuery() {
                // Placeholders 1–12 are bound by bindReminder and 13 is the WHERE id. SET `id`
                // therefore rewrites the id with the same value it is matched on.
                return "UPDATE OR ABORT `reminders` SET `id` = ?,`title` = ?,`phoneNumber` = ?,`details` = ?,`triggerDateTime` = ?,`completedDateTime` = ?,`createdDateTime` = ?,`lastModifiedDateTime` = ?,`isRepeat` = ?,`repeatType` = ?,`repeatValue` = ?,`status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Reminder entity) {
                bindReminder(statement, entity);
                // The WHERE clause uses the entity's own id. An id that matches no row updates
                // nothing and raises no error.
                statement.bindLong(13, entity.getId());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Reminder>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `reminders` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Reminder entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.snoozeStatement = new TemplateStatementQuery(database, 3);
        this.cleanupStatement = new TemplateStatementQuery(database, 4);
    }

    /**
     * Positions 1–12 match the column list of both the INSERT and the UPDATE, so changing the
     * order here breaks both statements at once.
     */
    static void bindReminder(SupportSQLiteStatement statement, Reminder entity) {
        statement.bindLong(1, entity.getId());
        bindText(statement, 2, entity.getTitle());
        bindText(statement, 3, entity.getPhoneNumber());
        bindText(statement, 4, entity.getDetails());
        statement.bindLong(5, entity.getTriggerDateTime());
        // completedDateTime is bound as a long, so this column is never NULL from these writes; a
        // reminder that is not completed still stores some number here.
        statement.bindLong(6, entity.getCompletedDateTime());
        statement.bindLong(7, entity.getCreatedDateTime());
        statement.bindLong(8, entity.getLastModifiedDateTime());
        // Stored as 1 or 0, and query reads it back as "not 0".
        statement.bindLong(9, entity.isRepeat() ? 1 : 0);
        bindText(statement, 10, entity.getRepeatType());
        bindText(statement, 11, entity.getRepeatValue());
        bindText(statement, 12, entity.getStatus());
    }

    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Returns the new rowid. If OR ABORT rejects the row, insertAndReturnId throws, the commit is
     * skipped and endTransaction rolls back.
     */
    public long insert(Reminder reminder) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertAdapter.insertAndReturnId(reminder);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    public void update(Reminder reminder) {
        write(updateAdapter, reminder);
    }

    public void delete(Reminder reminder) {
        write(deleteAdapter, reminder);
    }

    /**
     * The row count that handle returns is ignored, so callers cannot tell whether any row was
     * updated or deleted.
     */
    private void write(EntityDeletionOrUpdateAdapter<Reminder> adapter, Reminder reminder) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            adapter.handle(reminder);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Moves the reminder's trigger time; binds triggerDateTime, lastModifiedDateTime, id. */
    public void snooze(long id, long triggerDateTime, long lastModifiedDateTime) {
        // The argument order differs from the parameter order. For example, snooze(5, 1000, 900)
        // binds 1000 to placeholder 1, 900 to 2 and the id 5 to 3.
        execute(snoozeStatement, triggerDateTime, lastModifiedDateTime, id);
    }

    /** Deletes the completed reminders created before the cutoff. */
    public void deleteCompletedBefore(long cutoff) {
        execute(cleanupStatement, cutoff);
    }

    /**
     * The values are bound to placeholders 1 to n in order, so the count passed in must match the
     * statement's placeholders. The statement is returned to its holder in the outer finally even
     * if the transaction throws.
     */
    private void execute(TemplateStatementQuery query, long... arguments) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = query.acquire();
        for (int i = 0; i < arguments.length; i++) {
            statement.bindLong(i + 1, arguments[i]);
        }
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            query.release(statement);
        }
    }

    /** Every reminder, by trigger time. */
    public ArrayList<Reminder> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM reminders ORDER BY triggerDateTime ASC", 0));
    }

    /** The pending reminders whose trigger time has come by now, earliest first. */
    public ArrayList<Reminder> getDue(long now) {
        // Both bounds are inclusive: with now at 1000, a reminder due at exactly 1000 is returned.
        // status must equal the literal 'PENDING' exactly.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM reminders WHERE status = 'PENDING' AND triggerDateTime <= ? ORDER BY triggerDateTime ASC", 1);
        query.bindLong(1, now);
        return query(query);
    }

    /** The reminder with this id, or null. */
    public Reminder getById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM reminders WHERE id = ?", 1);
        query.bindLong(1, id);
        ArrayList<Reminder> found = query(query);
        // Returns the first matching row when there is one, and null when the query returns no
        // rows.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Unlike CallLogDao, the column index is looked up by name for every column of every row. NULL
     * numeric columns read as 0.
     */
    private ArrayList<Reminder> query(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            ArrayList<Reminder> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Reminder reminder = new Reminder();
                // The id is read as a long here, while CallLogDao reads its id as an int.
                reminder.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                reminder.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                reminder.setPhoneNumber(cursor.getString(cursor.getColumnIndexOrThrow("phoneNumber")));
                reminder.setDetails(cursor.getString(cursor.getColumnIndexOrThrow("details")));
                reminder.setTriggerDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("triggerDateTime")));
                reminder.setCompletedDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("completedDateTime")));
                reminder.setCreatedDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createdDateTime")));
                reminder.setLastModifiedDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastModifiedDateTime")));
                reminder.setRepeat(cursor.getInt(cursor.getColumnIndexOrThrow("isRepeat")) != 0);
                reminder.setRepeatType(cursor.getString(cursor.getColumnIndexOrThrow("repeatType")));
                reminder.setRepeatValue(cursor.getString(cursor.getColumnIndexOrThrow("repeatValue")));
                reminder.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));
                result.add(reminder);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
