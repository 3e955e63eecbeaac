/*
 * Checks WhatsAppSender both as a service started with an intent and through its static send.
 * Robolectric's package manager decides which app counts as installed, and the activity the sender
 * starts is read back from the shadow application. The tests cover opening a chat link and sharing
 * an attachment to the business app. They also check that an invalid number, a missing app and a
 * missing network each give a different SendResult and start nothing.
 */
package com.bradevio.ixnelio.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import app.wellador.SendResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppSenderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a bare package so that any installed-app check in the sender sees it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void theLockedScreenSendOpensTheChatWithTheTextInWhatsApp() {
        install("com.whatsapp");
        // The number is given with a plus sign and spaces; the chat link is expected to hold only
        // its digits.
        Intent intent = new Intent(app, WhatsAppSender.class).setAction(WhatsAppSender.ACTION_SEND_MESSAGE)
                .putExtra(WhatsAppSender.EXTRA_PHONE_NUMBER, "+91 98765 43210")
                .putExtra(WhatsAppSender.EXTRA_TEXT, "Thanks for calling!");
        Robolectric.buildService(WhatsAppSender.class, intent).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("com.whatsapp", opened.getPackage());
        // "+91 98765 43210" becomes "919876543210", which shows the plus sign and spaces are
        // stripped and the country code is kept.
        assertEquals("919876543210", opened.getData().getQueryParameter("phone"));
        assertEquals("Thanks for calling!", opened.getData().getQueryParameter("text"));
    }

    @Test
    public void anAttachmentIsSharedToTheBusinessAppWhenSetSo() {
        install("com.whatsapp.w4b");
        // commit writes the preference synchronously, so send reads "business" and targets the
        // business package.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("whatsapp_type", "business").commit();
        Uri image = Uri.parse("content://com.ixnelio.wb.fileprovider/attachments/offer.png");
        assertEquals(SendResult.SUCCESS, WhatsAppSender.send(app, "9876543210", "Offer", image));

        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp.w4b", shared.getPackage());
        assertEquals(image, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // The national number goes out with the default country's code.
        assertEquals("919876543210@s.whatsapp.net", shared.getStringExtra("jid"));
    }

    @Test
    public void whatCannotBeSentIsToldApartAndNothingOpens() {
        // "12-34" fails number validation before anything else is checked, so INVALID_NUMBER comes
        // back even though no app is installed.
        assertEquals(SendResult.INVALID_NUMBER, WhatsAppSender.send(app, "12-34", "hi", null));
        // A valid number with no app installed gives ERROR.
        assertEquals(SendResult.ERROR, WhatsAppSender.send(app, "9876543210", "hi", null));
        install("com.whatsapp");
        // With the app installed but no active network, the result is TEMPORARY_FAILURE, a case
        // kept apart from ERROR.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(SendResult.TEMPORARY_FAILURE, WhatsAppSender.send(app, "9876543210", "hi", null));
        // None of the three failed sends started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
