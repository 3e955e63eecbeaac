/*
 * Callback for a loaded user profile and for the end of loading.
 */
package app.reminder2;

import com.bradevio.ixnelio.models.UserProfile;

public interface UserProfileCallback {
    void onProfileLoaded(UserProfile profile);
    void onComplete();
}
