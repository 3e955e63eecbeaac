/*
 * Receives confirmed selections from Material date pickers and converts them to local times. In
 * modes 0 and 1 a single date becomes local midnight in a Calendar, and a 12-hour time picker
 * opens. Its PickerClickListener later sets hour and minute on that same Calendar, either to
 * snooze from an activity or to edit a reminder. Any other mode treats the selection as a date
 * range, sets the call log activity's start and end filters, then applies them.
 */
package app.dialogs;

import android.util.Log;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.SnoozeDialogActivity;
import com.bradevio.ixnelio.ui.CallLogsActivity;

import app.reminder.ReminderEditFragment;
import androidx.core.util.Pair;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class PickerResultListener implements MaterialPickerOnPositiveButtonClickListener {

    /**
     * 0 snoozes, 1 edits a reminder, anything else filters call logs; target must match the type
     * each branch casts to.
     */
    public final int mode;
    public final Object target;

    public PickerResultListener(int mode,Object target) {
        this.mode = mode;


        this.target = target;
    }

    @Override
    public final void onPositiveButtonClick(Object selection) {

        switch (mode) {
            case 0:
                Long selectedDateInMillis = (Long) selection;
                SnoozeDialogActivity activity = (SnoozeDialogActivity) target;

                Calendar calendar = Calendar.getInstance();
                // The calendar keeps the picked date. Only its hour and minute are overwritten
                // later in PickerClickListener. The picker gives the date's midnight in UTC, which
                // is moved to the same date's midnight here.
                calendar.setTimeInMillis(selectedDateInMillis - TimeZone.getDefault().getOffset(selectedDateInMillis));

                final String title = activity.getString(R.string.choose_time);

                // The hour and minute are taken from now rather than from the selected date.
                final MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                        .setTimeFormat(TimeFormat.CLOCK_12H)
                        .setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                        .setMinute(Calendar.getInstance().get(Calendar.MINUTE))
                        .setTitleText(title).build();

                // mode is 0 here, so the time picker's listener runs its snooze branch with this
                // calendar.
                PickerClickListener pickerTimeListener = new PickerClickListener(activity,calendar, timePicker, mode);
                timePicker.addOnPositiveButtonClickListener(pickerTimeListener);
                timePicker.show(activity.getSupportFragmentManager(), "timePicker");
                return;

            case 1:

                Long date = (Long) selection;

                ReminderEditFragment fragment = (ReminderEditFragment) target;

                calendar = Calendar.getInstance();
                // Example: in a zone at UTC+2, 00:00 UTC of a date minus 7,200,000 ms is 22:00 UTC
                // the day before, which is 00:00 local on the picked date.
                calendar.setTimeInMillis(date - TimeZone.getDefault().getOffset(date));

                final String title2 = "Select Time";

                final MaterialTimePicker timePicker2 = new MaterialTimePicker.Builder()
                        .setTimeFormat(TimeFormat.CLOCK_12H)
                        .setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                        .setMinute(Calendar.getInstance().get(Calendar.MINUTE))
                        .setTitleText(title2).build();

                // Mode 4 writes the chosen hour and minute into this calendar and hands it to the
                // fragment.
                PickerClickListener timeListener = new PickerClickListener(fragment, calendar, timePicker2, 4);
                timePicker2.addOnPositiveButtonClickListener(timeListener);
                // Shown on the child fragment manager because the owner here is a fragment.
                timePicker2.show(fragment.getChildFragmentManager(), "timePicker");
                return;
            default:

                // The range picker yields a Pair of Long UTC-midnight values for the first and
                // last day.
                Pair selectedRange = (Pair) selection;
                CallLogsActivity activity1 = (CallLogsActivity) target;

                // The picker gives each day's midnight in UTC; the start is that day's midnight here.
                activity1.startTimeFilter = (Long) selectedRange.first - TimeZone.getDefault().getOffset((Long) selectedRange.first);

                // The range end is extended to the last millisecond of its day
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis((Long) selectedRange.second - TimeZone.getDefault().getOffset((Long) selectedRange.second));
                endCal.set(Calendar.HOUR_OF_DAY, 23);
                endCal.set(Calendar.MINUTE, 59);
                endCal.set(Calendar.SECOND, 59);
                endCal.set(Calendar.MILLISECOND, 999);
                // Example: a range ending on a given day gives an end of 23:59:59.999 local on
                // that day, so times late that evening still fall inside.
                activity1.endTimeFilter = endCal.getTimeInMillis();

                Log.d("CallLogsActivity", "Custom date range filter applied. Start: " + new Date(activity1.startTimeFilter) + ", End: " + new Date(activity1.endTimeFilter));
                // Runs only after both filter fields are set.
                activity1.applyFilters();

                return;
        }

    }
}
