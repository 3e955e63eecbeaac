/*
 * WorkManager worker that sends one recurring WhatsApp service reminder for the template whose id
 * arrives in the input data, then chains the next run. doWork holds a partial wake lock, loads
 * every template and picks the one with that id. It skips inactive or completed templates, then
 * calls sendServiceMessage up to three times, one minute apart. After a send it records the send
 * time and count, saves the template, and, unless the template is now completed,
 * scheduleNextReminder enqueues a new unique one-time request named after the template. The
 * invalidNumber field carries a not-on-WhatsApp result from sendServiceMessage back to the loop in
 * doWork.
 */
package com.bradevio.ixnelio.workers;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.bradevio.ixnelio.services.WhatsAppSender;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bradevio.ixnelio.models.ServiceTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.wellador.SendResult;
import app.reminder2.ServiceTemplateDatabase;

public class ServiceTemplateWorker extends Worker {
    /** Set when WhatsAppSender finds the number invalid. */
    public boolean invalidNumber;

    public ServiceTemplateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Worker.doWork runs on a WorkManager background thread, so the blocking sleep between
     * attempts is allowed. The returned Result decides whether WorkManager reruns the job (retry)
     * or ends it (success or failure).
     */
    @Override
    public final Result doWork() {
        PowerManager.WakeLock wakeLock = null;
        try {
            // Acquire wake lock
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExampleApp:ServiceTemplateWakeLock");
            // The 120000 ms timeout frees the lock even if the finally block below is never
            // reached.
            wakeLock.acquire(120000L);

            // Get template ID from input data
            Data inputData = getInputData();
            // -1 is returned when the key is missing and is treated as an invalid id just below.
            long templateId = inputData.getLong("template_id", -1L);
            Log.d("ServiceTemplateWorker", "Starting work for template ID: " + templateId);

            if (templateId == -1) {
                Log.e("ServiceTemplateWorker", "Invalid template ID");
                // Failure rather than retry, because a rerun of the same request would carry the
                // same missing id.
                return Result.failure();
            }

            // Load the template
            ServiceTemplateDatabase db = new ServiceTemplateDatabase(getApplicationContext());
            // The templates are scanned in order, and the first one whose id matches is used.
            ArrayList<ServiceTemplate> templates = db.loadTemplates();
            ServiceTemplate template = null;

            // Find the template by ID
            for (ServiceTemplate t : templates) {
                if (t.getId() == templateId) {
                    template = t;
                    break;
                }
            }

            if (template == null) {
                Log.e("ServiceTemplateWorker", "Template not found for ID: " + templateId);
                // A template that no longer exists ends the chain: the work fails and no next run
                // is scheduled.
                return Result.failure();
            }

            if (!template.isActive()) {
                Log.d("ServiceTemplateWorker", "Template is inactive: " + templateId);
                // Inactive and completed templates return success without scheduling anything, so
                // the chain of reminders stops here.
                return Result.success();
            }

            // Check if the recurrence has ended
            if (template.isCompleted()) {
                Log.d("ServiceTemplateWorker", "Template is completed: " + templateId);
                return Result.success();
            }

            Log.d("ServiceTemplateWorker", "Preparing to send message for template: " + template.getServiceName());

            // Try sending the message with up to 3 attempts
            boolean messageSent = false;
            // For example, failures on attempts 1 and 2 each sleep 60 s. A failure on attempt 3
            // sleeps no more and leaves the loop with retryCount at 3.
            int maxRetries = 3;
            int retryCount = 0;

            while (!messageSent && retryCount < maxRetries) {
                messageSent = sendServiceMessage(template);
                // No attempt can send to an invalid number.
                if (invalidNumber) {
                    // Leaves before retryCount moves, so no sleep follows an invalid number.
                    break;
                }
                if (!messageSent) {
                    retryCount++;
                    Log.d("ServiceTemplateWorker", "Message send attempt " + retryCount + " failed, waiting before retry");
                    if (retryCount < maxRetries) {
                        // Wait before next attempt
                        Thread.sleep(60*1000); //1 minute
                    }
                }
            }

            // An invalid number is final, as QueuedMessageWorker treats it: no retry.
            if (invalidNumber) {
                // WorkManager creates a new worker instance for each run, so invalidNumber starts
                // false on every run.
                return Result.failure();
            }
            if (!messageSent) {
                Log.e("ServiceTemplateWorker", "Failed to send service message after " + maxRetries + " attempts");
                // Retry lets WorkManager rerun doWork after its backoff. Until a run succeeds, the
                // count is not raised and no next reminder is scheduled.
                return Result.retry();
            }

            Log.d("ServiceTemplateWorker", "Message sent successfully for template: " + templateId);
            
            // Update the template to record that we sent a reminder
            template.setLastReminderSent(new Date());
            // The count is raised before isCompleted is checked again below, so this send itself
            // can complete the template.
            template.setRemindersSent(template.getRemindersSent() + 1);
            // The template object already holds the new send date and count when
            // scheduleNextReminder reads getNextReminderDate from it.
            db.updateTemplate(template);
            
            Log.d("ServiceTemplateWorker", "Updated template reminder count: " + template.getRemindersSent());

            // Schedule the next reminder only if we haven't completed
            if (!template.isCompleted()) {
                scheduleNextReminder(template);
            } else {
                Log.d("ServiceTemplateWorker", "Template completed, no more reminders needed: " + templateId);
            }

            return Result.success();

        } catch (Exception e) {
            // Any exception ends the work as failure, not retry. This includes
            // InterruptedException from the sleep and errors from loading or updating the
            // database.
            Log.e("ServiceTemplateWorker", "Error in ServiceTemplateWorker", e);
            return Result.failure();
        } finally {
            // Release wake lock in finally block to ensure it's always released
            if (wakeLock != null && wakeLock.isHeld()) {
                // Releasing a wake lock that is no longer held, for example after its timeout,
                // throws. That is why isHeld is checked first and release is wrapped in its own
                // try.
                try {
                    wakeLock.release();
                    Log.d("ServiceTemplateWorker", "WakeLock released");
                } catch (Exception e) {
                    Log.e("ServiceTemplateWorker", "Error releasing wake lock", e);
                }
            }
        }
    }

    /**
     * Works out when the next run is due and enqueues it. Any error is logged and swallowed, so a
     * bad time string stops the chain without failing the current run.
     */
    public final void scheduleNextReminder(ServiceTemplate template) {
        try {
            // One unique work name per template id. With REPLACE below, this keeps at most one
            // queued run for each template.
            String workName = 
                    "service_template_" + template.getId();

            // Create input data with template ID
            Data inputData = new Data.Builder()
                    .putLong("template_id", template.getId())
                    .build();

            Date nextDate = 
                    template.getNextReminderDate();
            // With no next date, nothing is enqueued and the chain ends after this run.
            if (nextDate == null) {
                Log.d("ServiceTemplateWorker", "No next reminder date available for template: " + template.getId());
                return;
            }

            // Set the time to the specified hour and minute
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(nextDate);
            // reminderTime is read as hour:minute on a 24-hour clock. For example, "09:30" gives
            // hour 9 and minute 30. A value without a colon throws ArrayIndexOutOfBoundsException,
            // and a non-numeric part throws NumberFormatException; both are caught below.
            String[] timeParts = template.getReminderTime().split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Calculate delay until next run time
            long nextRunTime = calendar.getTimeInMillis();
            long delay = nextRunTime - System.currentTimeMillis();
            
            // For example, if the next date is today at 09:00 and it is now 10:00, the delay is
            // negative, so the run moves to the same day and time next month. The shift is one
            // month only.
            if (delay < 0) {
                Log.d("ServiceTemplateWorker", "Calculated delay was negative, adjusting to next month");
                // Calendar.add clamps the day of month, so 31 January becomes the last day of
                // February.
                calendar.add(Calendar.MONTH, 1);
                nextRunTime = calendar.getTimeInMillis();
                delay = nextRunTime - System.currentTimeMillis();
            }

            // Format the date for logging
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String formattedDate = sdf.format(calendar.getTime());
            Log.d("ServiceTemplateWorker", "Scheduling next reminder for: " + formattedDate);

            OneTimeWorkRequest.Builder nextRequest = new OneTimeWorkRequest.Builder(ServiceTemplateWorker.class);

            nextRequest.setInputData(inputData)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS);
            
            // The request has no constraints, so it becomes eligible to run once its initial delay
            // has passed.
            OneTimeWorkRequest workRequest = nextRequest.build();

            // Schedule the next reminder
            WorkManager.getInstance(getApplicationContext())
                    .enqueueUniqueWork(
                    workName,
                    ExistingWorkPolicy.REPLACE,
                    workRequest
            );

            Log.d("ServiceTemplateWorker", "Successfully scheduled next reminder with delay: " + delay + "ms");

        } catch (Exception e) {
            Log.e("ServiceTemplateWorker", "Error scheduling next reminder", e);
        }
    }

    /**
     * Returns true only for SendResult.SUCCESS. Any other result or a thrown exception gives
     * false, and only INVALID_NUMBER also sets invalidNumber so that doWork stops retrying.
     */
    public final boolean sendServiceMessage(ServiceTemplate template) {
        try {
            String message = template.getMessage();
            // A null attachment is passed on as null and is logged as none.
            Uri attachment = template.getAttachmentUri();
            
            // Log the message and attachment being sent
            Log.d("ServiceTemplateWorker", "Sending message to: " + template.getPhoneNumber());
            Log.d("ServiceTemplateWorker", "Message content: " + message);
            Log.d("ServiceTemplateWorker", "Attachment URI: " + (attachment != null ? attachment.toString() : "none"));
            
            SendResult result = WhatsAppSender.send(getApplicationContext(), template.getPhoneNumber(), message, attachment);

            // An invalid number is logged on its own and marked, so that doWork ends without a
            // retry.
            if (result == SendResult.INVALID_NUMBER) {
                Log.w("ServiceTemplateWorker", "Number not on WhatsApp: " + template.getPhoneNumber());
                invalidNumber = true;
                return false;
            }
            return result == SendResult.SUCCESS;

        } catch (Exception e) {
            Log.e("ServiceTemplateWorker", "Error sending service message", e);
            return false;
        }
    }
}
