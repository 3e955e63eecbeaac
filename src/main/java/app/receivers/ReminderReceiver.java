/*
 * Handles an action tapped on a due reminder. The notification is cancelled at once on the main
 * thread; the reminder is then loaded on the repository's executor and the action is carried out
 * there. goAsync keeps the broadcast alive after onReceive returns, until the background task
 * calls finish. Every path reaches that call, including a missing reminder and an unknown action.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.bradevio.ixnelio.activities.SnoozeDialogActivity;
import com.bradevio.ixnelio.models.Reminder;
import com.bradevio.ixnelio.services.WhatsAppSender;

import app.monitor.ReminderRepository;
import app.monitor.ReminderWriteTask;

/**
 * The actions of a due reminder's full-screen prompt (extra reminder_id): "snooze" opens the snooze
 * prompt, "call" the dialer and "whatsapp" the chat with the reminder's number, and "dismiss"
 * completes the reminder. Each closes the reminder's notification.
 */
public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long reminderId = intent.getLongExtra("reminder_id", -1);
        String action = intent.getAction();
        // A missing id defaults to -1, and a null action cannot match any case, so both end the
        // broadcast before any work starts.
        if (reminderId == -1 || action == null) {
            return;
        }
        // Cancelling before the lookup closes the notification even when the reminder later turns
        // out not to exist. The cast keeps the low 32 bits of the id.
        NotificationManagerCompat.from(context).cancel((int) reminderId);
        // Without goAsync, the broadcast could be treated as finished as soon as onReceive
        // returns, while the executor task is still running.
        PendingResult pending = goAsync();
        ReminderRepository repository = new ReminderRepository(context);
        repository.executor.execute(() -> {
            try {
                // The database read runs on the executor thread, off the main thread.
                Reminder reminder = repository.getReminder(reminderId);
                if (reminder == null) {
                    return;
                }
                switch (action) {
                    case "snooze":
                        context.startActivity(new Intent(context, SnoozeDialogActivity.class)
                                .putExtra("reminderId", reminderId)
                                .putExtra("phoneNumber", reminder.getPhoneNumber())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case "call":
                        // The stored number is appended to "tel:" as it is. ACTION_DIAL only fills
                        // in the dialer and does not place the call.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + reminder.getPhoneNumber()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case "whatsapp":
                        WhatsAppSender.send(context, reminder.getPhoneNumber(), "", null);
                        break;
                    case "dismiss":
                        // Completing sets the status text and stamps completedDateTime with the
                        // current epoch milliseconds before the write.
                        reminder.setStatus("COMPLETED");
                        reminder.setCompletedDateTime(System.currentTimeMillis());
                        // run() is called directly, so the write finishes on this executor thread
                        // before finish releases the broadcast.
                        new ReminderWriteTask(repository, reminder, 0).run();
                        break;
                    default:
                        break;
                }
            } finally {
                // Being in finally, finish is reached even if the lookup or an action throws.
                // Without it, the broadcast would stay open until the system gives up on it.
                pending.finish();
            }
        });
    }
}
