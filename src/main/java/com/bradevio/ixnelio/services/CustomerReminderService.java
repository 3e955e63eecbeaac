/*
 * Keeps a foreground service alive that runs the customer reminder check on the main looper.
 * onCreate opens the database and creates the notification channel before calling startForeground.
 * onStartCommand posts checkRunnable only once while running is false, and onDestroy clears the
 * flag and removes the pending post. The database field and the running flag are public, and the
 * PeriodicRunnable receives this service.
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
import com.bradevio.ixnelio.database.AppDatabase;

import app.dialogs.NotificationChannels;
import app.tasks.PeriodicRunnable;

/**
 * Sends the customer reminders that are due: once a minute (TaskRunner kind 22) every pending
 * reminder whose time has come is handed to ReminderStatusManager.
 */
public class CustomerReminderService extends Service {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance is built together with the service, so removeCallbacks in onDestroy finds
     * the same object that was posted.
     */
    public final Runnable checkRunnable = new PeriodicRunnable(this, 22);
    public volatile boolean running;
    public AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        database = AppDatabase.getInstance(this);
        // Notification channels exist only from API 26. On older versions the channel id given to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = NotificationChannels.createCustomerReminderChannel();
            NotificationChannels.setCustomerReminderDescription(channel);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // Reminders post under their positive row ids; a service's own notification takes a
        // negative id, which no row takes.
        startForeground(-2, new NotificationCompat.Builder(this, "customer_reminder_service_channel")
                .setSmallIcon(R.drawable.ic_timer)
                .setContentTitle(getString(R.string.customer_reminders))
                .setContentText(getString(R.string.checking_customer_reminders))
                .setOngoing(true)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts arrive here while the check is already scheduled; the flag keeps them
        // from posting a second chain.
        if (!running) {
            running = true;
            handler.post(checkRunnable);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Only checkRunnable is removed; other posts on this handler are left in place.
        handler.removeCallbacks(checkRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
