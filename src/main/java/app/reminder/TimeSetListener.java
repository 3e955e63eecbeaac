/*
 * Copies the hour and minute chosen in a TimePickerDialog into the calendar shared with
 * DateSetListener. It then refreshes both buttons through the static updateDateTimeButtons of the
 * matching fragment class. The date, seconds and milliseconds are left as they were, so picking a
 * time after a date keeps that date.
 */
package app.reminder;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

/**
 * `mode` 0 belongs to CompletedFollowUpRemindersFragment; any other value belongs to
 * FollowUpReminderListFragment. The host cast depends on this.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Calendar calendar;
    public final MaterialButton dateButton;
    public final Fragment host;
    public final MaterialButton timeButton;
    public final int mode;

    public TimeSetListener(Fragment fragment, Calendar calendar, MaterialButton materialButton, MaterialButton materialButton2, int i) {
        this.mode = i;
        this.host = fragment;
        this.calendar = calendar;
        this.dateButton = materialButton;
        this.timeButton = materialButton2;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // hourOfDay runs from 0 to 23 whatever the picker's display style, matching
        // Calendar.HOUR_OF_DAY. The two branches differ only in which fragment class redraws the
        // buttons.
        switch (this.mode) {
            case 0:
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                CompletedFollowUpRemindersFragment.updateDateTimeButtons(this.dateButton, this.timeButton, calendar);
                return;
            default:
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                FollowUpReminderListFragment.updateDateTimeButtons(this.dateButton, this.timeButton, calendar);
                return;
        }
    }
}
