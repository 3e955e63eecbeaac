/*
 * Keeps two copies of the profile: a Gson JSON string in a private preferences file, read back
 * synchronously, and a single database row written on AppDatabase.executor. refreshProfile fetches
 * over the network on that executor, saves the result through saveProfile and reports to the
 * callback on the main thread. getUserProfile reads the preferences copy, so it sees a save at
 * once, while the database row is written later.
 */
package app.profile;

import android.content.Context;
import android.content.SharedPreferences;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ixnelio.helpers.DispatchTask;
import app.reminder2.UserProfileCallback;
import app.tasks.TaskRunner;

import com.bradevio.ixnelio.api.ApiService;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.ProfileResponse;
import com.bradevio.ixnelio.models.UserProfile;
import com.google.gson.Gson;

import androidx.sqlite.db.SupportSQLiteStatement;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The signed-in user's profile as last fetched from the server, kept as JSON in the BRADEVIO
 * preferences, so that it can be read on the main thread and offline.
 */
public final class UserProfileCache {
    public final SharedPreferences preferences;
    public final AppDatabase database;

    public UserProfileCache(Context context) {
        this.preferences = context.getSharedPreferences("BRADEVIO", Context.MODE_PRIVATE);
        this.database = AppDatabase.getInstance(context);
    }

    /**
     * Caches the profile, and writes it as the user_profile row (id 1) that the subscription check
     * observes, off the main thread.
     */
    public void saveProfile(UserProfile profile) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getUserProfile returns the new profile right after this line.
        preferences.edit().putString("user_profile", new Gson().toJson(profile)).apply();
        // The row write is queued rather than run here. It happens after this method returns, and
        // any failure surfaces on the executor thread, not to the caller.
        AppDatabase.executor.execute(() -> database.runInTransaction(() -> {
            // INSERT OR REPLACE with the fixed id 1 keeps a single row: each save deletes the
            // previous row and inserts a new one, so any column not listed here returns to its
            // default.
            SupportSQLiteStatement row = database.compileStatement("INSERT OR REPLACE INTO user_profile (id, whiteLabelName, whiteLabelDomain, whiteLabelSupportInfo, daysLeft, status, userName, packageType, mobileNumber, logoUrl, lastUpdated) VALUES (1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            row.bindString(1, profile.getWhiteLabelName());
            row.bindString(2, profile.getWhiteLabelDomain());
            row.bindString(3, profile.getWhiteLabelSupportNumber());
            row.bindLong(4, profile.getDaysLeft());
            // Status is derived, not copied: isExpired true stores "expired" and false stores
            // "active".
            row.bindString(5, profile.isExpired() ? "expired" : "active");
            row.bindString(6, profile.getName());
            row.bindLong(7, profile.getPackageType());
            row.bindString(8, profile.getMobile());
            row.bindString(9, profile.getWhiteLabelLogo());
            // This is the time of the save in epoch milliseconds, not a time sent by the server.
            row.bindLong(10, System.currentTimeMillis());
            row.executeInsert();
        }));
    }

    /** The cached profile, or null when none was saved. */
    public UserProfile getUserProfile() {
        // An absent key yields null, and the method then returns null without calling Gson.
        String json = preferences.getString("user_profile", null);
        return json == null ? null : new Gson().fromJson(json, UserProfile.class);
    }

    /**
     * Fetches the profile from the server with the stored token, off the main thread. A fetched
     * profile is saved and handed to callback.onProfileLoaded on the main thread; onComplete follows
     * in every case.
     */
    public void refreshProfile(UserProfileCallback callback) {
        // Built on the calling thread but bound to the main looper, so posted tasks run on the
        // main thread whichever thread called.
        Handler main = new Handler(Looper.getMainLooper());
        AppDatabase.executor.execute(() -> {
            try {
                String token = preferences.getString("TOKEN", "");
                // With no token there is nothing to authenticate with. Returning here still runs
                // the finally block, so onComplete is posted.
                if (token.isEmpty()) {
                    return;
                }
                ApiService api = new Retrofit.Builder()
                        .baseUrl(ApiService.baseUrl(ApiService.BASE_URL))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiService.class);
                // The header always carries the Bearer prefix exactly once: a stored "abc" is sent
                // as "Bearer abc", and a stored "Bearer abc" is sent unchanged. execute blocks
                // until the response arrives, which is why this runs on the executor.
                Response<ProfileResponse> response = api.getProfile(token.startsWith("Bearer ") ? token : "Bearer " + token).execute();
                // Three checks must pass: an HTTP success code, a body that parsed, and the
                // server's own success flag in that body.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccessful()) {
                    UserProfile profile = response.body().toUserProfile();
                    if (profile != null) {
                        saveProfile(profile);
                        // Posted before the task in finally, and a Handler runs its tasks in
                        // posting order, so onProfileLoaded always comes before onComplete.
                        main.post(new DispatchTask(callback, 19, profile));
                    }
                }
            } catch (Exception e) {
                // Network, HTTP-client and parsing failures all end here. The callback receives no
                // profile but still gets onComplete.
                Log.e("UserProfileCache", "Error refreshing profile", e);
            } finally {
                main.post(new TaskRunner(27, callback));
            }
        });
    }
}
