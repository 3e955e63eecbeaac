/*
 * Decides whether a customer reminder falls in a named date range. Mode 0 looks back from now
 * using the completion time: Today, Yesterday, Last Week or Last Month. Any other mode looks ahead
 * using the trigger time: Today, Tomorrow, This Week or This Month. The caller supplies an anchor
 * calendar for now and a scratch calendar that each test overwrites, so one instance must not be
 * tested from several threads at once. An unknown range name keeps every reminder.
 */
package app.calllog.viewmodel;

import androidx.lifecycle.AndroidViewModel;

import com.bradevio.ixnelio.models.CustomerReminder;

import java.util.Calendar;
import java.util.function.Predicate;

public final class DateRangeFilter implements Predicate {
    /**
     * The reference moment, fixed when the caller created it and not refreshed between tests.
     */
    public final Calendar anchorCalendar;
    public final AndroidViewModel viewModel;
    public final Calendar dateCalendar;
    public final String range;
    public final int mode;
   public DateRangeFilter(AndroidViewModel viewModel, Calendar dateCalendar, String dateRange, Calendar cal, int kind) {
        this.mode = kind;
        this.viewModel = viewModel;
        this.dateCalendar = dateCalendar;
        this.range = dateRange;
        this.anchorCalendar = cal;
    }

    @Override
    public final boolean test(Object p) {
      switch (mode){
          case 0->{
              var reminder = (CustomerReminder) p;
              // Overwrites the shared scratch calendar, discarding the previous reminder's time.
              dateCalendar.setTimeInMillis(reminder.getCompletedDateTime());

              switch (range) {
                  // Same calendar day as the anchor in the default time zone, compared by both
                  // year and day of year.
                  case "Today" -> {
                      return dateCalendar.get(Calendar.YEAR) == anchorCalendar.get(Calendar.YEAR) &&
                              dateCalendar.get(Calendar.DAY_OF_YEAR) == anchorCalendar.get(Calendar.DAY_OF_YEAR);

                  }

                  case "Yesterday" ->{
                      Calendar yesterdayCal = Calendar.getInstance();
                      // Built afresh on each test, so it is one day before the moment of the test,
                      // not of the anchor. Day-of-year arithmetic rolls correctly across a year
                      // boundary.
                      yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
                      return dateCalendar.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR) &&
                              dateCalendar.get(Calendar.DAY_OF_YEAR) == yesterdayCal.get(Calendar.DAY_OF_YEAR);
                  }

                  case "Last Week" -> {
                      Calendar weekAgoCal = Calendar.getInstance();
                      weekAgoCal.add(Calendar.DAY_OF_YEAR, -7);
                      // Both ends are exclusive, so a reminder completed exactly at the anchor is
                      // left out.
                      return dateCalendar.after(weekAgoCal) && dateCalendar.before(anchorCalendar);
                  }

                  case "Last Month" -> {
                      Calendar weekAgoCal = Calendar.getInstance();
                      weekAgoCal.add(Calendar.MONTH, -1);
                      // The same open window, reaching back one calendar month, so its length
                      // follows the month lengths.
                      return dateCalendar.after(weekAgoCal) && dateCalendar.before(anchorCalendar);

                  }

                  default -> {
                      return true;

                  }
              }

          }
          // Forward-looking ranges use the trigger time instead of the completion time.
          default ->{
              var reminder = (CustomerReminder) p;

              dateCalendar.setTimeInMillis(reminder.getTriggerDateTime());
              switch (range) {
                  case "Today" -> {
                      return dateCalendar.get(Calendar.YEAR) == anchorCalendar.get(Calendar.YEAR) &&
                              dateCalendar.get(Calendar.DAY_OF_YEAR) == anchorCalendar.get(Calendar.DAY_OF_YEAR);

                  }

                  case "Tomorrow" ->{
                      Calendar yesterdayCal = Calendar.getInstance();
                      yesterdayCal.add(Calendar.DAY_OF_YEAR, 1);
                      return dateCalendar.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR) &&
                              dateCalendar.get(Calendar.DAY_OF_YEAR) == yesterdayCal.get(Calendar.DAY_OF_YEAR);
                  }

                  case "This Week" -> {
                      Calendar weekAgoCal = Calendar.getInstance();
                      weekAgoCal.add(Calendar.DAY_OF_YEAR, 7);
                      // An open window from the anchor to seven days after the test time, so a
                      // reminder triggering exactly at the anchor is excluded.
                      return dateCalendar.after(anchorCalendar) && dateCalendar.before(weekAgoCal);
                  }

                  case "This Month" -> {
                      Calendar weekAgoCal = Calendar.getInstance();
                      weekAgoCal.add(Calendar.MONTH, 1);
                      return dateCalendar.after(anchorCalendar) && dateCalendar.before(weekAgoCal);

                  }

                  default -> {
                      return true;

                  }
              }

          }
      }
    }
}
