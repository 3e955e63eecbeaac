/*
 * Runs on the main thread with no database work: the reminder id read from the intent serves both
 * as the notification id to cancel and as the key passed to ReminderActivity, so the notification
 * must have been posted under that same id.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.bradevio.ixnelio.activities.ReminderActivity;

/**
 * A reminder notification swiped away (action "dismiss", extras reminder_id, phone_number and
 * navigate_after): the notification is closed and, with navigate_after, the reminder list opens on
 * that reminder.
 */
public class DismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long reminderId = intent.getLongExtra("reminder_id", -1);
        // -1 is the default when reminder_id is absent, so an intent without the extra, or with
        // any action other than "dismiss", is ignored.
        if (!"dismiss".equals(intent.getAction()) || reminderId == -1) {
            return;
        }
        // cancel takes an int, so the long id is narrowed to its low 32 bits; it only matches a
        // notification posted under that same int value.
        NotificationManagerCompat.from(context).cancel((int) reminderId);
        if (intent.getBooleanExtra("navigate_after", false)) {
            // NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TOP
            // reuses a running ReminderActivity instead of stacking a new one. A missing
            // phone_number extra is passed on as null.
            context.startActivity(new Intent(context, ReminderActivity.class)
                    .putExtra("open_tab", 2)
                    .putExtra("highlight_reminder_id", reminderId)
                    .putExtra("reminder_phone", intent.getStringExtra("phone_number"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
