/*
 * Writes the date chosen in a DatePickerDialog into a Calendar shared with the picker that opened
 * it. It then shows that date in the given TextView, formatted with the owning dialog's
 * dateFormat.
 */
package app.ixnelio.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date picker listener for birth date selection
 */
public final class ReminderDateListener implements DatePickerDialog.OnDateSetListener {
    public final BirthReminderDialog owner;
    public final Calendar calendar;
    public final TextView display;

    public ReminderDateListener(BirthReminderDialog owner, Calendar calendar, TextView display) {
        this.owner = owner;
        this.calendar = calendar;
        this.display = display;
    }

    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Only the date fields change and the calendar keeps its time of day. month arrives
        // zero-based from DatePicker, which matches Calendar.MONTH.
        calendar.set(year, month, dayOfMonth);
        // The save path parses this text back with the same dateFormat, so both sides must keep
        // that format.
        String formattedDate = owner.dateFormat.format(calendar.getTime());
        display.setText(formattedDate);
    }
}
