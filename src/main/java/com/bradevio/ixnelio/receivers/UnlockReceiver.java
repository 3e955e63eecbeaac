package com.bradevio.ixnelio.receivers;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import androidx.work.impl.WorkManagerImpl;

import androidx.work.impl.utils.CancelWorkRunnable;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.bradevio.ixnelio.services.WhatsAppSender;

import com.bradevio.ixnelio.workers.MessageSendWorker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.wellador.SendResult;

/**
 * Sends stored pending messages once the device is really unlocked. USER_PRESENT triggers it
 * directly. SCREEN_ON triggers it only if the keyguard is already unlocked, e.g. when there is no
 * lock screen.
 */
public class UnlockReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Log.d(main_tag, "Received action: " + action);

    if (Intent.ACTION_USER_PRESENT.equals(action)) {
      processPendingMessages(context);
    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
      // Check if device is actually unlocked
      KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      // If either service is missing, SCREEN_ON is ignored and only USER_PRESENT triggers sending.
      if (km != null && pm != null) {
        boolean isScreenOn = pm.isInteractive();
        boolean isKeyguardUnlocked = !km.isKeyguardLocked();
        Log.d(main_tag, "Screen state - On: " + isScreenOn + ", Unlocked: " + isKeyguardUnlocked);
        if (isScreenOn && isKeyguardUnlocked) {
          processPendingMessages(context);
        }
      }
    }
  }

  /**
   * Static guard: a second unlock broadcast that arrives during a pass returns at once instead of
   * sending the same messages twice. The flag is cleared in finally.
   */
  public static void processPendingMessages(Context context) {
    // Ensure only one processing happens at a time
    synchronized (lock) {
      if (isProcessing) {
        Log.d(main_tag, "Already processing an unlock event");
        return;
      }
      isProcessing = true;
    }

    try {
      // Cancel any queued work tagged "send_message_all"
      WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
      CancelWorkRunnable runnable = CancelWorkRunnable.forTag("send_message_all", workManager);
      workManager.getWorkTaskExecutor().executeOnTaskThread(runnable);

      SharedPreferences prefs = context.getSharedPreferences("whatsapp_pending_messages", Context.MODE_PRIVATE);
      Map<String, ?> allEntries = prefs.getAll();
      Set<String> processedNumbers = new HashSet<>();

      // First pass: Remove old messages (older than 1 hour)
      SharedPreferences.Editor editor = prefs.edit();
      long currentTime = System.currentTimeMillis();
      // 3,600,000 ms.
      long oneHour = 60 * 60 * 1000;

      for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
        String key = entry.getKey();
        // Keys are "<number>_<field>". lastIndexOf keeps underscores inside the number, e.g.
        // "12_3_phone" gives "12_3". A missing timestamp reads as 0, so that entry always counts
        // as expired.
        if (key.contains("_")) {
          try {
            String phoneNumber = key.substring(0, key.lastIndexOf("_"));
            long timestamp = prefs.getLong(phoneNumber + "_timestamp", 0);
            if (currentTime - timestamp > oneHour) {
              editor.remove(phoneNumber + "_phone")
                    .remove(phoneNumber + "_message")
                    .remove(phoneNumber + "_attachment")
                    .remove(phoneNumber + "_timestamp")
                    .remove(phoneNumber + "_is_locked")
                    .remove(phoneNumber + "_no_internet");
              Log.d(main_tag, "Removed old message with key: " + phoneNumber);
            }
          } catch (Exception e) {
            Log.e(main_tag, "Error processing message key: " + key, e);
          }
        }
      }
      // apply() updates memory at once, so the getAll below already sees the removals.
      editor.apply();

      // Get updated entries after cleanup
      allEntries = prefs.getAll();

      // Second pass: Process valid messages
      for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
        String key = entry.getKey();
            
        // Process only the phone number entries
        if (!key.endsWith("_phone")) {
          continue;
        }

        String phoneNumber = key.substring(0, key.length() - 6); // Remove _phone suffix
            
        // Get the actual phone number from the stored value
        String storedPhone = prefs.getString(phoneNumber + "_phone", null);
        if (storedPhone == null) {
          continue;
        }

        // Skip if we've already processed this phone number
        if (processedNumbers.contains(storedPhone)) {
          continue;
        }

        String message = prefs.getString(phoneNumber + "_message", null);
        String attachmentUriString = prefs.getString(phoneNumber + "_attachment", null);

        if (message != null) {
          // Mark phone number as processed
          processedNumbers.add(storedPhone);

          // Parse attachment URI if it exists
          Uri attachmentUri = null;
          if (attachmentUriString != null && !attachmentUriString.isEmpty()) {
            attachmentUri = Uri.parse(attachmentUriString);
          }

          // Try immediate sending first using the stored phone number
          SendResult result = WhatsAppSender.send(context, storedPhone, message, attachmentUri);
          Log.d(main_tag, "Immediate send result for " + storedPhone + ": " + result);

          // Remove message from shared preferences regardless of result
          prefs.edit()
               .remove(phoneNumber + "_phone")
               .remove(phoneNumber + "_message")
               .remove(phoneNumber + "_attachment")
               .apply();

          // If immediate send failed temporarily, schedule retry
          if (result == SendResult.TEMPORARY_FAILURE) {
            Map<String, Object> workData = new HashMap<>();
            workData.put("phone_number", storedPhone);  // Use the stored phone number
            workData.put("message_text", message);
            workData.put("attachment_uri", attachmentUriString);
            workData.put("retry_count", 0);
            workData.put("timestamp", System.currentTimeMillis());

            Data inputData = new Data(workData);
            // Throws if the data is too large to be stored
            Data.toByteArrayInternal(inputData);

            OneTimeWorkRequest.Builder workRequest = new OneTimeWorkRequest.Builder(MessageSendWorker.class);
            workRequest.setInputData(inputData);
            // Its own tag: the message is no longer stored, so the next unlock must not cancel it
            workRequest.addTag("send_message_retry");

            OneTimeWorkRequest request = workRequest.build();
            WorkManagerImpl.getInstance(context).enqueueUniqueWork(
              "send_message_" + storedPhone, // Use a consistent work name
              ExistingWorkPolicy.REPLACE,
              request
            );
          }
        }
      }
    } catch (Exception e) {
      Log.e(main_tag, "Error processing pending messages", e);
    } finally {
      // Reset in finally so an exception never blocks later unlock events.
      synchronized (lock) {
        isProcessing = false;
      }
    }
  }

  // Add a lock object for synchronization
  public static final Object lock = new Object();
  /**
   * Read and written only inside synchronized (lock).
   */
  public static boolean isProcessing = false;
  private static final String main_tag = "UnlockReceiver";
}
