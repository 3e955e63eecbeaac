/*
 * Dispatches clicks on the service template screen by mode. It saves the form, opens a date or
 * time picker prefilled from the activity's current values, or launches a file chooser.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import com.bradevio.ixnelio.activities.ServiceTemplateActivity;

import java.util.Calendar;

public final class ServiceTemplateClickListener implements View.OnClickListener {
    public final ServiceTemplateActivity activity;

    /**
     * 0 saves, 1 picks a date, 2 picks a time, anything else opens a file chooser.
     */
    public final int mode;

    public ServiceTemplateClickListener(ServiceTemplateActivity activity, int mode) {

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.saveTemplateFromForm();
                return;
            case 1:
                final Calendar cal = Calendar.getInstance();

                // Without a stored first reminder date the picker opens on today.
                if(activity.firstReminderDate != null) {
                    cal.setTime(activity.firstReminderDate);
                }

                // The date set listener gets the same calendar that supplied the initial year,
                // month and day.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        activity,

                        new DateSetListener(activity,cal),

                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)
                );

                datePickerDialog.show();
                return;
            case 2:

                Calendar btc = Calendar.getInstance();

                // Without a stored reminder time the picker starts at the current hour and minute.
                if(activity.reminderTime != null) {
                    btc.set(Calendar.HOUR_OF_DAY, activity.reminderTime.getHour());
                    btc.set(Calendar.MINUTE, activity.reminderTime.getMinute());
                }

                int hour = btc.get(Calendar.HOUR_OF_DAY);
                int minute = btc.get(Calendar.MINUTE);

                // The final true selects a 24-hour view.
                TimePickerDialog timePickerDialog = new TimePickerDialog(
                        activity, new TimeSetListener(0, activity), hour, minute, true);

                timePickerDialog.show();
                return;
            default:

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                activity.startActivityForResult(intent,1);

                return;
        }
    }
}
