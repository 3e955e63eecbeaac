/*
 * Maps a full-screen reminder button to an action name and sends it with the reminder id: 0 is
 * snooze, 1 is call, 2 is whatsapp, and anything else is dismiss. The activity's
 * sendReminderAction carries out the action; this listener only picks the name.
 */
package app.dialogs;

import android.view.View;

import com.bradevio.ixnelio.activities.FullScreenReminderActivity;

public final class ReminderActionClickListener implements View.OnClickListener {
    public final int action;
    public final FullScreenReminderActivity activity;
    /**
     * Id of the reminder the action applies to, fixed when the listener is created.
     */
    public final long reminderId;

    public ReminderActionClickListener(FullScreenReminderActivity fullScreenReminderActivity, long j, int i) {
        this.action = i;
        this.activity = fullScreenReminderActivity;
        this.reminderId = j;
    }

    @Override
    public final void onClick(View view) {
        int i = action;
        long j = this.reminderId;
        FullScreenReminderActivity fullScreenReminderActivity = this.activity;
        switch (i) {
            case 0:
                fullScreenReminderActivity.sendReminderAction("snooze", j);
                return;
            case 1:
                fullScreenReminderActivity.sendReminderAction("call", j);
                return;
            case 2:
                fullScreenReminderActivity.sendReminderAction("whatsapp", j);
                return;
            default:
                fullScreenReminderActivity.sendReminderAction("dismiss", j);
                return;
        }
    }
}
