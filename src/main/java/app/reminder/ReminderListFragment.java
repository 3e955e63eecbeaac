/*
 * Lists pending customer reminders with a status dropdown and a recipient dropdown, and lets the
 * user edit or delete a reminder through dialogs. onViewCreated binds the RecyclerView to a
 * CustomerReminderAdapter that reports taps back through the CustomerActionCallback methods here.
 * It also feeds dropdown picks into the view model's filters and observes its filtered and
 * upcoming lists. onItemClick builds the edit dialog, fills it from the reminder and attaches
 * listeners for the date, time and repeat-until pickers, template loading, save and cancel.
 * onDeleteClick asks for confirmation first.
 */
package app.reminder;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import app.calllog.viewmodel.PendingCustomerReminderViewModel;
import app.carousel.ActionDialogListener;
import app.dialogs.ListUpdateObserver;
import app.dialogs.PickerClickListener;
import app.ui.list.ClickActionListener;
import app.ui.list.CustomerActionCallback;
import app.ui.list.CustomerReminderAdapter;
import androidx.appcompat.app.AlertDialog;
import dao.CustomerReminderTemplateDao;

import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ReminderListFragment extends androidx.fragment.app.Fragment implements CustomerActionCallback {
    /**
     * Scoped to this fragment. Its filters are set by FilterItemClickListener and its lists are
     * observed in onViewCreated.
     */
    public PendingCustomerReminderViewModel viewModel;
    public RecyclerView reminderList;
    public View emptyView;
    public CustomerReminderTemplateDao reminderDao;

    public CustomerReminderAdapter reminderAdapter;

    public AutoCompleteTextView statusFilter;
    public AutoCompleteTextView recipientFilter;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_customer_reminder_list, viewGroup, false);
    }

    @Override
    public final void onItemClick(CustomerReminder customerReminder) {
        // Mode number passed to PickerClickListener for the time field.
        int i = 5;
        View inflate = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_customer_reminder, (ViewGroup) null);
        TextInputEditText nameInput = (TextInputEditText) inflate.findViewById(R.id.name_input);
        TextInputEditText phoneInput = (TextInputEditText) inflate.findViewById(R.id.phone_input);
        TextInputEditText dateInput = (TextInputEditText) inflate.findViewById(R.id.date_input);
        TextInputEditText timeInput = (TextInputEditText) inflate.findViewById(R.id.time_picker);
        TextInputEditText remindMinutesInput = (TextInputEditText) inflate.findViewById(R.id.remind_minutes_input);
        TextInputEditText repeatUntilInput = (TextInputEditText) inflate.findViewById(R.id.repeat_until_input);
        TextInputEditText smsInput = (TextInputEditText) inflate.findViewById(R.id.sms_input);
        TextInputEditText whatsappInput = (TextInputEditText) inflate.findViewById(R.id.whatsapp_input);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) inflate.findViewById(R.id.template_dropdown);
        Button saveBtn = (Button) inflate.findViewById(R.id.save_button);
        View cancelButton = inflate.findViewById(R.id.cancel_button);
        nameInput.setText(customerReminder.getCustomerName());
        phoneInput.setText(customerReminder.getCustomerPhone());
        // One dd/MM/yyyy pattern is shared by the displayed values, the date pickers' output and
        // the save listener, so all of them use the same form.
        final SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // A trigger time of 0 or less is treated as unset and leaves both fields empty. Otherwise
        // one instant fills both fields, formatted in the device's zone.
        if (customerReminder.getTriggerDateTime() > 0) {
            Date date = new Date(customerReminder.getTriggerDateTime());
            dateInput.setText(outputDateFormat.format(date));
            timeInput.setText(timeFormat.format(date));
        }
        // A null repeat-until leaves the field empty.
        if (customerReminder.getRepeatUntil() != null) {
            repeatUntilInput.setText(outputDateFormat.format(new Date(customerReminder.getRepeatUntil())));
        }
        // remindBefore is shown as its plain number.
        remindMinutesInput.setText(String.valueOf(customerReminder.getRemindBefore()));
        smsInput.setText(customerReminder.getSmsMessage());
        whatsappInput.setText(customerReminder.getWhatsappMessage());
        // false leaves the dropdown closed; Save stores this text back as the template name.
        autoCompleteTextView.setText(customerReminder.getTemplateName(), false);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(inflate);
        // The dialog is created before the listeners, so save and cancel receive the same instance
        // that is shown at the end.
        AlertDialog dialog = builder.create();
        saveBtn.setOnClickListener(new ReminderSaveClickListener(this, dateInput, timeInput, repeatUntilInput, outputDateFormat, remindMinutesInput, customerReminder, nameInput, phoneInput, smsInput, whatsappInput, autoCompleteTextView, dialog));
        // Mode 0 edits the trigger date and mode 1 the repeat-until date, each writing into its
        // own field.
        dateInput.setOnClickListener(new DatePickerClickListener(this, customerReminder, dateInput, outputDateFormat, 0));
        timeInput.setOnClickListener(new PickerClickListener(this, customerReminder, timeInput, i));
        repeatUntilInput.setOnClickListener(new DatePickerClickListener(this, customerReminder, repeatUntilInput, outputDateFormat, 1));
        // Template loading is handed to the database executor. It is given the template dropdown
        // along with the name, phone, SMS and WhatsApp fields.
        AppDatabase.executor.execute(new TemplateLoadTask(this, autoCompleteTextView, nameInput, phoneInput, smsInput, whatsappInput, 1));
        cancelButton.setOnClickListener(new ClickActionListener(this, 6, dialog));
        dialog.show();
    }

    @Override
    public final void onDeleteClick(CustomerReminder customerReminder) {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(requireContext());
            alertBuilder.setTitle("Delete Reminder");
            alertBuilder.setMessage("Are you sure you want to delete this reminder?");
            // The listener runs only when Delete is pressed. Cancel has no listener and only
            // closes the dialog.
            ActionDialogListener cl = new ActionDialogListener(this, 7, customerReminder);
            alertBuilder.setPositiveButton("Delete", cl);
            alertBuilder.setNegativeButton("Cancel", null);
            alertBuilder.show();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {

        // Scoped to this fragment, so it outlives a recreated view of the same fragment.
        PendingCustomerReminderViewModel viewModel = new ViewModelProvider(this).get(PendingCustomerReminderViewModel.class);
        this.viewModel = viewModel;

        // The template DAO comes from the app-wide AppDatabase instance.
        this.reminderDao = AppDatabase.getInstance(requireContext()).getCustomerReminderTemplateDao();

        this.emptyView = view.findViewById(R.id.empty_text_view);
        this.reminderList = (RecyclerView) view.findViewById(R.id.reminder_recycler_view);
        this.statusFilter =  view.findViewById(R.id.filter_by_date);
        this.recipientFilter = view.findViewById(R.id.filter_by_recipient);

        Context context = requireContext();
        CustomerReminderAdapter customerReminderAdapter = new CustomerReminderAdapter(context, this);
        this.reminderAdapter = customerReminderAdapter;

        requireContext();
        reminderList.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.reminderList.setAdapter(customerReminderAdapter);

        // These labels reach the view model unchanged through mode 0, "All" included.
        String[] filterByStatus = {"All", "Today", "Tomorrow", "This Week", "This Month"};
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, filterByStatus);
        statusFilter.setAdapter(statusAdapter);
        // false sets the text without filtering or opening the dropdown, so "All" shows as the
        // starting choice.
        statusFilter.setText("All", false);

        statusFilter.setOnItemClickListener(new FilterItemClickListener(this, 0));

        // The recipient adapter starts empty and is handed to the observer of upcoming.
        ArrayAdapter<String> recipientAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        this.recipientFilter.setAdapter(recipientAdapter);
        this.recipientFilter.setText("All", false);

        // Observers use the view's lifecycle, so they are removed when the view is destroyed.
        viewModel.upcoming.observe(getViewLifecycleOwner(), new ListUpdateObserver(5, recipientAdapter));
        recipientFilter.setOnItemClickListener(new FilterItemClickListener(this, 1));

        // The filtered list is observed with ListUpdateObserver mode 4, which is given this
        // fragment.
        viewModel.filtered.observe(getViewLifecycleOwner(), new ListUpdateObserver(4, this) );

    }
}
