/*
 * Receives the reply to the profile request. A usable profile is saved to the cache and shown;
 * otherwise the cached profile is shown along with a toast. Each path first checks the activity's
 * destroyed flag and returns if it is set, then stops the swipe-refresh spinner. The refresh path
 * also reports whether the subscription is still expired when the screen was opened from the
 * subscription dialog.
 */
package app.dialogs;

import android.util.Log;
import android.widget.Toast;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.ProfileInfoActivity;
import com.bradevio.ixnelio.models.ProfileResponse;
import com.bradevio.ixnelio.models.UserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Action 0 is the initial load; any other action is a refresh. Both fall back to the cached profile
 * whenever the server result is unusable.
 */
public final class ProfileFetchCallback implements Callback {
    public final int action;
    public final ProfileInfoActivity activity;

    public ProfileFetchCallback(ProfileInfoActivity profileInfoActivity, int i) {
        this.action = i;
        this.activity = profileInfoActivity;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Both actions treat a network failure the same way: spinner off, cached profile shown,
        // and the exception message in a short toast.
        switch (action) {
            case 0:
                ProfileInfoActivity profileInfoActivity = this.activity;
                if (!profileInfoActivity.destroyed) {
                    profileInfoActivity.swipeRefresh.setRefreshing(false);
                    ProfileInfoActivity.loadCachedProfile(profileInfoActivity);
                    Toast.makeText(profileInfoActivity, "Network error: " + th.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                ProfileInfoActivity profileInfoActivity2 = this.activity;
                if (!profileInfoActivity2.destroyed) {
                    profileInfoActivity2.swipeRefresh.setRefreshing(false);
                    ProfileInfoActivity.loadCachedProfile(profileInfoActivity2);
                    Toast.makeText(profileInfoActivity2, "Network error: " + th.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (action) {
            case 0:
                ProfileInfoActivity profileInfoActivity = this.activity;
                if (profileInfoActivity.destroyed) {
                    return;
                }
                profileInfoActivity.swipeRefresh.setRefreshing(false);
                // An HTTP error or a missing body falls back to the cache, with a fixed message.
                if (!response.isSuccessful() || response.body() == null) {
                    ProfileInfoActivity.loadCachedProfile(profileInfoActivity);
                    Toast.makeText(profileInfoActivity, "Failed to fetch profile", Toast.LENGTH_SHORT).show();
                    return;
                }
                ProfileResponse profileResponse = (ProfileResponse) response.body();
                // The body carries its own success flag. When that flag is false, the server's
                // message is shown instead of the fixed text.
                if (!profileResponse.isSuccessful()) {
                    ProfileInfoActivity.loadCachedProfile(profileInfoActivity);
                    Toast.makeText(profileInfoActivity, profileResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserProfile userProfile2 = profileResponse.toUserProfile();
                // A null profile saves nothing: the cached one is shown, with the failure message.
                if (userProfile2 != null) {
                    profileInfoActivity.profileCache.saveProfile(userProfile2);
                    profileInfoActivity.showProfile(userProfile2);
                    Log.d("ProfileInfoActivity", "Profile updated from server - Days Left: " + userProfile2.getDaysLeft() + ", Expired: " + userProfile2.isExpired());
                    return;
                }
                ProfileInfoActivity.loadCachedProfile(profileInfoActivity);
                Toast.makeText(profileInfoActivity, "Failed to fetch profile", Toast.LENGTH_SHORT).show();
                return;
            default:
                ProfileInfoActivity profileInfoActivity2 = this.activity;
                if (profileInfoActivity2.destroyed) {
                    return;
                }
                profileInfoActivity2.swipeRefresh.setRefreshing(false);
                if (!response.isSuccessful() || response.body() == null) {
                    ProfileInfoActivity.loadCachedProfile(profileInfoActivity2);
                    Toast.makeText(profileInfoActivity2, "Failed to refresh profile", Toast.LENGTH_SHORT).show();
                    return;
                }
                ProfileResponse profileResponse2 = (ProfileResponse) response.body();
                if (!profileResponse2.isSuccessful()) {
                    ProfileInfoActivity.loadCachedProfile(profileInfoActivity2);
                    Toast.makeText(profileInfoActivity2, profileResponse2.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserProfile userProfile = profileResponse2.toUserProfile();
                // Unlike the initial load, a null profile on refresh returns without loading the
                // cache or showing a message, so the current display stays as it is.
                if (userProfile == null) {
                    return;
                }
                profileInfoActivity2.profileCache.saveProfile(userProfile);
                profileInfoActivity2.showProfile(userProfile);
                if (profileInfoActivity2.getIntent().getBooleanExtra("from_subscription_dialog", false)) {
                    // The profile counts as still expired if it is flagged as expired or has zero
                    // or fewer days left. For example, 0 days with expired false still shows the
                    // contact-support message.
                    if (userProfile.isExpired() || userProfile.getDaysLeft() <= 0) {
                        Toast.makeText(profileInfoActivity2, R.string.profile_still_expired_contact_support, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(profileInfoActivity2, R.string.profile_active_thank_you, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.d("ProfileInfoActivity", "Profile refreshed from server - Days Left: " + userProfile.getDaysLeft() + ", Expired: " + userProfile.isExpired());
                return;
        }
    }
}
