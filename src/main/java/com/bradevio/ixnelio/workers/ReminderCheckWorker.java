package com.bradevio.ixnelio.workers;

import app.monitor.ReminderRepository;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.monitor.DeleteOldRemindersTask;
import com.bradevio.ixnelio.models.Reminder;

import app.calls.dao.SmsReminderHelper;

import java.util.ArrayList;
import java.util.Calendar;

import snooze.SnoozeRunnable;

/**
 * Notifies each due reminder, schedules the next occurrence of repeating ones, completes the
 * others as ReminderService does, and posts cleanup of old reminders.
 */
public class ReminderCheckWorker extends Worker {
    public ReminderCheckWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            Log.d("ReminderCheckWorker", "Starting reminder check...");

            // Get all reminders
            ReminderRepository repository = new ReminderRepository(context);
            SmsReminderHelper notificationHelper = new SmsReminderHelper(context, 9);
            // Only the pending reminders whose time has come are notified.
            ArrayList<Reminder> reminders = repository.getDueReminders();

            // Process each reminder
            for (Reminder reminder : reminders) {
                // Show notification
                notificationHelper.showReminderNotification(reminder);

                // If repeating reminder, schedule next occurrence
                if (reminder.isRepeat()) {
                    scheduleReminderTrigger(repository, reminder);
                } else {
                    // A one-off reminder is done once notified, so the next run leaves it out.
                    reminder.setStatus("COMPLETED");
                    reminder.setCompletedDateTime(System.currentTimeMillis());
                    repository.update(reminder);
                }
            }

            // Clean up old reminders (older than 30 days)
            long thirtyDaysAgo = System.currentTimeMillis() - (30 * 24 * 60 * 60 * 1000L);
            // The cutoff is now minus 2,592,000,000 ms. The L keeps the product in long, because
            // that value exceeds int range.
            DeleteOldRemindersTask deleteTask = new DeleteOldRemindersTask(repository, thirtyDaysAgo, 1);
            repository.executor.execute(deleteTask);

            Log.d("ReminderCheckWorker", "Reminder check completed successfully");
            // Cleanup and scheduling run on the repository's executor. Success is returned before
            // they finish, and their errors never trigger a retry.
            return Result.success();

        } catch (Exception e) {
            Log.e("ReminderCheckWorker", "Error during reminder check: " + e.getMessage());
            return Result.retry(); // Retry if something went wrong
        }
    }

    /**
     * The next trigger is counted from now, not from the reminder's previous trigger time.
     */
    public static void scheduleReminderTrigger(ReminderRepository repository, Reminder reminder) {
        long currentTime = System.currentTimeMillis();
        String repeatType = reminder.getRepeatType();
        String repeatValue = reminder.getRepeatValue();
        // The value stays -1 when the repeat type is unknown or null, or when a custom value is
        // not a number. In those cases nothing is scheduled.
        long nextTriggerTime = -1;

        try {
            switch (repeatType.toLowerCase()) {
                case "hourly":
                    nextTriggerTime = currentTime + (60 * 60 * 1000); // One hour later
                    break;

                case "daily":
                    nextTriggerTime = currentTime + (24 * 60 * 60 * 1000); // One day later
                    break;

                case "weekly":
                    nextTriggerTime = currentTime + (7 * 24 * 60 * 60 * 1000); // One week later
                    break;

                case "monthly":
                    nextTriggerTime = currentTime + (30L * 24 * 60 * 60 * 1000); // Approximate one month later
                    break;

                case "yearly":
                    Calendar nextYear = Calendar.getInstance();
                    nextYear.add(Calendar.YEAR, 1); // The same date next year
                    nextTriggerTime = nextYear.getTimeInMillis();
                    break;

                case "custom":
                    int days = Integer.parseInt(repeatValue);
                    // Example: a value of "3" gives now + 259,200,000 ms. Zero or negative days
                    // still pass the > 0 check below.
                    nextTriggerTime = currentTime + (days * 24L * 60 * 60 * 1000);
                    break;
            }
        } catch (Exception e) {
            Log.e("ReminderCheckWorker", "Error calculating next trigger time: " + e.getMessage());
        }

        // Schedule the next trigger if we have a valid time
        if (nextTriggerTime > 0) {
            SnoozeRunnable scheduleTask = new SnoozeRunnable(repository, reminder.getId(), nextTriggerTime);
            repository.executor.execute(scheduleTask);
        }
    }
}
