/*
 * Posts the app's notifications and registers its six notification channels. It keeps only the
 * application context, so an instance does not hold an activity alive.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.dialogs.NotificationChannels;

/**
 * Posts the app's notifications, and creates the notification channels that they use.
 */
public final class NotificationPoster {
    public final Context context;

    public NotificationPoster(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A SecurityException from notify is caught and logged, so a notification that cannot be
     * posted is dropped without reaching the caller.
     */
    public void post(int id, Notification notification) {
        try {
            NotificationManagerCompat.from(context).notify(id, notification);
        } catch (SecurityException e) {
            Log.e("NotificationPoster", "Notifications are not allowed", e);
        }
    }

    public void createChannels() {
        // Notification channels exist only from API 26; earlier versions have no channels to
        // create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Android leaves the importance of an existing channel unchanged, so calling this at every
        // start does not override the user's channel settings.
        manager.createNotificationChannel(NotificationChannels.createReminderChannel());
        manager.createNotificationChannel(NotificationChannels.createReminderServiceChannel());
        manager.createNotificationChannel(NotificationChannels.createCustomerReminderChannel());
        manager.createNotificationChannel(NotificationChannels.createServiceMonitorChannel());
        manager.createNotificationChannel(NotificationChannels.createProfileCheckChannel("Profile Check"));
        // The "sent" notifications of the customer reminders (ReminderStatusManager).
        manager.createNotificationChannel(new NotificationChannel("BradeVio_Channel", "Customer Reminders Sent", NotificationManager.IMPORTANCE_DEFAULT));
    }
}
