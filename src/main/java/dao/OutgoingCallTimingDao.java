/*
 * Keeps one timing row per outgoing call. saveNumber inserts a row stamped with the start time,
 * findByNumber fetches the newest row for a number, and update writes that row back once its end
 * and duration are filled in. The insert does not return the new id, so the row has to be found
 * again by number before an update, and the update relies on the id read there.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bradevio.ixnelio.database.AppDatabase_Impl;

import model.CallRecord;

/**
 * Data access for the outgoing_call_timing table: the start and end of each outgoing call.
 */
public final class OutgoingCallTimingDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<CallRecord> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<CallRecord> updateAdapter;

    public OutgoingCallTimingDao(AppDatabase_Impl database) {
        this.database = database;
        // A new CallRecord has id 0, which nullif turns into NULL, so SQLite assigns the id.
        this.insertionAdapter = new EntityInsertionAdapter<CallRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `outgoing_call_timing` (`id`,`phoneNumber`,`startTime`,`endTime`,`duration`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CallRecord entity) {
                bindRecord(statement, entity);
            }
        };
        // Rewrites all columns of the row with the record's id, which is bound again at position 6
        // for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CallRecord>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `outgoing_call_timing` SET `id` = ?,`phoneNumber` = ?,`startTime` = ?,`endTime` = ?,`duration` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CallRecord entity) {
                bindRecord(statement, entity);
                statement.bindLong(6, entity.id);
            }
        };
    }

    /**
     * Binds positions 1 to 5 in the column order of both statements; a null number binds as SQL
     * NULL.
     */
    static void bindRecord(SupportSQLiteStatement statement, CallRecord entity) {
        statement.bindLong(1, entity.id);
        if (entity.phoneNumber == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.phoneNumber);
        }
        statement.bindLong(3, entity.startTime);
        statement.bindLong(4, entity.endTime);
        statement.bindLong(5, entity.duration);
    }

    /** Records that a call with this number starts now. */
    public void saveNumber(String phoneNumber) {
        // Room forbids this blocking call inside a coroutine transaction. The explicit transaction
        // commits only after setTransactionSuccessful.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // endTime and duration stay 0 until update writes them.
            insertionAdapter.insert(new CallRecord(phoneNumber, System.currentTimeMillis()));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** The latest record of this number, or null. */
    public CallRecord findByNumber(String phoneNumber) {
        // Ordering by newest start with LIMIT 1 means that, of several calls to the same number,
        // only the latest comes back.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM outgoing_call_timing WHERE phoneNumber = ? ORDER BY startTime DESC LIMIT 1", 1);
        if (phoneNumber == null) {
            // In SQL, phoneNumber = NULL matches no row, so a null number always yields null.
            statement.bindNull(1);
        } else {
            statement.bindString(1, phoneNumber);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CallRecord record = new CallRecord();
            record.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
            record.phoneNumber = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
            record.startTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "startTime"));
            record.endTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "endTime"));
            record.duration = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "duration"));
            return record;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    public void update(CallRecord record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle updates the row with a matching id; if there is no such row, nothing changes
            // and no error is raised.
            updateAdapter.handle(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
