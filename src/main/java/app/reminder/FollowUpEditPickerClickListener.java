/*
 * Serves two roles behind one click listener type. In the edit dialog, it opens platform date and
 * time dialogs seeded from a shared Calendar. As a MaterialTimePicker confirm listener, it copies
 * the picked time into that Calendar and rewrites a text field. The constructor used fixes the
 * mode and what host, target and extra hold, and onClick casts them back to match. Platform dialog
 * results are handled by DateSetListener and TimeSetListener, which receive the same calendar and
 * both buttons.
 */
package app.reminder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Field meaning depends on `mode`. In modes 0 and 1, `host` is CompletedFollowUpRemindersFragment and
 * `target`/`extra` are the date and time buttons. In mode 2, `host` is a MaterialTimePicker,
 * `target` a text field and `extra` its format.
 */
public final class FollowUpEditPickerClickListener implements View.OnClickListener {
    /**
     * Typed Object because it holds a MaterialButton in modes 0 and 1 and a SimpleDateFormat in
     * mode 2.
     */
    public final Object extra;
    /**
     * MaterialTimePicker is a DialogFragment, so it fits this Fragment field alongside the list
     * fragment.
     */
    public final Fragment host;
    public final Calendar calendar;
    public final TextView target;
    public final int mode;

    /**
     * The edit dialog passes 0 for the date button and 1 for the time button. Only these two suit
     * this constructor, because the default branch expects a MaterialTimePicker host.
     */
    public FollowUpEditPickerClickListener(CompletedFollowUpRemindersFragment fragment, Calendar calendar, MaterialButton materialButton, MaterialButton materialButton2, int i) {
        this.mode = i;
        this.host = fragment;
        this.calendar = calendar;
        this.target = materialButton;
        this.extra = materialButton2;
    }

    /**
     * Always mode 2, which onClick handles in its default branch.
     */
    public FollowUpEditPickerClickListener(Calendar calendar, MaterialTimePicker materialTimePicker, TextInputEditText textInputEditText, SimpleDateFormat simpleDateFormat) {
        this.mode = 2;
        this.calendar = calendar;
        this.host = materialTimePicker;
        this.target = textInputEditText;
        this.extra = simpleDateFormat;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                int year;
                int month;
                int dayOfMonth;
                CompletedFollowUpRemindersFragment dateHost = (CompletedFollowUpRemindersFragment) this.host;
                // The picker opens on the calendar's current date (MONTH is zero-based).
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                // The dialog is built on the host fragment's context through requireContext, so
                // the fragment must still be attached.
                new DatePickerDialog(dateHost.requireContext(), new DateSetListener(dateHost, calendar, (MaterialButton) this.target, (MaterialButton) this.extra, 0), year, month, dayOfMonth).show();
                return;
            case 1:
                int hour;
                int minutes;
                CompletedFollowUpRemindersFragment timeHost = (CompletedFollowUpRemindersFragment) this.host;
                // false shows a 12-hour picker while the
                // calendar keeps 24-hour values.
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);
                new TimePickerDialog(timeHost.requireContext(), new TimeSetListener(timeHost, calendar, (MaterialButton) this.target, (MaterialButton) this.extra, 0), hour, minutes, false).show();
                return;
            default:
                MaterialTimePicker materialTimePicker = (MaterialTimePicker) this.host;
                // getHour returns 0 to 23, matching HOUR_OF_DAY, so 7 PM arrives as 19 and is
                // stored without conversion.
                final int hour2 = materialTimePicker.getHour();
                // This copies the picked hour and minute into the shared calendar. Seconds and
                // milliseconds keep whatever it already held.
                calendar.set(Calendar.HOUR_OF_DAY, hour2);
                calendar.set(Calendar.MINUTE, materialTimePicker.getMinute());
                ((TextInputEditText) this.target).setText(((SimpleDateFormat) this.extra).format(calendar.getTime()));
                return;
        }
    }
}
