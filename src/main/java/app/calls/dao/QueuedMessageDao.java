/*
 * Keeps the outgoing message queue in Room. Pending rows are read with the earliest scheduled time
 * first, a changed row is passed to the write adapter, and rows are removed through a prepared
 * statement bound with one long value. All three operations use the database held in owner. store
 * and helper hold the prepared-statement holder and the write adapter; they are typed as Object
 * and cast back at each use. Each write runs in its own transaction, which is committed only when
 * the statement or adapter returns without throwing.
 */
package app.calls.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.QueuedMessage;

import app.monitor.TableInsertAdapter;
import app.monitor.ReminderWriteAdapter;

import java.util.ArrayList;

/**
 * Data access for the queued_messages table; owner is the database.
 */
public final class QueuedMessageDao {
    /**
     * Holds the TemplateStatementQuery built in the constructor; deleteOlderThan casts it back.
     */
    public final Object store;
    public final Object owner;
    /**
     * Holds the ReminderWriteAdapter built in the constructor; update casts it back.
     */
    public final Object helper;

    public void deleteOlderThan(long id) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.owner;
        // The statement is released in the outer finally even if the transaction throws.
        // endTransaction() runs whether or not setTransactionSuccessful() was reached.
        appDatabase_Impl.assertNotSuspendingTransaction();
        TemplateStatementQuery templateStatementQuery = (TemplateStatementQuery) this.store;
        // The prepared statement is borrowed here and must be handed back through release on the
        // same holder.
        SupportSQLiteStatement statementWrapper = templateStatementQuery.acquire();
        // The value goes into placeholder 1, the statement's only bound argument.
        statementWrapper.bindLong(1, id);
        try {
            appDatabase_Impl.beginTransaction();
            try {
                statementWrapper.executeUpdateDelete();
                appDatabase_Impl.setTransactionSuccessful();
            } finally {
                appDatabase_Impl.endTransaction();
            }
        } finally {
            templateStatementQuery.release(statementWrapper);
        }
    }

    /**
     * Returns only unprocessed rows, earliest original_scheduled_time first. Reads use fixed
     * positions 0 to 9, so the SELECT column order must stay in step with them.
     */
    public ArrayList getPendingMessages() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `queued_messages`.`id` AS `id`, `queued_messages`.`phone_number` AS `phone_number`, `queued_messages`.`message` AS `message`, `queued_messages`.`attachment_uri` AS `attachment_uri`, `queued_messages`.`original_scheduled_time` AS `original_scheduled_time`, `queued_messages`.`message_type` AS `message_type`, `queued_messages`.`source_id` AS `source_id`, `queued_messages`.`retry_count` AS `retry_count`, `queued_messages`.`processed` AS `processed`, `queued_messages`.`created_at` AS `created_at` FROM queued_messages WHERE processed = 0 ORDER BY original_scheduled_time ASC", 0);
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.owner;
        appDatabase_Impl.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(appDatabase_Impl, query, false, null);
        try {
            // Presized to the row count so the list does not grow while rows are added.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                QueuedMessage queuedMessage = new QueuedMessage();
                // Text columns map NULL to null. The numeric columns are read directly, so a NULL
                // there comes back as 0.
                queuedMessage.setId(cursor.getInt(0));
                queuedMessage.setPhoneNumber(cursor.isNull(1) ? null : cursor.getString(1));
                queuedMessage.setMessage(cursor.isNull(2) ? null : cursor.getString(2));
                queuedMessage.setAttachmentUri(cursor.isNull(3) ? null : cursor.getString(3));
                queuedMessage.setOriginalScheduledTime(cursor.getLong(4));
                queuedMessage.setMessageType(cursor.isNull(5) ? null : cursor.getString(5));
                // The source id is read as an int, so values outside the int range would be
                // truncated.
                queuedMessage.setSourceId(cursor.getInt(6));
                queuedMessage.setRetryCount(cursor.getInt(7));
                // processed is stored as an integer, and any non-zero value reads as true. The
                // WHERE clause already limits the rows to those stored as 0.
                queuedMessage.setProcessed(cursor.getInt(8) != 0);
                queuedMessage.setCreatedAt(cursor.getLong(9));
                arrayList.add(queuedMessage);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The whole entity goes to the write adapter, which runs inside a transaction that is
     * committed only if handle returns without throwing.
     */
    public void update(QueuedMessage queuedMessage) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.owner;
        appDatabase_Impl.assertNotSuspendingTransaction();
        appDatabase_Impl.beginTransaction();
        try {
            ((ReminderWriteAdapter) this.helper).handle(queuedMessage);
            appDatabase_Impl.setTransactionSuccessful();
        } finally {
            appDatabase_Impl.endTransaction();
        }
    }

    public QueuedMessageDao(AppDatabase_Impl appDatabase_Impl) {
        this.owner = appDatabase_Impl;
        // The TableInsertAdapter built here is not stored.
        new TableInsertAdapter(appDatabase_Impl, 13);
        this.helper = new ReminderWriteAdapter(appDatabase_Impl, 9);
        // The statement holder that deleteOlderThan borrows from on every call.
        this.store = new TemplateStatementQuery(appDatabase_Impl, 1);
    }
}
