package com.bradevio.ixnelio.services;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.FeatureScreensTest;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.ui.TemplateManagementActivity;
import app.ixnelio.ui.MessageTemplateDialog;
import com.bradevio.ixnelio.receivers.UnlockReceiver;
import com.bradevio.ixnelio.workers.MessageSendWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's core job: when a call ends, the caller gets the template message of the call's type on WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class CallWatchingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** WhatsApp is installed and the missed-call template is added on its screen, "Active" left as it starts. */
    private AppDatabase missedCallTemplateAndWhatsApp() throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Only the package name is set; installing it is enough for the package manager to report
        // the app as present.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        TemplateManagementActivity activity = Robolectric.buildActivity(TemplateManagementActivity.class).setup().get();
        MessageTemplateDialog dialog = FeatureScreensTest.templateDialog(activity, activity.findViewById(R.id.addFabButton), "add_template");
        dialog.nameInput.setText("Missed");
        dialog.messageInput.setText("Sorry I missed your call");
        // The false argument sets the dropdown's text without filtering its suggestions.
        dialog.callTypeInput.setText("MISSED", false);
        FeatureScreensTest.shown(dialog.getDialog().getWindow().getDecorView(), "Save").performClick();
        AppDatabase db = AppDatabase.getInstance(app);
        // The save completes asynchronously, so the loop waits up to 200 rounds of 25 ms, about
        // five seconds, for the list to show the template before any call is simulated.
        for (int i = 0; i < 200 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return db;
    }

    @Test
    public void aMissedCallGetsTheMissedCallTemplateOnWhatsApp() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CALL_LOG);
        // No test WorkManager is installed here, so the startup provider sets up WorkManager as it
        // would on a device.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        AppDatabase db = missedCallTemplateAndWhatsApp();

        // The listener fetched below exists only once the service has been created and started.
        Robolectric.buildService(WellaDorService.class).create().startCommand(0, 1);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The phone reports the ringing and, as Android does for an app that may read the call log,
        // the number again when the call ends.
        PhoneStateListener listener = shadowOf(telephony).getListener();
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "9876543210");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "9876543210");

        Intent sent = null;
        // The message leaves as an activity intent, polled for up to about five seconds.
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("a message is handed to WhatsApp", sent);
        assertEquals("com.whatsapp", sent.getPackage());
        // The template text travels as the text query parameter of the intent's data URI.
        assertEquals("Sorry I missed your call", sent.getData().getQueryParameter("text"));
        // There is no @After in this class, so each test closes the database and resets the
        // singleton itself.
        db.close();
        AppDatabase.INSTANCE = null;
    }

    /** The message's run that waits for the network, once the worker has queued it; before is an earlier one left out. */
    private List<WorkInfo> waitingForNetwork(java.util.UUID before) throws Exception {
        // Matches runs by the worker's class name used as a tag and by the ENQUEUED state; the
        // network constraint and the excluded id are checked on the results.
        WorkQuery query = WorkQuery.Builder.fromTags(Arrays.asList(MessageSendWorker.class.getName()))
                .addStates(Arrays.asList(WorkInfo.State.ENQUEUED)).build();
        List<WorkInfo> waiting = new ArrayList<>();
        for (int i = 0; i < 200 && waiting.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            waiting = WorkManager.getInstance(app).getWorkInfos(query).get();
            // Excluding before means that, after an unlock, only a newly queued run counts, not
            // the one seen earlier.
            waiting.removeIf(work -> work.getConstraints().getRequiredNetworkType() != NetworkType.CONNECTED || work.getId().equals(before));
        }
        return waiting;
    }

    @Test
    public void aMessageForACallEndedOfflineWaitsForTheNetworkAndIsThenSentOnceWithTheScreenOnOrOffLockedOrUnlocked() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CALL_LOG);
        // SynchronousExecutor runs work on the calling thread, so queued work runs within the test
        // once the driver releases it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        AppDatabase db = missedCallTemplateAndWhatsApp();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The default online NetworkInfo is kept so it can be restored after each offline call.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        Robolectric.buildService(WellaDorService.class).create().startCommand(0, 1);
        PhoneStateListener listener = shadowOf(app.getSystemService(TelephonyManager.class)).getListener();
        // Screen on; screen off with no lock screen; screen on, then locked before the network is
        // back; screen off and locked, then unlocked before the network is back.
        for (String caller : new String[] {"9876543210", "9876543211", "9876543212", "9876543213"}) {
            // Callers ending in 1 and 3 have the screen off, and 3 is also locked; caller 2 is
            // locked later, before the network returns.
            boolean screenOff = caller.endsWith("1") || caller.endsWith("3");
            shadowOf(app.getSystemService(android.os.PowerManager.class)).turnScreenOn(!screenOff);
            shadowOf(keyguard).setKeyguardLocked(caller.endsWith("3"));
            // Both the default-network flag and the active NetworkInfo are cleared, so either way
            // of checking connectivity reports offline.
            shadowOf(connectivity).setDefaultNetworkActive(false);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, caller);
            listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, caller);
            // With the screen off the text goes to the sender service, which Android then runs.
            for (int i = 0; i < 200 && screenOff; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                Intent service = shadowOf(app).getNextStartedService();
                if (service != null && WhatsAppSender.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(WhatsAppSender.class, service).create().startCommand(0, 1);
                    break;
                }
            }
            // The message is handed to the worker, which finds no network and waits for one.
            List<WorkInfo> waiting = waitingForNetwork(null);
            // While offline nothing reaches WhatsApp, and exactly one run waits, so the call
            // queued one message, not one per state change.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(caller, 1, waiting.size());
            if (caller.endsWith("3")) {
                // An unlock while still offline sends nothing; the message waits for the network again.
                shadowOf(keyguard).setKeyguardLocked(false);
                UnlockReceiver.processPendingMessages(app);
                waiting = waitingForNetwork(waiting.get(0).getId());
                assertNull(shadowOf(app).getNextStartedActivity());
                assertEquals(caller, 1, waiting.size());
            }
            // Caller 2 becomes locked while still offline; the other callers are unlocked before
            // the network returns.
            shadowOf(keyguard).setKeyguardLocked(caller.endsWith("2"));

            shadowOf(connectivity).setDefaultNetworkActive(true);
            shadowOf(connectivity).setActiveNetworkInfo(online);
            // In a test WorkManager, constraints count as met only when the driver says so.
            // Restoring connectivity above is for the worker's own checks.
            WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(waiting.get(0).getId());
            Intent sent = null;
            for (int i = 0; i < 200 && sent == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                sent = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(caller, sent);
            assertEquals("com.whatsapp", sent.getPackage());
            assertEquals("Sorry I missed your call", sent.getData().getQueryParameter("text"));
            // Sent, it is no longer kept: the next unlock sends nothing.
            shadowOf(keyguard).setKeyguardLocked(false);
            UnlockReceiver.processPendingMessages(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(caller, shadowOf(app).getNextStartedActivity());
        }
        db.close();
        AppDatabase.INSTANCE = null;
    }
}
