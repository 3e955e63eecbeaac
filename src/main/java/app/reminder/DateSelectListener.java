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
            int i = instance.get(Calendar.DAY_OF_MONTH);
            reminderEditFragment.dayOfMonth = i;
            reminderEditFragment.calendar.set(Calendar.DAY_OF_MONTH, i);
        } else if (z) {
            reminderEditFragment.dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
            int month = instance.get(Calendar.MONTH);
            reminderEditFragment.monthOfYear = month;
            reminderEditFragment.calendar.set(Calendar.MONTH, month);
            reminderEditFragment.calendar.set(Calendar.DAY_OF_MONTH, reminderEditFragment.dayOfMonth);
        } else {
            reminderEditFragment.calendar.set(Calendar.YEAR, instance.get(Calendar.YEAR));
            reminderEditFragment.calendar.set(Calendar.MONTH, instance.get(Calendar.MONTH));
            reminderEditFragment.calendar.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH));
        }
        reminderEditFragment.updateDateField();
    }
}
