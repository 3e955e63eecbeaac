package app.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradevio.ixnelio.models.UserProfile;
import com.google.gson.Gson;

/**
 * The signed-in user's profile as last fetched from the server, kept as JSON in the BRADEVIO
 * preferences, so that it can be read on the main thread and offline.
 */
public final class UserProfileCache {
    public final SharedPreferences preferences;

    public UserProfileCache(Context context) {
        this.preferences = context.getSharedPreferences("BRADEVIO", Context.MODE_PRIVATE);
    }

    public void saveProfile(UserProfile profile) {
        preferences.edit().putString("user_profile", new Gson().toJson(profile)).apply();
    }

    /** The cached profile, or null when none was saved. */
    public UserProfile getUserProfile() {
        String json = preferences.getString("user_profile", null);
        return json == null ? null : new Gson().fromJson(json, UserProfile.class);
    }
}
