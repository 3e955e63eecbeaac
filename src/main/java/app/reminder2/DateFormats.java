/*
 * Holds one shared formatter for dates with a twelve-hour time, built once with the device's
 * default locale when the class loads.
 */
package app.reminder2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DateFormats {
    public static final SimpleDateFormat dateTimeFormat;

    static {
        new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        new SimpleDateFormat("hh:mm a", Locale.getDefault());
        // Pattern output looks like "Mar 05, 2024 02:30 PM", with the month abbreviation taken
        // from the default locale.
        dateTimeFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
    }

}
