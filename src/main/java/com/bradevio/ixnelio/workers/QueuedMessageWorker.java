/*
 * Sends pending queued messages through WhatsAppSender while holding a partial wake lock. doWork
 * first checks for a Wi-Fi or cellular transport; without one it schedules a delayed unique rerun
 * through scheduleRetry and also returns retry. With a connection it loads pending messages and
 * sends each through sendQueuedMessage. It writes back processed state or a raised retry count for
 * each message, then deletes rows older than a week. One failed send makes the whole run return
 * retry.
 */
package com.bradevio.ixnelio.workers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import com.bradevio.ixnelio.services.WhatsAppSender;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.QueuedMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.wellador.SendResult;

public class QueuedMessageWorker extends Worker {

    public QueuedMessageWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        PowerManager.WakeLock wakeLock = null;

        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SampleApp:QueuedMessageWakeLock");
            // The timeout frees the lock after two minutes even if the run takes longer; the
            // finally block releases it sooner on a normal exit.
            wakeLock.acquire(2 * 60 * 1000L); // 2 minutes max

            // Check if internet is available
            if (!hasInternetConnection()) {
                Log.d("QueuedMessageWorker", "Internet not available, rescheduling");
                scheduleRetry();
                return Result.retry();
            }

            AppDatabase db = AppDatabase.getInstance(context);
            List<QueuedMessage> queuedMessages = db.getQueuedMessageDao().getPendingMessages();

            // An empty queue returns here, so the cleanup of old rows further down is skipped.
            if (queuedMessages.isEmpty()) {
                Log.d("QueuedMessageWorker", "No pending messages to process");
                return Result.success();
            }

            boolean allSuccessful = true;

            for (QueuedMessage message : queuedMessages) {
                // Each result is written back right after its send, so messages handled before an
                // exception keep their stored state.
                boolean success = sendQueuedMessage(message);

                if (success) {
                    message.setProcessed(true);
                    db.getQueuedMessageDao().update(message);
                } else {
                    message.setRetryCount(message.getRetryCount() + 1);

                    // Mark as processed if max retries reached (3)
                    if (message.getRetryCount() >= 3) {
                        message.setProcessed(true);
                    }

                    db.getQueuedMessageDao().update(message);
                    allSuccessful = false;
                }
            }

            // Clean up messages older than 7 days
            long weekAgo = System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000);
            db.getQueuedMessageDao().deleteOlderThan(weekAgo);

            // Messages that failed with fewer than three attempts stay unprocessed, and returning
            // retry lets WorkManager run the queue again.
            return allSuccessful ? Result.success() : Result.retry();

        } catch (Exception e) {
            Log.e("QueuedMessageWorker", "Error processing queued messages", e);
            scheduleRetry();
            return Result.retry();
        } finally {
            // isHeld guards the release because the acquire timeout may already have freed the
            // lock, and releasing a lock that is not held throws.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Counts only Wi-Fi and cellular transports as a connection; a network that offers only other
     * transports is reported as unavailable.
     */
    public final boolean hasInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) return false;

        android.net.Network network = connectivityManager.getActiveNetwork();
        // When the capabilities come back null, as with no active network, the method returns
        // false.
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

        return capabilities != null && (
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
    }

    /**
     * Returns true when the message should leave the queue: on SUCCESS, and on INVALID_NUMBER,
     * since sending again cannot help. Any other result, or an exception while parsing or sending,
     * returns false, so the caller counts a failed attempt.
     */
    public final boolean sendQueuedMessage(QueuedMessage message) {
        try {
            Log.d("QueuedMessageWorker", "Processing queued message: " + message.getMessageType() +
                    " for " + message.getPhoneNumber());

            // Parse attachment URI if available
            Uri attachmentUri = null;
            // A null or empty attachment string sends the text with a null attachment URI.
            if (message.getAttachmentUri() != null && !message.getAttachmentUri().isEmpty()) {
                attachmentUri = Uri.parse(message.getAttachmentUri());
            }

            // Send using WhatsAppSender
            SendResult result = WhatsAppSender.send(
                    getApplicationContext(),
                    message.getPhoneNumber(),
                    message.getMessage(),
                    attachmentUri
            );

            if (result == SendResult.INVALID_NUMBER) {
                Log.w("QueuedMessageWorker", "Number not on WhatsApp: " + message.getPhoneNumber());
                // Consider this a success to remove from queue
                return true;
            }

            if (result == SendResult.SUCCESS) {
                return true;
            }

            return false;
        } catch (Exception e) {
            Log.e("QueuedMessageWorker", "Error processing message", e);
            return false;
        }
    }

    public final void scheduleRetry() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Runs this worker again after 15 minutes, and only once a network connection exists.
        // REPLACE cancels any request still pending under the queued_message_processor name, so
        // repeated calls leave a single one queued.
        OneTimeWorkRequest retryWork = new OneTimeWorkRequest.Builder(QueuedMessageWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(15, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork("queued_message_processor",
                        ExistingWorkPolicy.REPLACE, retryWork);
    }
}
