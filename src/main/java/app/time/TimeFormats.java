/*
 * Hands out one shared formatter, so every reminder time uses the same pattern.
 */
package app.time;

import java.time.format.DateTimeFormatter;

/**
 * The 24-hour "HH:mm" time of reminders, as it is shown, stored and parsed back.
 */
public final class TimeFormats {
    /**
     * DateTimeFormatter is immutable and thread-safe, so one instance serves every caller.
     */
    private static final DateTimeFormatter REMINDER_TIME = DateTimeFormatter.ofPattern("HH:mm");

    private TimeFormats() {
    }

    public static DateTimeFormatter reminderTimeFormatter() {
        return REMINDER_TIME;
    }
}
