/*
 * Screen for composing a reminder, with name, phone and SMS fields, a repeat switch, a date field
 * and a list of call-log contacts. onViewCreated wires the controls to mode-numbered listener
 * classes and starts loading the call log. The chosen date lives in calendar and the repeat
 * settings in repeatMode and the day fields. The choice and date-picker listeners fill these in,
 * and updateDateField displays the date. The phone number can also come back from a contact picker
 * through onActivityResult.
 */
package app.reminder;

import com.google.android.material.datepicker.MaterialDatePicker;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import app.calllog.viewmodel.CallLogViewModel;
import app.calllog.viewmodel.ReminderViewModel;
import helpers.CallLogListener;
import app.ixnelio.helpers.DispatchTask;
import app.dialogs.ListUpdateObserver;
import app.textinput.InputChangeWatcher;
import app.ui.list.CallLogAdapter;
import listeners.CheckChangeListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bradevio.ixnelio.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ReminderEditFragment extends androidx.fragment.app.Fragment {
    /**
     * Null until a date is chosen. updateDateField needs it set, and showDatePicker falls back to
     * today while it is null.
     */
    public Calendar calendar;
    public CallLogViewModel contactViewModel;
    public TextInputEditText dateInput;
    /**
     * A value of -1 marks a day, weekday or month not yet picked. The pickers store Calendar
     * values here: day of month 1 to 31, weekday 1 to 7, and month counted from 0.
     */
    public int dayOfMonth = -1;
    public int dayOfWeek = -1;
    public TextInputLayout inputLayout;
    public int monthOfYear = -1;
    public TextInputEditText nameInput;
    public TextInputEditText phoneInput;
    public TextInputEditText smsInput;
    public CallLogAdapter adapter;
    public RecyclerView contactList;
    public ReminderViewModel reminderViewModel;
    public SwitchCompat repeatSwitch;
    /**
     * Stays NONE until a repeat interval is picked, then becomes HOURLY, DAILY, WEEKLY, MONTHLY or
     * YEARLY.
     */
    public String repeatMode = "NONE";

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Result of the contact picker: copy the chosen phone number
        if (i == 1 && i2 == -1 && intent != null) {
            // Runs only for request code 1 with result -1 (RESULT_OK). The returned URI is queried
            // for the data1 column, and the first row, if any, fills the phone field. The cursor
            // is closed whether or not a row was found.
            Uri data = intent.getData();
            String[] strArr = {"data1"};
            Cursor query = requireActivity().getContentResolver().query(data, strArr, null, null, null);
            if (query != null) {
                if (query.moveToFirst()) {
                    String string = query.getString(query.getColumnIndex(strArr[0]));
                    this.phoneInput.setText(string);
                }
                query.close();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to the activity, so this ReminderViewModel is shared with other fragments of that
        // activity. The contact model below is scoped to this fragment and cleared with it.
        this.reminderViewModel = new ViewModelProvider(requireActivity()).get(ReminderViewModel.class);
        this.contactViewModel = new ViewModelProvider(this).get(CallLogViewModel.class);
        // Each new fragment instance starts with no date chosen.
        this.calendar = null;
        new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_reminder_edit, viewGroup, false);
        this.nameInput = (TextInputEditText) inflate.findViewById(R.id.nameInput);
        this.phoneInput = (TextInputEditText) inflate.findViewById(R.id.phoneInput);
        this.smsInput = (TextInputEditText) inflate.findViewById(R.id.smsInput);
        this.dateInput = (TextInputEditText) inflate.findViewById(R.id.dateInput);
        this.repeatSwitch = (SwitchCompat) inflate.findViewById(R.id.repeatSwitch);
        this.inputLayout = (TextInputLayout) inflate.findViewById(R.id.phoneOutlineInput);
        this.contactList = (RecyclerView) inflate.findViewById(R.id.contactList);
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.dateInput.setText("Select Date & Time *");
        // Because the field is not focusable, a tap does not raise the keyboard and instead
        // reaches the mode-2 click listener.
        this.dateInput.setFocusable(false);
        this.dateInput.setClickable(true);
        this.dateInput.setOnClickListener(new ReminderFormClickListener(this, 2));
        this.inputLayout.setEndIconOnClickListener(new ReminderFormClickListener(this, 1));
        this.repeatSwitch.setOnCheckedChangeListener(new CheckChangeListener(1, this));
        Context context = requireContext();
        CallLogAdapter callLogAdapter = new CallLogAdapter(context);
        this.adapter = callLogAdapter;
        callLogAdapter.listener = new CallLogListener(7, this);
        this.contactList.setAdapter(callLogAdapter);
        RecyclerView recyclerView = this.contactList;
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.inputLayout.setStartIconOnClickListener(new ReminderFormClickListener(this, 4));
        this.phoneInput.addTextChangedListener(new InputChangeWatcher(2, this));
        // Observed with the view's lifecycle, so the observer is removed when the view is
        // destroyed.
        this.contactViewModel.filteredLogs.observe(getViewLifecycleOwner(), new ListUpdateObserver(3, this));
        CallLogViewModel callLogViewModel = this.contactViewModel;
        // The call-log load is handed to the view model's executor, with an empty string argument.
        DispatchTask dispatchCallLogs = new DispatchTask(callLogViewModel, 21, "");
        callLogViewModel.executor.execute(dispatchCallLogs);
        ((FloatingActionButton) requireActivity().findViewById(R.id.fab)).setOnClickListener(new ReminderFormClickListener(this, 3));
        view.setOnClickListener(new ReminderFormClickListener(this, 0));
    }

    /**
     * true is passed for yearly repeats and picks the start-date title. The flag also goes to
     * DateSelectListener, which then keeps the month as well as the day.
     */
    public final void showDatePicker(boolean z) {
        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.datePicker();
        builder.setTitleText(z ? R.string.select_start_date : R.string.select_date);
        // Start from the chosen date, or today if none was chosen yet
        builder.setSelection(calendar != null ? calendar.getTimeInMillis() : com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds());
        MaterialDatePicker picker = builder.build();
        picker.addOnPositiveButtonClickListener(new DateSelectListener(this, z));
        picker.show(getChildFragmentManager(), "datePicker");
    }

    /**
     * Shows calendar as an abbreviated month, a two-digit day, the year and 12-hour time with
     * AM/PM. It throws if calendar is still null, so callers set it first.
     */
    public final void updateDateField() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
        this.dateInput.setText(simpleDateFormat.format(this.calendar.getTime()));
    }
}
