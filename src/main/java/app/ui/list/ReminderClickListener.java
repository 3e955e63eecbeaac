/*
 * Handles clicks on a follow-up reminder row, and the index code given by the adapter picks the
 * behavior. Codes 0 and 3 open the edit dialog and 1 opens the dialer. Code 2 opens a WhatsApp
 * chat and 4 asks to confirm deletion. Any other code, such as 5 from the snooze button, opens a
 * snooze dialog. Every path reaches the FollowUpReminderListFragment through the adapter's host,
 * cast to FragmentHolder.
 */
package app.ui.list;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.carousel.ActionDialogListener;
import app.snooze.SnoozeDialog;
import app.callbacks.FragmentHolder;
import app.reminder.FollowUpReminderListFragment;

import com.bradevio.ixnelio.models.Reminder;

public final class ReminderClickListener implements View.OnClickListener {
    /**
     * Despite its name, this is an action code, not a row position.
     */
    public final int index;
    public final ScheduleListAdapter owner;
    public final Reminder reminder;

    public ReminderClickListener(ScheduleListAdapter owner, Reminder reminder, int index) {
        this.index = index;
        this.owner = owner;
        this.reminder = reminder;
    }

    @Override
    public final void onClick(View v) {
        String phoneNumber;
        final Intent intent;
        FragmentHolder ref;
        final Reminder mReminder = reminder;
        int rowIndex = index;
        switch (rowIndex) {
            case 0:
                // owner.host must be a FragmentHolder whose fragment is a FollowUpReminderListFragment.
                // Any other host fails the cast.
                FollowUpReminderListFragment.showEditDialog((FollowUpReminderListFragment) ((FragmentHolder) owner.host).fragment, mReminder);
                break;
            case 1:
                ref = ((FragmentHolder) owner.host);
                phoneNumber = mReminder.getPhoneNumber();
                intent = new Intent("android.intent.action.DIAL");
                // The DIAL action only fills in the number in the dialer; no call is placed unless
                // the user starts it.
                intent.setData(Uri.parse("tel:" + phoneNumber));
                ((FollowUpReminderListFragment) ref.fragment).startActivity(intent);
                break;
            case 2:
                ref = ((FragmentHolder) owner.host);
                // Plus signs and spaces are stripped, so +1 555 0100 becomes 15550100. Other
                // characters, such as dashes, are kept.
                phoneNumber = mReminder.getPhoneNumber().replace("+", "").replace(" ", "");
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + phoneNumber));
                ((FollowUpReminderListFragment) ref.fragment).startActivity(intent);
                break;
            case 3:
                FollowUpReminderListFragment.showEditDialog((FollowUpReminderListFragment) ((FragmentHolder) owner.host).fragment, mReminder);
                break;
            case 4:
                final FragmentHolder mFragmentHolder = ((FragmentHolder) owner.host);

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(((FollowUpReminderListFragment) mFragmentHolder.fragment).requireContext());

                builder.setTitle("Delete Reminder");
                builder.setMessage("Are you sure you want to delete this reminder?");

                // The listener receives the holder, code 8 and this reminder. Nothing happens
                // unless the user presses Delete.
                builder.setPositiveButton("Delete", new ActionDialogListener(mFragmentHolder, 8, mReminder));

                builder.setNegativeButton("Cancel", null);

                builder.show();
                break;
            default:
                final FollowUpReminderListFragment listFragment = (FollowUpReminderListFragment) ((FragmentHolder) owner.host).fragment;
                // The chosen reminder is stored in the view model's deleteResult before the dialog
                // opens, because the dialog is not given the reminder directly.
                listFragment.viewModel.deleteResult.setValue(mReminder);
                // The dialog is shown through the list fragment's child fragment manager under the
                // tag snooze_dialog.
                new SnoozeDialog().show(listFragment.getChildFragmentManager(), "snooze_dialog");
                break;
        }
    }
}
