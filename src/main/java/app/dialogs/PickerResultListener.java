package app.dialogs;

import android.os.Bundle;
import android.util.Log;

import com.google.android.material.datepicker.t_2;
import com.google.android.material.timepicker.l_2;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.SnoozeDialogActivity;
import com.bradevio.ixnelio.ui.CallLogsActivity;

import app.reminder.ReminderEditFragment;
import app.util.DateRangePair;

import java.util.Calendar;
import java.util.Date;

/**
 * Mode 0 and mode 1 receive a date in millis and open a time picker for SnoozeDialogActivity or
 * ReminderEditFragment. Any other mode receives a DateRangePair for CallLogsActivity.
 */
public final class PickerResultListener implements t_2 {

    public final int mode;
    public final Object target;

    public PickerResultListener(int mode,Object target) {
        this.mode = mode;


        this.target = target;
    }

    @Override
    public final void a(Object selection) {

        switch (mode) {
            case 0:
                Long selectedDateInMillis = (Long) selection;
                int i = SnoozeDialogActivity.DEFAULT_FLAGS;
                SnoozeDialogActivity activity = (SnoozeDialogActivity) target;
                activity.getClass();

                Calendar calendar = Calendar.getInstance();
                // The calendar keeps the picked date. Only its hour and minute are overwritten
                // later in PickerClickListener.
                calendar.setTimeInMillis(selectedDateInMillis);

                final l_2 picker = new l_2(0);

                picker.q(0);
                picker.p(0);

                // p gets the current hour and q the current minute, taken from now rather than
                // from the selected date.
                picker.p(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                picker.q(Calendar.getInstance().get(Calendar.MINUTE));

                final String title = activity.getString(R.string.choose_time);

                final com.google.android.material.timepicker.i timePicker =
                        new com.google.android.material.timepicker.i();
                Bundle args = new Bundle();
                args.putParcelable("TIME_PICKER_TIME_MODEL", picker);
                // A resource id of 0 refers to no resource. The title therefore comes from
                // TIME_PICKER_TITLE_TEXT instead.
                args.putInt("TIME_PICKER_TITLE_RES", 0);
                if (title != null) {
                    args.putCharSequence("TIME_PICKER_TITLE_TEXT", title);
                }
                args.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                timePicker.T(args);

                // The mode passed here is 0, which selects the SnoozeDialogActivity branch of
                // PickerClickListener.
                PickerClickListener pickerTimeListener = new PickerClickListener(activity,calendar, timePicker, mode);
                timePicker.r0.add(pickerTimeListener);
                timePicker.b0(activity.m(), "timePicker");
                return;

            case 1:

                Long date = (Long) selection;

                ReminderEditFragment fragment = (ReminderEditFragment) target;
                fragment.getClass();

                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date);

                final l_2 picker1 = new l_2(0);
                picker1.q(0);
                picker1.p(0);
                picker1.p(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                picker1.q(Calendar.getInstance().get(Calendar.MINUTE));

                // This title is fixed text and is not looked up from resources.
                final String title2 = "Select Time";

                final com.google.android.material.timepicker.i timePicker2 =
                        new com.google.android.material.timepicker.i();
                Bundle args2 = new Bundle();
                args2.putParcelable("TIME_PICKER_TIME_MODEL", picker1);
                args2.putInt("TIME_PICKER_TITLE_RES", 0);
                args2.putCharSequence("TIME_PICKER_TITLE_TEXT", title2);
                args2.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                args2.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                args2.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                timePicker2.T(args2);

                // Mode 4 selects the ReminderEditFragment branch of PickerClickListener.
                PickerClickListener timeListener = new PickerClickListener(fragment, calendar, timePicker2, 4);
                timePicker2.r0.add(timeListener);
                timePicker2.b0(fragment.k(), "timePicker");
                return;
            default:

                DateRangePair selectedRange = (DateRangePair) selection;
                int i2 = CallLogsActivity.INITIAL_STATE;
                CallLogsActivity activity1 = (CallLogsActivity) target;
                activity1.getClass();

                // The start is used exactly as selected.
                activity1.startTimeFilter = (Long) selectedRange.first;

                // The range end is extended to the last millisecond of its day
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis((Long) selectedRange.second);
                endCal.set(Calendar.HOUR_OF_DAY, 23);
                endCal.set(Calendar.MINUTE, 59);
                endCal.set(Calendar.SECOND, 59);
                endCal.set(Calendar.MILLISECOND, 999);
                // For example, a range whose end falls at midnight of a day now covers that whole
                // day in the default time zone.
                activity1.endTimeFilter = endCal.getTimeInMillis();

                Log.d("CallLogsActivity", "Custom date range filter applied. Start: " + new Date(activity1.startTimeFilter) + ", End: " + new Date(activity1.endTimeFilter));
                // Filters are applied only after both bounds are set.
                activity1.applyFilters();

                return;
        }

    }
}
