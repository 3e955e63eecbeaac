/*
 * Takes the date confirmed in a Material date picker, stores it in a shared Calendar and writes
 * it, formatted, into a text field, so the Calendar object and the field show the same day
 * afterwards.
 */
package app.reminder;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateSelectedListener implements MaterialPickerOnPositiveButtonClickListener {
    /**
     * Both branches of onPositiveButtonClick run the same steps, so every value of kind gives the
     * same result.
     */
    public final int kind;
    public final Calendar calendar;
    public final SimpleDateFormat format;
    public final TextInputEditText dateField;

    public DateSelectedListener(Calendar calendar, TextInputEditText dateField, SimpleDateFormat format, int i) {this.kind = i; this.calendar = calendar; this.dateField = dateField; this.format = format;}
            @Override
            public final void onPositiveButtonClick(Object object) {
                switch (this.kind) {
                    default: {
                        // The picker passes the selection as a boxed Long of epoch milliseconds.
                        // Any other type throws ClassCastException, and a null selection throws
                        // NullPointerException on unboxing.
                        long selection = ((Long) object).longValue();
                        // The Calendar is changed in place. The object passed to the constructor
                        // therefore keeps the chosen instant for any other code that holds it.
                        calendar.setTimeInMillis(selection);
                        Date newDate = this.calendar.getTime();
                        String formattedDate = this.format.format(newDate);
                        this.dateField.setText(formattedDate);
                        break;
                    }
                    case 0: {
                        long selection = ((Long) object).longValue();
                        calendar.setTimeInMillis(selection);
                        Date newDate = this.calendar.getTime();
                        String formattedDate = this.format.format(newDate);
                        this.dateField.setText(formattedDate);
                        break;
                    }
                }
            }
}
