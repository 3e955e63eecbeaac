package app.calls.dao;

import B0.K_2;

import J1.n_2;

import android.database.Cursor;

import app.monitor.CallRecordDao;
import app.monitor.DaoStatement;
import app.monitor.ReminderWriteAdapter;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.util.ArrayList;

import k0.q_2;
import k0.s_2;

import app.sqlite.wrap.l_2;

/**
 * Data access for the customer_reminders table. Every write method wraps a single adapter or
 * statement call between __db.c() and __db.j(), with __db.n() reached only when that call returns
 * normally.
 */
public final class CustomerReminderDao {

    public final Object database;
    public Object insertAdapter;
    public Object updateAdapter;
    public Object deleteAdapter;
    public Object updateStatusStatement;
    public Object cleanupStatement;

    public CustomerReminderDao(AppDatabase_Impl __db) {
        this.database = __db;
        this.insertAdapter = new CallRecordDao(__db, 9);
        this.updateAdapter = new ReminderWriteAdapter(__db, 4);
        this.deleteAdapter = new ReminderWriteAdapter(__db, 5);
        this.updateStatusStatement = new DaoStatement(__db, 25);
        this.cleanupStatement = new DaoStatement(__db, 26);
    }

    /**
     * This constructor sets only database and cleanupStatement. The adapters and
     * updateStatusStatement stay null, and database is not an AppDatabase_Impl, so the read and
     * write methods below rely on an instance from the first constructor.
     */
    public CustomerReminderDao(X2.d taskRunner) {
        this.database = taskRunner;
        this.cleanupStatement = b3.j_2.a_3;
    }

    public final void updateReminder(final CustomerReminder reminder) {
        final q_2 __db = (AppDatabase_Impl) this.database;
        __db.b();
        __db.c();
        // If the adapter call throws, __db.n() is skipped, but __db.j() in the finally still runs.
        try {
            ((ReminderWriteAdapter) this.updateAdapter).q(reminder);
            __db.n();
        } finally {
            __db.j();
        }
    }

    /**
     * Returns reminders with status 'PENDING' whose trigger time is at or before currentTime,
     * earliest first. Returns an empty list when none match. currentTime must use the same unit as
     * the stored trigger_date_time.
     */
    public final ArrayList getPendingReminders(final long currentTime) {
        // The comparison is inclusive. With trigger_date_time 1000 and currentTime 1000, the row
        // is returned.
        final String _sql = "SELECT * FROM customer_reminders WHERE status = 'PENDING' AND trigger_date_time <= ? ORDER BY trigger_date_time ASC";
        final s_2 _statement = s_2.g(1, _sql);
        // Argument positions start at 1, and this query has exactly one placeholder.
        _statement.k(1, currentTime);
        final q_2 __db = (AppDatabase_Impl) this.database;
        __db.b();
        final Cursor _cursor = K_2.C(__db, _statement);
        try {
            // Column positions are looked up by name once before the loop, so the mapping does not
            // depend on the column order SELECT * produces.
            final int _cursorIndexOfId = androidx.fragment.app.K_2.k(_cursor, "id");
            final int _cursorIndexOfCustomerName = androidx.fragment.app.K_2.k(_cursor, "customer_name");
            final int _cursorIndexOfCustomerPhone = androidx.fragment.app.K_2.k(_cursor, "customer_phone");
            final int _cursorIndexOfTemplateId = androidx.fragment.app.K_2.k(_cursor, "template_id");
            final int _cursorIndexOfTemplateName = androidx.fragment.app.K_2.k(_cursor, "template_name");
            final int _cursorIndexOfSmsMessage = androidx.fragment.app.K_2.k(_cursor, "sms_message");
            final int _cursorIndexOfWhatsappMessage = androidx.fragment.app.K_2.k(_cursor, "whatsapp_message");
            final int _cursorIndexOfTriggerDateTime = androidx.fragment.app.K_2.k(_cursor, "trigger_date_time");
            final int _cursorIndexOfOriginalTriggerDateTime = androidx.fragment.app.K_2.k(_cursor, "original_trigger_date_time");
            final int _cursorIndexOfDeliveryMethod = androidx.fragment.app.K_2.k(_cursor, "delivery_method");
            final int _cursorIndexOfIsRepeat = androidx.fragment.app.K_2.k(_cursor, "is_repeat");
            final int _cursorIndexOfRepeatType = androidx.fragment.app.K_2.k(_cursor, "repeat_type");
            final int _cursorIndexOfRepeatUntil = androidx.fragment.app.K_2.k(_cursor, "repeat_until");
            final int _cursorIndexOfRepeatCount = androidx.fragment.app.K_2.k(_cursor, "repeat_count");
            final int _cursorIndexOfRemindBefore = androidx.fragment.app.K_2.k(_cursor, "remind_before");
            final int _cursorIndexOfStatus = androidx.fragment.app.K_2.k(_cursor, "status");
            final int _cursorIndexOfStatusMessage = androidx.fragment.app.K_2.k(_cursor, "status_message");
            final int _cursorIndexOfCreatedDateTime = androidx.fragment.app.K_2.k(_cursor, "created_date_time");
            final int _cursorIndexOfCompletedDateTime = androidx.fragment.app.K_2.k(_cursor, "completed_date_time");
            final int _cursorIndexOfLastModifiedDateTime = androidx.fragment.app.K_2.k(_cursor, "last_modified_date_time");
            final int _cursorIndexOfAttempts = androidx.fragment.app.K_2.k(_cursor, "attempts");
            final int _cursorIndexOfNextAttemptDateTime = androidx.fragment.app.K_2.k(_cursor, "next_attempt_date_time");
            final int _cursorIndexOfAttachments = androidx.fragment.app.K_2.k(_cursor, "attachments");
            // The list is presized to the row count, so it never grows while being filled.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CustomerReminder _item = new CustomerReminder();
                final long _tmpId;
                // id, template_id, the trigger times, remind_before, created and last-modified
                // times and attempts are read without a null check. These columns are assumed to
                // always hold a value.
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
                final boolean _tmpIsRepeat;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRepeat);
                // is_repeat is stored as an integer, and any non-zero value counts as true. For
                // example, 0 gives false and both 1 and 2 give true.
                _tmpIsRepeat = _tmp != 0;
                _item.setRepeat(_tmpIsRepeat);
                final String _tmpRepeatType;
                if (_cursor.isNull(_cursorIndexOfRepeatType)) {
                    _tmpRepeatType = null;
                } else {
                    _tmpRepeatType = _cursor.getString(_cursorIndexOfRepeatType);
                }
                _item.setRepeatType(_tmpRepeatType);
                // The nullable numeric columns use boxed types, so a NULL stays null instead of
                // turning into 0.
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
            return _result;
        } finally {
            _cursor.close();
            _statement.n();
        }
    }

    /**
     * Returns whatever the insert adapter's s() gives back for the new row. The insert runs inside
     * the same c()/n()/j() bracket as the other writes.
     */
    public final long insertReminder(final CustomerReminder reminder) {
        final q_2 __db = (AppDatabase_Impl) this.database;
        __db.b();
        __db.c();
        try {
            final long _result = ((CallRecordDao) this.insertAdapter).s(reminder);
            __db.n();
            return _result;
        } finally {
            __db.j();
        }
    }

    public final void deleteReminder(final CustomerReminder reminder) {
        final q_2 __db = (AppDatabase_Impl) this.database;
        __db.b();
        __db.c();
        try {
            ((ReminderWriteAdapter) this.deleteAdapter).q(reminder);
            __db.n();
        } finally {
            __db.j();
        }
    }

    /**
     * Sets status, status message, completion time and last-modified time on the row with
     * reminderId. Only the update statement built in the first constructor is used.
     */
    public final void updateDeliveryStatus(
        final long reminderId,
        final String status,
        final String statusMessage,
        final Long completedDateTime,
        final long lastModifiedDateTime
    ) {
        final q_2 __db = (AppDatabase_Impl) this.database;
        __db.b();
        final n_2 __stmt = (DaoStatement) this.updateStatusStatement;
        final l_2 _stmt = __stmt.a();
        // Binding order is status, statusMessage, completedDateTime, lastModifiedDateTime,
        // reminderId. It must match the placeholder order of that statement, with the id last.
        int _argIndex = 1;
        // status is passed straight to j() with no null branch, unlike statusMessage and
        // completedDateTime.
        _stmt.j(_argIndex, status);
        _argIndex = 2;
        if (statusMessage == null) {
            _stmt.q(_argIndex);
        } else {
            _stmt.j(_argIndex, statusMessage);
        }
        _argIndex = 3;
        if (completedDateTime == null) {
            _stmt.q(_argIndex);
        } else {
            _stmt.k(_argIndex, completedDateTime);
        }
        _argIndex = 4;
        _stmt.k(_argIndex, lastModifiedDateTime);
        _argIndex = 5;
        _stmt.k(_argIndex, reminderId);
        // _stmt is obtained and bound before the try. The outer finally passes it back to __stmt
        // even when execution or the inner finally throws.
        try {
            __db.c();
            try {
                _stmt.b();
                __db.n();
            } finally {
                __db.j();
            }
        } finally {
            __stmt.n(_stmt);
        }
    }
}
