/*
 * Copies the edited title, phone and details of a follow-up Reminder onto it, along with the date
 * and time held in the shared calendar. It then queues a ReminderInsertTask (code 1) on the view
 * model's executor. The dialog closes right after queuing and does not wait for the task. In mode
 * 0 the reminder is also reopened as PENDING when its trigger time changed; the other mode shows a
 * "Reminder updated" toast instead.
 */
package app.reminder;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.calllog.viewmodel.ReminderInsertTask;
import app.calllog.viewmodel.ReminderViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.models.Reminder;

import java.util.Calendar;

/**
 * `mode` 0 casts `host` to CompletedFollowUpRemindersFragment, and any other value casts it to
 * FollowUpReminderListFragment, so the passed fragment must match.
 */
public final class SaveReminderClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final TextInputEditText titleInput;
    public final TextInputEditText phoneInput;
    public final TextInputEditText detailsInput;
    public final Reminder reminder;
    public final Calendar calendar;
    public final Fragment host;
    public final int mode;

    public SaveReminderClickListener(Fragment pendingFragment, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3, Reminder reminder, Calendar calendar, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = pendingFragment;
        this.titleInput = textInputEditText;
        this.phoneInput = textInputEditText2;
        this.detailsInput = textInputEditText3;
        this.reminder = reminder;
        this.calendar = calendar;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                CompletedFollowUpRemindersFragment completedFragment = (CompletedFollowUpRemindersFragment) this.host;
                // The inputs are trimmed, so leading and trailing spaces are never stored.
                String title = this.titleInput.getText().toString().trim();
                String phone = this.phoneInput.getText().toString().trim();
                String details = this.detailsInput.getText().toString().trim();
                // The old trigger time is saved before it is overwritten, so a change can be
                // detected below.
                long triggerDateTime = reminder.getTriggerDateTime();
                reminder.setTitle(title);
                reminder.setPhoneNumber(phone);
                reminder.setDetails(details);
                reminder.setTriggerDateTime(calendar.getTimeInMillis());
                reminder.setLastModifiedDateTime(System.currentTimeMillis());
                // Any difference counts, earlier or later, and the comparison is exact to the
                // millisecond. For example, moving the time back one minute still sets PENDING.
                if (calendar.getTimeInMillis() != triggerDateTime) {
                    reminder.setStatus("PENDING");
                    Toast.makeText(completedFragment.requireContext(), "Reminder moved to pending", Toast.LENGTH_SHORT).show();
                }
                ReminderViewModel reminderViewModel = completedFragment.viewModel;
                ReminderInsertTask insertTask = new ReminderInsertTask(reminderViewModel, reminder, 1);
                // Dismissal follows immediately after queuing, so the dialog closes before the
                // task has run.
                reminderViewModel.executor.execute(insertTask);
                this.dialog.dismiss();
                return;
            default:
                // This path updates the reminder without touching its status.
                FollowUpReminderListFragment pendingFragment = (FollowUpReminderListFragment) this.host;
                String editedTitle = this.titleInput.getText().toString().trim();
                String editedPhone = this.phoneInput.getText().toString().trim();
                String editedDetails = this.detailsInput.getText().toString().trim();
                reminder.setTitle(editedTitle);
                reminder.setPhoneNumber(editedPhone);
                reminder.setDetails(editedDetails);
                reminder.setTriggerDateTime(this.calendar.getTimeInMillis());
                reminder.setLastModifiedDateTime(System.currentTimeMillis());
                ReminderViewModel reminderViewModel2 = pendingFragment.viewModel;
                ReminderInsertTask insertTask2 = new ReminderInsertTask(reminderViewModel2, reminder, 1);
                reminderViewModel2.executor.execute(insertTask2);
                this.dialog.dismiss();
                // The toast appears once the task is queued, not when it finishes.
                Toast.makeText(pendingFragment.requireContext(), "Reminder updated", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
