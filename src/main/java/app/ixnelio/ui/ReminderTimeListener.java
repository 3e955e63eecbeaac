/*
 * Stores the hour and minute picked in a TimePickerDialog into a Calendar shared with the picker
 * that opened it. It then shows the time in the given TextView using the dialog's timeFormat,
 * which the save path parses back.
 */
package app.ixnelio.ui;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Time picker listener to persist selected time into calendar and field
 */
public final class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final BirthReminderDialog owner;
    public final Calendar calendar;
    public final TextView display;

    public ReminderTimeListener(BirthReminderDialog owner, Calendar calendar, TextView display) {
        this.owner = owner;
        this.calendar = calendar;
        this.display = display;
    }

    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // HOUR_OF_DAY takes the 0 to 23 value the picker reports; the date and seconds fields keep
        // whatever they held.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        String formattedTime = owner.timeFormat.format(calendar.getTime());
        display.setText(formattedTime);
    }
}
