/*
 * Shows pending reminders, earliest first, in a list driven by a Room LiveData query that runs
 * again on each change to the reminders table. The activity-scoped view model supplies the DAO for
 * that query, the executor for writes and the deleteResult value that onSnooze acts on. Editing
 * goes through a dialog whose date, time and save listeners share one Calendar, seeded from the
 * reminder's trigger time. onCreate must set the view model before onViewCreated reads it, and
 * onCreateView finds the views that onViewCreated uses.
 */
package app.reminder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.snooze.SnoozeCallback;
import app.calllog.viewmodel.ReminderInsertTask;
import app.calllog.viewmodel.ReminderViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.calls.dao.ReminderDao;
import app.calls.dao.ReminderQueryCallable;
import app.callbacks.FragmentHolder;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import app.dialogs.ListUpdateObserver;
import app.ui.list.ScheduleListAdapter;

import com.bradevio.ixnelio.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.models.Reminder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows pending reminders in a live list and receives snooze choices through SnoozeCallback.
 */
public class FollowUpReminderListFragment extends androidx.fragment.app.Fragment implements SnoozeCallback {

    /**
     * Set in onCreate and shared with other fragments of the same activity, so a value such as
     * deleteResult can be set elsewhere and read here.
     */
    public ReminderViewModel viewModel;
    public ScheduleListAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates with attachToRoot false, because the fragment machinery attaches the returned
        // view itself. The list and empty views are cached here for K.
        View inflate = layoutInflater.inflate(R.layout.fragment_task_reminder_list, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        this.emptyView = (TextView) inflate.findViewById(R.id.emptyView);
        return inflate;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is obtained from requireActivity(), so the same instance is returned for the same requireActivity()
        // and survives this fragment's view being recreated.
        this.viewModel = new ViewModelProvider(requireActivity()).get(ReminderViewModel.class);
        new SimpleDateFormat("hh:mm a", Locale.getDefault());
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        FragmentHolder onReminderActionListener = new FragmentHolder(23, this);
        adapter = new ScheduleListAdapter(onReminderActionListener);
        // LinearLayoutManager lays the rows out as a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // Observe pending reminders, ordered by trigger time
        ReminderDao reminderDao = this.viewModel.repository.reminderDao;
        // Only rows with status 'PENDING' are returned, earliest triggerDateTime first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `reminders`.`id` AS `id`, `reminders`.`title` AS `title`, `reminders`.`phoneNumber` AS `phoneNumber`, `reminders`.`details` AS `details`, `reminders`.`triggerDateTime` AS `triggerDateTime`, `reminders`.`completedDateTime` AS `completedDateTime`, `reminders`.`createdDateTime` AS `createdDateTime`, `reminders`.`lastModifiedDateTime` AS `lastModifiedDateTime`, `reminders`.`isRepeat` AS `isRepeat`, `reminders`.`repeatType` AS `repeatType`, `reminders`.`repeatValue` AS `repeatValue`, `reminders`.`status` AS `status` FROM reminders WHERE status = 'PENDING' ORDER BY triggerDateTime ASC", 0);
        // The DAO's own database holds the invalidation tracker that watches the reminders table.
        RoomDatabase database = reminderDao.database;
        // This must name every table the query reads. A change to a table left out would not
        // re-run the query.
        String[] tables = {"reminders"};
        ReminderQueryCallable callable = new ReminderQueryCallable(reminderDao, query, 0);
        // The observer is bound to the view lifecycle owner, so list updates stop while it is inactive.
        database.getInvalidationTracker().createLiveData(tables, callable).observe(getViewLifecycleOwner(), new ListUpdateObserver(6, this));
    }

    /**
     * Opens an edit dialog filled from the given reminder. One Calendar is shared by the date,
     * time and save listeners, so each pick changes the value that is finally saved.
     */
    public static void showEditDialog(FollowUpReminderListFragment fragment, Reminder reminder) {
        // requireContext throws once the fragment is detached, so the dialog can only be opened
        // while it is attached.
        Dialog dialog = new Dialog(fragment.requireContext());
        dialog.setContentView(R.layout.dialog_task_reminder);
        // Must follow setContentView. It widens the window to full width and lets its height
        // follow the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These ids belong to dialog_task_reminder and differ from those in the completed list's
        // edit dialog.
        final TextInputEditText editTitle = dialog.findViewById(R.id.titleInput);
        final TextInputEditText editPhone = dialog.findViewById(R.id.phone_edit);
        final TextInputEditText editDetails = dialog.findViewById(R.id.detailsInput);
        final MaterialButton btnSelectDate = dialog.findViewById(R.id.dateButton);
        final MaterialButton btnSelectTime = dialog.findViewById(R.id.timeButton);
        final View btnSave = dialog.findViewById(R.id.saveButton);
        View btnCancel = dialog.findViewById(R.id.cancelButton);
        editTitle.setText(reminder.getTitle());
        editPhone.setText(reminder.getPhoneNumber());
        editDetails.setText(reminder.getDetails());
        editDetails.setOnFocusChangeListener(new MinLinesFocusListener(editDetails, 1));
        // Each opening gets a new Calendar, so an unsaved pick from an earlier dialog never
        // carries over.
        final Calendar selectedDateTime = Calendar.getInstance();
        // The trigger time is held in epoch milliseconds.
        selectedDateTime.setTimeInMillis(reminder.getTriggerDateTime());
        // The labels show the stored trigger time before any pick is made.
        updateDateTimeButtons(btnSelectDate, btnSelectTime, selectedDateTime);
        // Both button listeners share the one calendar and both buttons, so a date or time pick
        // can refresh both labels.
        btnSelectDate.setOnClickListener(new DateTimeButtonListener(fragment, selectedDateTime, btnSelectDate, btnSelectTime, 0));
        btnSelectTime.setOnClickListener(new DateTimeButtonListener(fragment, selectedDateTime, btnSelectDate, btnSelectTime, 1));
        // Same arguments as in the completed list's dialog, but with mode 1 instead of 0.
        btnSave.setOnClickListener(new SaveReminderClickListener(fragment, editTitle, editPhone, editDetails, reminder, selectedDateTime, dialog, 1));
        btnCancel.setOnClickListener(new DismissClickListener(dialog, 1));
        dialog.show();
    }

    /**
     * Formatters are created on each call because SimpleDateFormat is not thread-safe. The default
     * locale decides month names and the AM/PM marker; for example, 14:05 shows as "02:05 PM".
     */
    public static void updateDateTimeButtons(
            MaterialButton btnDate, MaterialButton btnTime, Calendar calendar) {
        // MMM gives the locale's short month name and dd a zero-padded day, so the 5th of a month
        // shows as "05".
        java.text.SimpleDateFormat displayDateFormat =
                new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.getDefault());
        java.text.SimpleDateFormat displayTimeFormat =
                new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.getDefault());
        // Both labels are formatted from the same calendar, so they always show one instant.
        btnDate.setText(displayDateFormat.format(calendar.getTime()));
        btnTime.setText(displayTimeFormat.format(calendar.getTime()));
    }

    /**
     * Snoozes the reminder currently held in viewModel.deleteResult. If that value is null,
     * nothing happens.
     */
    @Override
    public final void onSnooze(long minutes) {
        // The cast expects deleteResult to hold a Reminder. Snooze acts on whichever reminder was
        // last placed there.
        Reminder selectedReminder = (Reminder) viewModel.deleteResult.getValue();
        // The reminder is updated in place, so the object held by deleteResult has its new time
        // before the write is queued.
        if (selectedReminder != null) {
            // Update reminder time
            selectedReminder.snooze(minutes);

            // Save updated reminder
            viewModel.executor.execute(new ReminderInsertTask(viewModel, selectedReminder, 1));

            // The toast appears as soon as the save is queued, not after it finishes, so it shows
            // even if the save later fails.
            Toast.makeText(requireContext(), "Reminder snoozed", Toast.LENGTH_SHORT).show();
        } ;

    }
}
