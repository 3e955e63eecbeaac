/*
 * Runs the main screen in three phases. onCreate fills the header and status texts and, only while
 * the subscription is active, wires the feature buttons and starts the permission chain. The chain
 * walks runtime permissions, overlay and SMS through dialogs and system results. initializeApp, at
 * the chain's end, starts services and background work. onResume and onPause start and stop the
 * carousel's auto-advance through a shared handler and runnable, and refresh the status texts.
 */
package com.bradevio.ixnelio;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bradevio.ixnelio.models.UserProfile;
import com.bradevio.ixnelio.services.ProfileCheckService;
import com.bradevio.ixnelio.workers.CustomerReminderCheckWorker;
import com.bradevio.ixnelio.workers.QueuedMessageWorker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.calls.dao.SubscriptionManager;
import app.carousel.AutoAdvanceTask;
import app.carousel.DialogCancelListener;
import app.carousel.MainNavigationListener;
import app.carousel.PageScrollTracker;
import app.carousel.PermissionDialogListener;
import app.carousel.ProfileUpdateScheduler;
import app.dialogs.NotificationChannels;
import app.notification.NotificationPoster;
import app.profile.UserProfileCache;
import app.tasks.TaskRunner;
import app.ui.list.ProfileHeaderAdapter;

/**
 * The hub that the sign-in leads to: the white-label carousel, the profile, subscription, service
 * and SMS state, the buttons that open each feature, and the permission flow that the call watching
 * needs. The buttons are bound only while the subscription is active.
 */
public class MainActivity extends AppCompatActivity {
    /** The runtime permissions that the call watching needs; SEND_SMS is asked for on its own. */
    public static final String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.POST_NOTIFICATIONS}
            : new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    /** The feature buttons, in MainNavigationListener's action order 0 to 12. */
    private static final int[] NAVIGATION_BUTTONS = {
        R.id.btnSupportMenu, R.id.btnMessageTemplate, R.id.btnBirthdayReminder, R.id.btnExcludeContacts,
        R.id.btnSingleMessage, R.id.btnReminders, R.id.btnAccessibility, R.id.btnCustomerReminders,
        R.id.btnWebsite, R.id.btnCallLogs, R.id.btnSettings, R.id.btnServices, R.id.btnRecurringMessage
    };

    /**
     * Answers the expiry check for the gate and for initializeApp, and runs the check that can
     * stop the services.
     */
    public SubscriptionManager subscriptionChecker;
    public UserProfileCache profileStore;
    /**
     * Tied to the main looper, so the advance task runs on the UI thread; onPause removes any
     * pending post.
     */
    public final Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    public Runnable autoScrollRunnable;
    /**
     * Starts as paused; onPause sets it back each time the screen leaves.
     */
    public boolean autoScrollPaused = true;
    public ViewPager2 carousel;
    public TextView profileText;
    public TextView subscriptionText;
    public TextView serviceStatusText;
    public TextView smsStatusText;
    /**
     * Filled by bindViews in NAVIGATION_BUTTONS order, so index i is the view whose click gets
     * action i.
     */
    public final List<View> navigationButtons = new ArrayList<>();
    /** Whether this start started the services, which it does only past the permissions and the gate. */
    public boolean servicesStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every view field would be null.
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Both helpers are created before the update calls, which read the cached profile and the
        // expiry state.
        profileStore = new UserProfileCache(this);
        subscriptionChecker = new SubscriptionManager(this);
        carousel = findViewById(R.id.carousel);
        profileText = findViewById(R.id.profileText);
        subscriptionText = findViewById(R.id.subscriptionText);
        serviceStatusText = findViewById(R.id.serviceStatusText);
        smsStatusText = findViewById(R.id.smsStatusText);
        carousel.registerOnPageChangeCallback(new PageScrollTracker(this));
        // Made once here, so onResume and onPause refer to the same runnable when posting and
        // removing it.
        autoScrollRunnable = new AutoAdvanceTask(this);

        // These run before the gate, so the header, profile, subscription and status texts show
        // even when the subscription has expired.
        updateBrandingUi();
        updateProfileInfo();
        updateSubscriptionInfo();
        updateServiceStatus();
        updateSmsUi();
        // The subscription gate: an expired or missing subscription leaves the features unbound,
        // and checkSubscription then stops the services and shows the expired dialog.
        if (!subscriptionChecker.isSubscriptionExpired()) {
            bindViews();
            setupClickListeners();
            runPermissionFlow();
        }
        // Runs whether or not the gate passed, so an expired subscription still reaches the stop
        // and the dialog.
        subscriptionChecker.checkSubscription();
    }

    @Override
    public void onResume() {
        super.onResume();
        new TaskRunner(16, autoScrollRunnable).run();
        // Refreshed on every return, since SEND_SMS may have been changed in system settings while
        // the screen was away.
        updateServiceStatus();
        updateSmsUi();
        profileStore.refreshProfile(new ProfileUpdateScheduler(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Together these keep the carousel from advancing while the screen is not visible.
        autoScrollPaused = true;
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    /** The carousel's white-label header and the title, from the cached profile. */
    public void updateBrandingUi() {
        UserProfile profile = profileStore.getUserProfile();
        carousel.setAdapter(new ProfileHeaderAdapter(profile));
        // A null profile or an empty white-label name falls back to app_name; a name of "" shows
        // the app's own title.
        setTitle(profile != null && !profile.getWhiteLabelName().isEmpty() ? profile.getWhiteLabelName() : getString(R.string.app_name));
    }

    public void updateProfileInfo() {
        UserProfile profile = profileStore.getUserProfile();
        // profile_summary takes the name and the mobile as its two format arguments.
        profileText.setText(profile == null ? getString(R.string.profile_not_loaded)
                : getString(R.string.profile_summary, profile.getName(), profile.getMobile()));
    }

    public void updateSubscriptionInfo() {
        UserProfile profile = profileStore.getUserProfile();
        subscriptionText.setText(subscriptionChecker.isSubscriptionExpired() ? getString(R.string.subscription_expired_title)
                : getString(R.string.subscription_days_left, profile.getDaysLeft()));
    }

    /** Whether the services run: this start started them and the subscription check has not stopped them. */
    public void updateServiceStatus() {
        SharedPreferences prefs = getSharedPreferences("BradeVioPrefs", MODE_PRIVATE);
        // Example: servicesStarted true and services_stopped false gives running; any other
        // combination gives stopped.
        serviceStatusText.setText(!servicesStarted || prefs.getBoolean("services_stopped", false) ? R.string.service_stopped : R.string.service_running);
    }

    public void updateSmsUi() {
        smsStatusText.setText(ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                ? R.string.sms_enabled : R.string.sms_disabled);
    }

    public void bindViews() {
        // Clearing first keeps repeated calls from adding a second set of views. A missing id adds
        // null, which setupClickListeners then dereferences.
        navigationButtons.clear();
        for (int id : NAVIGATION_BUTTONS) {
            navigationButtons.add(findViewById(id));
        }
    }

    public void setupClickListeners() {
        for (int i = 0; i < navigationButtons.size(); i++) {
            // The listener gets the index, not the view id, so reordering NAVIGATION_BUTTONS
            // changes which feature each button opens.
            navigationButtons.get(i).setOnClickListener(new MainNavigationListener(this, i));
        }
    }

    /** Runtime permissions first, then the overlay, then SMS; each step leads to the next. */
    public void runPermissionFlow() {
        // Nothing after this call waits for the flow; each step continues from a dialog button or
        // a system result callback.
        requestMissingPermissions();
    }

    public void requestMissingPermissions() {
        // Only ungranted permissions are requested; below Android 13, POST_NOTIFICATIONS is not in
        // the array at all.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With everything granted, no system dialog is shown and the flow goes on directly.
            requestOverlayPermissionIfNeeded();
        } else {
            // Request code 123; onRequestPermissionsResult treats every code other than 124 as
            // this request.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 123);
        }
    }

    private void requestOverlayPermissionIfNeeded() {
        // Skipped when overlays are already allowed or the overlay_permission_skipped flag is set.
        // Otherwise the dialog's buttons and its cancel continue the flow through their listeners.
        if (Settings.canDrawOverlays(this) || getSharedPreferences("IxneLioPrefs", MODE_PRIVATE).getBoolean("overlay_permission_skipped", false)) {
            requestSmsPermissionIfNeeded();
            return;
        }
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.overlay_permission_title)
                .setMessage(R.string.overlay_permission_message)
                .setPositiveButton(R.string.allow, new PermissionDialogListener(this, 1))
                .setNegativeButton(R.string.skip, new PermissionDialogListener(this, 2))
                .setOnCancelListener(new DialogCancelListener(this, 0))
                .show();
    }

    public void requestSmsPermissionIfNeeded() {
        // Once sms_permission_asked is set, the dialog is not shown again. In that case, or when
        // SEND_SMS is already granted, the flow ends in initializeApp.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                || getSharedPreferences("IxneLioPrefs", MODE_PRIVATE).getBoolean("sms_permission_asked", false)) {
            updateSmsUi();
            initializeApp();
            return;
        }
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.sms_permission_title)
                .setMessage(R.string.sms_permission_message)
                .setPositiveButton(R.string.allow, new PermissionDialogListener(this, 0))
                .setNegativeButton(R.string.skip, new PermissionDialogListener(this, 4))
                .setOnCancelListener(new DialogCancelListener(this, 1))
                .show();
    }

    /**
     * Starts the call watching, the profile check and the other services, creates the app's
     * notification channels, and starts the queued-message run and the periodic customer-reminder
     * check while the subscription is active.
     */
    public void initializeApp() {
        // The expiry is checked again here because the flow can end long after onCreate's gate,
        // for example after a trip to settings.
        if (!subscriptionChecker.isSubscriptionExpired()) {
            SubscriptionManager.startServices(this);
            // Set only here, right after the start, so updateServiceStatus shows running only for
            // an instance that started the services.
            servicesStarted = true;
            // Channels are made before the foreground service starts, since on Android 8 and later
            // its notification needs an existing channel.
            new NotificationPoster(this).createChannels();
            NotificationChannels.startMainForegroundService(this, new Intent(this, ProfileCheckService.class));
            WorkManager workManager = WorkManager.getInstance(this);
            // KEEP leaves a processor that is already queued or running in place, so repeated
            // initializeApp calls add no second one.
            workManager.enqueueUniqueWork("queued_message_processor", ExistingWorkPolicy.KEEP,
                    new OneTimeWorkRequest.Builder(QueuedMessageWorker.class).build());
            // 15 minutes is WorkManager's minimum periodic interval. KEEP keeps an existing
            // schedule instead of restarting its timing.
            workManager.enqueueUniquePeriodicWork("customer_reminder_check", ExistingPeriodicWorkPolicy.KEEP,
                    new PeriodicWorkRequest.Builder(CustomerReminderCheckWorker.class, 15L, TimeUnit.MINUTES).build());
        }
        // Runs even when expired, so the status text shows that nothing was started.
        updateServiceStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] results) {
        super.onRequestPermissionsResult(requestCode, requested, results);
        if (requestCode == 124) {
            // Any answer, grant or deny, sets the flag, so the SMS dialog is not offered again;
            // the flow then ends.
            getSharedPreferences("IxneLioPrefs", MODE_PRIVATE).edit().putBoolean("sms_permission_asked", true).apply();
            updateSmsUi();
            initializeApp();
            return;
        }
        // One denial anywhere shows a blocking dialog with retry, settings and exit. An empty
        // results array, as when the request is interrupted, passes straight to the overlay step.
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                new MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.permissions_required_title)
                        .setMessage(R.string.permissions_required_message)
                        .setPositiveButton(R.string.retry, new PermissionDialogListener(this, 3))
                        .setNeutralButton(R.string.open_settings, new PermissionDialogListener(this, 6))
                        .setNegativeButton(R.string.exit, new PermissionDialogListener(this, 5))
                        .setCancelable(false)
                        .show();
                return;
            }
        }
        requestOverlayPermissionIfNeeded();
    }

    /** Back from the overlay settings (request 124): the flow goes on to SMS. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read, so the flow goes on to SMS whether or not the overlay was
        // allowed in settings.
        if (requestCode == 124) {
            requestSmsPermissionIfNeeded();
        }
    }
}
