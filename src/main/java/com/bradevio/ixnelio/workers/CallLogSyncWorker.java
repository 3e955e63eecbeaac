package com.bradevio.ixnelio.workers;

import androidx.work.BackoffPolicy;
import app.tasks.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import app.tasks.NetworkType;
import app.tasks.PeriodicWorkRequestBuilder;
import app.tasks.WorkConstraints;
import app.tasks.WorkRequest;
import app.tasks.WorkRequestBuilder;

import compat.NotificationBuilder;

import androidx.work.WorkManager;

import permissions.PermissionCompat;

import checks.Intrinsics;

import updates.ForegroundUpdateTask;
import updates.ForegroundUpdater;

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

import futures.SettableResult;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.reminder2.CallLogSync;

import collections.ImmutableSetHelper;

/**
 * Keeps the call log synced through a periodic request, plus an immediate sync when permission is
 * already granted.
 */
public class CallLogSyncWorker extends Worker {
    
    public CallLogSyncWorker(
        Context context,
        WorkerParameters workerParams) {
        super(context, workerParams);
        Log.d("CallLogSyncWorker", String.format("CallLogSyncWorker initialized at: %d", System.currentTimeMillis()));
    }

    /**
     * Calling this again replaces the existing periodic request, which restarts its schedule.
     * Errors are logged and never reach the caller.
     */
    public static void schedulePeriodicSync(ContextWrapper context) {
        try {
            LinkedHashSet triggers = new LinkedHashSet<>();
            NetworkType networkType = NetworkType.CONNECTED;
            Intrinsics.checkNotNullParameter(networkType, "networkType");
            Set contentUriTriggers = ImmutableSetHelper.toSet(triggers);
            // The sync only runs while a network connection is available.
            WorkConstraints constraints = new WorkConstraints(networkType, false, false, false, false, -1L, -1L,
                    contentUriTriggers);
            
            // 15 minutes is WorkManager's minimum interval for periodic work.
            WorkRequestBuilder builder = new PeriodicWorkRequestBuilder(CallLogSyncWorker.class, 15L, TimeUnit.MINUTES);
            builder.workSpec.constraints = constraints;
            // A retry waits 30 seconds, and the wait grows linearly with each further attempt.
            WorkRequest periodicWorkRequest = (WorkRequest) ((PeriodicWorkRequestBuilder) builder
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30L, TimeUnit.SECONDS)).build();
            
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "call_log_sync_worker",
                ExistingWorkPolicy.REPLACE,
                periodicWorkRequest
            );
            
            // Runs one sync right away instead of waiting for the first periodic run. It is
            // skipped without READ_CALL_LOG.
            if (PermissionCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
               CallLogSyncRunnable runnable = new CallLogSyncRunnable(context, 3);
               CallLogSync.executor.execute(runnable);
            }
            
            Log.d("CallLogSyncWorker", "Scheduled periodic call log sync");
        } catch (Exception e) {
            Log.e("CallLogSyncWorker", "Error scheduling periodic sync", e);
        }
    }
    
    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        try {
            // Run as foreground work while syncing
            ForegroundInfo foregroundInfo = createForegroundInfo();
            WorkerParameters params = this.f;
            ForegroundUpdater updater = params.g;
            UUID id = params.a;
            SettableResult future = new SettableResult();
            ForegroundUpdateTask task = new ForegroundUpdateTask(updater, future, id, foregroundInfo, context);
            // The foreground request is dispatched on the updater's executor and is not awaited;
            // its future is never read here.
            updater.taskExecutor.execute(task);

            // Without READ_CALL_LOG the run asks to be retried under the backoff set when
            // scheduling.
            if (PermissionCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                Log.e("CallLogSyncWorker", "Call log permission not granted. Scheduling retry...");
                return Result.retry();
            }

            CallLogSyncRunnable runnable = new CallLogSyncRunnable(context, 3);
            // The sync runs on a separate executor, so success means it was handed off, not that
            // it finished.
            CallLogSync.executor.execute(runnable);
            return Result.success();
        } catch (Exception e) {
            Log.e("CallLogSyncWorker", "Error syncing call logs", e);
            return Result.failure();
        }
    }

    public final ForegroundInfo createForegroundInfo() {
        Context context = getApplicationContext();

        // Create a notification channel for Android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannels.createCallLogSyncChannel();
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not duplicate it, so this can run on
            // every call.
            notificationManager.createNotificationChannel(channel);
        }

        // Build the notification
        NotificationBuilder builder = new NotificationBuilder(context, "call_log_sync_worker");
        // On Android 8.0 and later, the builder's channel id must name an existing channel, or the
        // notification is not shown.
        builder.contentTitle = NotificationBuilder.limitLength("Syncing Call Logs");
        builder.notification.tickerText = NotificationBuilder.limitLength("Syncing Call Logs");
        builder.contentText = NotificationBuilder.limitLength("Updating call history...");
        builder.notification.icon = R.drawable.call_to_whatsapp_icon_48;
        builder.setFlag(2);

        Notification notification = builder.build();
        return new ForegroundInfo(3456, notification, 1);
    }
}
