/*
 * Shows completed reminders in a RecyclerView fed by a Room LiveData query, and offers an edit
 * dialog and a snooze action. The view model is scoped to the activity, so it is shared with other
 * fragments of that activity. onSnooze takes its reminder from that shared model's deleteResult
 * and writes it back through the model's executor. The edit dialog keeps one Calendar that its
 * date and time pickers change and its save listener reads. Views are found in onCreateView and
 * wired up in onViewCreated, and onCreate must already have set the view model by then.
 */
package app.reminder;

import androidx.lifecycle.LiveData;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.Reminder;

import app.snooze.SnoozeCallback;
import app.calllog.viewmodel.ReminderInsertTask;
import app.calllog.viewmodel.ReminderViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.calls.dao.ReminderDao;
import app.calls.dao.ReminderQueryCallable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import app.ui.list.ReminderAdapter;
import app.callbacks.FragmentHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lists completed reminders and, through snooze, lets one be moved back to pending with a new
 * trigger time.
 */
public class CompletedFollowUpRemindersFragment extends Fragment implements SnoozeCallback {

    /**
     * Set in onCreate and read by onViewCreated and onSnooze. Because it is activity-scoped, it
     * outlives this fragment's view.
     */
    public ReminderViewModel viewModel;
    /**
     * Rebuilt for each new view in onViewCreated, so it never holds rows from a destroyed view.
     */
    public ReminderAdapter adapter;
    public TextView emptyText;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity() throws unless the fragment is attached, and onCreate runs only after
        // attach, so this lookup is safe to do here.
        viewModel = new ViewModelProvider(requireActivity()).get(ReminderViewModel.class);
        new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_completed_reminders, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.emptyText);
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // recyclerView and emptyText were set in onCreateView, which always returns before this
        // method runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter receives this fragment wrapped in a FragmentHolder, together with the number
        // 22.
        adapter = new ReminderAdapter(requireContext(), new FragmentHolder(22, this));
        recyclerView.setAdapter(adapter);

        // Completed reminders, newest first, refreshed whenever the reminders table changes
        ReminderDao reminderDao = viewModel.repository.reminderDao;
        // The query binds no arguments and matches the stored text 'COMPLETED'. snooze writes
        // 'PENDING', so a snoozed reminder leaves this list on the next table change.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT `reminders`.`id` AS `id`, `reminders`.`title` AS `title`, `reminders`.`phoneNumber` AS `phoneNumber`, `reminders`.`details` AS `details`, `reminders`.`triggerDateTime` AS `triggerDateTime`, `reminders`.`completedDateTime` AS `completedDateTime`, `reminders`.`createdDateTime` AS `createdDateTime`, `reminders`.`lastModifiedDateTime` AS `lastModifiedDateTime`, `reminders`.`isRepeat` AS `isRepeat`, `reminders`.`repeatType` AS `repeatType`, `reminders`.`repeatValue` AS `repeatValue`, `reminders`.`status` AS `status` FROM reminders WHERE status = 'COMPLETED' ORDER BY triggerDateTime DESC", 0);
        // The invalidation tracker of the DAO's own database is the one that sees writes to the
        // reminders table.
        RoomDatabase database = reminderDao.database;
        String[] tables = {"reminders"};
        ReminderQueryCallable callable = new ReminderQueryCallable(reminderDao, statement, 1);
        // The LiveData runs the query again after every write Room reports on "reminders". Tying
        // it to the view lifecycle stops updates once the view is destroyed, and a re-created view
        // registers a fresh observer instead of piling up old ones.
        database.getInvalidationTracker()
                .createLiveData(tables, callable)
                .observe(
                        getViewLifecycleOwner(),
                        new ValueObserver(this, 1));

        // insertResult is observed by the same observer class in mode 0. It is also tied to the
        // view lifecycle, so values reach it only while the view exists.
        viewModel
                .insertResult
                .observe(
                        getViewLifecycleOwner(),
                        new ValueObserver(this, 0));
    }

    /**
     * Formatters are made on each call because a SimpleDateFormat instance is not safe to share
     * across threads. Month names and the AM/PM marker follow the default locale, and the time
     * uses a 12-hour clock.
     */
    public static void updateDateTimeButtons(
            MaterialButton dateButton, MaterialButton timeButton, Calendar calendar) {
        // MMM is the short month name, dd the two-digit day, hh the 12-hour hour and a the AM/PM
        // marker. For example, 21:07 shows as "09:07 PM".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        // Both labels are formatted from the same Calendar instant, so they stay in step after
        // every pick.
        dateButton.setText(dateFormat.format(calendar.getTime()));
        timeButton.setText(timeFormat.format(calendar.getTime()));
    }

    /**
     * The one dateTimeline calendar is handed to both pickers and to the save listener, so a
     * picked date or time reaches the save without any copying.
     */
    public static void showEditDialog(CompletedFollowUpRemindersFragment completedRemindersFragment, Reminder reminder) {
        // Show edit dialog
        Dialog dialog = new Dialog(completedRemindersFragment.requireContext());
        dialog.setContentView(R.layout.dialog_edit_reminder);
        Window window = dialog.getWindow();
        // The width is set after setContentView so the dialog spans the screen width instead of
        // wrapping its content.
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextInputEditText nameInput = dialog.findViewById(R.id.nameInput);
        TextInputEditText phoneInput = dialog.findViewById(R.id.phoneInput);
        TextInputEditText detailsInput = dialog.findViewById(R.id.detailsInput);
        MaterialButton dateBtn = dialog.findViewById(R.id.btnPickDate);
        MaterialButton timeButton = dialog.findViewById(R.id.btnPickTime);

        nameInput.setText(reminder.getTitle());
        phoneInput.setText(reminder.getPhoneNumber());
        detailsInput.setText(reminder.getDetails());
        detailsInput.setOnFocusChangeListener(new MinLinesFocusListener(detailsInput, 0));

        // Calendar.getInstance uses the default time zone, so the stored instant is shown in local
        // time on the buttons.
        Calendar dateTimeline = Calendar.getInstance();
        // The trigger time is stored as epoch milliseconds and read into the local calendar here.
        dateTimeline.setTimeInMillis(reminder.getTriggerDateTime());

        // The buttons show the stored trigger time before any pick is made.
        updateDateTimeButtons(dateBtn, timeButton, dateTimeline);

        // Mode 0 opens a date dialog and mode 1 a time dialog. Both listeners get the same
        // calendar and both buttons, so either pick can refresh both labels.
        dateBtn.setOnClickListener(
                new FollowUpEditPickerClickListener(completedRemindersFragment, dateTimeline, dateBtn, timeButton, 0));
        timeButton.setOnClickListener(
                new FollowUpEditPickerClickListener(completedRemindersFragment, dateTimeline, dateBtn, timeButton, 1));

        View saveBtn = dialog.findViewById(R.id.saveBtn);
        // The save listener receives the original reminder and the shared calendar, so the saved
        // trigger time is whatever the pickers last left in the calendar.
        saveBtn.setOnClickListener(
                new SaveReminderClickListener(
                        completedRemindersFragment,
                        nameInput,
                        phoneInput,
                        detailsInput,
                        reminder,
                        dateTimeline,
                        dialog,
                        0));

        View cancelBtn = dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new DismissClickListener(dialog, 0));

        dialog.show();
    }

    @Override
    public final void onSnooze(long durationMillis) {
        // The target reminder is taken from deleteResult. When it holds nothing, snooze does
        // nothing.
        Reminder reminder = (Reminder) viewModel.deleteResult.getValue();
        // The reminder is changed in place, so the object still held by deleteResult carries the
        // new status and trigger time as well.
        if (reminder != null) {
            // Mark this reminder as PENDING again with updated time
            reminder.setStatus("PENDING");
            // For example, a duration of 600000 ms moves the trigger to ten minutes from now.
            reminder.setTriggerDateTime(System.currentTimeMillis() + durationMillis);
            // Queued on the view model's executor so the database write stays off the main thread.
            // Mode 1 matches the snooze write in the pending list fragment.
            viewModel.executor.execute(new ReminderInsertTask(viewModel, reminder, 1));

            // The toast appears as soon as the write is queued on the executor, before the write
            // has finished.
            Toast.makeText(requireContext(), "Reminder moved to pending", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
