/*
 * Checks, adds and removes excluded contacts through Room. The lookup binds one number into an
 * EXISTS query and reads its single row. insert and delete each wrap one adapter call in their own
 * transaction, which endTransaction rolls back if the adapter throws. The database is held as an
 * Object and cast back to AppDatabase_Impl before every use.
 */
package app.calls.dao;

import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.monitor.TableInsertAdapter;
import app.monitor.ReminderWriteAdapter;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.ExcludedContact;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/**
 * Data access for the excluded_contacts table; source is the database.
 */
public final class ExcludedContactDao {

    /**
     * Set to the database passed to the constructor. Every method casts it to AppDatabase_Impl, so
     * storing anything else here makes those casts throw ClassCastException.
     */
    public Object source;
    public final TableInsertAdapter insertAdapter;
    public final ReminderWriteAdapter deleteAdapter;

    public ExcludedContactDao(final AppDatabase_Impl source) {
        this.source = source;
        this.insertAdapter = new TableInsertAdapter(source, 10);
        this.deleteAdapter = new ReminderWriteAdapter(source, 6);
    }

    /**
     * True if an excluded contact's normalized_number equals number, or its phone_number ends with
     * number. For example, "5551234" matches a stored "+15551234". Any % or _ inside number also
     * acts as a LIKE wildcard.
     */
    public final boolean isContactExcluded(String number) {
        final RoomSQLiteQuery __statement = RoomSQLiteQuery.acquire(
            "SELECT EXISTS(SELECT 1 FROM excluded_contacts WHERE normalized_number = ? OR phone_number LIKE '%' || ?)",
            2
        );
        // The same value is bound to both placeholders, and each binding has its own null branch.
        if (number == null) {
            __statement.bindNull(1);
        } else {
            __statement.bindString(1, number);
        }
        if (number == null) {
            __statement.bindNull(2);
        } else {
            __statement.bindString(2, number);
        }
        // The cast happens on every call because the field is typed as Object.
        final RoomDatabase db = (AppDatabase_Impl) this.source;
        db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(db, __statement, false, null);
        try {
            final boolean success;
            // EXISTS always yields one row holding 0 or 1. The false branch only covers an empty
            // cursor.
            if (cursor.moveToFirst()) {
                final int exists;
                exists = cursor.getInt(0);
                success = (exists != 0) && true;
            } else {
                success = false;
            }
            return success;
        } finally {
            cursor.close();
            // release hands the statement back to Room's pool, so it must come after the cursor is
            // closed and the statement must not be used again.
            __statement.release();
        }
    }

    public void insert(ExcludedContact contact) {
        final RoomDatabase db = (AppDatabase_Impl) this.source;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The commit happens only if the adapter returns normally. An exception skips
            // setTransactionSuccessful, and endTransaction then rolls back.
            insertAdapter.insert(contact);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(ExcludedContact contact) {
        final RoomDatabase db = (AppDatabase_Impl) this.source;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // As in insert, the delete is committed only when handle returns without throwing.
            deleteAdapter.handle(contact);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
