/*
 * Walks the first-run screens end to end against a local stub licence server. Each screen is built
 * from the intent the previous one started, so the test fails if any link in the chain leads to
 * another class. The server is started before and stopped after each test. Its URL reaches the app
 * through the ixnelio.server system property, and the teardown clears that property so no later
 * test inherits it.
 */
package com.bradevio.ixnelio;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bradevio.ixnelio.activities.LicenseValidationActivity;
import com.bradevio.ixnelio.activities.PermissionDisclosureActivity;
import com.bradevio.ixnelio.activities.PrivacyPolicyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LicenseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start chain as a first run goes: disclosure, the privacy policy it links to, agreeing, and the
 * OTP sign-in, which the licence server refuses; the refusal is shown and the gate stays shut.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private LicenseServer server;

    @Before
    public void startServer() throws Exception {
        server = LicenseServer.start(0);
        // Set before any activity is built, so it is in place by the time the sign-in screen is
        // created.
        System.setProperty("ixnelio.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so tests that run later in the same JVM do not see a stopped server's address.
        System.clearProperty("ixnelio.server");
    }

    @Test
    public void disclosureLeadsToPolicyAndSignInWhichTheServerRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PermissionDisclosureActivity.class.getName(), launch.getComponent().getClassName());
        // Built from the real launch intent, so the disclosure screen gets the same extras and
        // action a device launch would give it.
        PermissionDisclosureActivity disclosure = Robolectric.buildActivity(PermissionDisclosureActivity.class, launch).setup().get();

        disclosure.findViewById(R.id.terms_link).performClick();
        Intent policy = shadowOf(disclosure).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        PrivacyPolicyActivity policyPage = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertFalse(policyPage.isFinishing());
        // The page is checked as the HTML string passed to loadDataWithBaseURL, not as rendered
        // text.
        String page = shadowOf(policyPage.policyView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h1>IxneLio Privacy Policy</h1>"));
        // The page tells what the app reads, stores and sends.
        for (String word : new String[] {"call log", "contacts", "mobile number", "WhatsApp", "SMS"}) {
            assertTrue(word, page.contains(word));
        }
        // It is dated when it changed, and each of its entries says something of its own.
        assertTrue(page.contains(app.getString(R.string.last_updated, app.getString(R.string.privacy_policy_date))));
        String retry = app.getString(R.string.use_auto_retry);
        // Equal first and last index means the auto-retry text occurs at most once; both are -1 if
        // it is absent.
        assertEquals(page.indexOf(retry), page.lastIndexOf(retry));

        // Clicking agree on the same disclosure instance queues the next intent after the policy
        // one, which was already taken off the queue above.
        disclosure.findViewById(R.id.agree_button).performClick();
        Intent signIn = shadowOf(disclosure).getNextStartedActivity();
        assertEquals(LicenseValidationActivity.class.getName(), signIn.getComponent().getClassName());

        LicenseValidationActivity license = Robolectric.buildActivity(LicenseValidationActivity.class, signIn).setup().get();
        license.licenseInput.setText("+91 98765 43210");
        license.activateButton.performClick();
        // The server's reply comes back asynchronously, so the loop sleeps to let other threads
        // work and idles the looper to run what they posted. It makes up to 100 rounds of 50 ms,
        // about five seconds, and stops once statusText has any text.
        for (int i = 0; i < 100 && license.statusText.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(license.statusText.getText().toString(), license.statusText.getText().toString().startsWith("Error: "));
        // A refusal must neither open another screen nor store a token; an empty result here means
        // no TOKEN was written to the BRADEVIO preferences.
        assertEquals(null, shadowOf(license).getNextStartedActivity());
        assertEquals("", app.getSharedPreferences("BRADEVIO", 0).getString("TOKEN", ""));
    }
}
