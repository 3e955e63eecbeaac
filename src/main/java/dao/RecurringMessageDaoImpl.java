package dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.monitor.CallRecordDao;
import app.monitor.ReminderWriteAdapter;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.RecurringMessage;

/**
 * Data access for the recurring_messages table.
 */
public final class RecurringMessageDaoImpl {
    public final Object database;
    public final Object insertAdapter;
    public final Object deleteAdapter;
    public final Object updateAdapter;

    public RecurringMessageDaoImpl(AppDatabase_Impl appDatabase_Impl) {
        this.database = appDatabase_Impl;
        this.insertAdapter = new CallRecordDao(appDatabase_Impl, 14);
        this.deleteAdapter = new ReminderWriteAdapter(appDatabase_Impl, 10);
        this.updateAdapter = new ReminderWriteAdapter(appDatabase_Impl, 11);
    }

    public RecurringMessage getById(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM recurring_messages WHERE id = ?", 1);
        query.bindLong(1, id);
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.database;
        appDatabase_Impl.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(appDatabase_Impl, query, false, null);
        try {
            // Because of SELECT *, column positions are looked up by name rather than assumed.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
            int messageTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
            int intervalDaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "intervalDays");
            int messageTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageTime");
            int isActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            int lastSentTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_sent_time");
            int nextScheduledTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_scheduled_time");
            int attachmentUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachment_uri");
            RecurringMessage recurringMessage = null;
            // Only the first row is read. No matching id gives null.
            if (cursor.moveToFirst()) {
                RecurringMessage loaded = new RecurringMessage();
                loaded.setId(cursor.getInt(idIndex));
                loaded.setPhoneNumber(cursor.isNull(phoneNumberIndex) ? null : cursor.getString(phoneNumberIndex));
                loaded.setMessageText(cursor.isNull(messageTextIndex) ? null : cursor.getString(messageTextIndex));
                loaded.setIntervalDays(cursor.getInt(intervalDaysIndex));
                loaded.setMessageTime(cursor.isNull(messageTimeIndex) ? null : cursor.getString(messageTimeIndex));
                loaded.setActive(cursor.getInt(isActiveIndex) != 0);
                loaded.setLastSentTime(cursor.getLong(lastSentTimeIndex));
                loaded.setNextScheduledTime(cursor.getLong(nextScheduledTimeIndex));
                loaded.setAttachmentUri(cursor.isNull(attachmentUriIndex) ? null : cursor.getString(attachmentUriIndex));
                recurringMessage = loaded;
            }
            return recurringMessage;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public void update(RecurringMessage recurringMessage) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.database;
        appDatabase_Impl.assertNotSuspendingTransaction();
        appDatabase_Impl.beginTransaction();
        try {
            ((ReminderWriteAdapter) this.updateAdapter).handle(recurringMessage);
            appDatabase_Impl.setTransactionSuccessful();
        } finally {
            appDatabase_Impl.endTransaction();
        }
    }

    public long insert(RecurringMessage recurringMessage) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.database;
        appDatabase_Impl.assertNotSuspendingTransaction();
        appDatabase_Impl.beginTransaction();
        try {
            long id = ((CallRecordDao) this.insertAdapter).insertAndReturnId(recurringMessage);
            appDatabase_Impl.setTransactionSuccessful();
            return id;
        } finally {
            appDatabase_Impl.endTransaction();
        }
    }

    public void delete(RecurringMessage recurringMessage) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.database;
        appDatabase_Impl.assertNotSuspendingTransaction();
        appDatabase_Impl.beginTransaction();
        try {
            ((ReminderWriteAdapter) this.deleteAdapter).handle(recurringMessage);
            appDatabase_Impl.setTransactionSuccessful();
        } finally {
            appDatabase_Impl.endTransaction();
        }
    }
}
