/*
 * Receives the date picked in a date picker and writes it into the shared Calendar. It stores the
 * resulting Date as the activity's first reminder date, then shows it in the activity's date input
 * field.
 */
package app.dialogs;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.bradevio.ixnelio.activities.ServiceTemplateActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ServiceTemplateActivity activity;
    public final Calendar calendar;

    public DateSetListener(ServiceTemplateActivity serviceTemplateActivity, Calendar calendar) {
        this.activity = serviceTemplateActivity;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        ServiceTemplateActivity serviceTemplateActivity = activity;
        // Only year, month and day are set, so the calendar keeps its time-of-day fields. Month
        // arrives zero-based from the picker, so 0 is January.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        serviceTemplateActivity.firstReminderDate = calendar.getTime();
        Date date = serviceTemplateActivity.firstReminderDate;
        if (date != null) {
            // The pattern gives a two-digit day, the abbreviated month name in the device locale
            // and a four-digit year. The date check above always passes, because getTime never
            // returns null.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            serviceTemplateActivity.firstReminderDateInput.setText(simpleDateFormat.format(serviceTemplateActivity.firstReminderDate));
        }
    }
}
