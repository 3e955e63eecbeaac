/*
 * Moves a customer reminder through delivery and the bookkeeping that follows. processReminder
 * screens a pending reminder and hands valid ones to a TaskRunnable on a single-thread executor,
 * so they run one at a time in submission order. sendSms and sendWhatsApp report success as a
 * boolean instead of throwing. updateReminder and completeAndScheduleNext write through
 * ReminderTask on the database executor. completeAndScheduleNext also works out the next
 * occurrence of a repeating reminder and queues it as a new pending record, and
 * showSentNotification posts a notification keyed by the reminder id.
 */
package app.reminder2;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.Notification;
import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.services.WhatsAppSender;

import app.ixnelio.helpers.TaskRunnable;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ReminderStatusManager {

    /**
     * One worker thread: reminders submitted through processReminder run one after another, never
     * at the same time as each other.
     */
    public static final ExecutorService reminderExecutor = Executors.newSingleThreadExecutor();


    /**
     * Leaves a reminder that is no longer pending as it is. Rejects one that has reached 3
     * attempts, or is a repeat past its repeatUntil time or at its repeat count. The callback may
     * be null.
     */
    public static void processReminder(Context context, CustomerReminder reminder, ResultCallback callback) {
        // Check if reminder is already processed
        if (!reminder.isPending()) {
            Log.d("ReminderStatusManager", "Reminder already processed, skipping: " + reminder.getId());

            // A skipped reminder still completes the callback, with onDone rather than onFailure.
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        // Check if reminder is valid and can be processed
        if (!reminder.isPending() ||
                reminder.getAttempts() >= 3 ||
                (reminder.isRepeat() && (
                        (reminder.getRepeatUntil() != null && System.currentTimeMillis() > reminder.getRepeatUntil()) ||
                                (reminder.getRepeatCount() != null && reminder.getAttempts() >= reminder.getRepeatCount())
                ))) {

            // Example: a repeat with repeatCount 2 and attempts 2 lands here, as does any reminder
            // with 3 attempts. The failed state is queued for saving on the database executor
            // before the callback is told.
            Log.w("ReminderStatusManager", "Invalid reminder, marking as failed: " + reminder.getId());

            reminder.markAsFailed("Invalid reminder data");
            updateReminder(context, reminder);

            if (callback != null) {
                callback.onFailure("Invalid reminder data");
            }
            return;
        }

        // Process reminder in the executor
        reminderExecutor.execute(new TaskRunnable(reminder, context, callback, 7));
    }

    /**
     * Sends one plain text with no sent or delivery intents, so true means only that the call
     * returned without throwing, not that the message arrived.
     */
    public static boolean sendSms(Context context, CustomerReminder reminder) {
        Log.d("ReminderStatusManager", "Sending SMS for reminder: " + reminder.getId());

        try {
            // On a device without telephony this can return null. The resulting exception is
            // caught and reported as false. Before API 31 the manager is not a system service.
            SmsManager smsManager = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? context.getSystemService(SmsManager.class)
                    : SmsManager.getDefault();
            smsManager.sendTextMessage(
                    reminder.getCustomerPhone(),
                    null,
                    reminder.getSmsMessage(),
                    null,
                    null
            );
            return true;
        } catch (Exception e) {
            Log.e("ReminderStatusManager", "Error sending SMS", e);
            return false;
        }
    }

    public static boolean sendWhatsApp(Context context, CustomerReminder reminder) {
        Log.d("ReminderStatusManager", "Sending WhatsApp message for reminder: " + reminder.getId());

        try {
            // Failures show up only as exceptions from WhatsAppSender.send; any exception maps to
            // false.
            WhatsAppSender.send(context,
                    reminder.getCustomerPhone(),
                    reminder.getWhatsappMessage(),
                    null);
            return true;
        } catch (Exception e) {
            Log.e("ReminderStatusManager", "Error sending WhatsApp message", e);
            return false;
        }
    }

    public static void showSentNotification(Context context, CustomerReminder reminder) {
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("Sent to: ").append(reminder.getCustomerName());

        // BOTH gives "Sent to: <name> via SMS and WhatsApp"; any other value, SMS for example, is
        // appended as stored, and a null method appends "null".
        if ("BOTH".equals(reminder.getDeliveryMethod())) {
            contentBuilder.append(" via SMS and WhatsApp");
        } else {
            contentBuilder.append(" via ").append(reminder.getDeliveryMethod());
        }

        // On Android 8 and later the notification appears only if a channel with this id exists.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "BradeVio_Channel");
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle("Customer Reminder Sent");
        notificationBuilder.setContentText(contentBuilder.toString());
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setAutoCancel(true);

        Notification notification = notificationBuilder.build();

        // The long id is cast to int, so ids beyond int range wrap; posting again with the same id
        // replaces the earlier notification.
        NotificationManagerCompat.from(context).notify((int) reminder.getId(), notification);
    }

    /**
     * Queues the write on the database executor and returns without waiting for it.
     */
    public static void updateReminder(Context context, CustomerReminder reminder) {
        // Use the executor
        AppDatabase.executor.execute(new ReminderTask(context, reminder, 1));
    }

    public static void completeAndScheduleNext(Context context, CustomerReminder reminder) {
        // The current occurrence is always saved as completed first, even when no next occurrence
        // follows.
        reminder.markAsCompleted();
        updateReminder(context, reminder);

        // Schedule next occurrence if repeating and repeats remain
        if (reminder.isRepeat() && (reminder.getRepeatCount() == null || reminder.getRepeatCount() > 1)) {
            if (reminder.getRepeatUntil() == null || System.currentTimeMillis() < reminder.getRepeatUntil()) {
                // Decrement repeat count if it exists
                if (reminder.getRepeatCount() != null) {
                    // Example: a count of 3 becomes 2 on this record and is then copied to the
                    // next one.
                    int remainingCount = reminder.getRepeatCount() - 1;
                    if (remainingCount <= 0) {
                        Log.d("ReminderStatusManager", "No more repeats left for reminder: " + reminder.getId());
                        return;
                    }
                    reminder.setRepeatCount(remainingCount);
                }

                // Calculate next trigger time
                Calendar calendar = Calendar.getInstance();
                // The next time is built from the current trigger time, not from now, so the
                // series keeps its own schedule even when processed late.
                calendar.setTimeInMillis(reminder.getTriggerDateTime());

                // Clear seconds and milliseconds
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                
                // Store the original day of month and day of week for the calendar
                int originalDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int originalDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Hour and minute are saved here and restored after the switch, so the next
                // occurrence keeps the local clock time of this one.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                // Matching ignores case. An unknown type keeps the date, and because seconds were
                // cleared the result is not later than the current trigger, so the first check
                // below drops it.
                switch (reminder.getRepeatType().toUpperCase()) {
                    case "DAILY":
                        // Add one day, keeping the same time
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        break;
                    case "MONTHLY":
                        // Add one month, keeping the same day if possible
                        calendar.add(Calendar.MONTH, 1);
                        // If the day doesn't exist in the new month (e.g., Feb 31), use last day of month
                        if (originalDayOfMonth > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                            // Example: the 31st plus one month lands on the last day of February.
                            // The day is read from the current trigger each time, so the
                            // occurrence after that falls on the 28th or 29th, not the 31st.
                            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        } else {
                            calendar.set(Calendar.DAY_OF_MONTH, originalDayOfMonth);
                        }
                        break;
                    case "YEARLY":
                        // Add one year, keeping the same month and day
                        calendar.add(Calendar.YEAR, 1);
                        // Special handling for February 29 in leap years
                        if (originalDayOfMonth == 29 && calendar.get(Calendar.MONTH) == Calendar.FEBRUARY) {
                            // Example: Feb 29 plus one year in a non-leap year gives Feb 28, and
                            // later years then stay on the 28th.
                            if (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 28) {
                                // Not a leap year, use Feb 28
                                calendar.set(Calendar.DAY_OF_MONTH, 28);
                            }
                        }
                        break;
                    case "WEEKLY":
                        // Add one week, keeping the same day of week and time
                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                        // Ensure we're on the same day of week
                        if (calendar.get(Calendar.DAY_OF_WEEK) != originalDayOfWeek) {
                            Log.w("ReminderStatusManager", "Weekly reminder day of week mismatch, adjusting...");
                            calendar.set(Calendar.DAY_OF_WEEK, originalDayOfWeek);
                        }
                        break;
                    default:
                        // Unknown repeat type: date left unchanged
                        break;
                }

                // Restore the time components
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // Validate the calculated time
                Calendar now = Calendar.getInstance();
                // Three guards drop the next occurrence without creating it: not later than the
                // current trigger (for example an unknown type), already past (a late daily
                // reminder whose next slot has also gone), or beyond repeatUntil. The current
                // record stays completed in every case.
                if (calendar.getTimeInMillis() <= reminder.getTriggerDateTime()) {
                    Log.e("ReminderStatusManager", String.format("Error: Next trigger time (%d) is not after current trigger time (%d)",
                            calendar.getTimeInMillis(), reminder.getTriggerDateTime()));
                    return;
                }
                if (calendar.before(now)) {
                    Log.e("ReminderStatusManager", "Error: Next trigger time is in the past");
                    return;
                }
                if (reminder.getRepeatUntil() != null && calendar.getTimeInMillis() > reminder.getRepeatUntil()) {
                    Log.d("ReminderStatusManager", "Next trigger would exceed repeat until date for reminder: " + reminder.getId());
                    return;
                }

                // A fresh record rather than a copy: the id is not carried over, the status is
                // PENDING and attempts are reset to 0, so processReminder will accept it.
                CustomerReminder nextReminder = new CustomerReminder();
                nextReminder.setCustomerName(reminder.getCustomerName());
                nextReminder.setCustomerPhone(reminder.getCustomerPhone());
                nextReminder.setTemplateId(reminder.getTemplateId());
                nextReminder.setTemplateName(reminder.getTemplateName());
                nextReminder.setSmsMessage(reminder.getSmsMessage());
                nextReminder.setWhatsappMessage(reminder.getWhatsappMessage());
                nextReminder.setTriggerDateTime(calendar.getTimeInMillis());
                // The original trigger time is carried forward, so each occurrence keeps the value
                // the current one holds.
                nextReminder.setOriginalTriggerDateTime(reminder.getOriginalTriggerDateTime());
                nextReminder.setDeliveryMethod(reminder.getDeliveryMethod());
                nextReminder.setRepeat(true);
                nextReminder.setRepeatType(reminder.getRepeatType());
                nextReminder.setRepeatUntil(reminder.getRepeatUntil());
                nextReminder.setRepeatCount(reminder.getRepeatCount());
                nextReminder.setRemindBefore(reminder.getRemindBefore());
                nextReminder.setStatus("PENDING");
                nextReminder.setCreatedDateTime(System.currentTimeMillis());
                nextReminder.setLastModifiedDateTime(System.currentTimeMillis());
                nextReminder.setAttempts(0);

                // Format dates for better logging
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String currentTriggerTime = sdf.format(new Date(reminder.getTriggerDateTime()));
                String nextTriggerTime = sdf.format(new Date(calendar.getTimeInMillis()));

                Log.d("ReminderStatusManager", String.format(
                        "Scheduling next reminder: ID=%d, Type=%s, Count=%d, Current=%s, Next=%s",
                        reminder.getId(),
                        reminder.getRepeatType(),
                        reminder.getRepeatCount(),
                        currentTriggerTime,
                        nextTriggerTime
                ));

                // Queued on the same executor as the update of the completed record, after it.
                AppDatabase.executor.execute(new ReminderTask(context, nextReminder, 0));
            }
        }
    }

}
