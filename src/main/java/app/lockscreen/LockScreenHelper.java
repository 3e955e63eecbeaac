/*
 * Static wrappers that turn on an activity's show-when-locked and turn-screen-on flags; both
 * Activity methods exist only from API 27, so callers must check the level before calling.
 */
package app.lockscreen;

import android.app.Activity;

/**
 * Lets an activity show over the lock screen and turn the screen on (API 27+).
 */
public final class LockScreenHelper {
    private LockScreenHelper() {
    }

    public static void setShowWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void setTurnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
