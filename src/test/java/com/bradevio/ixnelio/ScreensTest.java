/*
 * Robolectric tests drive MainActivity and the screens it opens against a local LicenseServer
 * stub, with the sign-in already done. Each test starts from the same state, set up in signedIn: a
 * seeded token and profile, granted permissions, overlay access and initialised androidx startup
 * components. One test checks that the services started and their work was queued. Others cover an
 * expired subscription, a missing contacts write permission and every feature button. The teardown
 * stops the stub and drops the database singleton so the next test opens its own.
 */
package com.bradevio.ixnelio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import app.profile.UserProfileCache;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.UserProfile;
import com.bradevio.ixnelio.services.ProfileCheckService;
import com.bradevio.ixnelio.services.WellaDorService;
import com.bradevio.ixnelio.services.ReminderService;
import com.bradevio.ixnelio.services.CustomerReminderService;
import com.bradevio.ixnelio.services.ContactCleanupService;
import com.bradevio.ixnelio.services.ErrorReportingService;
import com.bradevio.ixnelio.activities.ProfileInfoActivity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import stubs.LicenseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Behind the licence gate (the token and profile a passed sign-in stores are seeded), MainActivity
 * starts the services and their work, and opens each feature screen through its own buttons; each
 * screen is created and resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Stub server that is started anew for each test and stopped in stop().
     */
    private LicenseServer server;
    private Application app;

    /**
     * Runs before every test and seeds what a passed sign-in would have stored, so MainActivity
     * starts past the licence gate.
     */
    @Before
    public void signedIn() throws Exception {
        server = LicenseServer.start(0);
        // Publishes the stub's address under the ixnelio.server system property; stop() clears it
        // again.
        System.setProperty("ixnelio.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // Runs the androidx startup initializers registered under this authority, which
        // WorkManager.getInstance in the first test relies on.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // Every permission the app asks for is granted up front; individual tests deny the ones
        // they need missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.SEND_SMS);
        ShadowSettings.setCanDrawOverlays(true);
        UserProfileCache cache = new UserProfileCache(app);
        // commit() writes synchronously, so the token is stored before any activity reads the
        // preferences.
        cache.preferences.edit().putString("TOKEN", "seeded-token").commit();
        cache.saveProfile(new UserProfile("Brand", "brand.example", "", "+911234567890", false, 30, "Owner", 1, "9876543210"));
    }

    @After
    public void stop() {
        // Order matters: the stub and the property go first, then the database is closed before
        // its static instance is nulled. Without that, a later test's Application would get a
        // database bound to this one.
        server.stop();
        System.clearProperty("ixnelio.server");
        AppDatabase.getInstance(app).close();
        AppDatabase.INSTANCE = null;
    }

    @Test
    public void signedInMainActivityStartsTheServicesAndTheirWork() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so anything done
        // at start-up has run by the next line.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.service_running), main.serviceStatusText.getText().toString());
        java.util.Set<String> started = new java.util.HashSet<>();
        // getNextStartedService removes each intent it returns and gives null once the queue is
        // empty, so this loop collects every started service exactly once.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        for (Class<?> service : new Class<?>[] {WellaDorService.class, ProfileCheckService.class, ReminderService.class,
                CustomerReminderService.class, ContactCleanupService.class, ErrorReportingService.class}) {
            // The failure message shows the whole set of started services, so a missing one is
            // easy to spot.
            assertTrue(started.toString(), started.contains(service.getName()));
        }
        WorkManager workManager = WorkManager.getInstance(app);
        // get() blocks on the future; a non-empty list means work was enqueued under that unique
        // name.
        assertFalse(workManager.getWorkInfosForUniqueWork("queued_message_processor").get().isEmpty());
        assertFalse(workManager.getWorkInfosForUniqueWork("customer_reminder_check").get().isEmpty());
        // The channel of the customer reminders' "sent" notifications is there for them.
        assertNotNull(app.getSystemService(android.app.NotificationManager.class).getNotificationChannel("BradeVio_Channel"));
    }

    @Test
    public void anExpiredSubscriptionStopsTheServicesLeavesTheFeaturesShutAndSaysSo() throws Exception {
        // Replaces the seeded profile with one that differs only in its fifth and sixth arguments
        // (true, 0), which this test treats as an expired subscription.
        new UserProfileCache(app).saveProfile(new UserProfile("Brand", "brand.example", "", "+911234567890", true, 0, "Owner", 1, "9876543210"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 40 times at 25 ms, about one second, and idles the main looper each time
        // so posted results are handled; it stops early once services_stopped is set.
        for (int i = 0; i < 40 && !app.getSharedPreferences("BradeVioPrefs", 0).getBoolean("services_stopped", false); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(app.getSharedPreferences("BradeVioPrefs", 0).getBoolean("services_stopped", false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.service_stopped), main.serviceStatusText.getText().toString());
        // While stopped, a feature button must start no activity.
        main.findViewById(R.id.btnCallLogs).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // "Exit app" opens the profile page; the refused refresh leaves the stored profile on it.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Builds the profile screen from the very intent that main started.
        ProfileInfoActivity profile = Robolectric.buildActivity(ProfileInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Allows up to 200 polls of 25 ms, about five seconds, for the refresh to finish and fill
        // in the name field.
        for (int i = 0; i < 200 && profile.nameInput.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "Owner" and "brand.example" are the seventh and second arguments of the profile that was
        // saved.
        assertEquals("Owner", profile.nameInput.getText().toString());
        assertEquals("brand.example", profile.whiteLabelDomainInput.getText().toString());
        // The request's log names its address and answer, not its token.
        assertFalse(org.robolectric.shadows.ShadowLog.getLogsForTag("ProfileInfo").isEmpty());
        for (org.robolectric.shadows.ShadowLog.LogItem line : org.robolectric.shadows.ShadowLog.getLogsForTag("ProfileInfo")) {
            assertFalse(line.msg, line.msg.contains("seeded-token"));
        }
    }

    @Test
    public void aStartWithoutContactsWriteAccessAsksForItToSaveLeadsSaysNothingRunsYetAndEachQuestionSaysWhatItAsks() {
        // Only these two permissions are denied; the rest stay granted from signedIn.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.SEND_SMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_CONTACTS));
        assertEquals(main.getString(R.string.service_stopped), main.serviceStatusText.getText().toString());

        // A denial, the overlay and SMS each ask in plain words; Retry and Skip lead on.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        // From here on the contacts write permission reads as granted and overlays as not allowed,
        // which shapes the questions that follow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        ShadowSettings.setCanDrawOverlays(false);
        String[] words = {"call log", "over other apps", "by text"};
        for (int step = 0; step < words.length; step++) {
            AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = question.findViewById(android.R.id.message);
            assertTrue(message.getText().toString(), message.getText().toString().contains(words[step]));
            // The first question is answered with the positive button and the next two with the
            // negative one; idling afterwards lets the next dialog appear.
            question.getButton(step == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void mainActivityOpensEveryFeatureScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btnMessageTemplate, R.id.btnBirthdayReminder, R.id.btnExcludeContacts, R.id.btnSingleMessage,
                R.id.btnReminders, R.id.btnCustomerReminders, R.id.btnCallLogs, R.id.btnSettings, R.id.btnServices,
                R.id.btnRecurringMessage};
        // Failures are collected rather than thrown, so one broken screen does not hide problems
        // in the others.
        StringBuilder failures = new StringBuilder();
        for (int id : buttons) {
            main.findViewById(id).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // This check sits outside the try, so a button that opens nothing fails the test at
            // once.
            assertNotNull(app.getResources().getResourceEntryName(id) + " opens a screen", started);
            try {
                // The activity class is resolved from the intent's component name, so the loop
                // needs no per-button mapping.
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started).setup();
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(type.getSimpleName() + " stays open", screen.get().isFinishing());
                View content = screen.get().findViewById(android.R.id.content);
                assertNotNull(content);
                // Taking each screen down before the next click keeps screens from piling up
                // across the loop.
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                // Throwable also catches AssertionError, so the two checks above end up in the
                // report too.
                failures.append(started.getComponent().getShortClassName()).append(": ").append(e).append('\n');
                e.printStackTrace();
            }
        }
        assertEquals("", failures.toString());
    }
}
