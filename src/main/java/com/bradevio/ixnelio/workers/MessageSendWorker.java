package com.bradevio.ixnelio.workers;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;

import androidx.work.WorkManager;




import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.bradevio.ixnelio.services.WhatsAppSender;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.wellador.SendResult;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;


/**
 * Sends one message to a phone number. It either sends now, asks for a retry, or stores the
 * message until the device is unlocked or online.
 */
public class MessageSendWorker extends Worker {

    private static final int DEFAULT_RETRY_COUNT = 0;
    /**
     * Messages older than 60 minutes (3,600,000 ms) are discarded rather than sent late.
     */
    public static final long MAX_MESSAGE_AGE_MS = TimeUnit.MINUTES.toMillis(60);

    public MessageSendWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        Data inputValues = getInputData();
        String phoneNumber = inputValues.getString("phone_number");
        String message = inputValues.getString("message_text");
        String attachmentUriString = inputValues.getString("attachment_uri");
        int retryCount = DEFAULT_RETRY_COUNT;
        Object value = inputValues.getKeyValueMap().get("retry_count");
        // A missing or non-Integer retry_count counts as 0. A missing timestamp defaults to now,
        // so such a message never counts as too old.
        if (value instanceof Integer) retryCount = (Integer) value;
        // A retry() runs again with the same input: WorkManager's own count of those runs adds on.
        retryCount += getRunAttemptCount();
        long timestamp = System.currentTimeMillis();
        value = inputValues.getKeyValueMap().get("timestamp");
        if (value instanceof Long) {
           timestamp = (long) value;
        }

        if (phoneNumber == null || message == null) {
            Log.e("MessageSendWorker", "Missing required data - Phone: " + phoneNumber + ", Message: " + message);
            return Result.failure();
        }

        // Check message age
        if (System.currentTimeMillis() - timestamp > MAX_MESSAGE_AGE_MS) {
            Log.d("MessageSendWorker", "Message too old, discarding");
            return Result.failure();
        }

        Uri attachment = null;
        if (attachmentUriString != null) {
            attachment = Uri.parse(attachmentUriString);
        }

        Log.d("MessageSendWorker", String.format(
                "Processing message for number: %s, retry: %d/%d", 
                phoneNumber, retryCount, 3));

        try {
            // Check if device is locked or no internet
            boolean isLocked = false;
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                isLocked = km.isKeyguardLocked();
            }
            boolean hasInternet = WhatsAppSender.isOnline(context);
            boolean isTextOnly = (attachment == null);
            // A locked device with no attachment still sends at once when online; offline, the
            // message is stored below. Messages with attachments go through the checks below.
            if (isTextOnly && isLocked && hasInternet) {
                Log.d("MessageSendWorker", "Text-only message with locked device - sending directly through WhatsAppService");
                // Directly send the text-only message
                SendResult result = WhatsAppSender.send(context, phoneNumber, message, null);
                if (result == SendResult.SUCCESS) {
                    removeStored(context, timestamp);
                    return Result.success();
                } else if (result == SendResult.TEMPORARY_FAILURE && retryCount < 3) {
                    return Result.retry();
                } else {
                    return Result.failure();
                }
            }
            
            if (isLocked || !hasInternet) {
                Log.d("MessageSendWorker", "Device is locked or no internet - storing message data for later");
                SharedPreferences prefs = context.getSharedPreferences("whatsapp_pending_messages", Context.MODE_PRIVATE);
                // Keys use the original timestamp, so two messages with the same timestamp
                // overwrite each other's stored fields.
                String messageKey = "pending_message_" + timestamp;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(messageKey + "_phone", phoneNumber)
                        .putString(messageKey + "_message", message)
                        .putString(messageKey + "_attachment", attachmentUriString)
                        .putLong(messageKey + "_timestamp", timestamp)
                        .putBoolean(messageKey + "_is_locked", isLocked)
                        .putBoolean(messageKey + "_no_internet", !hasInternet);
                editor.apply();

                // Schedule network-specific work if needed
                if (!hasInternet) {
                    Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                    // Re-enqueues with the unchanged input, so retry_count and timestamp carry
                    // over and the 60-minute age limit still applies.
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MessageSendWorker.class)
                        .setInputData(inputValues)
                        .addTag("send_message_all")
                        .setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5L, TimeUnit.SECONDS).build();
                    
                    // REPLACE under a timestamp-based name keeps at most one waiting request per
                    // timestamp.
                    WorkManager.getInstance(context).enqueueUniqueWork(
                        "send_message_" + timestamp,
                        ExistingWorkPolicy.REPLACE,
                        workRequest
                    );
                }

                // This run ends as failed; the stored data or the new request carries the message
                // forward. Whichever sends it first drops the other: an unlock cancels the tagged
                // request, and a send removes the stored copy.
                return Result.failure();
            }

            // If we get here, device is unlocked and has internet - send the message
            SendResult result = WhatsAppSender.send(context, phoneNumber, message, attachment);

            if (result == SendResult.SUCCESS) {
                removeStored(context, timestamp);
                return Result.success();
            } else if (result == SendResult.TEMPORARY_FAILURE && retryCount < 3) {
                // The retry data has retry_count plus one and keeps the first timestamp. The retry
                // itself counts through getRunAttemptCount().
                HashMap<String, Object> retryValues = new HashMap<>();
                retryValues.put("phone_number", phoneNumber);
                retryValues.put("message_text", message);
                retryValues.put("attachment_uri", attachmentUriString);
                retryValues.put("retry_count", retryCount + 1);
                retryValues.put("timestamp", timestamp);
                Data retryInputData = new Data.Builder().putAll(retryValues).build();

                // Publish the incremented retry data as progress of this work
                // The progress update is dispatched and not awaited before the retry result is
                // returned.
                setProgressAsync(retryInputData);
                return Result.retry();
            } else {
                return Result.failure();
            }
        } catch (Exception e) {
            Log.e("MessageSendWorker", "Error processing message", e);
            return Result.failure();
        }
    }

    /** A sent message's stored copy goes, so the unlock does not send it again. */
    private static void removeStored(Context context, long timestamp) {
        String messageKey = "pending_message_" + timestamp;
        context.getSharedPreferences("whatsapp_pending_messages", Context.MODE_PRIVATE).edit()
                .remove(messageKey + "_phone").remove(messageKey + "_message").remove(messageKey + "_attachment")
                .remove(messageKey + "_timestamp").remove(messageKey + "_is_locked").remove(messageKey + "_no_internet").apply();
    }
}
