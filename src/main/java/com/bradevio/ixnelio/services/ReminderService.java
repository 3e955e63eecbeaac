/*
 * Runs the follow-up reminder check every minute as a foreground service. checkRunnable reposts
 * itself on the main looper, and each pass hands a TaskRunner kind 25 to the repository's
 * executor, so the check runs off the main thread. The repository, the helper and
 * scheduleNextTrigger are public, and that task receives this service. The running flag ends the
 * chain once onDestroy clears it.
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
import com.bradevio.ixnelio.models.Reminder;
import com.bradevio.ixnelio.workers.ReminderCheckWorker;

import app.calls.dao.SmsReminderHelper;
import app.dialogs.NotificationChannels;
import app.monitor.ReminderRepository;
import app.tasks.TaskRunner;

/**
 * Shows the follow-up reminders that are due: once a minute (TaskRunner kind 25) each due reminder
 * gets its notification; a repeating one is moved to its next time, any other is completed.
 */
public class ReminderService extends Service {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean running;
    public ReminderRepository reminderRepository;
    public SmsReminderHelper helper;
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // The check on the flag stops the chain at the next pass even if a post was already
            // under way when removeCallbacks ran.
            if (running) {
                // The service does not cancel work on this executor, so a pass queued before
                // destroy still runs.
                reminderRepository.executor.execute(new TaskRunner(25, ReminderService.this));
                // The repost comes right after queueing, so passes are queued a minute apart no
                // matter how long each one takes to run.
                handler.postDelayed(this, 60000L);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        reminderRepository = new ReminderRepository(this);
        // Built with the service as its context, after which the channel is set up and the service
        // goes to the foreground.
        helper = new SmsReminderHelper(this, 9);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = NotificationChannels.createReminderServiceChannel();
            NotificationChannels.setReminderServiceDescription(channel);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // Reminders post under their positive row ids; a service's own notification takes a
        // negative id, which no row takes.
        startForeground(-3, new NotificationCompat.Builder(this, "reminder_service_channel")
                .setSmallIcon(R.drawable.ic_timer)
                .setContentTitle(getString(R.string.follow_up_reminders))
                .setContentText(getString(R.string.checking_reminders))
                .setOngoing(true)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            handler.post(checkRunnable);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(checkRunnable);
        super.onDestroy();
    }

    /** A repeating reminder's next time, as the reminder check computes it. */
    public void scheduleNextTrigger(Reminder reminder) {
        // The static helper of ReminderCheckWorker computes the time, so the service and the
        // worker compute the next trigger the same way.
        ReminderCheckWorker.scheduleReminderTrigger(reminderRepository, reminder);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
