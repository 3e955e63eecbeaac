/*
 * Builds the data for a list of pending customer reminders. A Room query returns every PENDING
 * reminder ordered by trigger time. Two string filters start at "All", and a MediatorLiveData
 * recomputes the shown list whenever the query result or either filter changes. Each of the three
 * sources feeds a PendingFilterObserver, which calls filterReminders; that method copies the list,
 * narrows it and sets it on filtered. A separate upcoming LiveData maps the template table through
 * OptionListMapper.
 */
package app.calllog.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.calls.dao.CustomerReminderDao;
import app.calls.dao.ReminderCallable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.lifecycle.LiveData;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.database.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class PendingCustomerReminderViewModel extends AndroidViewModel {
    public final AppDatabase database;
    public final MediatorLiveData filtered;
    /**
     * Both filters start as "All", so the first query result passes through filterReminders
     * unfiltered.
     */
    public final MutableLiveData statusFilter = new MutableLiveData("All");
    public final LiveData reminders;
    public final MutableLiveData dateFilter = new MutableLiveData("All");
    public final MediatorLiveData upcoming;

    public PendingCustomerReminderViewModel(Application app) {
        super(app);
        this.filtered = new MediatorLiveData();
        this.database = AppDatabase.getInstance(app);
        CustomerReminderDao dao = this.database.getCustomerReminderDao();
        // Acquired with zero bind arguments, since the SQL has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `customer_reminders`.`id` AS `id`, `customer_reminders`.`customer_name` AS `customer_name`, `customer_reminders`.`customer_phone` AS `customer_phone`, `customer_reminders`.`template_id` AS `template_id`, `customer_reminders`.`template_name` AS `template_name`, `customer_reminders`.`sms_message` AS `sms_message`, `customer_reminders`.`whatsapp_message` AS `whatsapp_message`, `customer_reminders`.`trigger_date_time` AS `trigger_date_time`, `customer_reminders`.`original_trigger_date_time` AS `original_trigger_date_time`, `customer_reminders`.`delivery_method` AS `delivery_method`, `customer_reminders`.`is_repeat` AS `is_repeat`, `customer_reminders`.`repeat_type` AS `repeat_type`, `customer_reminders`.`repeat_until` AS `repeat_until`, `customer_reminders`.`repeat_count` AS `repeat_count`, `customer_reminders`.`remind_before` AS `remind_before`, `customer_reminders`.`status` AS `status`, `customer_reminders`.`status_message` AS `status_message`, `customer_reminders`.`created_date_time` AS `created_date_time`, `customer_reminders`.`completed_date_time` AS `completed_date_time`, `customer_reminders`.`last_modified_date_time` AS `last_modified_date_time`, `customer_reminders`.`attempts` AS `attempts`, `customer_reminders`.`next_attempt_date_time` AS `next_attempt_date_time`, `customer_reminders`.`attachments` AS `attachments` FROM customer_reminders WHERE status = 'PENDING' ORDER BY trigger_date_time ASC", 0);
        RoomDatabase db = (AppDatabase_Impl) dao.database;
        // Only customer_reminders is watched, so changes to other tables do not reload reminders.
        String[] tables = {"customer_reminders"};
        // ReminderCallable kind 1 runs the query on each reload; its result is the List that the
        // filter observers read.
        ReminderCallable callable = new ReminderCallable(dao, query, 1);
        // reminders reloads whenever customer_reminders is invalidated. A reminder whose status
        // leaves PENDING drops out on the next reload.
        this.reminders = db.getInvalidationTracker().createLiveData(tables, callable);
        // Each template list emitted by observeAll is mapped through OptionListMapper kind 1.
        this.upcoming = (MediatorLiveData) Transformations.map(this.database.getCustomerReminderTemplateDao().observeAll(), new OptionListMapper(1));
        this.statusFilter.setValue("All");
        this.dateFilter.setValue("All");
        // MediatorLiveData pulls from its sources only while filtered has an active observer.
        // Until then, no filtering runs.
        this.filtered.addSource(this.reminders, new PendingFilterObserver(this, 0));
        // Each source gets its own observer number (0, 1, 2), so the observer knows which argument
        // the new value replaces.
        this.filtered.addSource(this.statusFilter, new PendingFilterObserver(this, 1));
        this.filtered.addSource(this.dateFilter, new PendingFilterObserver(this, 2));
    }

    /**
     * PendingFilterObserver passes statusFilter's value as the second argument and dateFilter's value as
     * the third.
     */
    public final void filterReminders(List list, String period, String search) {
        // A null list leaves filtered as it was, so the last shown list stays.
        if (list == null) {
            return;
        }
        // The filters work on a copy, so the list held by reminders is never modified.
        Collection result = new ArrayList(list);
        // A null or "All" value skips this filter entirely.
        if (period != null && !period.equals("All")) {
            // now and today are both read from the current clock and passed, with period, to
            // DateRangeFilter kind 1.
            Calendar now = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            Calendar endOfDay = Calendar.getInstance();
            // 23:59:59 today. Milliseconds keep their current value.
            endOfDay.set(Calendar.HOUR_OF_DAY, 23);
            endOfDay.set(Calendar.MINUTE, 59);
            endOfDay.set(Calendar.SECOND, 59);
            result = (List) result.stream().filter(new DateRangeFilter(this, today, period, now, 1)).collect(Collectors.toList());
        }
        // Null, empty or "All" skips this filter.
        if (search != null && !search.isEmpty() && !search.equals("All")) {
            // Example: with statusFilter "All" and dateFilter "Smith", the date step is skipped
            // and only SearchFilter runs, with "Smith". Collectors.toList builds a new list at
            // each step.
            result = (List) result.stream().filter(new SearchFilter(search, 3)).collect(Collectors.toList());
        }
        // setValue must run on the main thread. The PendingFilterObserver callbacks are delivered there.
        this.filtered.setValue(result);
    }
}
