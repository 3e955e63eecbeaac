/*
 * Handles clicks for a ReminderEditFragment form, dispatched on a mode fixed at construction. Mode
 * 0 hides the contact list, mode 1 opens the system phone picker and mode 2 shows a date picker.
 * Mode 3 validates and saves a Reminder, and any other mode toggles the contact list and starts a
 * contact search. All the state it reads and resets lives in the fragment's fields, such as
 * calendar, repeatMode and the day fields set by the pickers.
 */
package app.reminder;

import com.google.android.material.datepicker.MaterialDatePicker;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bradevio.ixnelio.models.Reminder;

import java.util.Calendar;

import app.calllog.viewmodel.CallLogViewModel;
import app.calllog.viewmodel.ReminderInsertTask;
import app.calllog.viewmodel.ReminderViewModel;
import app.ixnelio.helpers.DispatchTask;
import app.dialogs.PickerResultListener;

public final class ReminderFormClickListener implements View.OnClickListener {
    public final int mode;
    public final ReminderEditFragment fragment;

    public ReminderFormClickListener(ReminderEditFragment reminderEditFragment, int i) {
        this.mode = i;
        this.fragment = reminderEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReminderEditFragment reminderEditFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // 0 is View.VISIBLE; only a visible list is hidden, and a hidden one stays hidden.
                if (reminderEditFragment.contactList.getVisibility() == 0) {
                    reminderEditFragment.contactList.setVisibility(View.GONE);
                    break;
                }
                break;
            case 1:
                // Picks from phone numbers rather than whole contacts; the result comes back to
                // the fragment with request code 1.
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("vnd.android.cursor.dir/phone_v2");
                reminderEditFragment.startActivityForResult(intent, 1);
                break;
            case 2:
                MaterialDatePicker.Builder datePickerBuilder = MaterialDatePicker.Builder.datePicker();
                datePickerBuilder.setTitleText("Select Date");
                Calendar calendar = reminderEditFragment.calendar;
                // Preselects the date already chosen, or today in UTC if there is none; confirming
                // goes to PickerResultListener mode 1.
                datePickerBuilder.setSelection(calendar != null ? calendar.getTimeInMillis() : com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds());
                MaterialDatePicker datePicker = datePickerBuilder.build();
                datePicker.addOnPositiveButtonClickListener(new PickerResultListener(1, reminderEditFragment));
                datePicker.show(reminderEditFragment.getChildFragmentManager(), "datePicker");
                break;
            case 3:
                // calendar is null until a date is picked and again after each save, so a second
                // save needs a newly picked date.
                if (reminderEditFragment.calendar == null) {
                    Toast.makeText(reminderEditFragment.requireContext(), "Please select date and time", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // A time equal to now counts as valid; anything earlier is rejected with a
                    // toast.
                    if (reminderEditFragment.calendar.getTimeInMillis() >= System.currentTimeMillis()) {
                        Reminder reminder = new Reminder();
                        reminder.setTitle(reminderEditFragment.nameInput.getText().toString().trim());
                        reminder.setPhoneNumber(reminderEditFragment.phoneInput.getText().toString().trim());
                        reminder.setDetails(reminderEditFragment.smsInput.getText().toString().trim());
                        reminder.setTriggerDateTime(reminderEditFragment.calendar.getTimeInMillis());
                        reminder.setCreatedDateTime(System.currentTimeMillis());
                        reminder.setLastModifiedDateTime(System.currentTimeMillis());
                        reminder.setStatus("PENDING");
                        if (reminderEditFragment.repeatSwitch.isChecked()) {
                            reminder.setRepeat(true);
                            reminder.setRepeatType(reminderEditFragment.repeatMode);
                            String str = reminderEditFragment.repeatMode;
                            int repeatKind = 0;
                            // A switch on a String throws NullPointerException when repeatMode is
                            // null, so it must hold a value here, such as the NONE set after a
                            // save.
                            switch (str) {
                                case "WEEKLY":
                                    repeatKind = 0;
                                    break;
                                case "YEARLY":
                                    repeatKind = 1;
                                    break;
                                case "MONTHLY":
                                    repeatKind = 2;
                                    break;
                                default:
                                    repeatKind = -1;
                                    break;
                            }
                            // WEEKLY stores dayOfWeek and MONTHLY stores dayOfMonth. YEARLY stores
                            // day then month joined by a comma, so dayOfMonth 14 and monthOfYear 2
                            // give "14,2". Any other mode, such as NONE or DAILY, stores an empty
                            // string.
                            switch (repeatKind) {
                                case 0:
                                    reminder.setRepeatValue(String.valueOf(reminderEditFragment.dayOfWeek));
                                    break;
                                case 1:
                                    reminder.setRepeatValue(reminderEditFragment.dayOfMonth + "," + reminderEditFragment.monthOfYear);
                                    break;
                                case 2:
                                    reminder.setRepeatValue(String.valueOf(reminderEditFragment.dayOfMonth));
                                    break;
                                default:
                                    reminder.setRepeatValue("");
                                    break;
                            }
                        } else {
                            reminder.setRepeat(false);
                        }
                        ReminderViewModel reminderViewModel = reminderEditFragment.reminderViewModel;
                        // ReminderInsertTask mode 0 runs on the view model's executor, so the
                        // toast shows before the insert finishes.
                        ReminderInsertTask insertTask = new ReminderInsertTask(reminderViewModel, reminder, 0);
                        reminderViewModel.executor.execute(insertTask);
                        Toast.makeText(reminderEditFragment.requireContext(), "Reminder saved", Toast.LENGTH_SHORT).show();
                        // Resets the form: the day fields go back to -1 and the date button back
                        // to its prompt text.
                        reminderEditFragment.nameInput.setText("");
                        reminderEditFragment.phoneInput.setText("");
                        reminderEditFragment.smsInput.setText("");
                        reminderEditFragment.dateInput.setText("Select Date & Time *");
                        reminderEditFragment.calendar = null;
                        reminderEditFragment.repeatSwitch.setChecked(false);
                        reminderEditFragment.repeatMode = "NONE";
                        reminderEditFragment.dayOfWeek = -1;
                        reminderEditFragment.dayOfMonth = -1;
                        reminderEditFragment.monthOfYear = -1;
                        break;
                    } else {
                        Toast.makeText(reminderEditFragment.requireContext(), "Please select a future date and time", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            default:
                // Showing the list also queues DispatchTask mode 21 on the call log view model's
                // executor, with the trimmed phone text as the query; if the list is already
                // visible, it is hidden instead.
                if (reminderEditFragment.contactList.getVisibility() != 0) {
                    reminderEditFragment.contactList.setVisibility(View.VISIBLE);
                    String phoneQuery = reminderEditFragment.phoneInput.getText().toString().trim();
                    CallLogViewModel callLogViewModel = reminderEditFragment.contactViewModel;
                    callLogViewModel.executor.execute(new DispatchTask(callLogViewModel, 21, phoneQuery));
                    break;
                } else {
                    reminderEditFragment.contactList.setVisibility(View.GONE);
                    break;
                }
        }
    }
}
