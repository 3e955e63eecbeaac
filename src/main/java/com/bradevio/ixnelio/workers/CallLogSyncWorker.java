/*
 * Keeps call-log sync running through WorkManager. schedulePeriodicSync enqueues a periodic
 * request every 15 minutes under one unique name and, when READ_CALL_LOG is granted, also starts a
 * sync at once. Each periodic run asks to become foreground work with an ongoing notification,
 * checks the permission again and hands a CallLogSyncRunnable to CallLogSync.executor. The sync
 * runs on that executor, so a run's result tells whether the handoff happened, not whether the
 * sync finished.
 */
package com.bradevio.ixnelio.workers;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.Constraints;

import androidx.core.app.NotificationCompat;

import androidx.work.WorkManager;

import androidx.core.content.ContextCompat;



import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bradevio.ixnelio.R;

import app.dialogs.NotificationChannels;

import base.CallLogSyncRunnable;


import java.util.concurrent.TimeUnit;

import app.reminder2.CallLogSync;


public class CallLogSyncWorker extends Worker {
    
    public CallLogSyncWorker(
        Context context,
        WorkerParameters workerParams) {
        super(context, workerParams);
        // Each instance logs its creation time in milliseconds, which marks when WorkManager
        // started a run.
        Log.d("CallLogSyncWorker", String.format("CallLogSyncWorker initialized at: %d", System.currentTimeMillis()));
    }

    public static void schedulePeriodicSync(ContextWrapper context) {
        try {
            // Each periodic run waits until the device has a connected network.
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            
            // Fifteen minutes is the shortest period WorkManager allows for periodic work. With
            // linear backoff at 30 seconds, a retried run waits about 30, then 60, then 90
            // seconds.
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(CallLogSyncWorker.class, 15L, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30L, TimeUnit.SECONDS).build();
            
            // REPLACE cancels any existing request under this name and starts a new one, so each
            // call restarts the 15-minute schedule from now.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "call_log_sync_worker",
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest
            );
            
            // The immediate sync runs only with the permission granted; without it, only the
            // periodic request is left, and each run of it retries until the permission appears.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
               CallLogSyncRunnable runnable = new CallLogSyncRunnable(context, 3);
               CallLogSync.executor.execute(runnable);
            }
            
            Log.d("CallLogSyncWorker", "Scheduled periodic call log sync");
        } catch (Exception e) {
            // Errors from scheduling are logged and not thrown, so callers are not told that
            // scheduling failed.
            Log.e("CallLogSyncWorker", "Error scheduling periodic sync", e);
        }
    }
    
    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        try {
            // Run as foreground work while syncing
            ForegroundInfo foregroundInfo = createForegroundInfo();
            // The foreground request is dispatched and not awaited.
            setForegroundAsync(foregroundInfo);

            // A missing permission gives retry rather than failure, so the linear backoff above
            // brings the run back.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                Log.e("CallLogSyncWorker", "Call log permission not granted. Scheduling retry...");
                return Result.retry();
            }

            CallLogSyncRunnable runnable = new CallLogSyncRunnable(context, 3);
            CallLogSync.executor.execute(runnable);
            // Success is returned as soon as the runnable is queued, even though the sync may
            // still be running or may fail later.
            return Result.success();
        } catch (Exception e) {
            Log.e("CallLogSyncWorker", "Error syncing call logs", e);
            // A thrown error ends this run as failed; the periodic request still runs again at the
            // next interval.
            return Result.failure();
        }
    }

    public final ForegroundInfo createForegroundInfo() {
        Context context = getApplicationContext();

        // Create a notification channel for Android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, so older devices skip this step.
            NotificationChannel channel = NotificationChannels.createCallLogSyncChannel();
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "call_log_sync_worker");
        builder.setContentTitle("Syncing Call Logs");
        builder.setTicker("Syncing Call Logs");
        builder.setContentText("Updating call history...");
        builder.setSmallIcon(R.drawable.call_to_whatsapp_icon_48);
        // An ongoing notification cannot be swiped away while the sync is in the foreground.
        builder.setOngoing(true);

        Notification notification = builder.build();
        // The fixed notification id 3456 means each run updates one notification instead of adding
        // another.
        return new ForegroundInfo(3456, notification, 1);
    }
}
