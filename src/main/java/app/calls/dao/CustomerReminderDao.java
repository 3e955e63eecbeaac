/*
 * Stores and reads customer reminder rows through Room. The constructor binds one database object
 * and five helper objects, and every later method casts those fields back to concrete types before
 * use. Each write method asserts it is not inside a suspending transaction, runs one adapter or
 * prepared-statement call in a transaction, and then ends the transaction. getPendingReminders
 * runs a parameterised SELECT and copies every column of each row into a new CustomerReminder. It
 * closes the cursor and releases the query in a finally block.
 */
package app.calls.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;

import app.monitor.TableInsertAdapter;
import app.monitor.DaoStatement;
import app.monitor.ReminderWriteAdapter;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.util.ArrayList;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Data access for the customer_reminders table. Every write method wraps a single adapter or
 * statement call between beginTransaction() and endTransaction(), with setTransactionSuccessful()
 * reached only when that call returns normally.
 */
public final class CustomerReminderDao {

    /**
     * Typed as Object but assigned an AppDatabase_Impl in the constructor; every method casts it
     * back to AppDatabase_Impl, so it must keep that type.
     */
    public final Object database;
    /**
     * Must hold a TableInsertAdapter, because insertReminder casts it to that type before calling
     * insertAndReturnId.
     */
    public Object insertAdapter;
    /**
     * Must hold a ReminderWriteAdapter for updateReminder's cast; the delete adapter below has the
     * same type and differs here only in the int passed to its constructor.
     */
    public Object updateAdapter;
    public Object deleteAdapter;
    /**
     * Must hold a DaoStatement because updateDeliveryStatus casts it to SharedSQLiteStatement
     * through that type; its bind positions 1 to 5 must match that method.
     */
    public Object updateStatusStatement;
    public Object failureStatement;

    /**
     * Every helper is built against the same database instance as the database field, so all of
     * them act on one connection pool and one transaction context.
     */
    public CustomerReminderDao(AppDatabase_Impl __db) {
        this.database = __db;
        this.insertAdapter = new TableInsertAdapter(__db, 9);
        this.updateAdapter = new ReminderWriteAdapter(__db, 5);
        this.deleteAdapter = new ReminderWriteAdapter(__db, 4);
        this.updateStatusStatement = new DaoStatement(__db, 25);
        this.failureStatement = new DaoStatement(__db, 26);
    }

    public final void updateReminder(final CustomerReminder reminder) {
        final RoomDatabase __db = (AppDatabase_Impl) this.database;
        // Room throws here if the calling thread is already inside a suspending transaction,
        // before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        // If the adapter call throws, setTransactionSuccessful() is skipped, but endTransaction() in
        // the finally still runs.
        try {
            ((ReminderWriteAdapter) this.updateAdapter).handle(reminder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns rows whose status is exactly 'PENDING' and whose trigger_date_time is at or before
     * currentTime, oldest trigger first. For example, with currentTime 1000 and pending rows
     * triggering at 1100, 900 and 1000, the list holds the 900 row then the 1000 row. If no row
     * matches, the result is an empty list, never null.
     */
    public final ArrayList getPendingReminders(final long currentTime) {
        final String _sql = "SELECT * FROM customer_reminders WHERE status = 'PENDING' AND trigger_date_time <= ? ORDER BY trigger_date_time ASC";
        // The 1 is the number of bind arguments, which must equal the single ? placeholder in
        // _sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, currentTime);
        final RoomDatabase __db = (AppDatabase_Impl) this.database;
        __db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor first, and null means the query runs without a
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once, before the loop; a missing column throws
            // IllegalArgumentException here, and the finally block still releases the cursor and
            // the query.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
            final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
            final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template_id");
            final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "template_name");
            final int _cursorIndexOfSmsMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_message");
            final int _cursorIndexOfWhatsappMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsapp_message");
            final int _cursorIndexOfTriggerDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_date_time");
            final int _cursorIndexOfOriginalTriggerDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "original_trigger_date_time");
            final int _cursorIndexOfDeliveryMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_method");
            final int _cursorIndexOfIsRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_repeat");
            final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_type");
            final int _cursorIndexOfRepeatUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_until");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_count");
            final int _cursorIndexOfRemindBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "remind_before");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "status_message");
            final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date_time");
            final int _cursorIndexOfCompletedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_date_time");
            final int _cursorIndexOfLastModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified_date_time");
            final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
            final int _cursorIndexOfNextAttemptDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "next_attempt_date_time");
            final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
            // The capacity is taken from the cursor's row count, so the list does not grow while
            // rows are added.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CustomerReminder _item = new CustomerReminder();
                // Columns mapped to primitive setters (id, template_id, the trigger times,
                // remind_before, created and last-modified times, attempts) are read without an
                // isNull check. Text and boxed columns are checked and become null.
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpCustomerName;
                if (_cursor.isNull(_cursorIndexOfCustomerName)) {
                    _tmpCustomerName = null;
                } else {
                    _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
                }
                _item.setCustomerName(_tmpCustomerName);
                final String _tmpCustomerPhone;
                if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
                    _tmpCustomerPhone = null;
                } else {
                    _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
                }
                _item.setCustomerPhone(_tmpCustomerPhone);
                final long _tmpTemplateId;
                _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
                _item.setTemplateId(_tmpTemplateId);
                final String _tmpTemplateName;
                if (_cursor.isNull(_cursorIndexOfTemplateName)) {
                    _tmpTemplateName = null;
                } else {
                    _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
                }
                _item.setTemplateName(_tmpTemplateName);
                final String _tmpSmsMessage;
                if (_cursor.isNull(_cursorIndexOfSmsMessage)) {
                    _tmpSmsMessage = null;
                } else {
                    _tmpSmsMessage = _cursor.getString(_cursorIndexOfSmsMessage);
                }
                _item.setSmsMessage(_tmpSmsMessage);
                final String _tmpWhatsappMessage;
                if (_cursor.isNull(_cursorIndexOfWhatsappMessage)) {
                    _tmpWhatsappMessage = null;
                } else {
                    _tmpWhatsappMessage = _cursor.getString(_cursorIndexOfWhatsappMessage);
                }
                _item.setWhatsappMessage(_tmpWhatsappMessage);
                final long _tmpTriggerDateTime;
                _tmpTriggerDateTime = _cursor.getLong(_cursorIndexOfTriggerDateTime);
                _item.setTriggerDateTime(_tmpTriggerDateTime);
                final long _tmpOriginalTriggerDateTime;
                _tmpOriginalTriggerDateTime = _cursor.getLong(_cursorIndexOfOriginalTriggerDateTime);
                _item.setOriginalTriggerDateTime(_tmpOriginalTriggerDateTime);
                final String _tmpDeliveryMethod;
                if (_cursor.isNull(_cursorIndexOfDeliveryMethod)) {
                    _tmpDeliveryMethod = null;
                } else {
                    _tmpDeliveryMethod = _cursor.getString(_cursorIndexOfDeliveryMethod);
                }
                _item.setDeliveryMethod(_tmpDeliveryMethod);
                // is_repeat is stored as an integer, and any non-zero value becomes true; for
                // example, 1 or 2 gives true and 0 gives false.
                final boolean _tmpIsRepeat;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRepeat);
                _tmpIsRepeat = _tmp != 0;
                _item.setRepeat(_tmpIsRepeat);
                final String _tmpRepeatType;
                if (_cursor.isNull(_cursorIndexOfRepeatType)) {
                    _tmpRepeatType = null;
                } else {
                    _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
                }
                _item.setRepeatType(_tmpRepeatType);
                // A boxed Long keeps a NULL repeat_until as null instead of a number;
                // repeat_count, completed_date_time and next_attempt_date_time follow the same
                // rule.
                final Long _tmpRepeatUntil;
                if (_cursor.isNull(_cursorIndexOfRepeatUntil)) {
                    _tmpRepeatUntil = null;
                } else {
                    _tmpRepeatUntil = _cursor.getLong(_cursorIndexOfRepeatUntil);
                }
                _item.setRepeatUntil(_tmpRepeatUntil);
                final Integer _tmpRepeatCount;
                if (_cursor.isNull(_cursorIndexOfRepeatCount)) {
                    _tmpRepeatCount = null;
                } else {
                    _tmpRepeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
                }
                _item.setRepeatCount(_tmpRepeatCount);
                final int _tmpRemindBefore;
                _tmpRemindBefore = _cursor.getInt(_cursorIndexOfRemindBefore);
                _item.setRemindBefore(_tmpRemindBefore);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                final String _tmpStatusMessage;
                if (_cursor.isNull(_cursorIndexOfStatusMessage)) {
                    _tmpStatusMessage = null;
                } else {
                    _tmpStatusMessage = _cursor.getString(_cursorIndexOfStatusMessage);
                }
                _item.setStatusMessage(_tmpStatusMessage);
                final long _tmpCreatedDateTime;
                _tmpCreatedDateTime = _cursor.getLong(_cursorIndexOfCreatedDateTime);
                _item.setCreatedDateTime(_tmpCreatedDateTime);
                final Long _tmpCompletedDateTime;
                if (_cursor.isNull(_cursorIndexOfCompletedDateTime)) {
                    _tmpCompletedDateTime = null;
                } else {
                    _tmpCompletedDateTime = _cursor.getLong(_cursorIndexOfCompletedDateTime);
                }
                _item.setCompletedDateTime(_tmpCompletedDateTime);
                final long _tmpLastModifiedDateTime;
                _tmpLastModifiedDateTime = _cursor.getLong(_cursorIndexOfLastModifiedDateTime);
                _item.setLastModifiedDateTime(_tmpLastModifiedDateTime);
                final int _tmpAttempts;
                _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
                _item.setAttempts(_tmpAttempts);
                final Long _tmpNextAttemptDateTime;
                if (_cursor.isNull(_cursorIndexOfNextAttemptDateTime)) {
                    _tmpNextAttemptDateTime = null;
                } else {
                    _tmpNextAttemptDateTime = _cursor.getLong(_cursorIndexOfNextAttemptDateTime);
                }
                _item.setNextAttemptDateTime(_tmpNextAttemptDateTime);
                final String _tmpAttachments;
                if (_cursor.isNull(_cursorIndexOfAttachments)) {
                    _tmpAttachments = null;
                } else {
                    _tmpAttachments = _cursor.getString(_cursorIndexOfAttachments);
                }
                _item.setAttachments(_tmpAttachments);
                _result.add(_item);
            }
            // The finally block still runs after this return, so the cursor is closed and the
            // query released before the caller gets the list.
            return _result;
        } finally {
            _cursor.close();
            // release() hands the RoomSQLiteQuery back to Room's pool, so _statement must not be
            // used after this line.
            _statement.release();
        }
    }

    /**
     * Returns the id of the new row, from the insert adapter. The insert runs inside
     * the same transaction bracket as the other writes.
     */
    public final long insertReminder(final CustomerReminder reminder) {
        // Same transaction bracket as updateReminder. If insertAndReturnId throws, no id is
        // returned and the transaction ends without being marked successful.
        final RoomDatabase __db = (AppDatabase_Impl) this.database;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = ((TableInsertAdapter) this.insertAdapter).insertAndReturnId(reminder);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the row matching the given reminder through the delete adapter, using the same
     * transaction pattern as updateReminder.
     */
    public final void deleteReminder(final CustomerReminder reminder) {
        final RoomDatabase __db = (AppDatabase_Impl) this.database;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            ((ReminderWriteAdapter) this.deleteAdapter).handle(reminder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets status, statusMessage, completedDateTime and lastModifiedDateTime on the row whose id
     * is reminderId. The five values are bound to positions 1 to 5 in that order, with reminderId
     * last. For example, a null statusMessage and a null completedDateTime bind SQL NULL at
     * positions 2 and 3.
     */
    public final void updateDeliveryStatus(
        final long reminderId,
        final String status,
        final String statusMessage,
        final Long completedDateTime,
        final long lastModifiedDateTime
    ) {
        final RoomDatabase __db = (AppDatabase_Impl) this.database;
        __db.assertNotSuspendingTransaction();
        final SharedSQLiteStatement __stmt = (DaoStatement) this.updateStatusStatement;
        // acquire() hands out Room's shared compiled statement. It is returned by release() in the
        // outer finally, even if binding or the transaction throws.
        final SupportSQLiteStatement _stmt = __stmt.acquire();
        int _argIndex = 1;
        // status is passed straight to bindString() with no null branch, unlike statusMessage and
        // completedDateTime.
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        // A null statusMessage goes through bindNull, so the column is written as SQL NULL instead
        // of being left unchanged.
        if (statusMessage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, statusMessage);
        }
        _argIndex = 3;
        if (completedDateTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            // completedDateTime is unboxed here only after the null check above, so a null value
            // never reaches bindLong.
            _stmt.bindLong(_argIndex, completedDateTime);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, lastModifiedDateTime);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, reminderId);
        try {
            // The transaction opens only after all arguments are bound, and it sits inside the
            // outer try, so the statement is still released if beginTransaction itself throws.
            __db.beginTransaction();
            try {
                // The affected-row count that executeUpdateDelete returns is discarded. A
                // reminderId that matches no row still ends in setTransactionSuccessful, with
                // nothing changed.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Releasing the statement lets the next caller acquire it, so it runs exactly once per
            // call, after endTransaction.
            __stmt.release(_stmt);
        }
    }
}
