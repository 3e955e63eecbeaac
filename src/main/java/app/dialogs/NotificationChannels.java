/*
 * Static helpers for notification setup. They build channels with fixed ids, names and importance
 * levels, set single channel options such as lights, vibration, badge, sound or description, and
 * start foreground services. Most helpers wrap exactly one platform call with fixed arguments.
 */
package app.dialogs;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.bradevio.ixnelio.MainActivity;

public abstract class NotificationChannels {
    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    /**
     * Intentionally empty; calling it has no effect.
     */
    public static void doNothing() {
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void silenceChannel(NotificationChannel channel) {
        // Passing null for both the sound URI and the audio attributes leaves the channel without
        // any sound.
        channel.setSound(null, null);
    }

    public static void setAccessibilityDescription(NotificationChannel channel) {
        channel.setDescription("Notifications about accessibility service status");
    }

    /**
     * Writes value directly into the configuration's colorMode field, with no checks.
     */
    public static void setColorMode(Configuration configuration, int value) {
        configuration.colorMode = value;
    }

    public static void setCustomerReminderDescription(NotificationChannel channel) {
        channel.setDescription("Channel for Customer Reminder Service");
    }

    public static void setReminderChannelDescription(NotificationChannel channel) {
        channel.setDescription("Notifications for Chatpulse reminders");
    }

    public static void setReminderServiceDescription(NotificationChannel channel) {
        channel.setDescription("Keeps track of your reminders");
    }

    /**
     * Starts the intent as a foreground service. On Android the started service must then call
     * startForeground within a short time limit.
     */
    public static void startMainForegroundService(MainActivity mainActivity, Intent intent) {
        mainActivity.startForegroundService(intent);
    }

    public static void startServiceForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * The third argument is the channel importance from NotificationManager: 2 is low, 3 is
     * default and 4 is high.
     */
    public static NotificationChannel createCallLogSyncChannel() {
        return new NotificationChannel("call_log_sync_worker", "Call Log Sync", 2);
    }

    /**
     * The channel id is fixed, while the visible name comes from the caller; the channel is
     * created with high importance.
     */
    public static NotificationChannel createWellaDorChannel(String channelName) {
        return new NotificationChannel("WellaDorChannel", channelName, 4);
    }

    public static NotificationChannel createCustomerReminderChannel() {
        return new NotificationChannel("customer_reminder_service_channel", "Customer Reminder Service Channel", 2);
    }

    /**
     * Fixed id, caller-supplied name, low importance.
     */
    public static NotificationChannel createProfileCheckChannel(String channelName) {
        return new NotificationChannel("ProfileCheckChannel", channelName, 2);
    }

    public static NotificationChannel createReminderChannel() {
        return new NotificationChannel("BradeVio_Reminder_Channel", "Reminders", 4);
    }

    public static NotificationChannel createReminderServiceChannel() {
        return new NotificationChannel("reminder_service_channel", "Reminder Service", 2);
    }

    /**
     * Default importance: it makes sound but does not pop up on screen.
     */
    public static NotificationChannel createServiceMonitorChannel() {
        return new NotificationChannel("BradeVio_Service_Channel", "Service Monitor", 3);
    }
}
