package app.reminder;

import com.google.android.material.timepicker.MaterialTimePicker;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import app.snooze.SnoozeDialog;

import dialogs.PickerClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * What target and formatter hold depends on kind. For kind 0 and 1 they are a text field and a
 * SimpleDateFormat. Otherwise they are a SnoozeDialog and a TextView.
 */
public final class DateSelectionListener implements com.google.android.material.datepicker.t_2 {
    public final int kind;
    public final Object target;
    public final Object formatter;

    public DateSelectionListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.formatter = obj2;
    }

    @Override
    public final void a(Object obj) {
        int i = this.kind;
        Long l = (Long) obj;
        switch (i) {
            // Kinds 0 and 1 behave the same: the picked millis are formatted into the field with
            // the supplied pattern.
            case 0:
                    String format = ((SimpleDateFormat) this.formatter).format(new Date(l.longValue()));
                    ((TextInputEditText) this.target).setText(format);
                    return;
            case 1:
                    String format2 = ((SimpleDateFormat) this.formatter).format(new Date(l.longValue()));
                    ((TextInputEditText) this.target).setText(format2);
                    return;
            default:
                // Store the picked date, then ask for the time of day
                SnoozeDialog snoozeDialog = (SnoozeDialog) this.target;
                // Read in UTC so the year, month and day match the picked millis as UTC. In a zone
                // behind UTC, a local reading of a UTC-midnight value would give the previous day.
                Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                instance.setTimeInMillis(l.longValue());
                int i2 = instance.get(1);
                int i3 = instance.get(2);
                int i4 = instance.get(5);
                // Only the date fields change. The dialog calendar's hour and minute are kept and
                // then preloaded into the time picker below.
                snoozeDialog.calendar.set(1, i2);
                snoozeDialog.calendar.set(2, i3);
                snoozeDialog.calendar.set(5, i4);
                com.google.android.material.timepicker.l_2 timeModel = new com.google.android.material.timepicker.l_2(0);
                timeModel.q(0);
                timeModel.p(0);
                timeModel.p(snoozeDialog.calendar.get(11));
                timeModel.q(snoozeDialog.calendar.get(12));
                MaterialTimePicker timePicker = new MaterialTimePicker();
                Bundle bundle = new Bundle();
                bundle.putParcelable("TIME_PICKER_TIME_MODEL", timeModel);
                bundle.putInt("TIME_PICKER_TITLE_RES", 0);
                // Resource ids stay 0 so the literal title text and the default buttons are used.
                bundle.putCharSequence("TIME_PICKER_TITLE_TEXT", "Select time");
                bundle.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                bundle.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                bundle.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                timePicker.setArguments(bundle);
                PickerClickListener pickerClickListener = new PickerClickListener(snoozeDialog, timePicker, (TextView) this.formatter);
                // The listener is added before showing, so the first confirmation is not missed.
                timePicker.addOnPositiveButtonClickListener(pickerClickListener);
                timePicker.show(snoozeDialog.getChildFragmentManager(), "timePicker");
                return;
        }
    }
}
