package app.calllog.viewmodel;

import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.util.Locale;
import java.util.function.Predicate;

/**
 * Mode 0 and mode 1 match call logs against the query. Mode 2 and any other value match customer
 * reminders by exact template name.
 */
public final class SearchFilter implements Predicate {
    public final String query;
    public final int mode;
  public SearchFilter(String query,int mode){
      this.mode = mode;
      this.query = query;
    }

    @Override
    public final boolean test(Object p) {
      switch (mode){
          case 0-> {
              var log = (CallLog) p;
              String phoneNumber = log.getPhoneNumber() != null ?
                      log.getPhoneNumber().toLowerCase(Locale.getDefault()) :
                      "";
              String name = log.getContactName() != null ?
                      log.getContactName().toLowerCase(Locale.getDefault()) :
                      "";

              // Remove any non-numeric characters from phone number
              String cleanedPhone = phoneNumber.replaceAll("[^0-9]", "");

              // Remove any non-numeric characters from the query as well
              String cleanedQuery = query.replaceAll("[^0-9]", "");

              // If search query is primarily numeric, search in phone numbers
              if (cleanedQuery.matches("\\d+")) {
                  // Any digit in the query switches to phone matching. For example, "Ann 5"
                  // compares only "5" against the phone's digits. A query with no digits falls
                  // through to names.
                  return cleanedPhone.contains(cleanedQuery);
              }

              // Otherwise search in names
              return name.contains(query);
          }
          case 1 -> {
              var log = (CallLog) p;
              // A null log never matches. Phone matching strips spaces, dashes and "+" from both
              // sides, so "+1 555-0100" matches "5550100".
              if (log != null) {
                  // Check contact name (case insensitive)
                  boolean matchesName = log.getContactName() != null &&
                          log.getContactName().toLowerCase().contains(query);

                  // Check phone number (remove spaces and dashes for better matching)
                  boolean matchesPhone = log.getPhoneNumber() != null &&
                          log.getPhoneNumber().replace(" ", "").replace("-", "")
                                  .replace("+", "")  // Also remove + for international numbers
                                  .contains(query.replace(" ", "").replace("-", "")
                                          .replace("+", ""));

                  return matchesName || matchesPhone;
              }
          return false;
      }
          case 2 ->{
              // Filter by template name; a reminder without one matches none
              return query.equals(((CustomerReminder) p).getTemplateName());
          }
          default -> {
              // Filter by template name, skipping reminders without one
              String template = ((CustomerReminder) p).getTemplateName();
              return template != null && template.equals(query);

          }
      }
    }
}
