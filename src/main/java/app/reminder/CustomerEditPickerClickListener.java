/*
 * Opens Material date and time pickers for a reminder form field and copies the confirmed choice
 * back into one Calendar that the rest of the form shares. A confirmed date goes to
 * DateSelectedListener. A confirmed time goes to FollowUpEditPickerClickListener in its picker
 * mode, which writes the hour and minute into the calendar and reformats dateField with the shared
 * format. Pickers are shown on the owner's child fragment manager, so the owner must be attached
 * when the click happens.
 */
package app.reminder;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * kind 0 opens the reminder date picker, kind 1 the time picker, and any other kind the end date
 * picker. Each picker starts from the shared calendar's current value and writes its result back
 * into it.
 */
public final class CustomerEditPickerClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor, so a given instance always opens the same picker.
     */
    public final int kind;
    public final Calendar calendar;
    /**
     * The same format is handed to every confirm listener, so the field text keeps one pattern
     * across date and time picks.
     */
    public final SimpleDateFormat format;
    public final TextInputEditText dateField;
    public final CompletedRemindersFragment owner;

    public CustomerEditPickerClickListener(CompletedRemindersFragment completedRemindersFragment, Calendar calendar, TextInputEditText dateField, SimpleDateFormat format, int i) {this.kind = i; this.owner = completedRemindersFragment; this.calendar = calendar; this.dateField = dateField;this.format = format;}

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:  {
                CompletedRemindersFragment fragment = owner;
                final MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.datePicker();
                builder.setTitleText("Select reminder date");
                // The picker opens at the calendar's current value rather than today.
                builder.setSelection(calendar.getTimeInMillis());
                final MaterialDatePicker datePicker = builder.build();
                // The last argument sets DateSelectedListener's mode: 1 for the reminder date
                // here, and 0 for the end date in the default branch.
                datePicker.addOnPositiveButtonClickListener(new DateSelectedListener(calendar, this.dateField, format, 1));
                // Each picker has its own tag, so the date, time and end date pickers are told
                // apart in the fragment manager.
                datePicker.show(fragment.getChildFragmentManager(), "reminder_date_picker");
                break;
            }

            case 1:  {
                final CompletedRemindersFragment fragment = this.owner;
                // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so the picker
                // opens at the stored time.
                final MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                        .setTimeFormat(com.google.android.material.timepicker.TimeFormat.CLOCK_24H)
                        .setHour(this.calendar.get(Calendar.HOUR_OF_DAY))
                        .setMinute(this.calendar.get(Calendar.MINUTE))
                        .setTitleText("Select reminder time").build();

                // Gets the same calendar, field and format, so the chosen time lands in the shared
                // value.
                final FollowUpEditPickerClickListener timeConfirmListener = new FollowUpEditPickerClickListener(calendar, timePicker, this.dateField, format);

                // The picker's hour and minute are read only when its positive button is pressed.
                // Cancelling or dismissing leaves the calendar unchanged.
                timePicker.addOnPositiveButtonClickListener(timeConfirmListener);
                timePicker.show(fragment.getChildFragmentManager(), "reminder_time_picker");
                break;
            }

            default:{
                final CompletedRemindersFragment fragment = this.owner;
                final MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.datePicker();
                // Same flow as kind 0 but titled for the end date. It writes into the same
                // calendar this listener holds, and the picker opens at that calendar's current
                // value.
                builder.setTitleText("Select end date");
                builder.setSelection(calendar.getTimeInMillis());
                final MaterialDatePicker datePicker = builder.build();
                datePicker.addOnPositiveButtonClickListener(new DateSelectedListener(calendar, this.dateField, format, 0));
                datePicker.show(fragment.getChildFragmentManager(), "end_date_picker");
                break;
            }
        }
    }

    }
