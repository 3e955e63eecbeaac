/*
 * Watches calls as a foreground service and answers them with automated messages. onCreate
 * registers a TelephonyManager listener, a call log content observer and an unlock receiver, and
 * onDestroy removes each of them, so every registration has a matching removal. The listeners call
 * back into the public methods: the call state is kept in activeCall and parallelCalls under lock,
 * message work runs one task at a time on the single-thread executor, and notification updates go
 * through the main handler. Numbers are compared on their last seven digits for exclusions and
 * contact lookups.
 */
package com.bradevio.ixnelio.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bradevio.ixnelio.MainActivity;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CallState;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.bradevio.ixnelio.receivers.UnlockReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dialogs.NotificationChannels;
import app.ixnelio.helpers.CallTask;
import app.ixnelio.helpers.TaskRunnable;
import app.wellador.CallLogMapper;
import app.wellador.CallLogObserver;
import app.wellador.CallMessageTask;
import app.wellador.CallStateListener;
import app.wellador.CooldownTracker;
import app.wellador.SendResult;
import app.calls.dao.SmsReminderHelper;
import dao.OutgoingCallTimingDao;

/**
 * The call watcher, a foreground service: CallStateListener follows the phone's call states and
 * CallLogObserver the call log; when a call ends (CallEventTask) the caller is sent the message of
 * the active template for the call type (CallMessageTask, CallTask, TaskRunnable kind 6), unless the
 * number is excluded or the cooldown has not passed. Unknown callers are saved as "WB Lead" contacts.
 */
public class WellaDorService extends Service {
    /** Guards activeCall and parallelCalls. */
    public final Object lock = new Object();
    /**
     * The call in the active slot, or null when there is none. When it ends, removeCallState moves
     * the first parallel call that is still active into this slot.
     */
    public CallState activeCall;
    /**
     * Calls kept alongside activeCall. removeCallState scans them in list order and takes the
     * first one whose isActive is set.
     */
    public final List<CallState> parallelCalls = new ArrayList<>();
    /**
     * With a single thread, message and log tasks run in the order they are submitted and never
     * run together.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps, for each number, a map from call type to the time the last message was sent;
     * sendAutoMessage writes it.
     */
    public final CooldownTracker cooldownTracker = new CooldownTracker();
    /**
     * volatile, so threads other than the main one see the value that onCreate and onDestroy set.
     */
    public volatile boolean running;
    public AppDatabase database;
    public OutgoingCallTimingDao callLogDao;
    public SmsReminderHelper messageLogRepository;
    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;
    private CallLogObserver callLogObserver;
    private final UnlockReceiver unlockReceiver = new UnlockReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        // The database and its DAOs are set before the listeners are registered, because isReady
        // and the lookups depend on database.
        database = AppDatabase.getInstance(this);
        callLogDao = database.getOutgoingCallTimingDao();
        messageLogRepository = database.getMessageLogDao();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    NotificationChannels.createWellaDorChannel(getString(R.string.call_monitoring)));
        }
        // Reminders post under their positive row ids; a service's own notification takes a
        // negative id, which no row takes.
        startForeground(-1, buildNotification(getString(R.string.watching_calls)));
        telephonyManager = getSystemService(TelephonyManager.class);
        callStateListener = new CallStateListener(this);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        callLogObserver = new CallLogObserver(this, handler);
        // With notifyForDescendants set to true, a change to any row under the call log URI
        // triggers the observer. The handler makes onChange run on the main looper.
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
        // Messages held while the screen was locked go out when it is unlocked.
        IntentFilter unlock = new IntentFilter(Intent.ACTION_USER_PRESENT);
        // With SCREEN_ON added, the receiver fires both when the screen turns on and when the user
        // gets past the keyguard.
        unlock.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(unlockReceiver, unlock);
        // running is set last, so isReady stays false until every registration above is in place.
        running = true;
        Log.d("WellaDorService", "Call watching started");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        // LISTEN_NONE detaches the same listener that was registered in onCreate. The observer and
        // the receiver are removed the same way.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        getContentResolver().unregisterContentObserver(callLogObserver);
        unregisterReceiver(unlockReceiver);
        // Queued message tasks still run after this. A later sendMessage, logOnly or
        // sendAutoMessage throws RejectedExecutionException, because those methods do not check
        // running.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification(String text) {
        // The channel id has to name an existing channel; from API 26 on, a notification posted to
        // a missing channel is not shown.
        return new NotificationCompat.Builder(this, "WellaDorChannel")
                .setSmallIcon(R.drawable.ic_timer)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setOngoing(true)
                .build();
    }

    /** Whether the service has started and can take call events. */
    public boolean isReady() {
        // database is non-null only after onCreate, and running turns false in onDestroy, so this
        // is true only between the two.
        return running && database != null;
    }

    /** Whether the services run: the subscription check has not stopped them. */
    public boolean isServiceActive() {
        // The flag is read from the private BradeVioPrefs on every call. A missing key defaults to
        // false and counts as active.
        return running && !getSharedPreferences("BradeVioPrefs", MODE_PRIVATE).getBoolean("services_stopped", false);
    }

    /** An ended call's message decision and sending, on the executor. */
    public void sendMessage(long durationMs, String number, String callType) {
        // This only queues the call; CallMessageTask makes its decision later, after any tasks
        // queued before it.
        executor.execute(new CallMessageTask(this, number, callType, durationMs));
    }

    /** Records an ended call whose message is not sent. */
    public void logOnly(String number, String callType) {
        // The timestamp is taken now, when the task is queued, not when CallTask runs. The
        // AtomicBoolean starts as false.
        executor.execute(new CallTask(this, number, callType, new AtomicBoolean(false), System.currentTimeMillis()));
    }

    /** An outgoing call gets a message if it lasted 45 seconds or the setting sends for all. */
    public boolean shouldSendMessage(CallState call) {
        // With the setting off (its default), a call of 44,999 ms gets no message and a call of
        // 45,000 ms does.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("send_all_outgoing_calls", false)
                || call.getDuration() >= 45000;
    }

    /** Messaging is on for a call type while it has an active template. */
    public boolean isMessagingEnabled(String callType) {
        // Anything other than exactly "MISSED" or "RECEIVED", including null or lowercase text, is
        // treated as OUTGOING.
        MessageTemplate.CallResponseType type = "MISSED".equals(callType) ? MessageTemplate.CallResponseType.MISSED
                : "RECEIVED".equals(callType) ? MessageTemplate.CallResponseType.RECEIVED : MessageTemplate.CallResponseType.OUTGOING;
        // The lookup runs on the calling thread.
        return database.getMessageTemplateDao().findActiveByCallType(type) != null;
    }

    /** Sends the template message of the call type (TaskRunnable kind 6) and starts its cooldown. */
    public void sendAutoMessage(String number, String callType) {
        ((Map<String, Long>) cooldownTracker.lastSent.computeIfAbsent(number, new CallLogMapper(0)))
                .put(callType, System.currentTimeMillis());
        // The send time is recorded before the message is queued, so the cooldown counts from
        // queueing, whether or not the send succeeds.
        executor.execute(new TaskRunnable(this, callType, number, 6));
    }

    public void sendWhatsAppMessage(Uri attachment, String number, String text, String callType) {
        SendResult result = WhatsAppSender.send(this, number, text, attachment);
        Log.d("WellaDorService", "Message for " + callType + " call to " + number + ": " + result);
        // Only a temporary failure is queued to be sent again; any other result is just logged.
        if (result == SendResult.TEMPORARY_FAILURE) {
            WhatsAppSender.queue(this, number, text, attachment);
        }
    }

    /** Shows the last handled call in the service's notification. */
    public void handleCall(String number, String callType) {
        // Posting with id -1, the id given to startForeground, replaces the foreground
        // notification in place instead of adding a second one. Because it is posted to the main
        // handler, callers on the executor can use it.
        handler.post(() -> getSystemService(NotificationManager.class)
                .notify(-1, buildNotification(getString(R.string.last_call, callType, number))));
    }

    /** The call log changed: the app's copy is synchronised. */
    public void refreshCallLog() {
        com.bradevio.ixnelio.workers.CallLogSyncWorker.schedulePeriodicSync(this);
    }

    /** The ended call leaves the active slot; a parallel call still going takes it. */
    public void removeCallState(String number) {
        // The lock keeps this check and the promotion atomic against other code that changes the
        // two fields while holding it.
        synchronized (lock) {
            // Only the end of the active call changes anything here. An ending parallel call
            // leaves parallelCalls untouched, and a null number throws NullPointerException.
            if (activeCall != null && number.equals(activeCall.phoneNumber)) {
                activeCall = null;
                for (int i = 0; i < parallelCalls.size(); i++) {
                    if (parallelCalls.get(i).isActive) {
                        // For example, with active A and parallel [B inactive, C active], when A
                        // ends, C becomes active and B stays in the list.
                        activeCall = parallelCalls.remove(i);
                        activeCall.isParallel = false;
                        break;
                    }
                }
            }
        }
    }

    /** Excluded numbers are matched on their last 7 digits, as they are stored. */
    public boolean isExcluded(String number) {
        // "+1 (555) 123-4567" becomes "15551234567", and its last seven digits are "1234567". A
        // number of seven or fewer digits, such as "123", is kept whole.
        String digits = number.replaceAll("[^0-9]", "");
        String normalized = digits.length() > 7 ? digits.substring(digits.length() - 7) : digits;
        return database.getExcludedContactDao().isContactExcluded(normalized);
    }

    /** Whether a contact has a number ending in the same last 7 digits. */
    public boolean hasContact(String number) {
        if (!hasContactsPermission()) {
            return false;
        }
        String digits = number.replaceAll("[^0-9]", "");
        String last = digits.length() > 7 ? digits.substring(digits.length() - 7) : digits;
        // Every phone row is read and compared in code, so the work grows with the number of
        // contacts. The cursor is closed when the block ends, and a null cursor gives false.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // A null number is treated as "". A number with no digits gives an empty suffix,
                // and every stored number ends with that, so the first row matches. Different
                // numbers with the same last seven digits, such as 0301 1234567 and 0441 1234567,
                // also match.
                String stored = cursor.getString(0) == null ? "" : cursor.getString(0).replaceAll("[^0-9]", "");
                if (stored.endsWith(last)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean saveContact(String number, String name) {
        if (!hasContactsPermission()) {
            return false;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The first insert creates a raw contact with a null account type and a null account name.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        // The back reference to index 0 fills RAW_CONTACT_ID with the id that the first insert
        // returns, so both data rows attach to the new raw contact.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
        // This returns false when the permission is missing or the batch throws, and true once
        // applyBatch returns.
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            return true;
        } catch (Exception e) {
            Log.e("WellaDorService", "Error saving contact", e);
            return false;
        }
    }

    public boolean hasContactsPermission() {
        // Both permissions are required, because hasContact reads contacts and saveContact writes
        // them.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /** A service cannot ask: the app opens, and its permission flow asks. */
    public void requestContactsPermission() {
        // A service context can start an activity only with FLAG_ACTIVITY_NEW_TASK; without it the
        // call throws AndroidRuntimeException.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
