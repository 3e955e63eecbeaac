/*
 * Receives the confirmed selection of a Material date picker, which arrives as a Long of
 * milliseconds, and acts on it by kind. Kinds 0 and 1 expect a TextInputEditText target and a
 * SimpleDateFormat, and write the formatted date into the field. Any other kind expects a
 * SnoozeDialog target and a TextView. It copies the date into the dialog's calendar and then opens
 * a time picker whose result goes to a PickerClickListener.
 */
package app.reminder;

import com.google.android.material.timepicker.MaterialTimePicker;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import app.snooze.SnoozeDialog;

import app.dialogs.PickerClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateSelectionListener implements com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener {
    public final int kind;
    /**
     * Typed as Object because its class depends on kind; a mismatch fails with ClassCastException
     * at the casts below.
     */
    public final Object target;
    public final Object formatter;

    public DateSelectionListener(Object target, int kind, Object formatter) {
        this.kind = kind;
        this.target = target;
        this.formatter = formatter;
    }

    @Override
    public final void onPositiveButtonClick(Object obj) {
        int i = this.kind;
        Long l = (Long) obj;
        switch (i) {
            // Kinds 0 and 1 behave the same: the picked date, given as its midnight in UTC, is
            // formatted into the field with the supplied pattern.
            case 0:
                    // Subtracting the zone offset turns the UTC midnight into local midnight of
                    // the same date. For example, in UTC-5 the offset is minus five hours, so five
                    // hours are added and the result is 00:00 local. Without this the formatter
                    // would show the previous day.
                    String format = ((SimpleDateFormat) this.formatter).format(new Date(l - TimeZone.getDefault().getOffset(l)));
                    ((TextInputEditText) this.target).setText(format);
                    return;
            case 1:
                    String format2 = ((SimpleDateFormat) this.formatter).format(new Date(l - TimeZone.getDefault().getOffset(l)));
                    ((TextInputEditText) this.target).setText(format2);
                    return;
            default:
                // Store the picked date, then ask for the time of day
                SnoozeDialog snoozeDialog = (SnoozeDialog) this.target;
                // Reading in UTC gives the picked date itself. Only year, month and day are
                // copied, so the dialog calendar keeps its time of day.
                Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                instance.setTimeInMillis(l.longValue());
                int year = instance.get(Calendar.YEAR);
                int month = instance.get(Calendar.MONTH);
                int day = instance.get(Calendar.DAY_OF_MONTH);
                snoozeDialog.calendar.set(Calendar.YEAR, year);
                snoozeDialog.calendar.set(Calendar.MONTH, month);
                snoozeDialog.calendar.set(Calendar.DAY_OF_MONTH, day);
                // The time picker opens at the dialog calendar's current hour and minute, in
                // 12-hour format.
                MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                        .setTimeFormat(com.google.android.material.timepicker.TimeFormat.CLOCK_12H)
                        .setHour(snoozeDialog.calendar.get(Calendar.HOUR_OF_DAY))
                        .setMinute(snoozeDialog.calendar.get(Calendar.MINUTE))
                        // The literal title text and the default buttons are used.
                        .setTitleText("Select time").build();
                // For this kind the TextView arrives in the formatter slot and is passed on to the
                // time listener.
                PickerClickListener pickerClickListener = new PickerClickListener(snoozeDialog, timePicker, (TextView) this.formatter);
                timePicker.addOnPositiveButtonClickListener(pickerClickListener);
                timePicker.show(snoozeDialog.getChildFragmentManager(), "timePicker");
                return;
        }
    }
}
