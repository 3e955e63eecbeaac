/*
 * Reads and writes call_logs rows through Room. insert runs one INSERT OR REPLACE through the
 * entity adapter inside its own transaction. Every list query builds a pooled RoomSQLiteQuery,
 * binds it and hands it to the private query helper, which maps each row to a CallLog and then
 * closes the cursor and releases the statement. The two paged queries share bindRange for their
 * first four placeholders, and the two count lookups each read the single row of a COUNT(*). Each
 * call first asserts that it is not running inside a suspending transaction.
 */
package app.calls.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CallLog;

import java.util.ArrayList;

/**
 * Data access for the call_logs table; primary is the database. Lists are newest first; the paged
 * queries return 50 rows from the given offset, and a null bound leaves that side of the date range
 * open.
 */
public final class CallLogDao {
    public final RoomDatabase primary;
    public final EntityInsertionAdapter<CallLog> insertAdapter;

    public CallLogDao(AppDatabase_Impl database) {
        this.primary = database;
        this.insertAdapter = new EntityInsertionAdapter<CallLog>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid. Any other
                // id, for example 7, goes in as given, and OR REPLACE then overwrites the row that
                // already holds id 7 instead of failing.
                return "INSERT OR REPLACE INTO `call_logs` (`id`,`phoneNumber`,`contactName`,`callType`,`timestamp`,`duration`,`date`,`callCount`,`isProcessed`,`systemCallLogId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CallLog entity) {
                // Placeholder positions follow the column order of the INSERT above, so reordering
                // either one silently stores values in the wrong columns.
                statement.bindLong(1, entity.getId());
                bindText(statement, 2, entity.getPhoneNumber());
                bindText(statement, 3, entity.getContactName());
                bindText(statement, 4, entity.getCallType());
                statement.bindLong(5, entity.getTimestamp());
                statement.bindLong(6, entity.getDuration());
                bindText(statement, 7, entity.getDate());
                statement.bindLong(8, entity.getCallCount());
                // The flag is stored as 1 or 0, and query reads it back as "not 0".
                statement.bindLong(9, entity.isProcessed() ? 1 : 0);
                statement.bindLong(10, entity.getSystemCallLogId());
            }
        };
    }

    /**
     * A null value is bound as SQL NULL instead of going to bindString. In a WHERE clause "= NULL"
     * is never true, so a null callType or phoneNumber matches no rows.
     */
    static void bindText(SupportSQLiteProgram statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Returns the rowid that insertAndReturnId reports. If the adapter throws,
     * setTransactionSuccessful is skipped and endTransaction in the finally block rolls the insert
     * back.
     */
    public final long insert(CallLog callLog) {
        primary.assertNotSuspendingTransaction();
        primary.beginTransaction();
        try {
            long id = insertAdapter.insertAndReturnId(callLog);
            primary.setTransactionSuccessful();
            return id;
        } finally {
            primary.endTransaction();
        }
    }

    public final ArrayList<CallLog> getAllLogs() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM call_logs ORDER BY timestamp DESC", 0));
    }

    public final ArrayList<CallLog> getLogsBetween(long start, long end) {
        // Both bounds are inclusive: with start 100 and end 200, rows stamped exactly 100 or 200
        // are returned.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE timestamp >= ? AND timestamp <= ? ORDER BY timestamp DESC", 2);
        statement.bindLong(1, start);
        statement.bindLong(2, end);
        return query(statement);
    }

    public final ArrayList<CallLog> getLogsByType(String callType) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE callType = ? ORDER BY timestamp DESC", 1);
        bindText(statement, 1, callType);
        return query(statement);
    }

    public final ArrayList<CallLog> getLogsByTypeBetween(String callType, long start, long end) {
        // The range takes placeholders 1 and 2 and the type takes 3, in the order they appear in
        // the SQL.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE timestamp >= ? AND timestamp <= ? AND callType = ? ORDER BY timestamp DESC", 3);
        statement.bindLong(1, start);
        statement.bindLong(2, end);
        bindText(statement, 3, callType);
        return query(statement);
    }

    /** One page of 50 logs from offset, within the optional date range. */
    public final ArrayList<CallLog> getLogs(Long start, Long end, int offset) {
        // Each bound appears twice, once for the IS NULL test and once for the comparison, which
        // is why bindRange fills 1–2 with start and 3–4 with end. For example, start null, end 500
        // and offset 50 give rows 51 to 100 of those stamped 500 or earlier, newest first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE (? IS NULL OR timestamp >= ?) AND (? IS NULL OR timestamp <= ?) ORDER BY timestamp DESC LIMIT 50 OFFSET ?", 5);
        bindRange(statement, start, end);
        statement.bindLong(5, offset);
        return query(statement);
    }

    /** One page of 50 logs of one type from offset, within the optional date range. */
    public final ArrayList<CallLog> getLogsByType(String callType, Long start, Long end, int offset) {
        // After the shared range placeholders, the type goes to 5 and the offset to 6. A null
        // callType returns an empty page.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE (? IS NULL OR timestamp >= ?) AND (? IS NULL OR timestamp <= ?) AND callType = ? ORDER BY timestamp DESC LIMIT 50 OFFSET ?", 6);
        bindRange(statement, start, end);
        bindText(statement, 5, callType);
        statement.bindLong(6, offset);
        return query(statement);
    }

    /** Whether the call of the phone's call log with this id is already copied. */
    public final boolean hasSystemCallLog(long systemCallLogId) {
        // COUNT(*) always returns one row, so the result is true only when at least one stored log
        // carries this system id.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM call_logs WHERE systemCallLogId = ?", 1);
        statement.bindLong(1, systemCallLogId);
        primary.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(primary, statement, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    public final int countCallsByPhone(String phoneNumber) {
        // The phone number must match exactly, with no normalisation. A null phoneNumber counts 0
        // because "= NULL" never holds.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM call_logs WHERE phoneNumber = ?", 1);
        bindText(statement, 1, phoneNumber);
        primary.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(primary, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * The positions are fixed at 1–4, so any query passed here must put its range placeholders
     * first, as getLogs and the paged getLogsByType do.
     */
    private static void bindRange(RoomSQLiteQuery statement, Long start, Long end) {
        for (int i = 1; i <= 2; i++) {
            if (start == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, start);
            }
        }
        for (int i = 3; i <= 4; i++) {
            if (end == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, end);
            }
        }
    }

    /**
     * Releases the statement to Room's pool before returning, so callers must not bind or run it
     * again afterwards.
     */
    private ArrayList<CallLog> query(RoomSQLiteQuery statement) {
        primary.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(primary, statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so SELECT * works
            // whatever the table's column order. A missing column throws instead of reading the
            // wrong field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactName");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "callType");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "callCount");
            int processedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isProcessed");
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "systemCallLogId");
            ArrayList<CallLog> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CallLog item = new CallLog();
                // NULL numeric columns come back as 0 here, while the text columns keep NULL as
                // null.
                item.setId(cursor.getInt(idIndex));
                item.setPhoneNumber(cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex));
                item.setContactName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                item.setCallType(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                item.setTimestamp(cursor.getLong(timestampIndex));
                item.setDuration(cursor.getLong(durationIndex));
                item.setDate(cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex));
                item.setCallCount(cursor.getInt(countIndex));
                item.setProcessed(cursor.getInt(processedIndex) != 0);
                item.setSystemCallLogId(cursor.getLong(systemIdIndex));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
