/*
 * Lists finished customer reminders, those with status SENT or CANCELLED, newest completion first,
 * and narrows them by a period and a template choice. The Room LiveData and the two filter values
 * each feed results through a FilterObserver. That observer calls applyFilters with the latest
 * values of all three, so a change to any one recomputes the list. summaries maps the template
 * table through OptionListMapper into a list that starts with "All".
 */
package app.calllog.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.calls.dao.CustomerReminderDao;
import app.calls.dao.ReminderCallable;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

public class CustomerReminderViewModel extends AndroidViewModel {
   public final LiveData reminders;
   /**
    * "All" turns the date filter off, and applyFilters checks for this exact string.
    */
   public final MutableLiveData dateFilter = new MutableLiveData<>("All");
   public final MutableLiveData templateFilter = new MutableLiveData<>("All");
   /**
    * Filled by applyFilters. As a MediatorLiveData it listens to its sources only while it has an
    * active observer.
    */
   public final MediatorLiveData results = new MediatorLiveData<>();
   public final MediatorLiveData summaries;
    public final AppDatabase database;

    public CustomerReminderViewModel(@NonNull Application application) {
        super(application);
       this.database = AppDatabase.getInstance(application);
       CustomerReminderDao dao = database.getCustomerReminderDao();
       RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
               "SELECT `customer_reminders`.`id` AS `id`, `customer_reminders`.`customer_name` AS `customer_name`, `customer_reminders`.`customer_phone` AS `customer_phone`, `customer_reminders`.`template_id` AS `template_id`, `customer_reminders`.`template_name` AS `template_name`, `customer_reminders`.`sms_message` AS `sms_message`, `customer_reminders`.`whatsapp_message` AS `whatsapp_message`, `customer_reminders`.`trigger_date_time` AS `trigger_date_time`, `customer_reminders`.`original_trigger_date_time` AS `original_trigger_date_time`, `customer_reminders`.`delivery_method` AS `delivery_method`, `customer_reminders`.`is_repeat` AS `is_repeat`, `customer_reminders`.`repeat_type` AS `repeat_type`, `customer_reminders`.`repeat_until` AS `repeat_until`, `customer_reminders`.`repeat_count` AS `repeat_count`, `customer_reminders`.`remind_before` AS `remind_before`, `customer_reminders`.`status` AS `status`, `customer_reminders`.`status_message` AS `status_message`, `customer_reminders`.`created_date_time` AS `created_date_time`, `customer_reminders`.`completed_date_time` AS `completed_date_time`, `customer_reminders`.`last_modified_date_time` AS `last_modified_date_time`, `customer_reminders`.`attempts` AS `attempts`, `customer_reminders`.`next_attempt_date_time` AS `next_attempt_date_time`, `customer_reminders`.`attachments` AS `attachments` FROM customer_reminders WHERE status IN ('SENT', 'CANCELLED') ORDER BY completed_date_time DESC",
               0);
       RoomDatabase db = (AppDatabase_Impl) dao.database;
       this.reminders = db.getInvalidationTracker().createLiveData(new String[]{"customer_reminders"},
               new ReminderCallable(dao, query, 2));
       this.summaries = (MediatorLiveData) Transformations.map(database.getCustomerReminderTemplateDao().observeAll(), new OptionListMapper(0));


        // Registered for the query results (kind 0), the date filter (kind 1) and the template
        // filter (kind 2).
        results.addSource(reminders, new FilterObserver(this, 0));

        results.addSource(dateFilter, new FilterObserver(this, 1));

        results.addSource(templateFilter, new FilterObserver(this, 2));


    }

    /**
     * Filters a copy, so the given list is left unchanged. A null list, as before the query first
     * delivers, returns without touching results. Example: with "Last Month" and "All", only the
     * date filter runs, keeping the reminders completed within the past month.
     */
    public final void applyFilters(List<CustomerReminder> allReminders, String dateRange, String senderFilter) {
        if (allReminders == null) return;

        List<CustomerReminder> filteredList = new ArrayList<>(allReminders);

        // Apply date range filter
        if (dateRange != null && !dateRange.equals("All")) {
            Calendar  cal = Calendar.getInstance();

            // A scratch calendar that the predicate overwrites for each reminder. This works only
            // because the stream is sequential, while cal fixes the moment the range is measured
            // from.
            var calculateDDD = Calendar.getInstance();

            var result = (List<CustomerReminder>) filteredList.stream().filter(new DateRangeFilter(this,calculateDDD,dateRange,cal,0))
                            .collect(Collectors.toList());

            filteredList = new ArrayList<>(result); // Convert back to List
        }

        // Apply template filter
        if (senderFilter != null && !senderFilter.equals("All")) {
            // Mode 2 leaves out the reminders without a template name.
            filteredList = (List<CustomerReminder>) filteredList.stream()
                    .filter(new SearchFilter(senderFilter,2))
                    .collect(Collectors.toList());
        }

        results.setValue(filteredList);
    }

    /** Sets the period and template filters; results are filtered again from them. */
    public final void setPeriod(String dateRange, String template) {
        // Each setValue notifies its FilterObserver. While results is observed, the list is
        // therefore filtered twice, the second time with both new values.
        dateFilter.setValue(dateRange);
        templateFilter.setValue(template);
    }

    public final void loadLastMonthCompletedSummary() {
        // Shows reminders completed in the past month across all templates.
        setPeriod("Last Month", "All");
    }


}
