/*
 * Static wrapper that asks KeyguardManager to dismiss the keyguard on behalf of an activity, and
 * skips the request when no manager is available.
 */
package app.keyguard;

import android.app.Activity;
import android.app.KeyguardManager;

/**
 * Asks the system to dismiss the keyguard for an activity (API 26+).
 */
public final class KeyguardHelper {
    private KeyguardHelper() {
    }

    public static void dismissKeyguard(KeyguardManager keyguardManager, Activity activity) {
        if (keyguardManager != null) {
            // A null callback means the outcome of the dismissal is not reported back.
            keyguardManager.requestDismissKeyguard(activity, null);
        }
    }
}
