/*
 * Opens a Material date picker from a field of the reminder edit dialog and writes the confirmed
 * date back into that field. Mode 0 edits the trigger date and any other mode edits the
 * repeat-until date. Each mode seeds the picker from the reminder's stored value, or from the
 * current time when nothing is stored. The result goes to a DateSelectionListener, which formats
 * it with the dialog's date pattern.
 */
package app.reminder;

import com.google.android.material.datepicker.MaterialDatePicker;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int mode;
    public final ReminderListFragment fragment;
    public final CustomerReminder reminder;
    public final TextInputEditText textField;
    public final SimpleDateFormat format;

    public DatePickerClickListener(ReminderListFragment reminderListFragment, CustomerReminder customerReminder, TextInputEditText textInputEditText, SimpleDateFormat simpleDateFormat, int i) {
        this.mode = i;
        this.fragment = reminderListFragment;
        this.reminder = customerReminder;
        this.textField = textInputEditText;
        this.format = simpleDateFormat;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                androidx.fragment.app.Fragment host = this.fragment;
                Calendar instance = Calendar.getInstance();
                CustomerReminder customerReminder = this.reminder;
                // A trigger time of 0 or less counts as unset, so the picker opens at the current
                // time.
                if (customerReminder.getTriggerDateTime() > 0) {
                    instance.setTimeInMillis(customerReminder.getTriggerDateTime());
                }
                MaterialDatePicker.Builder b = MaterialDatePicker.Builder.datePicker();
                b.setTitleText("Select Reminder Date");
                b.setSelection(instance.getTimeInMillis());
                MaterialDatePicker a = b.build();
                // The listener only fills the text field; the reminder object is not changed here.
                a.addOnPositiveButtonClickListener(new DateSelectionListener(this.textField, 1, this.format));
                a.show(host.getParentFragmentManager(), "REMINDER_DATE_PICKER");
                return;
            default:
                androidx.fragment.app.Fragment host2 = this.fragment;
                Calendar instance2 = Calendar.getInstance();
                CustomerReminder customerReminder2 = this.reminder;
                // A null repeat-until means no end date is stored, so the picker opens at the
                // current time.
                if (customerReminder2.getRepeatUntil() != null) {
                    instance2.setTimeInMillis(customerReminder2.getRepeatUntil().longValue());
                }
                MaterialDatePicker.Builder b2 = MaterialDatePicker.Builder.datePicker();
                b2.setTitleText("Select End Date");
                b2.setSelection(instance2.getTimeInMillis());
                MaterialDatePicker a2 = b2.build();
                a2.addOnPositiveButtonClickListener(new DateSelectionListener(this.textField, 0, this.format));
                // Separate tags keep the two pickers apart in the parent fragment manager.
                a2.show(host2.getParentFragmentManager(), "END_DATE_PICKER");
                return;
        }
    }
}
