/*
 * Handles one customer reminder named by the reminder_id input. It loads that row from
 * customer_reminders, hands it to ReminderStatusManager.processReminder, and blocks the worker
 * thread until a callback fires or two minutes pass. The callback and the worker thread share a
 * CountDownLatch and an AtomicBoolean, and success is set only in onDone, when the reminder
 * reports sent or completed. A missing or non-Long id, a missing row, a failure callback, a
 * timeout or an interrupt all end as failure.
 */
package com.bradevio.ixnelio.workers;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.content.Context;
import android.database.Cursor;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CustomerReminder;

import app.calls.dao.CustomerReminderDao;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import app.reminder2.ReminderStatusManager;
import app.reminder2.ResultCallback;

public class CustomerReminderWorker extends Worker {
    public CustomerReminderWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
       // The raw map is read so that the value's type can be checked; only a Long is accepted.
       Object value = getInputData().getKeyValueMap().get("reminder_id");
       long reminderId = -1;
       if (value instanceof Long) {
          reminderId = (long) value;
       }
        // -1 stands for no usable id, for example when the key is absent or holds an Integer, and
        // the run fails without retrying.
        if (reminderId == -1) return Result.failure();

        Context context = getApplicationContext();
        CustomerReminderDao dao = AppDatabase.getInstance(context).getCustomerReminderDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM customer_reminders WHERE id = ?", 1);
        // The id is bound as a parameter at position 1, the only ? in the query.
        query.bindLong(1, reminderId);
        RoomDatabase database = (AppDatabase_Impl) dao.database;
        // Room throws if this runs on the main thread; Worker.doWork runs on a background thread.
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        CustomerReminder reminder;
        try {
            // Columns are found by name because the query uses SELECT *; getColumnIndexOrThrow
            // throws if a name is missing, and that ends the run with an exception.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int customerNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "customer_name");
            int customerPhoneColumn = CursorUtil.getColumnIndexOrThrow(cursor, "customer_phone");
            int templateIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "template_id");
            int templateNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "template_name");
            int smsMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sms_message");
            int whatsappMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "whatsapp_message");
            int triggerDateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "trigger_date_time");
            int originalTriggerDateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "original_trigger_date_time");
            int deliveryMethodColumn = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_method");
            int isRepeatColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_repeat");
            int repeatTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "repeat_type");
            int repeatUntilColumn = CursorUtil.getColumnIndexOrThrow(cursor, "repeat_until");
            int repeatCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "repeat_count");
            int remindBeforeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "remind_before");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int statusMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status_message");
            int createdDateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created_date_time");
            int completedDateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "completed_date_time");
            int lastModifiedDateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "last_modified_date_time");
            int attemptsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attempts");
            int nextAttemptDateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "next_attempt_date_time");
            int attachmentsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "attachments");
            // The id is unique, so at most one row comes back; an empty cursor leaves the reminder
            // null.
            if (cursor.moveToFirst()) {
                reminder = new CustomerReminder();
                reminder.setId(cursor.getLong(idColumn));
                reminder.setCustomerName(cursor.isNull(customerNameColumn) ? null : cursor.getString(customerNameColumn));
                reminder.setCustomerPhone(cursor.isNull(customerPhoneColumn) ? null : cursor.getString(customerPhoneColumn));
                reminder.setTemplateId(cursor.getLong(templateIdColumn));
                reminder.setTemplateName(cursor.isNull(templateNameColumn) ? null : cursor.getString(templateNameColumn));
                reminder.setSmsMessage(cursor.isNull(smsMessageColumn) ? null : cursor.getString(smsMessageColumn));
                reminder.setWhatsappMessage(cursor.isNull(whatsappMessageColumn) ? null : cursor.getString(whatsappMessageColumn));
                reminder.setTriggerDateTime(cursor.getLong(triggerDateTimeColumn));
                reminder.setOriginalTriggerDateTime(cursor.getLong(originalTriggerDateTimeColumn));
                reminder.setDeliveryMethod(cursor.isNull(deliveryMethodColumn) ? null : cursor.getString(deliveryMethodColumn));
                reminder.setRepeat(cursor.getInt(isRepeatColumn) != 0);
                reminder.setRepeatType(cursor.isNull(repeatTypeColumn) ? null : cursor.getString(repeatTypeColumn));
                // Nullable columns go into boxed Long or Integer so that null survives; the
                // primitive columns read 0 when their value is null.
                reminder.setRepeatUntil(cursor.isNull(repeatUntilColumn) ? null : Long.valueOf(cursor.getLong(repeatUntilColumn)));
                reminder.setRepeatCount(cursor.isNull(repeatCountColumn) ? null : Integer.valueOf(cursor.getInt(repeatCountColumn)));
                reminder.setRemindBefore(cursor.getInt(remindBeforeColumn));
                reminder.setStatus(cursor.isNull(statusColumn) ? null : cursor.getString(statusColumn));
                reminder.setStatusMessage(cursor.isNull(statusMessageColumn) ? null : cursor.getString(statusMessageColumn));
                reminder.setCreatedDateTime(cursor.getLong(createdDateTimeColumn));
                reminder.setCompletedDateTime(cursor.isNull(completedDateTimeColumn) ? null : Long.valueOf(cursor.getLong(completedDateTimeColumn)));
                reminder.setLastModifiedDateTime(cursor.getLong(lastModifiedDateTimeColumn));
                reminder.setAttempts(cursor.getInt(attemptsColumn));
                reminder.setNextAttemptDateTime(cursor.isNull(nextAttemptDateTimeColumn) ? null : Long.valueOf(cursor.getLong(nextAttemptDateTimeColumn)));
                reminder.setAttachments(cursor.isNull(attachmentsColumn) ? null : cursor.getString(attachmentsColumn));
            } else {
                reminder = null;
            }
        } finally {
            cursor.close();
            // The finally block closes the cursor and returns the query to Room's pool even if
            // reading throws.
            query.release();
        }

        // An id with no matching row fails at once, before anything is sent.
        if (reminder == null) return Result.failure();

        // A count of one lets the first callback, done or failure, release the waiting thread.
        CountDownLatch latch = new CountDownLatch(1);
        // The callback may run on another thread, so the flag is atomic to make its value visible
        // here.
        AtomicBoolean success = new AtomicBoolean(false);

        // The reminder is assigned in two branches, so it is not effectively final; this final
        // copy lets the anonymous callback read it.
        final CustomerReminder processed = reminder;
        ReminderStatusManager.processReminder(context, reminder, new ResultCallback() {
            @Override
            public void onDone() {
                // The status is read from the same object passed to processReminder, so it
                // reflects whatever that call set on it.
                success.set(processed.isSent() || processed.isCompleted());
                latch.countDown();
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure leaves the flag false, so the run ends as failure.
                latch.countDown();
            }
        });

        try {
            // If two minutes pass without a callback, await returns with the flag still false;
            // with that timeout the run cannot block forever.
            latch.await(2, java.util.concurrent.TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // An interrupt, such as the work being stopped, ends the run as failure without
            // looking at the flag.
            return Result.failure();
        }

        // A sent reminder, completed once sent, counts as success. Any other status fails without
        // a retry.
        return success.get() ? Result.success() : Result.failure();
    }
}
