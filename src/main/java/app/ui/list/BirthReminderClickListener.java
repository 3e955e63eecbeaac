/*
 * Handles taps on a birthday reminder row for a BirthReminderHost. The edit path puts the reminder
 * in a new BirthReminderDialog fragment and shows it. The delete path opens a confirmation whose
 * Delete button passes the activity, the code 9 and the reminder to ActionDialogListener.
 */
package app.ui.list;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.os.Bundle;
import android.view.View;

import com.bradevio.ixnelio.models.BirthReminder;
import com.bradevio.ixnelio.ui.BirthReminderActivity;

import app.prefs.BirthReminderHost;
import app.ixnelio.ui.BirthReminderDialog;
import app.carousel.ActionDialogListener;

public final class BirthReminderClickListener implements View.OnClickListener {

    // 0 and 1 open the edit dialog, any other value asks to delete the reminder
    public final int mode;
    public final BirthReminderHost host;
    public final BirthReminder reminder;

    /**
     * The host may be null, which makes every click do nothing.
     */
    public BirthReminderClickListener(BirthReminderHost host, BirthReminder reminder, int mode) {
        this.mode = mode;
        this.host = host;
        this.reminder = reminder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (host != null) {
                    // host.activity must be a BirthReminderActivity, or this cast throws
                    // ClassCastException.
                    BirthReminderActivity activity = (BirthReminderActivity) host.activity;
                    BirthReminderDialog dialog = new BirthReminderDialog();
                    Bundle bundle = new Bundle();
                    // Fragment arguments are kept when Android re-creates the dialog, so the
                    // reminder survives a rotation; BirthReminder must be Parcelable for this
                    // call.
                    bundle.putParcelable("reminder", reminder);
                    dialog.setArguments(bundle);
                    dialog.show(activity.getSupportFragmentManager(), "edit_reminder");
                }
                break;
            // Mode 1 runs exactly the same steps as mode 0.
            case 1:
                if (host != null) {
                    BirthReminderActivity activity = (BirthReminderActivity) host.activity;
                    BirthReminderDialog dialog = new BirthReminderDialog();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("reminder", reminder);
                    dialog.setArguments(bundle);
                    dialog.show(activity.getSupportFragmentManager(), "edit_reminder");
                }
                break;
            default:
                if (host != null) {
                    BirthReminderActivity activity = (BirthReminderActivity) host.activity;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setTitle("Delete Reminder");
                    builder.setMessage("Are you sure you want to delete this birthday reminder?");
                    builder.setPositiveButton("Delete", new ActionDialogListener(activity, 9, reminder));
                    // A null listener lets Cancel just dismiss the dialog.
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
        }
    }
}
