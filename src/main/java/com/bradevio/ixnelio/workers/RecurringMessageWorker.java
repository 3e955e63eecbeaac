package com.bradevio.ixnelio.workers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import com.bradevio.ixnelio.services.WhatsAppSender;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.RecurringMessage;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.wellador.SendResult;

/**
 * Sends one recurring message, then enqueues its own next run. Only a successful send continues
 * this chain.
 */
public class RecurringMessageWorker extends Worker {

    public RecurringMessageWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            // Get the message ID from input data
            int messageId = getInputData().getInt("message_id", -1);
            // -1 means no id was supplied, which a retry cannot fix.
            if (messageId == -1) {
                return Result.failure();
            }

            // Get the message from database
            AppDatabase db = AppDatabase.getInstance(context);
            RecurringMessage message = db.getRecurringMessageDao().getRecurringMessage(messageId);

            // Returns success rather than failure, so nothing retries and no next run is
            // scheduled. This ends the chain for a deleted or inactive message.
            if (message == null || !message.isActive()) {
                return Result.success();
            }

            // Get attachment URI if exists
            Uri imageUri = null;
            if (message.getAttachmentUri() != null && !message.getAttachmentUri().isEmpty()) {
                Log.d("RecurringMessageWorker", "Found attachment URI: " + message.getAttachmentUri());
                imageUri = Uri.parse(message.getAttachmentUri());

                // Check if the URI is a file URI and if the file exists
                if ("file".equals(imageUri.getScheme())) {
                    // Only file URIs are checked; other schemes are passed on as they are. A
                    // missing file fails permanently and stops the chain.
                    File file = new File(imageUri.getPath());
                    if (!file.exists()) {
                        Log.e("RecurringMessageWorker", "Attachment file does not exist: " + imageUri);
                        return Result.failure();
                    }
                    Log.d("RecurringMessageWorker", "Attachment file exists: " + file.getAbsolutePath());
                }
            }

            // Send the WhatsApp message
            SendResult result = WhatsAppSender.send(
                    context,
                    message.getPhoneNumber(),
                    message.getMessageText(),
                    imageUri
            );

            switch (result) {
                case SUCCESS:
                    // Update last sent time and schedule next run
                    message.setLastSentTime(System.currentTimeMillis());
                    // The last sent time is set first because calculateNextDelay anchors on it.
                    message.setNextScheduledTime(System.currentTimeMillis() + calculateNextDelay(message));
                    db.getRecurringMessageDao().saveRecurringMessage(message);

                    // Schedule next run using OneTimeWorkRequest
                    scheduleNextRun(getApplicationContext(), message);
                    return Result.success();

                case INVALID_NUMBER:
                    // Number is not on WhatsApp
                    Log.w("RecurringMessageWorker", "Number not on WhatsApp: " + message.getPhoneNumber());
                    // Fails without scheduling, which ends the chain for this message.
                    return Result.failure();

                case TEMPORARY_FAILURE:
                    // Retry later
                    Log.e("RecurringMessageWorker", "Failed to send WhatsApp message - temporary failure");
                    // Retry reruns the same request with the same message_id.
                    return Result.retry();

                default:
                    Log.e("RecurringMessageWorker", "Failed to send WhatsApp message");
                    return Result.retry();
            }

        } catch (Exception e) {
            Log.e("RecurringMessageWorker", "Error in RecurringMessageWorker", e);
            // If calculateNextDelay throws after a successful send, the message has already gone
            // out but no next run is scheduled.
            return Result.failure();
        }
    }

    /**
     * The run waits until the message's nextScheduledTime. This is a plain enqueue, not unique
     * work. Every call adds another request, tagged with the message id, so calling it twice for
     * one message starts two chains unless the first is cancelled by that tag.
     */
    public static void scheduleNextRun(Context context, RecurringMessage message) {
        long delay = message.getNextScheduledTime() - System.currentTimeMillis();

        OneTimeWorkRequest nextWork = new OneTimeWorkRequest.Builder(RecurringMessageWorker.class)
                .setInputData(new Data.Builder()
                        .putInt("message_id", message.getId())
                        .putString("phone_number", message.getPhoneNumber())
                        .putString("message_text", message.getMessageText())
                        .build())
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag("recurring_message_" + message.getId())
                .build();

        WorkManager.getInstance(context).enqueue(nextWork);
    }

    /**
     * Returns milliseconds from now until the message time on the day that is intervalDays after
     * lastSentTime. The result is measured to whole minutes.
     */
    public static long calculateNextDelay(RecurringMessage message) {
        Calendar now = Calendar.getInstance();
        // A time without a colon, or with non-numeric parts, throws here.
        String[] timeParts = message.getMessageTime().split(":");
        int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);

        // Calculate next run date
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(message.getLastSentTime());
        next.add(Calendar.DAY_OF_MONTH, message.getIntervalDays());
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);

        // Current time with seconds and milliseconds cleared
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);

        long delay = next.getTimeInMillis() - currentTime.getTimeInMillis();

        // If calculated time is in the past, schedule for next interval
        if (delay < 0) {
            // Only one interval is added. Example: last sent on day 1, interval 2, time "08:30",
            // now day 3 at 09:00 gives -1,800,000 ms. Adding 172,800,000 ms gives 171,000,000 ms.
            delay += TimeUnit.DAYS.toMillis(message.getIntervalDays());
        }

        return delay;
    }
}
