/*
 * Handles taps in the reminder editor's choice dialogs, with behaviour picked by mode. Any mode
 * other than 0 reads a repeat-interval index and stores the matching repeat mode on the fragment.
 * For weekly, monthly and yearly it then opens a weekday list or a date picker. The weekday list
 * is served by a new instance in mode 0, which moves the fragment's calendar to the picked weekday
 * and refreshes the date field.
 */
package app.reminder;

import android.content.DialogInterface;

import java.util.Calendar;

import com.bradevio.ixnelio.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ReminderEditFragment fragment;

    public ChoiceClickListener(ReminderEditFragment reminderEditFragment, int i) {
        this.mode = i;
        this.fragment = reminderEditFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                // A weekday was picked (Sunday = 1)
                ReminderEditFragment reminderEditFragment = this.fragment;
                // List index 1 ("Monday") becomes 2, which is Calendar.MONDAY, because the weekday
                // list is ordered from Sunday as Calendar numbers it.
                reminderEditFragment.dayOfWeek = i + 1;
                Calendar instance = Calendar.getInstance();
                // Moves the current date to that weekday within the current week and keeps the
                // current time of day. The calendar is stored before updateDateField because that
                // method formats it.
                instance.set(Calendar.DAY_OF_WEEK, reminderEditFragment.dayOfWeek);
                reminderEditFragment.calendar = instance;
                reminderEditFragment.updateDateField();
                return;
            default:
                // A repeat interval was picked: hourly, daily, weekly, monthly, yearly
                ReminderEditFragment reminderEditFragment2 = this.fragment;
                // Indexes 0 to 4 map to HOURLY, DAILY, WEEKLY, MONTHLY and YEARLY. Any other index
                // returns and leaves repeatMode unchanged. Hourly and daily ask for nothing more.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                reminderEditFragment2.repeatMode = "MONTHLY";
                                // Monthly needs only a day of month, while yearly also needs a
                                // month; the flag tells the picker which to keep.
                                reminderEditFragment2.showDatePicker(false);
                                return;
                            } else if (i == 4) {
                                reminderEditFragment2.repeatMode = "YEARLY";
                                reminderEditFragment2.showDatePicker(true);
                                return;
                            } else {
                                return;
                            }
                        }
                        reminderEditFragment2.repeatMode = "WEEKLY";
                        // The order must match Calendar's numbering so that index + 1 in mode 0
                        // gives the right weekday.
                        String[] strArr = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
                        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(reminderEditFragment2.requireContext());
                        alertBuilder.setTitle(R.string.select_weekday);
                        ChoiceClickListener listener = new ChoiceClickListener(reminderEditFragment2, 0);
                        alertBuilder.setItems(strArr, listener);
                        alertBuilder.show();
                        return;
                    }
                    reminderEditFragment2.repeatMode = "DAILY";
                    return;
                }
                reminderEditFragment2.repeatMode = "HOURLY";
                return;
        }
    }
}
