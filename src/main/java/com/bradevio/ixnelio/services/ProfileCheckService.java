/*
 * Runs the profile check as a foreground service. onCreate builds the Retrofit ApiService, the
 * profile cache and the notification poster, then creates the channel and goes to the foreground.
 * These fields are public, and the PeriodicRunnable kind 24 that checkRunnable runs receives this
 * service. Every start resets the chain, so the check runs at once and then again an hour after
 * each pass ends.
 */
package com.bradevio.ixnelio.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.api.ApiService;

import app.dialogs.NotificationChannels;
import app.notification.NotificationPoster;
import app.profile.UserProfileCache;
import app.tasks.PeriodicRunnable;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Checks the licence in the background: once an hour (TaskRunner kind 24) the profile is fetched
 * with the stored token and cached; an expired one sets up the app's notification channels.
 */
public class ProfileCheckService extends Service {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ApiService apiService;
    public UserProfileCache profileStore;
    public NotificationPoster notificationChannels;
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // A new PeriodicRunnable is built on each pass and runs synchronously on the main
            // thread. The next pass is posted only after it returns, 60 × 60 × 1000 = 3,600,000 ms
            // later. If run throws, no next pass is posted.
            new PeriodicRunnable(ProfileCheckService.this, 24).run();
            handler.postDelayed(this, 60L * 60L * 1000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Retrofit turns the ApiService interface into HTTP calls against the base URL, with JSON
        // bodies mapped by the Gson converter.
        apiService = new Retrofit.Builder()
                .baseUrl(ApiService.baseUrl(ApiService.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        profileStore = new UserProfileCache(this);
        notificationChannels = new NotificationPoster(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    NotificationChannels.createProfileCheckChannel(getString(R.string.profile_check)));
        }
        // Reminders post under their positive row ids; a service's own notification takes a
        // negative id, which no row takes.
        startForeground(-4, new NotificationCompat.Builder(this, "ProfileCheckChannel")
                .setSmallIcon(R.drawable.ic_timer)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.profile_check))
                .setOngoing(true)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing before posting means repeated starts never leave two hourly chains; this
        // service keeps no running flag.
        handler.removeCallbacks(checkRunnable);
        handler.post(checkRunnable);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The chain stops only through this call; a pass already running still finishes.
        handler.removeCallbacks(checkRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
