/*
 * Lists completed customer reminders and lets the user narrow them with two dropdowns, edit one,
 * or delete one after confirmation. onViewCreated builds the view model, the list and the
 * dropdowns, then registers two ListObserver instances (0 and 1) on the view model's summaries and
 * results streams. Choosing a period resets the secondary dropdown and asks the view model for new
 * data. Choosing a secondary value re-queries using the text of both dropdowns. Tapping a row
 * opens the edit dialog in onItemClick, whose Save button passes the edited reminder to
 * ReminderSaveClickListener.
 */
package app.reminder;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.viewmodel.CustomerReminderViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.carousel.ActionDialogListener;
import dao.CustomerReminderTemplateDao;
import app.ui.list.ClickActionListener;
import app.ui.list.CustomerActionCallback;
import app.ui.list.CustomerReminderAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment is handed to its adapter as the CustomerActionCallback, and that is how onItemClick
 * and onDeleteClick are reached.
 */
public class CompletedRemindersFragment extends Fragment implements CustomerActionCallback {
    // Shows completed customer reminders, filterable by period, with edit and delete dialogs.

    // "recyclerView" displays the list of completed reminders.
    public RecyclerView recyclerView;
    
    // "emptyView" shows a message when there are no completed reminders.
    public View emptyView;
    
    // "adapter" populates the recyclerView with completed reminders.
    public CustomerReminderAdapter adapter;
    
    // "periodFilter" filters by time period (Today, Last Month, ...); "secondaryFilter" narrows the list further.
    public AutoCompleteTextView periodFilter;
    public AutoCompleteTextView secondaryFilter;
    // "viewModel" provides access to customer reminder data and filters.
    public CustomerReminderViewModel viewModel;
    // "reminderDao" gives database access to reminders.
    public CustomerReminderTemplateDao reminderDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_reminder_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so the same instance comes back when the view
        // is recreated, for example after a rotation.
        viewModel = new ViewModelProvider(this).get(CustomerReminderViewModel.class);

        reminderDao = AppDatabase.getInstance(requireContext()).getCustomerReminderTemplateDao();

        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        periodFilter = view.findViewById(R.id.filter_day);
        secondaryFilter = view.findViewById(R.id.autoComplete_position);

        // The empty-state title and message are looked up inside emptyView, so the inflated layout
        // must contain both ids; their text is replaced here with wording for completed reminders.
        TextView emptyViewTitle = emptyView.findViewById(R.id.TV_empty_view_title);
        TextView emptyViewMessage = emptyView.findViewById(R.id.TV_empty_view_message);
        
        emptyViewTitle.setText("No completed reminders");
        emptyViewMessage.setText("Completed reminders will appear here");

        // The adapter receives this fragment so that row taps and delete taps come back here.
        adapter = new CustomerReminderAdapter(requireContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // Positions matter: the click handler below treats position 4 as "Last Month", so
        // reordering this array means updating that check too.
        String[] periods = {"All", "Today", "Yesterday", "Last Week", "Last Month"};
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, periods);
        periodFilter.setAdapter(periodAdapter);
        // Passing false stops the AutoCompleteTextView from filtering, so setting the text in code
        // does not pop up a narrowed dropdown.
        periodFilter.setText(periods[0], false); // Default to "All"

        periodFilter.setOnItemClickListener((parent, view1, position, id) -> {
            // Reset secondary filter to "All" whenever period changes
            secondaryFilter.setText("All", false);

            // Last Month uses its own view-model call. Every other position, including All at 0,
            // passes its label with "All" as the secondary value. For example, tapping "Yesterday"
            // (position 2) calls setPeriod("Yesterday", "All").
            if (position == 4) { // Last Month
                viewModel.loadLastMonthCompletedSummary();
            } else {
                viewModel.setPeriod(periods[position], "All");
            }
        });



        // The text is read after the selection, so secondaryFilter already holds the clicked item.
        // This path always goes through setPeriod, even when the period text is "Last Month".
        secondaryFilter.setOnItemClickListener((parent, view12, position, id) -> {
            viewModel.setPeriod(periodFilter.getText().toString(), secondaryFilter.getText().toString());
        });

        // The template names fill the secondary filter; the filtered reminders fill the list.
        viewModel.summaries.observe(getViewLifecycleOwner(), new ListObserver(this, 0));
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are registered again on the next onViewCreated.
        viewModel.results.observe(getViewLifecycleOwner(), new ListObserver(this, 1));
    }


    /**
     * Opens a modal edit dialog prefilled from the tapped reminder. The date, time and
     * repeat-until fields open pickers, templates load in the background, and Save validates and
     * persists through ReminderSaveClickListener.
     */
    @Override
    public void onItemClick(CustomerReminder reminder) {
        // The root is null because the dialog supplies its own parent for the inflated view.
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_customer_reminder_on_completed_task, null);
        TextInputEditText nameInput = dialogView.findViewById(R.id.et_customer_name);
        TextInputEditText phoneInput = dialogView.findViewById(R.id.et_customer_phone);
        TextInputEditText dateInput = dialogView.findViewById(R.id.et_reminder_date);
        TextInputEditText timeInput = dialogView.findViewById(R.id.et_reminder_time);
        TextInputEditText timesBeforeInput = dialogView.findViewById(R.id.et_times_before);
        TextInputEditText repeatUntilInput = dialogView.findViewById(R.id.et_repeat_until);
        TextInputEditText smsInput = dialogView.findViewById(R.id.et_sms_message);
        TextInputEditText whatsappInput = dialogView.findViewById(R.id.et_whatsapp_message);
        AutoCompleteTextView templateInput = dialogView.findViewById(R.id.actv_template);
        Button btnSave = dialogView.findViewById(R.id.btn_save_reminder);
        View fabClose = dialogView.findViewById(R.id.fab_close_reminder_dialog);

        // calendar holds the trigger date and time across both pickers, so picking a date keeps
        // the chosen hour and minute, and the reverse. repeatUntilCalendar is kept separate so the
        // end date never moves the trigger.
        Calendar calendar = Calendar.getInstance();
        Calendar repeatUntilCalendar = Calendar.getInstance();
        // These two patterns, joined by a space, must match the "dd/MM/yyyy HH:mm" pattern that
        // the save listener parses; change them together.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        nameInput.setText(reminder.getCustomerName());
        phoneInput.setText(reminder.getCustomerPhone());
        // A trigger time of zero or less leaves the date and time fields empty and calendar at the
        // current moment. The pickers then open on now, and Save shows the "select date and time"
        // toast until both fields are filled.
        if (reminder.getTriggerDateTime() > 0) {
            calendar.setTimeInMillis(reminder.getTriggerDateTime());
            dateInput.setText(dateFormat.format(calendar.getTime()));
            timeInput.setText(timeFormat.format(calendar.getTime()));
        }
        // A null repeat-until leaves the field empty, and the save listener stores an empty field
        // back as null.
        if (reminder.getRepeatUntil() != null) {
            repeatUntilCalendar.setTimeInMillis(reminder.getRepeatUntil());
            repeatUntilInput.setText(dateFormat.format(repeatUntilCalendar.getTime()));
        }
        // Shown as decimal text; Save reads it back with Integer.parseInt.
        timesBeforeInput.setText(String.valueOf(reminder.getRemindBefore()));
        smsInput.setText(reminder.getSmsMessage());
        whatsappInput.setText(reminder.getWhatsappMessage());

        // calendar.set(year, month, day) changes only the date fields and keeps hour and minute.
        // The picker's month is zero-based, as Calendar's is.
        dateInput.setOnClickListener(v -> new DatePickerDialog(requireContext(), (v12, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            dateInput.setText(dateFormat.format(calendar.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());

        timeInput.setOnClickListener(v -> {
            // The final false asks for a 12-hour picker, but the field is still written with the
            // HH:mm pattern, so the stored text is always 24-hour.
            TimePickerDialog timePickerDialog = new TimePickerDialog(requireContext(), (v1, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                timeInput.setText(timeFormat.format(calendar.getTime()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            timePickerDialog.show();
        });
        
        // Picking a repeat-until date changes only repeatUntilCalendar, never the trigger
        // calendar.
        repeatUntilInput.setOnClickListener(v -> new DatePickerDialog(requireContext(), (v13, year, month, dayOfMonth) -> {
            repeatUntilCalendar.set(year, month, dayOfMonth);
            repeatUntilInput.setText(dateFormat.format(repeatUntilCalendar.getTime()));
        }, repeatUntilCalendar.get(Calendar.YEAR), repeatUntilCalendar.get(Calendar.MONTH), repeatUntilCalendar.get(Calendar.DAY_OF_MONTH)).show());

        // Template loading runs on the database executor, off the main thread. It receives the
        // template dropdown and the name, phone, SMS and WhatsApp fields.
        AppDatabase.executor.execute(new TemplateLoadTask(this, templateInput, nameInput, phoneInput, smsInput, whatsappInput, 0));

        // The dialog is created before the Save and close listeners because both take it as an
        // argument, and it is shown only after they are attached.
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext()).setView(dialogView).create();

        // Putting the reminder fourth selects the CompletedRemindersFragment overload, which fixes
        // the listener's mode at 0.
        btnSave.setOnClickListener(new ReminderSaveClickListener(
                this,
                dateInput,
                timeInput,
                reminder,
                repeatUntilInput,
                dateFormat,
                timesBeforeInput,
                nameInput,
                phoneInput,
                smsInput,
                whatsappInput,
                templateInput,
                dialog

        ));

        fabClose.setOnClickListener(new ClickActionListener(this, 4, dialog));
        dialog.show();
    }

    @Override
    public void onDeleteClick(CustomerReminder reminder) {
            // Nothing is deleted until the user confirms. Delete hands code 4 and the reminder to
            // ActionDialogListener. Cancel has no listener, so it only closes the dialog.
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle("Delete Reminder")
                    .setMessage("Are you sure you want to delete this completed reminder? This action cannot be undone.")
                    .setPositiveButton("Delete", new ActionDialogListener(this, 4, reminder))
                    .setNegativeButton("Cancel",null)
                    .show();


    }


}
