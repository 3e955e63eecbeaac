/*
 * Shows a bottom sheet listing customer reminders already SENT or CANCELLED, newest completion
 * first, at most 50. The query is wrapped in LiveData from Room's invalidation tracker, so it runs
 * again whenever the customer_reminders table changes. Results reach a ListUpdateObserver for as
 * long as the sheet's view exists. The sheet itself serves as the adapter's
 * CustomerActionCallback.
 */
package app.reminder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase_Impl;

import androidx.lifecycle.ViewModelProvider;
import app.calls.dao.CustomerReminderDao;
import app.calls.dao.ReminderCallable;
import app.calllog.viewmodel.AppDatabaseViewModel;
import app.dialogs.ListUpdateObserver;
import app.ui.list.CustomerReminderAdapter;
import app.ui.list.CustomerActionCallback;
import androidx.room.RoomSQLiteQuery;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReminderHistoryFragment extends BottomSheetDialogFragment implements CustomerActionCallback {
    public CustomerReminderAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_reminder_history, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewHistory);
        this.emptyView = (TextView) view.findViewById(R.id.emptyView);
        Context context = requireContext();
        CustomerActionCallback itemCallback = this;
        // The adapter reports row taps and delete taps back to this sheet through
        // CustomerActionCallback.
        this.adapter = new CustomerReminderAdapter(context, itemCallback);
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.recyclerView.setAdapter(this.adapter);
        // ViewModelProvider(this) scopes AppDatabaseViewModel to this sheet; only its database is
        // used here, to reach the reminder DAO.
        CustomerReminderDao customerReminderDao = new ViewModelProvider(this).get(AppDatabaseViewModel.class).database.getCustomerReminderDao();
        // Latest 50 sent or cancelled reminders, observed while the view is alive
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `customer_reminders`.`id` AS `id`, `customer_reminders`.`customer_name` AS `customer_name`, `customer_reminders`.`customer_phone` AS `customer_phone`, `customer_reminders`.`template_id` AS `template_id`, `customer_reminders`.`template_name` AS `template_name`, `customer_reminders`.`sms_message` AS `sms_message`, `customer_reminders`.`whatsapp_message` AS `whatsapp_message`, `customer_reminders`.`trigger_date_time` AS `trigger_date_time`, `customer_reminders`.`original_trigger_date_time` AS `original_trigger_date_time`, `customer_reminders`.`delivery_method` AS `delivery_method`, `customer_reminders`.`is_repeat` AS `is_repeat`, `customer_reminders`.`repeat_type` AS `repeat_type`, `customer_reminders`.`repeat_until` AS `repeat_until`, `customer_reminders`.`repeat_count` AS `repeat_count`, `customer_reminders`.`remind_before` AS `remind_before`, `customer_reminders`.`status` AS `status`, `customer_reminders`.`status_message` AS `status_message`, `customer_reminders`.`created_date_time` AS `created_date_time`, `customer_reminders`.`completed_date_time` AS `completed_date_time`, `customer_reminders`.`last_modified_date_time` AS `last_modified_date_time`, `customer_reminders`.`attempts` AS `attempts`, `customer_reminders`.`next_attempt_date_time` AS `next_attempt_date_time`, `customer_reminders`.`attachments` AS `attachments` FROM customer_reminders WHERE status IN ('SENT', 'CANCELLED') ORDER BY completed_date_time DESC LIMIT 50", 0);
        // The statement has no placeholders, so acquire was given 0 arguments.
        androidx.room.RoomDatabase database = (AppDatabase_Impl) customerReminderDao.database;
        // Changes to the tables named here mark the LiveData invalid and make it run
        // reminderCallable again.
        String[] tables = {"customer_reminders"};
        // ReminderCallable in mode 0 runs the query through the DAO while the LiveData is active.
        ReminderCallable reminderCallable = new ReminderCallable(customerReminderDao, query, 0);
        // Results go to ListUpdateObserver mode 2, tied to the view's lifecycle.
        database.getInvalidationTracker().createLiveData(tables, reminderCallable).observe(getViewLifecycleOwner(), new ListUpdateObserver(2, this));

        return view;
    }

    /** The history is read-only: its rows do nothing when tapped. */
    @Override
    public void onItemClick(CustomerReminder reminder) {
    }

    /**
     * Delete taps are ignored as well, so nothing is removed from the history here.
     */
    @Override
    public void onDeleteClick(CustomerReminder reminder) {
    }
}
