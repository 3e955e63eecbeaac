/*
 * Copies the date chosen in a DatePickerDialog into a shared Calendar. It then refreshes the date
 * and time buttons through the static updateDateTimeButtons of the matching fragment class. Only
 * year, month and day are set, so an hour and minute already chosen through the time listener
 * survive a date change. The picker's month is zero-based, the same as Calendar.MONTH.
 */
package app.reminder;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

/**
 * The calendar is shared with the matching time listener, so date and time edits build one
 * instant. `mode` 0 belongs to CompletedFollowUpRemindersFragment; any other value belongs to
 * FollowUpReminderListFragment.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    public final MaterialButton dateButton;
    public final Fragment host;
    public final MaterialButton timeButton;
    public final int mode;

    public DateSetListener(Fragment fragment, Calendar calendar, MaterialButton materialButton, MaterialButton materialButton2, int i) {
        this.mode = i;
        this.host = fragment;
        this.calendar = calendar;
        this.dateButton = materialButton;
        this.timeButton = materialButton2;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Both branches set the same three fields. They differ only in which fragment class's
        // static method redraws the buttons.
        switch (this.mode) {
            case 0:
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                CompletedFollowUpRemindersFragment.updateDateTimeButtons(this.dateButton, this.timeButton, calendar);
                return;
            default:
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                FollowUpReminderListFragment.updateDateTimeButtons(this.dateButton, this.timeButton, calendar);
                return;
        }
    }
}
