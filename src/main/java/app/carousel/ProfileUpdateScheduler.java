/*
 * Hands each loaded profile to a TaskRunner of kind 15.
 */
package app.carousel;

import app.reminder2.UserProfileCallback;
import app.tasks.TaskRunner;

import com.bradevio.ixnelio.MainActivity;
import com.bradevio.ixnelio.models.UserProfile;

/**
 * Receives MainActivity's profile refresh: the refreshed profile updates the screen and, when the
 * subscription has expired, shows the expired dialog (TaskRunner kind 15).
 */
public final class ProfileUpdateScheduler implements UserProfileCallback {
    public final MainActivity activity;

    public ProfileUpdateScheduler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileLoaded(UserProfile profile) {
        // The runner is run at once on the calling thread rather than posted. The profile is not
        // passed to it.
        new TaskRunner(15, this).run();
    }

    @Override
    public void onComplete() {
    }
}
