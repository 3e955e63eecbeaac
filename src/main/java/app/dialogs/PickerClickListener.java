package app.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.timepicker.l_2;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.SnoozeDialogActivity;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.Reminder;

import app.alert.AlertBuilder;
import app.params.AlertParams;
import app.reminder.ReminderEditFragment;
import app.reminder.ReminderListFragment;
import app.snooze.SnoozeDialog;
import app.ui.list.ClickActionListener;
import app.ui.list.ReminderAdapter;

import java.util.Calendar;

/**
 * One listener serves several buttons. Each branch casts owner, value and picker to its own types,
 * so a mismatched mode throws ClassCastException. The three-argument constructor always uses mode
 * 3.
 */
public final class PickerClickListener implements View.OnClickListener {
    
    public final int mode;
    public final Object owner;
    public final Object value;
    public final Object picker;

    public PickerClickListener(Object owner, Object value, Object picker, int mode) {

        this.mode = mode;
        this.owner = owner;
        this.value = value;
        this.picker = picker;
    }

    public PickerClickListener(SnoozeDialog owner, com.google.android.material.timepicker.i picker, TextView value) {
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

                int i = SnoozeDialogActivity.DEFAULT_FLAGS;
                SnoozeDialogActivity activity = (SnoozeDialogActivity) owner;
                activity.getClass();
                com.google.android.material.timepicker.i picker1 = (com.google.android.material.timepicker.i) this.picker;
                // % 24 keeps the hour in 0..23; for example, 24 becomes 0.
                int hour = picker1.L0.h % 24;
                int minute = picker1.L0.i;

                // The Calendar from the date step is changed in place. Its seconds and
                // milliseconds are left as they were.
                Calendar calendar = (Calendar) value;
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                // Only times strictly in the future are accepted; otherwise nothing is snoozed.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    Toast.makeText(activity, 2131820661, Toast.LENGTH_SHORT).show();
                    return;
                }

                activity.snoozeFor(calendar.getTimeInMillis());

                return;

            case 1:
                AlertBuilder builder = new AlertBuilder(((ReminderAdapter)owner).context);
                String title = ((Reminder)value).getTitle();
                AlertParams params = (AlertParams) builder.params;
                params.title = title;
                // In this mode picker holds the message String, not a picker.
                params.message = (String) picker;
                builder.setButton("Close", null);
                builder.show();
                return;

            case 2:

                SnoozeDialog snoozeDialog = (SnoozeDialog) owner;
                snoozeDialog.getClass();

                // In this mode value is the RadioGroup and picker is the TextView that shows the
                // chosen time.
                int checkedId = ((RadioGroup)value).getCheckedRadioButtonId();
                long delay;

                if (checkedId == R.id.btn5m) {
                    delay = 5 * 60 * 1000L;
                } else if (checkedId == R.id.btn15m) {
                    delay = 15 * 60 * 1000L;
                } else if (checkedId == R.id.btn30m) {
                    delay = 30 * 60 * 1000L;
                } else if (checkedId == R.id.btn1h) {
                    delay = 60 * 60 * 1000L;
                } else if (checkedId == R.id.btn3h) {
                    delay = 3 * 60 * 60 * 1000L;
                } else if (checkedId == R.id.rightTime) {
                    // The delay is relative to now. A time that is now or past shows an error and
                    // returns before X, so the dialog stays open.
                    delay = snoozeDialog.calendar.getTimeInMillis()-System.currentTimeMillis();
                    if(delay <= 0) {
                        ((TextView)picker).setError("Please select a future time");
                        return;
                    }
                } else {
                    // With nothing checked this falls back to 5 minutes, unlike
                    // SnoozeDialogClickListener, which does nothing in that case.
                    delay = 5 * 60 * 1000L; // default: 5 minutes
                }

                // The listener is optional, and the dialog is closed either way.
                if (snoozeDialog.snoozeListener != null) {
                    snoozeDialog.snoozeListener.onSnooze(delay);
                }
                snoozeDialog.X(false, false);
                return;

            case 3:
                snoozeDialog = (SnoozeDialog) owner;

                // Only hour and minute change, so the date part of selectedTime is kept.
                snoozeDialog.calendar.set(Calendar.HOUR_OF_DAY,
                        ((com.google.android.material.timepicker.i)picker).L0.h % 24);
                snoozeDialog.calendar.set(Calendar.MINUTE,
                        ((com.google.android.material.timepicker.i)picker).L0.i);

                String displayTime = snoozeDialog.timeFormat.format(snoozeDialog.calendar.getTime());
                ((TextView)value).setText(displayTime);
                ((TextView)value).setError(null);

                return;

            case 4:

                ReminderEditFragment fragment = (ReminderEditFragment) owner;
                fragment.getClass();

                com.google.android.material.timepicker.i picker2 = (com.google.android.material.timepicker.i) this.picker;
                hour = picker2.L0.h % 24;
                minute = picker2.L0.i;

                calendar = (Calendar) value;
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // The same Calendar instance is stored before updateDateField runs.
                fragment.calendar = calendar;
                fragment.updateDateField();

                return;
            default:

                ReminderListFragment fragment1 = (ReminderListFragment) owner;
                fragment1.getClass();

                Calendar calendar1 = Calendar.getInstance();
                CustomerReminder crs = (CustomerReminder) value;
                // A trigger time of 0 or less counts as unset, and the picker then starts at the
                // current time.
                if (crs.getTriggerDateTime() > 0) {
                    calendar1.setTimeInMillis(crs.getTriggerDateTime());
                }

                final l_2 picker3 = new l_2(1);
                picker3.q(0);
                picker3.p(0);

                picker3.p(calendar1.get(Calendar.HOUR_OF_DAY));
                picker3.q(calendar1.get(Calendar.MINUTE));

                final com.google.android.material.timepicker.i timePicker =
                        new com.google.android.material.timepicker.i();
                Bundle args = new Bundle();
                args.putParcelable("TIME_PICKER_TIME_MODEL", picker3);
                args.putInt("TIME_PICKER_TITLE_RES", 0);
                args.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                timePicker.T(args);

                // In this mode picker holds the TextInputEditText that is handed to
                // ClickActionListener mode 5.
                ClickActionListener actionListener = new ClickActionListener(timePicker, 5, (TextInputEditText) this.picker);
                timePicker.r0.add(actionListener);
                timePicker.b0(fragment1.n(), "REMINDER_TIME_PICKER");
                return;
        }
    }
}
