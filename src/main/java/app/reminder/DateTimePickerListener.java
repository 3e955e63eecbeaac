package app.reminder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

import app.dialogs.TimeSetListener;

/**
 * Mode 0 sets the "until" date. Any other mode sets the trigger date and then asks for the time.
 */
public final class DateTimePickerListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final AddReminderFragment owner;

    public DateTimePickerListener(AddReminderFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
        switch (mode) {
            case 0:
                // User picked a date from DatePickerDialog
                // Store the selected date in untilCalendar
                AddReminderFragment bindingEvent = owner;
                final Calendar calendar = bindingEvent.untilCalendar;
                // DatePicker months are 0-based, and so is Calendar.MONTH, so the value is stored
                // without any shift.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Until the last second of the chosen day, so a send on that day still goes.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);

                // The label shows day/month/year with the month shifted to 1-based. For example,
                // day 3 of month index 0 is shown as 3/1/ followed by the year.
                String dateStr = calendar.get(Calendar.DAY_OF_MONTH) + "/" +
                (calendar.get(Calendar.MONTH) + 1) + "/" +
                calendar.get(Calendar.YEAR);

                ((MaterialButton) bindingEvent.untilContainer).setText(dateStr);

                return;
            default:
                // Store the selected date in triggerCalendar
                // After date picked, open the time picker for the same day
                bindingEvent = owner;
                // Only the date fields change here, so the earlier hour and minute stay and become
                // the time picker's starting values.
                bindingEvent.triggerCalendar.set(Calendar.YEAR, year);
                bindingEvent.triggerCalendar.set(Calendar.MONTH, month);
                bindingEvent.triggerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Show the time picker after date selection
                final TimePickerDialog timeDialog = new TimePickerDialog(
                        bindingEvent.requireContext(),
                        new TimeSetListener(1, bindingEvent),
                        bindingEvent.triggerCalendar.get(Calendar.HOUR_OF_DAY),
                        bindingEvent.triggerCalendar.get(Calendar.MINUTE),
                        false // 12-hr format
                );
                timeDialog.show();

    }
    }
}
