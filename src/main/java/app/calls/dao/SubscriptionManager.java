/*
 * Combines two unrelated jobs behind untyped fields. The first is Room access to the
 * recurring_messages table: read one row by id, and insert, save or delete inside a transaction.
 * The second is subscription handling: watching the user_profile row through LiveData, deciding
 * expiry from the cached profile, showing or dismissing the expiry dialog, and restarting the
 * background services after a recorded stop. State shared between calls is the dialog field and
 * the services_stopped flag in shared preferences.
 */
package app.calls.dao;

import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import app.tasks.TaskRunner;


import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.bradevio.ixnelio.MainActivity;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.RecurringMessage;
import com.bradevio.ixnelio.models.UserProfile;
import com.bradevio.ixnelio.services.WellaDorService;
import com.bradevio.ixnelio.services.ContactCleanupService;
import com.bradevio.ixnelio.services.CustomerReminderService;
import com.bradevio.ixnelio.services.ReminderService;

import com.bradevio.ixnelio.services.ErrorReportingService;
import app.monitor.TableInsertAdapter;
import app.monitor.ReminderWriteAdapter;
import app.carousel.ActionDialogListener;
import app.profile.UserProfileCache;
import app.reminder2.DismissDialogListener;
import app.reminder2.SubscriptionCheckCallback;
import app.prefs.BirthReminderHost;
import com.bradevio.ixnelio.database.AppDatabase;

import androidx.lifecycle.LiveData;



/**
 * Each constructor fills the fields with different types, and the methods cast them. Each method
 * therefore works only with the constructor whose types it expects: the database methods need the
 * AppDatabase_Impl one, and the dialog and subscription methods need the ContextWrapper one.
 */
public final class SubscriptionManager {
    /**
     * Holds the insert adapter under the database constructor, and a BirthReminderHost under the
     * context constructor.
     */
    public final Object profileRepo;
    /**
     * Holds the database or the ContextWrapper. Each method casts it to the type it needs.
     */
    public final Object context;
    /**
     * Holds the adapter used by saveRecurringMessage, or the profile cache used by the expiry
     * checks.
     */
    public final Object profileSource;
    /**
     * Holds the delete adapter under the database constructor. Under the context constructor it
     * starts null and later holds the shown AlertDialog, which is why it is not final.
     */
    public Object dialog;

    /**
     * The adapters are split across fields: deleteRecurringMessage uses dialog,
     * saveRecurringMessage uses profileSource, and insertRecurringMessage uses profileRepo.
     */
    public SubscriptionManager(AppDatabase_Impl appDatabase_Impl) {
        this.context = appDatabase_Impl;
        this.profileRepo = new TableInsertAdapter(appDatabase_Impl, 14);
        this.dialog = new ReminderWriteAdapter(appDatabase_Impl, 10);
        this.profileSource = new ReminderWriteAdapter(appDatabase_Impl, 11);
    }

    /**
     * Restarts services only when the services_stopped flag is true, and clears the flag
     * afterwards. If starting throws, the error is logged and the flag stays true, so the next
     * call tries again. The log line reporting the start is written before the flag check.
     */
    public static void startServicesIfStopped(SubscriptionManager subscriptionManager) {
        ContextWrapper contextWrapper = (ContextWrapper) subscriptionManager.context;
        Log.d("SubscriptionManager", "Starting all services - subscription is active");
        try {
            SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("BradeVioPrefs", 0);
            if (!sharedPreferences.getBoolean("services_stopped", false)) {
                Log.d("SubscriptionManager", "Services were not stopped, no need to restart");
                return;
            }
            startServices(contextWrapper);
            // The flag is cleared only after startServices returns, so a failed start is never
            // recorded as a restart.
            sharedPreferences.edit().putBoolean("services_stopped", false).apply();
        } catch (Exception e) {
            Log.e("SubscriptionManager", "Error starting services", e);
        }
    }

    /** The services that run while the subscription is active; MainActivity's start starts them too. */
    public static void startServices(ContextWrapper contextWrapper) {
        contextWrapper.startService(new Intent(contextWrapper, WellaDorService.class));
        contextWrapper.startService(new Intent(contextWrapper, CustomerReminderService.class));
        contextWrapper.startService(new Intent(contextWrapper, ReminderService.class));
        // ContactCleanupService goes through its syncServiceState helper rather than a plain
        // startService call.
        ContactCleanupService.syncServiceState(contextWrapper);
        contextWrapper.startService(new Intent(contextWrapper, ErrorReportingService.class));
    }

    public void checkSubscription() {
        Log.d("SubscriptionManager", "Checking subscription status...");
        // observeForever must be called on the main thread. Off it, the method posts a TaskRunner
        // to the main looper and returns without checking.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.d("SubscriptionManager", "Not on main thread, posting to main thread");
            new Handler(Looper.getMainLooper()).post(new TaskRunner(28, this));
            return;
        }
        UserProfileDao userProfileDao = AppDatabase.getInstance((ContextWrapper) this.context).getUserProfileDao();
        // Dereferences the DAO so that a null one fails here, before the query is acquired.
        userProfileDao.getClass();
        // No arguments are bound (count 0); the query reads only the profile row whose id is 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `user_profile`.`id` AS `id`, `user_profile`.`whiteLabelName` AS `whiteLabelName`, `user_profile`.`whiteLabelDomain` AS `whiteLabelDomain`, `user_profile`.`whiteLabelSupportInfo` AS `whiteLabelSupportInfo`, `user_profile`.`daysLeft` AS `daysLeft`, `user_profile`.`status` AS `status`, `user_profile`.`userName` AS `userName`, `user_profile`.`packageType` AS `packageType`, `user_profile`.`mobileNumber` AS `mobileNumber`, `user_profile`.`logoUrl` AS `logoUrl`, `user_profile`.`localLogoPath` AS `localLogoPath`, `user_profile`.`lastUpdated` AS `lastUpdated` FROM user_profile WHERE id = 1", 0);
        AppDatabase_Impl appDatabase_Impl = userProfileDao.database;
        ReminderQuery reminderQuery = new ReminderQuery(userProfileDao, query, 3);
        // Room reruns the query each time the user_profile table is invalidated, so the callback
        // receives every later change to that row.
        LiveData live = appDatabase_Impl.getInvalidationTracker().createLiveData(new String[]{"user_profile"}, reminderQuery);
        // Each call adds another observer that stays attached until removeObserver is called. The
        // callback is given the LiveData it observes.
        live.observeForever(new SubscriptionCheckCallback(this, live));
    }

    public void dismissDialog() {
        Dialog alertDialog = (AlertDialog) this.dialog;

        // A dialog that is missing or already hidden leaves the field untouched.
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                ((AlertDialog) this.dialog).dismiss();
            } catch (Exception e) {
                Log.e("SubscriptionManager", "Error dismissing dialog", e);
            }
            // Cleared even when dismiss threw, so showExpiredDialog can build a fresh dialog next
            // time.
            this.dialog = null;
        }
    }

    public RecurringMessage getRecurringMessage(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM recurring_messages WHERE id = ?", 1);
        // Bind indexes start at 1, and the int id is widened to long.
        query.bindLong(1, id);
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.context;
        appDatabase_Impl.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(appDatabase_Impl, query, false, null);
        try {
            // Columns are found by name, so a missing column throws here instead of reading the
            // wrong index.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
            int messageTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
            int intervalDaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "intervalDays");
            int messageTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageTime");
            int isActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            int lastSentTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_sent_time");
            int nextScheduledTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_scheduled_time");
            int attachmentUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachment_uri");
            RecurringMessage recurringMessage = null;
            // Only the first row is read; when no row matches, the method returns null.
            if (cursor.moveToFirst()) {
                RecurringMessage loaded = new RecurringMessage();
                loaded.setId(cursor.getInt(idIndex));
                loaded.setPhoneNumber(cursor.isNull(phoneNumberIndex) ? null : cursor.getString(phoneNumberIndex));
                loaded.setMessageText(cursor.isNull(messageTextIndex) ? null : cursor.getString(messageTextIndex));
                loaded.setIntervalDays(cursor.getInt(intervalDaysIndex));
                loaded.setMessageTime(cursor.isNull(messageTimeIndex) ? null : cursor.getString(messageTimeIndex));
                // Stored as an integer: 0 maps to inactive, and any other value maps to active.
                loaded.setActive(cursor.getInt(isActiveIndex) != 0);
                loaded.setLastSentTime(cursor.getLong(lastSentTimeIndex));
                loaded.setNextScheduledTime(cursor.getLong(nextScheduledTimeIndex));
                loaded.setAttachmentUri(cursor.isNull(attachmentUriIndex) ? null : cursor.getString(attachmentUriIndex));
                recurringMessage = loaded;
            }
            return recurringMessage;
        } finally {
            cursor.close();
            // Unlike ReminderQueryCallable, the query is released right after its single use.
            query.release();
        }
    }

    public boolean isSubscriptionExpired() {
        UserProfile userProfile = ((UserProfileCache) this.profileSource).getUserProfile();
        // A missing profile counts as expired, and so does daysLeft 0. A profile with daysLeft 5
        // but isExpired true is also expired, so only daysLeft of at least 1 with isExpired false
        // passes.
        return userProfile == null || userProfile.getDaysLeft() <= 0 || userProfile.isExpired();
    }

    public void showExpiredDialog(Activity activity) {
        // The dialog appears only over MainActivity; any other activity just logs and returns.
        if (!(activity instanceof MainActivity)) {
            Log.d("SubscriptionManager", "Not showing dialog - not in MainActivity");
            return;
        }
        Dialog alertDialog = (AlertDialog) this.dialog;
        // Keeps a second dialog from stacking on one that is still visible.
        if (alertDialog != null && alertDialog.isShowing()) {
            Log.d("SubscriptionManager", "Dialog already showing");
            return;
        }
        UserProfile userProfile = ((UserProfileCache) this.profileSource).getUserProfile();
        if (userProfile == null) {
            Log.e("SubscriptionManager", "Cannot show dialog - profile is null");
            return;
        }
        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(activity);
        alertBuilder.setTitle(R.string.subscription_expired_title);
        alertBuilder.setMessage(R.string.subscription_expired_message);
        // Cancelable, so back or an outside tap closes it the same way as the cancel button.
        alertBuilder.setCancelable(true);
        alertBuilder.setPositiveButton(R.string.renew_subscription, new ActionDialogListener(userProfile, 12, activity));
        ActionDialogListener actionDialogListener = new ActionDialogListener(this, 13, activity);
        alertBuilder.setNeutralButton(R.string.exit_app, actionDialogListener);
        alertBuilder.setNegativeButton(android.R.string.cancel, new DismissDialogListener());
        Dialog dialog = alertBuilder.create();
        // Stored before show so that dismissDialog and the duplicate check above can find it.
        this.dialog = dialog;
        dialog.show();
    }

    public void saveRecurringMessage(RecurringMessage recurringMessage) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.context;
        appDatabase_Impl.assertNotSuspendingTransaction();
        appDatabase_Impl.beginTransaction();
        try {
            ((ReminderWriteAdapter) this.profileSource).handle(recurringMessage);
            appDatabase_Impl.setTransactionSuccessful();
        } finally {
            appDatabase_Impl.endTransaction();
        }
    }

    public long insertRecurringMessage(RecurringMessage recurringMessage) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.context;
        appDatabase_Impl.assertNotSuspendingTransaction();
        appDatabase_Impl.beginTransaction();
        try {
            // The id is captured inside the transaction. The finally block commits it before the
            // value reaches the caller.
            long id = ((TableInsertAdapter) this.profileRepo).insertAndReturnId(recurringMessage);
            appDatabase_Impl.setTransactionSuccessful();
            return id;
        } finally {
            appDatabase_Impl.endTransaction();
        }
    }

    public void deleteRecurringMessage(RecurringMessage recurringMessage) {
        AppDatabase_Impl appDatabase_Impl = (AppDatabase_Impl) this.context;
        appDatabase_Impl.assertNotSuspendingTransaction();
        appDatabase_Impl.beginTransaction();
        try {
            ((ReminderWriteAdapter) this.dialog).handle(recurringMessage);
            appDatabase_Impl.setTransactionSuccessful();
        } finally {
            appDatabase_Impl.endTransaction();
        }
    }

    public SubscriptionManager(ContextWrapper contextWrapper) {
        this.context = contextWrapper;
        // The dialog field is left null here, so the dialog methods start with no dialog to find.
        this.profileRepo = new BirthReminderHost(contextWrapper);
        this.profileSource = new UserProfileCache(contextWrapper);
    }
}
