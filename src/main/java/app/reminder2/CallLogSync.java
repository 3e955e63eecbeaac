/*
 * Holds one background executor and two helpers that turn any instant into the first and last
 * millisecond of its local calendar day, for inclusive day ranges.
 */
package app.reminder2;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The call-log sync's executor, and the day bounds that the call-log filters use.
 */
public final class CallLogSync {
    /**
     * There is one thread, so submitted syncs run one at a time in the order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private CallLogSync() {
    }

    /** Midnight at the start of the day of time, in the default time zone. */
    public static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of the day of time. */
    public static long endOfDay(long time) {
        // Adds 86,400,000 ms minus one: a start of 0 gives 86,399,999, that is 23:59:59.999, so a
        // filter can use an inclusive upper bound.
        return startOfDay(time) + 24L * 60 * 60 * 1000 - 1;
    }
}
