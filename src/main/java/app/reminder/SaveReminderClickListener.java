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
                // Inputs are trimmed and saved without checks, so empty strings are stored as they
                // are.
                String trim = this.titleInput.getText().toString().trim();
                String trim2 = this.phoneInput.getText().toString().trim();
                String trim3 = this.detailsInput.getText().toString().trim();
                // Read before the trigger is overwritten, so the comparison below sees the old
                // value.
                long triggerDateTime = reminder.getTriggerDateTime();
                reminder.setTitle(trim);
                reminder.setPhoneNumber(trim2);
                reminder.setDetails(trim3);
                reminder.setTriggerDateTime(calendar.getTimeInMillis());
                reminder.setLastModifiedDateTime(System.currentTimeMillis());
                // Any difference, even in milliseconds, sends the reminder back to PENDING. An
                // unchanged time keeps its status.
                if (calendar.getTimeInMillis() != triggerDateTime) {
                    reminder.setStatus("PENDING");
                    Toast.makeText(completedFragment.requireContext(), "Reminder moved to pending", Toast.LENGTH_SHORT).show();
                }
                ReminderViewModel reminderViewModel = completedFragment.viewModel;
                ReminderInsertTask insertTask = new ReminderInsertTask(reminderViewModel, reminder, 1);
                reminderViewModel.executor.execute(insertTask);
                // The dialog closes as soon as the write is queued, without waiting for it to
                // finish.
                this.dialog.dismiss();
                return;
            default:
                FollowUpReminderListFragment pendingFragment = (FollowUpReminderListFragment) this.host;
                String trim4 = this.titleInput.getText().toString().trim();
                String trim5 = this.phoneInput.getText().toString().trim();
                String trim6 = this.detailsInput.getText().toString().trim();
                Reminder reminder2 = this.reminder;
                reminder2.setTitle(trim4);
                reminder2.setPhoneNumber(trim5);
                reminder2.setDetails(trim6);
                // This branch never touches the status and always reports "Reminder updated".
                reminder2.setTriggerDateTime(this.calendar.getTimeInMillis());
                reminder2.setLastModifiedDateTime(System.currentTimeMillis());
                ReminderViewModel reminderViewModel2 = pendingFragment.viewModel;
                ReminderInsertTask insertTask2 = new ReminderInsertTask(reminderViewModel2, reminder2, 1);
                reminderViewModel2.executor.execute(insertTask2);
                this.dialog.dismiss();
                Toast.makeText(pendingFragment.requireContext(), "Reminder updated", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
