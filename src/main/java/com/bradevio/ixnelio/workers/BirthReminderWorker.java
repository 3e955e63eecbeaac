/*
 * Sends birth reminders due today and moves each one forward a year. It reads every active
 * reminder whose next scheduled time falls on today's local date. It sends WhatsApp, SMS or both
 * according to the message type, then saves the new time and enqueues a one-time run for it under
 * a name unique to the reminder id. Each send path catches and logs its own errors, so a failed
 * send does not stop the reschedule, and a failure in one reminder does not stop the rest. doWork
 * returns success whatever happens to the individual reminders.
 */
package com.bradevio.ixnelio.workers;

import androidx.work.Data;
import androidx.room.util.DBUtil;
import androidx.work.OneTimeWorkRequest;
import androidx.work.ExistingWorkPolicy;

import androidx.work.WorkManager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.bradevio.ixnelio.services.WhatsAppSender;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.calls.dao.BirthReminderDao;
import app.calls.dao.SmsReminderHelper;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.BirthReminder;
import com.bradevio.ixnelio.models.Converters;
import com.bradevio.ixnelio.models.MessageType;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BirthReminderWorker extends Worker {

    public BirthReminderWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        // The DAO is used both for its database handle in the raw query below and for saving the
        // moved reminder in scheduleNextReminder.
        BirthReminderDao reminderDao = AppDatabase.getInstance(context).getBirthReminderDao();

        // Get today's reminders
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `birth_reminders`.`id` AS `id`, `birth_reminders`.`personName` AS `personName`, `birth_reminders`.`phoneNumber` AS `phoneNumber`, `birth_reminders`.`birthDate` AS `birthDate`, `birth_reminders`.`reminderTime` AS `reminderTime`, `birth_reminders`.`whatsappMessage` AS `whatsappMessage`, `birth_reminders`.`smsMessage` AS `smsMessage`, `birth_reminders`.`attachmentUri` AS `attachmentUri`, `birth_reminders`.`isActive` AS `isActive`, `birth_reminders`.`nextScheduledTime` AS `nextScheduledTime`, `birth_reminders`.`messageType` AS `messageType` FROM birth_reminders WHERE isActive = 1 AND date(nextScheduledTime/1000, 'unixepoch', 'localtime') = date('now', 'localtime')", 0);
        RoomDatabase database = (AppDatabase_Impl) reminderDao.db;
        // Room throws here if the query would run on the main thread; Worker.doWork runs on a
        // background thread.
        database.assertNotMainThread();
        // The query keeps rows with isActive = 1 whose nextScheduledTime, divided by 1000 to turn
        // milliseconds into Unix seconds and read in local time, falls on today's local date. A
        // time at any hour today matches, including one already past.
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<BirthReminder> todayReminders;
        try {
            todayReminders = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                BirthReminder reminder = new BirthReminder();
                // Indices 0 to 10 follow the column order of the SELECT above, so any change to
                // that list must be matched here.
                reminder.setId(cursor.getInt(0));
                reminder.setPersonName(cursor.isNull(1) ? null : cursor.getString(1));
                reminder.setPhoneNumber(cursor.isNull(2) ? null : cursor.getString(2));
                reminder.setBirthDate(cursor.isNull(3) ? null : cursor.getString(3));
                reminder.setReminderTime(cursor.isNull(4) ? null : cursor.getString(4));
                reminder.setWhatsappMessage(cursor.isNull(5) ? null : cursor.getString(5));
                reminder.setSmsMessage(cursor.isNull(6) ? null : cursor.getString(6));
                reminder.setAttachmentUri(cursor.isNull(7) ? null : cursor.getString(7));
                // isActive is stored as an integer, and any nonzero value counts as active.
                reminder.setActive(cursor.getInt(8) != 0);
                reminder.setNextScheduledTime(cursor.getLong(9));
                reminder.setMessageType(Converters.fromString(cursor.isNull(10) ? null : cursor.getString(10)));
                todayReminders.add(reminder);
            }
        } finally {
            cursor.close();
            // The query object goes back to Room's shared pool, so it must not be used after this
            // point; the finally block returns it even if reading a row throws.
            query.release();
        }

        for (BirthReminder reminder : todayReminders) {
            try {
                // A null or any other message type matches neither branch, so nothing is sent but
                // the reminder is still moved a year ahead.
                MessageType type = reminder.getMessageType();

                // Send WhatsApp
                if (type == MessageType.WHATSAPP || type == MessageType.BOTH) {
                    sendWhatsAppMessage(reminder);
                }

                // Send SMS
                if (type == MessageType.SMS || type == MessageType.BOTH) {
                    try {
                        // The inner try keeps an SMS error from skipping the reschedule; for BOTH,
                        // the WhatsApp send has already been tried before this line.
                        new SmsReminderHelper(context, 8).sendSms(reminder.getPhoneNumber(), reminder.getSmsMessage());
                    } catch (Exception e) {
                        Log.e("BirthReminderWorker", "Error sending SMS: " + e.getMessage());
                    }
                }

                // Schedule next year's reminder
                scheduleNextReminder(reminder, reminderDao);

            } catch (Exception e) {
                // Only errors from reading the type or from scheduleNextReminder reach here,
                // because both send paths catch their own; the loop goes on with the next
                // reminder.
                Log.e("BirthReminderWorker", "Error processing reminder: " + e.getMessage());
            }
        }

        return Result.success();
    }

    public final void sendWhatsAppMessage(BirthReminder reminder) {
        try {
            Uri attachmentUri = null;
            if (reminder.getAttachmentUri()!= null) {
                // A stored attachment string becomes a Uri, and with no attachment the sender is
                // given null.
                attachmentUri = Uri.parse(reminder.getAttachmentUri());
            }
            WhatsAppSender.send(
                    getApplicationContext(),
                    reminder.getPhoneNumber(),
                    reminder.getWhatsappMessage(),
                    attachmentUri
            );
        } catch (Exception e) {
            // Errors are logged and not rethrown, so doWork still goes on to SMS and the
            // reschedule.
            Log.e("BirthReminderWorker", "Error sending WhatsApp message: " + e.getMessage());
        }
    }

    public final void scheduleNextReminder(BirthReminder reminder, BirthReminderDao reminderDao) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reminder.getNextScheduledTime());
        // Adding the year in a local Calendar keeps the same local clock time, so 09:00 stays
        // 09:00 a year later.
        calendar.add(Calendar.YEAR, 1);

        // Update next scheduled time
        long nextTime = calendar.getTimeInMillis();
        reminder.setNextScheduledTime(nextTime);
        // Saving before enqueueing means a second run later today no longer matches the date
        // filter, so the reminder is not sent twice.
        reminderDao.update(reminder);

        // Schedule next reminder
        String workName = "birth_reminder_" + reminder.getId();
        HashMap<String, Object> values = new HashMap<>();
        values.put("reminder_id", reminder.getId());
        Data inputData = new Data.Builder().putAll(values).build();
        // The next run waits until nextTime, so a leap year moves it with the date.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BirthReminderWorker.class)
                .setInputData(inputData).setInitialDelay(nextTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS).build();
        // The delay is measured from now, not from the old time: a run at 10:00 for a reminder set
        // at 09:00 waits one year minus one hour. REPLACE cancels any earlier pending request
        // under the same name.
        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork(
                workName,
                ExistingWorkPolicy.REPLACE,
                workRequest
        );
    }
}
