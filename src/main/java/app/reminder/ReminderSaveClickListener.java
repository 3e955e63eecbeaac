/*
 * Validates the edit-reminder dialog and writes its fields onto an existing CustomerReminder. The
 * constructor used fixes the mode: the CompletedRemindersFragment overload sets 0 and the
 * ReminderListFragment overload sets 1, and onClick casts host back to that type. On a click, the
 * date and time text are joined and parsed, an optional repeat-until date is stretched to the end
 * of its day, and the times-before count is checked. Any failure shows a toast and returns with
 * the dialog still open. On success, a task on AppDatabase.executor saves the reminder and its
 * result is observed through UpdateResultObserver.
 */
package app.reminder;

import androidx.lifecycle.LiveData;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import app.calllog.viewmodel.CustomerReminderViewModel;
import app.calllog.viewmodel.PendingCustomerReminderViewModel;
import app.calllog.viewmodel.ReminderSaveTask;
import app.ixnelio.helpers.TaskRunnable;

import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ReminderSaveClickListener implements View.OnClickListener {
    public final Fragment host;
    public final TextInputEditText dateInput;
    public final TextInputEditText timeInput;
    public final TextInputEditText repeatUntilInput;
    public final SimpleDateFormat dateFormat;
    public final TextInputEditText timesBeforeInput;
    /**
     * This is the reminder from the tapped row. onClick changes it in place before handing it to
     * the save task.
     */
    public final CustomerReminder reminder;
    public final TextInputEditText nameInput;
    public final TextInputEditText phoneInput;
    public final TextInputEditText smsInput;
    public final TextInputEditText whatsappInput;
    public final AutoCompleteTextView templateInput;
    public final AlertDialog dialog;
    /**
     * 0 means the completed-reminders screen and 1 means the reminder list; only the constructors
     * set it.
     */
    public final int mode;

    /**
     * Chosen when the first argument is a ReminderListFragment. This overload takes the reminder
     * after timesBeforeInput, while the other overload takes it fourth.
     */
    public ReminderSaveClickListener(
            ReminderListFragment fragment,
            TextInputEditText dateInput,
            TextInputEditText timeInput,
            TextInputEditText repeatUntilInput,
            SimpleDateFormat simpleDateFormat,
            TextInputEditText timesBeforeInput,
            CustomerReminder customerReminder,
            TextInputEditText nameInput,
            TextInputEditText phoneInput,
            TextInputEditText smsInput,
            TextInputEditText whatsappInput,
            AutoCompleteTextView autoCompleteTextView,
            AlertDialog alertDialog) {
        this.mode = 1;
        this.host = fragment;
        this.dateInput = dateInput;
        this.timeInput = timeInput;
        this.repeatUntilInput = repeatUntilInput;
        this.dateFormat = simpleDateFormat;
        this.timesBeforeInput = timesBeforeInput;
        this.reminder = customerReminder;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.smsInput = smsInput;
        this.whatsappInput = whatsappInput;
        this.templateInput = autoCompleteTextView;
        this.dialog = alertDialog;
    }

    /**
     * Overload used by CompletedRemindersFragment, which passes the reminder as the fourth
     * argument.
     */
    public ReminderSaveClickListener(
            CompletedRemindersFragment completedRemindersFragment,
            TextInputEditText dateInput,
            TextInputEditText timeInput,
            CustomerReminder customerReminder,
            TextInputEditText repeatUntilInput,
            SimpleDateFormat simpleDateFormat,
            TextInputEditText timesBeforeInput,
            TextInputEditText nameInput,
            TextInputEditText phoneInput,
            TextInputEditText smsInput,
            TextInputEditText whatsappInput,
            AutoCompleteTextView autoCompleteTextView,
            AlertDialog alertDialog) {
        this.mode = 0;
        this.host = completedRemindersFragment;
        this.dateInput = dateInput;
        this.timeInput = timeInput;
        this.reminder = customerReminder;
        this.repeatUntilInput = repeatUntilInput;
        this.dateFormat = simpleDateFormat;
        this.timesBeforeInput = timesBeforeInput;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.smsInput = smsInput;
        this.whatsappInput = whatsappInput;
        this.templateInput = autoCompleteTextView;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // This cast holds because only the CompletedRemindersFragment constructor sets
                // mode 0.
                CompletedRemindersFragment completedRemindersFragment = (CompletedRemindersFragment) this.host;
                try {
                    String dateText = this.dateInput.getText().toString();
                    String timeText = this.timeInput.getText().toString();
                    if (dateText.isEmpty() || timeText.isEmpty()) {
                        Toast.makeText(completedRemindersFragment.requireContext(), "Please select reminder date and time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The joined text must fit "dd/MM/yyyy HH:mm", for example the date text
                    // followed by " 14:05". SimpleDateFormat is lenient by default, so
                    // out-of-range values roll over instead of throwing.
                    Date triggerDate = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(dateText + " " + timeText);
                    long time = triggerDate.getTime();
                    long currentTimeMillis = System.currentTimeMillis();
                    CustomerReminder customerReminder = this.reminder;
                    // Only a trigger strictly in the future reopens the reminder as PENDING; a
                    // past or equal time keeps the current status. The status is set before the
                    // checks below, so it stays on the object even if one of them returns early.
                    if (time > currentTimeMillis) {
                        customerReminder.setStatus("PENDING");
                    }
                    String repeatUntilText = this.repeatUntilInput.getText().toString();
                    Long repeatUntil;
                    if (!TextUtils.isEmpty(repeatUntilText)) {
                        // Repeat until the last second of the chosen day
                        Calendar endOfDay = Calendar.getInstance();
                        // Parsing date-only text gives local midnight with zero milliseconds.
                        // Setting hour, minute and second then moves it to 23:59:59.000 of the
                        // same day, which is 86,399,000 ms later on a normal 24-hour day.
                        endOfDay.setTime(this.dateFormat.parse(repeatUntilText));
                        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
                        endOfDay.set(Calendar.MINUTE, 59);
                        endOfDay.set(Calendar.SECOND, 59);
                        repeatUntil = endOfDay.getTimeInMillis();
                    } else {
                        // An empty field clears any earlier repeat end.
                        repeatUntil = null;
                    }
                    int remindBefore;
                    try {
                        // Empty or non-numeric text throws NumberFormatException and is rejected.
                        // Negative values are rejected too, but zero passes.
                        remindBefore = Integer.parseInt(this.timesBeforeInput.getText().toString());
                        if (remindBefore < 0) {
                            Toast.makeText(completedRemindersFragment.requireContext(), "Times before must be a positive number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(completedRemindersFragment.requireContext(), "Invalid number for times before", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // All checks have passed by this point. The template name is whatever text the
                    // dropdown shows, which may be empty.
                    customerReminder.setCustomerName(this.nameInput.getText().toString());
                    customerReminder.setCustomerPhone(this.phoneInput.getText().toString());
                    customerReminder.setTriggerDateTime(triggerDate.getTime());
                    customerReminder.setRepeatUntil(repeatUntil);
                    customerReminder.setRemindBefore(remindBefore);
                    customerReminder.setSmsMessage(this.smsInput.getText().toString());
                    customerReminder.setWhatsappMessage(this.whatsappInput.getText().toString());
                    customerReminder.setTemplateName(this.templateInput.getText().toString());
                    customerReminder.setLastModifiedDateTime(System.currentTimeMillis());
                    CustomerReminderViewModel customerReminderViewModel = completedRemindersFragment.viewModel;
                    // LiveData hands its latest value to an observer when it becomes active. So a
                    // value the task posts before observe is called below still reaches the
                    // observer.
                    MutableLiveData result = new MutableLiveData();
                    // TaskRunnable runs with code 10 on the database executor, off the main
                    // thread.
                    AppDatabase.executor.execute(new TaskRunnable(customerReminderViewModel, customerReminder, result, 10));
                    // The dialog is not dismissed here. It is passed to UpdateResultObserver, with
                    // mode 0 and the fragment.
                    result.observe(completedRemindersFragment.getViewLifecycleOwner(), new UpdateResultObserver(completedRemindersFragment, this.dialog, 0));
                    return;
                } catch (ParseException e) {
                    Toast.makeText(completedRemindersFragment.requireContext(), "Invalid date or time format", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            default: {
                // Same checks as mode 0, except the status is never changed, and saving goes
                // through ReminderSaveTask on the pending view model.
                ReminderListFragment reminderListFragment = (ReminderListFragment) this.host;
                try {
                    String dateText = this.dateInput.getText().toString();
                    String timeText = this.timeInput.getText().toString();
                    if (dateText.isEmpty() || timeText.isEmpty()) {
                        Toast.makeText(reminderListFragment.requireContext(), "Please select reminder date and time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Date triggerDate = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(dateText + " " + timeText);
                    String repeatUntilText = this.repeatUntilInput.getText().toString();
                    Long repeatUntil;
                    if (!TextUtils.isEmpty(repeatUntilText)) {
                        // Repeat until the last second of the chosen day
                        Calendar endOfDay = Calendar.getInstance();
                        endOfDay.setTime(this.dateFormat.parse(repeatUntilText));
                        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
                        endOfDay.set(Calendar.MINUTE, 59);
                        endOfDay.set(Calendar.SECOND, 59);
                        repeatUntil = endOfDay.getTimeInMillis();
                    } else {
                        repeatUntil = null;
                    }
                    int parseInt;
                    try {
                        parseInt = Integer.parseInt(this.timesBeforeInput.getText().toString());
                        if (parseInt < 0) {
                            Toast.makeText(reminderListFragment.requireContext(), "Times before must be a positive number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(reminderListFragment.requireContext(), "Invalid number for times before", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    reminder.setCustomerName(this.nameInput.getText().toString());
                    reminder.setCustomerPhone(this.phoneInput.getText().toString());
                    reminder.setTriggerDateTime(triggerDate.getTime());
                    reminder.setRepeatUntil(repeatUntil);
                    reminder.setRemindBefore(parseInt);
                    reminder.setSmsMessage(this.smsInput.getText().toString());
                    reminder.setWhatsappMessage(this.whatsappInput.getText().toString());
                    reminder.setTemplateName(this.templateInput.getText().toString());
                    reminder.setLastModifiedDateTime(System.currentTimeMillis());
                    PendingCustomerReminderViewModel pendingViewModel = reminderListFragment.viewModel;
                    MutableLiveData result2 = new MutableLiveData();
                    AppDatabase.executor.execute(new ReminderSaveTask(pendingViewModel, reminder, result2, 0));
                    // The result is observed with UpdateResultObserver in mode 1, together with
                    // the list fragment and the dialog.
                    result2.observe(reminderListFragment.getViewLifecycleOwner(), new UpdateResultObserver(reminderListFragment, this.dialog, 1));
                    return;
                } catch (ParseException e) {
                    Toast.makeText(reminderListFragment.requireContext(), "Invalid date or time format", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
