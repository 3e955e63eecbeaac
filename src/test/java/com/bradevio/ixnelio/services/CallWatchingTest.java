package com.bradevio.ixnelio.services;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.startup.InitializationProvider;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.MessageTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's core job: when a call ends, the caller gets the template message of the call's type on WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class CallWatchingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMissedCallGetsTheMissedCallTemplateOnWhatsApp() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CALL_LOG);
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        MessageTemplate template = new MessageTemplate();
        template.setName("Missed");
        template.setMessageText("Sorry I missed your call");
        template.setCallType(MessageTemplate.CallResponseType.MISSED);
        template.setActive(true);
        AppDatabase db = AppDatabase.getInstance(app);
        Executors.newSingleThreadExecutor().submit(() -> db.getMessageTemplateDao().insertAdapter.insert(template)).get();

        Robolectric.buildService(WellaDorService.class).create().startCommand(0, 1);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The phone reports the ringing and, as Android does for an app that may read the call log,
        // the number again when the call ends.
        PhoneStateListener listener = shadowOf(telephony).getListener();
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "9876543210");
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "9876543210");

        Intent sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("a message is handed to WhatsApp", sent);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Sorry I missed your call", sent.getData().getQueryParameter("text"));
        db.close();
        AppDatabase.INSTANCE = null;
    }
}
