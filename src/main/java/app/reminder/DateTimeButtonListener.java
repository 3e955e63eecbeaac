/*
 * Opens the platform date dialog (mode 0) or time dialog (any other mode) for a follow-up
 * reminder. Both dialogs are seeded from a Calendar that is shared with the listeners receiving
 * the result. Each set listener gets the same calendar and both buttons.
 */
package app.reminder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

public final class DateTimeButtonListener implements View.OnClickListener {
    public final int mode;
    public final FollowUpReminderListFragment fragment;
    public final Calendar calendar;
    public final MaterialButton dateButton;
    public final MaterialButton timeButton;

    public DateTimeButtonListener(FollowUpReminderListFragment fragment, Calendar calendar, MaterialButton materialButton, MaterialButton materialButton2, int i) {
        this.mode = i;
        this.fragment = fragment;
        this.calendar = calendar;
        this.dateButton = materialButton;
        this.timeButton = materialButton2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                androidx.fragment.app.Fragment host = this.fragment;
                // Values are read at click time, so the dialog opens at whatever the calendar last
                // held.
                new DatePickerDialog(host.requireContext(), new DateSetListener(host, calendar, this.dateButton, this.timeButton, 1), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            default:
                androidx.fragment.app.Fragment host2 = this.fragment;
                // The false argument requests the 12-hour clock with AM/PM rather than the 24-hour
                // view.
                new TimePickerDialog(host2.requireContext(), new TimeSetListener(host2, calendar, this.dateButton, this.timeButton, 1), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
                return;
        }
    }
}
