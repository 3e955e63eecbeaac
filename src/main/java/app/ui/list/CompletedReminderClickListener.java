/*
 * One listener type serves every button of a reminder row; each instance is built at bind time
 * with the reminder it acts on and a fixed action code. Each click reaches the fragment through
 * the adapter's reminderHost at that moment. It then opens the dialer, a WhatsApp chat, the edit
 * dialog, a delete confirmation or the snooze dialog.
 */
package app.ui.list;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.reminder.CompletedFollowUpRemindersFragment;
import app.carousel.ActionDialogListener;
import app.snooze.SnoozeDialog;

import com.bradevio.ixnelio.models.Reminder;

import app.callbacks.FragmentHolder;

/**
 * The action code picks the behaviour. Every branch treats the host's fragment as
 * CompletedFollowUpRemindersFragment, so any other fragment throws ClassCastException.
 */
public final class CompletedReminderClickListener implements View.OnClickListener {
    final int action;
    final ReminderAdapter adapter;
    final Reminder reminder;

    public CompletedReminderClickListener(ReminderAdapter reminderAdapter, Reminder reminder, int action) {
        this.action = action;
        this.adapter = reminderAdapter;
        this.reminder = reminder;
    }

    public void onClick(View view) {
        switch (this.action) {
            // Code 0 (row tap) and code 3 (edit button) both open the edit dialog.
            case 0:
                final CompletedFollowUpRemindersFragment fragment = (CompletedFollowUpRemindersFragment) this.adapter.reminderHost.fragment;
                // showEditDialog is static and takes the fragment, together with the reminder this
                // listener was built with.
                CompletedFollowUpRemindersFragment.showEditDialog(fragment, this.reminder);
                return;
            case 1:
                final FragmentHolder adapterFrag = this.adapter.reminderHost;
                String phoneNumber = this.reminder.getPhoneNumber();
                // ACTION_DIAL only fills in the dialer and the user still places the call, so no
                // call permission is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
                ((CompletedFollowUpRemindersFragment) adapterFrag.fragment).startActivity(phoneIntent);

                return;

            case 2:
                final FragmentHolder adapterFrag_1 = this.adapter.reminderHost;
                // Plus signs and spaces are stripped for the link, so "+12 345 678" becomes
                // "12345678".
                String phone = this.reminder.getPhoneNumber().replace("+", "").replace(" ", "");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link opens in whichever app handles it, the WhatsApp app or a browser.
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + phone));
                ((CompletedFollowUpRemindersFragment) adapterFrag_1.fragment).startActivity(intent);
                return;

            case 3:
                CompletedFollowUpRemindersFragment.showEditDialog((CompletedFollowUpRemindersFragment) this.adapter.reminderHost.fragment, this.reminder);
                return;
            case 4:
                FragmentHolder adapterFrag_2 = this.adapter.reminderHost;
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the button is clicked.
                MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(((CompletedFollowUpRemindersFragment) adapterFrag_2.fragment).requireContext());
                alertBuilder.setTitle("Delete Reminder");
                alertBuilder.setMessage("Are you sure you want to delete this reminder?");
                // Deletion happens only from the dialog's Delete button, which hands on code 5.
                // Cancel just closes the dialog.
                alertBuilder.setPositiveButton("Delete", new ActionDialogListener(adapterFrag_2, 5, this.reminder));
                alertBuilder.setNegativeButton("Cancel", null);
                alertBuilder.show();
                return;
            default:
                // Code 5 (snooze button) and any unknown code end here. The reminder is posted
                // before the dialog opens.
                final CompletedFollowUpRemindersFragment snoozeFragment = (CompletedFollowUpRemindersFragment) this.adapter.reminderHost.fragment;
                // deleteResult is the only place this listener leaves the reminder; the
                // SnoozeDialog itself is not given it.
                snoozeFragment.viewModel.deleteResult.setValue(this.reminder);
                SnoozeDialog snoozeDialog = new SnoozeDialog();
                // The child fragment manager makes this fragment the dialog's parent fragment,
                // which SnoozeDialog needs in order to find its SnoozeCallback.
                snoozeDialog.show(snoozeFragment.getChildFragmentManager(), "snooze_dialog");

        }
    }
}
