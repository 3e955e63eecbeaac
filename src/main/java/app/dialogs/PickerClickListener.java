/*
 * Handles clicks for several picker and snooze dialogs, picking the behaviour by an integer mode
 * and casting the generic owner, value and picker fields to the types that mode expects.
 * Time-picker confirmations write hour and minute into a Calendar that already holds a date. That
 * instant is then used to snooze the activity, stored on the reminder edit fragment, or shown in
 * the snooze dialog. The snooze dialog's confirm path turns the checked radio button into a delay
 * in milliseconds. Other modes show a reminder's message in an alert or open a prefilled 24-hour
 * time picker.
 */
package app.dialogs;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.SnoozeDialogActivity;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.Reminder;

import app.reminder.ReminderEditFragment;
import app.reminder.ReminderListFragment;
import app.snooze.SnoozeDialog;
import app.ui.list.ClickActionListener;
import app.ui.list.ReminderAdapter;

import java.util.Calendar;

public final class PickerClickListener implements View.OnClickListener {
    
    /**
     * Selects the branch in onClick; each mode expects owner, value and picker to hold different
     * types, and a mismatch fails with ClassCastException at click time.
     */
    public final int mode;
    public final Object owner;
    public final Object value;
    public final Object picker;

    /**
     * Argument order is owner, value, picker, mode; mode 0, for example, needs a
     * SnoozeDialogActivity, a Calendar and a MaterialTimePicker.
     */
    public PickerClickListener(Object owner, Object value, Object picker, int mode) {

        this.mode = mode;
        this.owner = owner;
        this.value = value;
        this.picker = picker;
    }

    /**
     * Fixes mode 3, where value is the TextView that shows the chosen time.
     */
    public PickerClickListener(SnoozeDialog owner, MaterialTimePicker picker, TextView value) {
        this.mode = 3;
        this.owner = owner;
        this.picker = picker;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            
            // dateTime Receiver
            case 0:

                SnoozeDialogActivity activity = (SnoozeDialogActivity) owner;
                MaterialTimePicker picker1 = (MaterialTimePicker) this.picker;
                // The modulo keeps the hour in the 0 to 23 range that HOUR_OF_DAY takes.
                int hour = picker1.getHour() % 24;
                int minute = picker1.getMinute();

                // This calendar already holds the picked date at local midnight, so only hour and
                // minute change and seconds and milliseconds stay zero.
                Calendar calendar = (Calendar) value;
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                // A time at or before now, such as today at an hour that has passed, gets a toast
                // and nothing is snoozed.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    Toast.makeText(activity, R.string.future_time_required, Toast.LENGTH_SHORT).show();
                    return;
                }

                // snoozeFor receives an absolute epoch time, not a duration.
                activity.snoozeFor(calendar.getTimeInMillis());

                return;

            case 1:
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(((ReminderAdapter)owner).context);
                String title = ((Reminder)value).getTitle();
                builder.setTitle(title);
                // In this mode the picker field carries the message text as a String.
                builder.setMessage((String) picker);
                builder.setPositiveButton("Close", null);
                builder.show();
                return;

            case 2:

                SnoozeDialog snoozeDialog = (SnoozeDialog) owner;

                int checkedId = ((RadioGroup)value).getCheckedRadioButtonId();
                long delay;

                if (checkedId == R.id.btn5m) {
                    // Each delay is minutes times 60,000 ms, so 5 minutes gives 300,000.
                    delay = 5 * 60 * 1000L;
                } else if (checkedId == R.id.btn15m) {
                    delay = 15 * 60 * 1000L;
                } else if (checkedId == R.id.btn30m) {
                    delay = 30 * 60 * 1000L;
                } else if (checkedId == R.id.btn1h) {
                    delay = 60 * 60 * 1000L;
                } else if (checkedId == R.id.btn3h) {
                    // Three hours is 3 × 3,600,000 = 10,800,000 ms.
                    delay = 3 * 60 * 60 * 1000L;
                } else if (checkedId == R.id.rightTime) {
                    // Uses the calendar that mode 3 fills from the time picker; a moment already
                    // passed gives zero or less and stops here with an error on the text view,
                    // before the dialog is dismissed.
                    delay = snoozeDialog.calendar.getTimeInMillis()-System.currentTimeMillis();
                    if(delay <= 0) {
                        ((TextView)picker).setError("Please select a future time");
                        return;
                    }
                } else {
                    // Covers no checked button or any other id.
                    delay = 5 * 60 * 1000L; // default: 5 minutes
                }

                // The listener is optional; the dialog is dismissed whether or not one is set.
                if (snoozeDialog.snoozeListener != null) {
                    snoozeDialog.snoozeListener.onSnooze(delay);
                }
                snoozeDialog.dismiss();
                return;

            case 3:
                snoozeDialog = (SnoozeDialog) owner;

                snoozeDialog.calendar.set(Calendar.HOUR_OF_DAY,
                        ((MaterialTimePicker)picker).getHour() % 24);
                snoozeDialog.calendar.set(Calendar.MINUTE,
                        ((MaterialTimePicker)picker).getMinute());

                // Shows the time in the dialog's own format and clears any error left by the mode
                // 2 check.
                String displayTime = snoozeDialog.timeFormat.format(snoozeDialog.calendar.getTime());
                ((TextView)value).setText(displayTime);
                ((TextView)value).setError(null);

                return;

            case 4:

                ReminderEditFragment fragment = (ReminderEditFragment) owner;

                MaterialTimePicker picker2 = (MaterialTimePicker) this.picker;
                hour = picker2.getHour() % 24;
                minute = picker2.getMinute();

                calendar = (Calendar) value;
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Stores the calendar on the fragment before updateDateField so the field reflects
                // the new hour and minute.
                fragment.calendar = calendar;
                fragment.updateDateField();

                return;
            default:

                ReminderListFragment fragment1 = (ReminderListFragment) owner;

                Calendar calendar1 = Calendar.getInstance();
                CustomerReminder crs = (CustomerReminder) value;
                // A trigger time of zero or less means none is set, so the picker opens at the
                // current time.
                if (crs.getTriggerDateTime() > 0) {
                    calendar1.setTimeInMillis(crs.getTriggerDateTime());
                }

                final MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                        .setTimeFormat(TimeFormat.CLOCK_24H)
                        .setHour(calendar1.get(Calendar.HOUR_OF_DAY))
                        .setMinute(calendar1.get(Calendar.MINUTE)).build();

                // The new listener runs in mode 5 and gets the text field held in this listener's
                // picker field.
                ClickActionListener actionListener = new ClickActionListener(timePicker, 5, (TextInputEditText) this.picker);
                timePicker.addOnPositiveButtonClickListener(actionListener);
                timePicker.show(fragment1.getParentFragmentManager(), "REMINDER_TIME_PICKER");
                return;
        }
    }
}
