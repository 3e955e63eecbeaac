/*
 * Refreshes the user's profile in the background. doWork reads a stored token from shared
 * preferences and calls the profile endpoint synchronously through the Retrofit service built in
 * the constructor. It then saves the returned profile to the cache and stores a
 * subscription_check_needed flag from its expiry. A missing token or an unexpected exception ends
 * the work with failure, while an unusable response, an IOException or an HttpException asks
 * WorkManager to retry.
 */
package com.bradevio.ixnelio.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.profile.UserProfileCache;

import com.bradevio.ixnelio.api.ApiService;
import com.bradevio.ixnelio.models.ProfileResponse;
import com.bradevio.ixnelio.models.UserProfile;

import app.prefs.BirthReminderHost;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProfileUpdateWorker extends Worker {
    /**
     * Created once per worker in the constructor. doWork calls it with execute, which blocks; that
     * is allowed because WorkManager runs doWork off the main thread.
     */
    public final ApiService apiService;
    public final UserProfileCache profileStore;

    public ProfileUpdateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        profileStore = new UserProfileCache(context);
        new BirthReminderHost(context);
        new UserProfileCache(context);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseUrl("https://api.sampleapp.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("ProfileUpdateWorker", "Starting background profile update check");
        try {
            Context context = getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("BRADEVIO", Context.MODE_PRIVATE);
            // A missing key yields the empty default, so an absent token and an empty token both
            // take the failure branch below.
            String token = prefs.getString("TOKEN", "");

            if (token.isEmpty()) {
                Log.e("ProfileUpdateWorker", "No auth token found");
                // Failure rather than retry, so WorkManager does not reschedule this request, and
                // no network call is made.
                return Result.failure();
            }

            // Add Bearer prefix if needed
            String authHeader = token.startsWith("Bearer ") ? token : "Bearer " + token;

            // Call API to get updated profile
            Response<ProfileResponse> response = apiService.getProfile(authHeader).execute();

            // A non-2xx status, an empty body, an API-level unsuccessful flag or a null converted
            // profile each fall through to the retry below.
            if (response.isSuccessful() && response.body() != null) {
                ProfileResponse profileResponse = response.body();
                if (profileResponse.isSuccessful()) {
                    UserProfile updatedProfile = profileResponse.toUserProfile();
                    if (updatedProfile != null) {
                        // Save updated profile
                        profileStore.saveProfile(updatedProfile);

                        // Update subscription check flag based on expiry
                        SharedPreferences.Editor editor = prefs.edit();
                        // For example, 5 days left and not expired gives false, while 0 days left
                        // gives true even if isExpired is false.
                        boolean needsCheck = updatedProfile.isExpired() || updatedProfile.getDaysLeft() <= 0;
                        editor.putBoolean("subscription_check_needed", needsCheck);
                        // apply stores the flag asynchronously without blocking the worker thread.
                        editor.apply();

                        Log.d("ProfileUpdateWorker", "Background profile update successful - Days Left: " +
                                updatedProfile.getDaysLeft() + ", Expired: " + updatedProfile.isExpired());
                        return Result.success();
                    }
                }
            }

            Log.e("ProfileUpdateWorker", "Failed to update profile in background");
            return Result.retry();

        } catch (Exception e) {
            Log.e("ProfileUpdateWorker", "Error in background profile update: " + e.getMessage(), e);
            // Don't fail permanently on network errors, retry later
            if (e instanceof IOException || e instanceof HttpException) {
                return Result.retry();
            }
            return Result.failure();
        }
    }
}
