/*
 * Handles clicks on a recurring-message row, and the action code given at construction picks the
 * behavior. Codes 0 and 1, which the adapter uses for the row and the edit button, both open the
 * activity's edit dialog for the message. Any other code, such as 2 for the delete button, shows a
 * confirmation dialog whose Delete button gets an ActionDialogListener built with code 10. A null
 * owner makes every click do nothing.
 */
package app.ui.list;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.carousel.ActionDialogListener;
import app.prefs.BirthReminderHost;

import com.bradevio.ixnelio.models.RecurringMessage;
import com.bradevio.ixnelio.ui.RecurringMessageActivity;

public final class RecurringMessageClickListener implements View.OnClickListener {
    public final int action;
    public final BirthReminderHost owner;
    public final RecurringMessage message;

    public RecurringMessageClickListener(BirthReminderHost owner, RecurringMessage message, int action) {
        this.action = action;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        final RecurringMessage mMessage = message;
        final BirthReminderHost mBirthReminderHost = owner;
        // Every branch casts owner.activity to RecurringMessageActivity. In the delete branch the
        // cast sits outside the try, so an owner holding any other activity type throws
        // ClassCastException.
        switch (action) {
            case 0:
                if (mBirthReminderHost != null) {
                    RecurringMessageActivity.showEditDialog((RecurringMessageActivity) mBirthReminderHost.activity, mMessage);
                    break;
                }
                break;
            case 1:
                if (mBirthReminderHost != null) {
                    RecurringMessageActivity.showEditDialog((RecurringMessageActivity) mBirthReminderHost.activity, mMessage);
                    break;
                }
                break;
            default:
                if (mBirthReminderHost != null) {
                    RecurringMessageActivity activity = (RecurringMessageActivity) mBirthReminderHost.activity;
                    try {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setTitle("Delete Message");
                        builder.setMessage("Are you sure you want to delete this recurring message?");
                        builder.setPositiveButton("Delete", new ActionDialogListener(activity, 10, mMessage));
                        // With a null listener, Cancel only dismisses the dialog.
                        builder.setNegativeButton("Cancel", null);
                        builder.show();
                    } catch (Exception e) {
                        // Any failure while building or showing the dialog is logged and shown as
                        // a short toast instead of crashing.
                        Log.e("RecurringMessageActivity", "Error showing delete dialog", e);
                        Toast.makeText(activity, "Error showing delete dialog", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
