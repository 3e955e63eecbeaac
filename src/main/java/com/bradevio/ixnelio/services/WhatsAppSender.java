/*
 * Checks the number, the network and the installed WhatsApp package in that order, reports the
 * first failed check as a SendResult, and otherwise starts WhatsApp with a send link or with a
 * share intent that carries the attachment. onStartCommand runs send for a text-only message and
 * passes a TEMPORARY_FAILURE to queue, which leaves the message to MessageSendWorker under one
 * unique work name per number. The storage helpers choose the runtime permission by API level and
 * share one request code, so a fragment can match the permission result and check it with
 * allGranted.
 */
package com.bradevio.ixnelio.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.reminder2.PhoneNumberUtils;
import app.wellador.SendResult;
import com.bradevio.ixnelio.workers.MessageSendWorker;

/**
 * Hands a message to WhatsApp, the other app that sends it: the chat with the number opens with
 * the text filled in, or with the attachment when there is one. The result tells what could be
 * checked here: the number, the connection and whether WhatsApp (or WhatsApp Business, after the
 * whatsapp_type setting) is installed.
 * <p>
 * Started as a service with ACTION_SEND_MESSAGE and the PHONE_NUMBER and TEXT extras, it sends that
 * text; the call watcher does so while the screen is locked. It also holds the storage-permission
 * helpers of the attachment pickers.
 */
public class WhatsAppSender extends Service {
    public static final String ACTION_SEND_MESSAGE = "com.bradevio.ixnelio.action.SEND_MESSAGE";
    public static final String EXTRA_PHONE_NUMBER = "com.bradevio.ixnelio.extra.PHONE_NUMBER";
    public static final String EXTRA_TEXT = "com.bradevio.ixnelio.extra.TEXT";
    /** The request code of the storage permission. */
    public static final int STORAGE_REQUEST = 100;

    public static SendResult send(Context context, String phoneNumber, String text, Uri attachment) {
        // In international form: the Settings' default country completes a national number.
        String formatted = PhoneNumberUtils.formatPhoneNumber(context, phoneNumber);
        // A null from formatPhoneNumber becomes the empty string, which the length check below
        // rejects as INVALID_NUMBER.
        String digits = formatted == null ? "" : formatted;
        // International numbers have at most 15 digits; anything under 7 is no phone number.
        if (digits.length() < 7 || digits.length() > 15) {
            return SendResult.INVALID_NUMBER;
        }
        // Only this result makes onStartCommand queue the message. The number is checked first, so
        // a bad number is never queued.
        if (!isOnline(context)) {
            return SendResult.TEMPORARY_FAILURE;
        }
        // Any whatsapp_type value other than "business", or no value at all, selects the personal
        // package.
        String whatsapp = "business".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("whatsapp_type", "personal"))
                ? "com.whatsapp.w4b" : "com.whatsapp";
        try {
            context.getPackageManager().getPackageInfo(whatsapp, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WhatsAppSender", whatsapp + " is not installed");
            return SendResult.ERROR;
        }
        Intent intent;
        // Android refuses a file:// URI in another app's intent: a copy in the app's files goes out
        // as a content URI of its FileProvider.
        if (attachment != null && "file".equals(attachment.getScheme())) {
            // getUriForFile throws when the file lies outside the paths configured for this
            // authority. This call is outside the try below, so that exception reaches the caller.
            attachment = FileProvider.getUriForFile(context, "com.ixnelio.wb.fileprovider", new File(attachment.getPath()));
        }
        if (attachment != null) {
            String type = context.getContentResolver().getType(attachment);
            // The share intent names the chat through the jid extra, which is the digits followed
            // by the WhatsApp user domain. It grants WhatsApp read access to the attachment URI
            // for this one intent.
            intent = new Intent(Intent.ACTION_SEND)
                    .setType(type != null ? type : "*/*")
                    .putExtra(Intent.EXTRA_STREAM, attachment)
                    .putExtra(Intent.EXTRA_TEXT, text)
                    .putExtra("jid", digits + "@s.whatsapp.net")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Without an attachment, the number and the URL-encoded text go into the query of the
            // send link; a null text is sent as an empty one.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://api.whatsapp.com/send?phone=" + digits + "&text=" + Uri.encode(text == null ? "" : text)));
        }
        // setPackage keeps any other app from taking the intent. NEW_TASK is required because
        // context may be a Service or the application context rather than an Activity.
        intent.setPackage(whatsapp).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // SUCCESS means only that WhatsApp was started with the chat open; sending the message
            // is left to the user in WhatsApp.
            return SendResult.SUCCESS;
        } catch (Exception e) {
            // Any failure to start, such as no activity taking the intent, returns ERROR and is
            // not queued.
            Log.e("WhatsAppSender", "Could not open WhatsApp", e);
            return SendResult.ERROR;
        }
    }

    /**
     * Offline: the worker keeps the message and sends it once online and unlocked. Until it runs the
     * message is in no store, so the unlock's cancel tag is not on this run.
     */
    public static void queue(Context context, String number, String text, Uri attachment) {
        // The input carries the number, the text, the attachment as a string (null when there is
        // none), a retry_count starting at 0 and the time of queueing.
        Data input = new Data.Builder().putString("phone_number", number).putString("message_text", text)
                .putString("attachment_uri", attachment == null ? null : attachment.toString())
                .putInt("retry_count", 0).putLong("timestamp", System.currentTimeMillis()).build();
        // The work name is per number and uses REPLACE, so queueing twice for the same number
        // before the first run keeps only the later message.
        WorkManager.getInstance(context).enqueueUniqueWork("send_message_" + number, ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(MessageSendWorker.class).setInputData(input).addTag("send_message_retry").build());
    }

    /** Whether the device has a network to send over. */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Any active network counts; whether it reaches the internet is not checked.
        return connectivity != null && connectivity.getActiveNetwork() != null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action sends nothing, but the service still stops below.
        if (intent != null && ACTION_SEND_MESSAGE.equals(intent.getAction())) {
            // send runs synchronously here on the main thread, with no attachment.
            SendResult result = send(this, intent.getStringExtra(EXTRA_PHONE_NUMBER), intent.getStringExtra(EXTRA_TEXT), null);
            Log.d("WhatsAppSender", "Message to " + intent.getStringExtra(EXTRA_PHONE_NUMBER) + ": " + result);
            // Only the offline case is queued; INVALID_NUMBER and ERROR are only logged.
            if (result == SendResult.TEMPORARY_FAILURE) {
                queue(this, intent.getStringExtra(EXTRA_PHONE_NUMBER), intent.getStringExtra(EXTRA_TEXT), null);
            }
        }
        // stopSelf with this startId stops the service only if no later start has come in.
        // START_NOT_STICKY keeps the system from restarting the service for a lost intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static String storagePermission() {
        // From API 33, image access needs READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowStorageRationale(Fragment fragment) {
        return fragment.shouldShowRequestPermissionRationale(storagePermission());
    }

    public static void requestStoragePermission(Fragment fragment) {
        // The result comes back to the fragment's onRequestPermissionsResult with STORAGE_REQUEST
        // as its code.
        fragment.requestPermissions(new String[] {storagePermission()}, STORAGE_REQUEST);
    }

    public static boolean allGranted(String[] permissions, int[] grantResults) {
        // An empty result array comes back when the request was interrupted, so it counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }
        // Every entry must be granted; a single denial makes the whole request fail.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
