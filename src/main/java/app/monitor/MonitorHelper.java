/*
 * Adapts the profile-refresh callback to the follow-up work of the subscription check. A loaded
 * profile is handed, together with this helper and the activity, to TaskRunnable kind 8, which
 * runs at once on the thread that delivered the callback rather than being posted.
 */
package app.monitor;

import android.app.Activity;

import app.calls.dao.SubscriptionManager;
import app.ixnelio.helpers.TaskRunnable;
import app.reminder2.UserProfileCallback;

import com.bradevio.ixnelio.models.UserProfile;

/**
 * Receives the profile refresh that the expired dialog's profile button starts: a refreshed,
 * active subscription restarts the services and rebinds MainActivity (TaskRunnable kind 8).
 */
public final class MonitorHelper implements UserProfileCallback {
    public final SubscriptionManager secondary;
    public final Activity activity;

    public MonitorHelper(SubscriptionManager secondary, Activity activity) {
        this.secondary = secondary;
        this.activity = activity;
    }

    @Override
    public void onProfileLoaded(UserProfile profile) {
        new TaskRunnable(this, profile, activity, 8).run();
    }

    /**
     * Nothing is needed once the refresh ends, whether or not a profile arrived.
     */
    @Override
    public void onComplete() {
    }
}
