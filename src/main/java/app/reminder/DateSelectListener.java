package app.reminder;

import java.util.Calendar;
import java.util.TimeZone;

public final class DateSelectListener implements com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener {
    public final ReminderEditFragment fragment;
    /**
     * true copies month and day from the pick; false copies only the day of month.
     */
    public final boolean repeatYearly;

    public DateSelectListener(ReminderEditFragment reminderEditFragment, boolean z) {
        this.fragment = reminderEditFragment;
        this.repeatYearly = z;
    }

    @Override
    public final void onPositiveButtonClick(Object obj) {
        Long l = (Long) obj;
        ReminderEditFragment reminderEditFragment = this.fragment;
        // Read in UTC, as the picker gives the date's midnight in UTC.
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Changes are written into the fragment's calendar, which starts from now when no date
        // was picked first. Its year, and its time for both modes, are kept.
        instance.setTimeInMillis(l.longValue());
        if (reminderEditFragment.calendar == null) {
            reminderEditFragment.calendar = Calendar.getInstance();
        }
        boolean z = this.repeatYearly;
        if (!z) {
            int i = instance.get(5);
            reminderEditFragment.dayOfMonth = i;
            reminderEditFragment.calendar.set(5, i);
        } else if (z) {
            reminderEditFragment.dayOfMonth = instance.get(5);
            int i2 = instance.get(2);
            reminderEditFragment.monthOfYear = i2;
            reminderEditFragment.calendar.set(2, i2);
            reminderEditFragment.calendar.set(5, reminderEditFragment.dayOfMonth);
        } else {
            reminderEditFragment.calendar.set(1, instance.get(1));
            reminderEditFragment.calendar.set(2, instance.get(2));
            reminderEditFragment.calendar.set(5, instance.get(5));
        }
        reminderEditFragment.updateDateField();
    }
}
