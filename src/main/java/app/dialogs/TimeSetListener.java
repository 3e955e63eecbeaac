/*
 * Receives a time from a time picker and sends it to one of three targets chosen by kind: the
 * service template's reminder time, the trigger time of a reminder being added, or a plain text
 * view. The target's runtime type must match kind for the cast to succeed.
 */
package app.dialogs;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import app.reminder.AddReminderFragment;
import app.time.TimeFormats;

import com.bradevio.ixnelio.activities.ServiceTemplateActivity;

import java.time.LocalTime;
import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int kind;
    public final Object target;

    public TimeSetListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        Object obj = target;
        switch (kind) {
            case 0:
                ServiceTemplateActivity serviceTemplateActivity = (ServiceTemplateActivity) obj;
                // LocalTime.of never returns null, so the input is always set, using the shared
                // reminder time formatter.
                LocalTime of = LocalTime.of(hour, minute);
                serviceTemplateActivity.reminderTime = of;
                if (of != null) {
                    serviceTemplateActivity.reminderTimeInput.setText(of.format(TimeFormats.reminderTimeFormatter()));
                    return;
                }
                return;
            case 1:
                AddReminderFragment addReminderFragment = (AddReminderFragment) obj;
                // The date part of triggerCalendar is kept.
                addReminderFragment.triggerCalendar.set(Calendar.HOUR_OF_DAY, hour);
                addReminderFragment.triggerCalendar.set(Calendar.MINUTE, minute);
                // The label is refreshed after both fields are set, so it shows the new hour and
                // minute together.
                addReminderFragment.updateTriggerLabel();
                return;
            default:
                ((TextView) obj).setText(String.format("%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute)));
                return;
        }
    }
}
