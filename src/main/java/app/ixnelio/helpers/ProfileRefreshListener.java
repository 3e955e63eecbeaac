/*
 * Forwards each pull-to-refresh gesture on the layout it is registered with to
 * ProfileInfoActivity.fetchProfile, so every pull starts a new fetch; the listener holds no state
 * besides its activity and kind.
 */
package app.ixnelio.helpers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradevio.ixnelio.activities.ProfileInfoActivity;

/**
 * Kind 6: pulling ProfileInfoActivity down fetches the profile again.
 */
public final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final ProfileInfoActivity activity;

    public ProfileRefreshListener(int kind, ProfileInfoActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.fetchProfile();
    }
}
