/*
 * Dispatches the add-reminder screen's button and chip clicks by mode. Mode 0 makes the clicked
 * repeat chip the only checked one and records its day value, and 1 launches a phone contact
 * picker. Mode 2 shows a call log picker dialog, 3 saves the reminder, 4 opens the trigger date
 * picker and any other mode opens the until date picker. Branches read or write state on the
 * owning fragment, such as selectedDays, triggerCalendar and untilCalendar. The until picker's
 * earliest date is read from triggerCalendar, so setting the trigger first narrows the until
 * range.
 */
package app.reminder;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.bradevio.ixnelio.R;

import java.util.Calendar;

import app.calllog.viewmodel.CallLogViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import helpers.CallLogListener;
import app.dialogs.ListUpdateObserver;
import app.ui.list.CallLogAdapter;

public final class ReminderActionClickListener implements View.OnClickListener {
    public final int mode;
    public final AddReminderFragment owner;

    public ReminderActionClickListener(AddReminderFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                AddReminderFragment bindingEvent = owner;

                final Chip chip1 = bindingEvent.rootView.findViewById(R.id.chipToday);
                final Chip chip3 = bindingEvent.rootView.findViewById(R.id.chipDate);
                final Chip chip7 = bindingEvent.rootView.findViewById(R.id.chipDay);
                final Chip chipCustom = bindingEvent.rootView.findViewById(R.id.chipCustom);
                int days = 1;

                // Deselect all chips first
                chip1.setSelected(false);
                chip3.setSelected(false);
                chip7.setSelected(false);
                chipCustom.setSelected(false);

                chip1.setChecked(false);
                chip3.setChecked(false);
                chip7.setChecked(false);
                chipCustom.setChecked(false);
                // Their days go with them.
                bindingEvent.selectedDays.clear();

                // Select the clicked chip
                v.setSelected(true);
                ((Chip) v).setChecked(true);

                // Update repeat days based on selection
                if (v.getId() == R.id.chipCustom) {
                    // The custom chip adds no day value in this branch.
                    bindingEvent.showCustomDaysDialog();
                } else {
                    // Any id that is neither chipToday nor chipDate maps to 7, so chipDay gives 7,
                    // while chipDate gives 3.
                    days = v.getId() == R.id.chipToday ? 1 : (v.getId() == R.id.chipDate ? 3 : 7);
                    // The contains check keeps each value from appearing twice.
                    if (!bindingEvent.selectedDays.contains(days)) {
                        bindingEvent.selectedDays.add(days);
                    }
                }
                return;
            case 1:
                bindingEvent = owner;
                final Intent intent = new Intent(Intent.ACTION_PICK);
                // Restricting the type to phone entries means the returned URI points at a phone
                // data row, which has the NUMBER and DISPLAY_NAME columns.
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // The pick result goes to the callback registered with pickerLauncher, not to this
                // method.
                bindingEvent.pickerLauncher.launch(intent);
                return;
            case 2:
                bindingEvent = owner;
                final MaterialAlertDialogBuilder builder =
                        new MaterialAlertDialogBuilder(bindingEvent.requireContext());

                final LayoutInflater inflater = bindingEvent.getLayoutInflater();
                // Inflated with a null parent; the dialog builder attaches the view.
                final View dialogView = inflater.inflate(R.layout.dialog_call_log_picker, null);
                final RecyclerView rv = dialogView.findViewById(R.id.callLogRecyclerView);
                rv.setLayoutManager(
                        new LinearLayoutManager(bindingEvent.requireContext()));

                // Set a fixed height for the RecyclerView (60% of the screen height)
                int heightInPixels =
                        (int) (bindingEvent.getResources().getDisplayMetrics().heightPixels * 0.6);
                // On a screen 2000 pixels tall, the list is 1200 pixels high.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                heightInPixels);
                rv.setLayoutParams(params);

                final CallLogAdapter adapter = new CallLogAdapter(bindingEvent.requireContext());
                rv.setAdapter(adapter);

                // A ViewModelProvider scoped to the fragment returns the same CallLogViewModel
                // instance for each click while the fragment lives.
                final CallLogViewModel viewModel =
                        new ViewModelProvider(bindingEvent).get(CallLogViewModel.class);
                viewModel.loadCallLogs();

                // Observing with the view lifecycle owner stops updates to the adapter once the
                // fragment's view is destroyed.
                viewModel.filteredLogs.observe(bindingEvent.getViewLifecycleOwner(), new ListUpdateObserver(1, adapter));

                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                // The listener needs the dialog instance, so it is set only after create() builds
                // it.
                adapter.listener = new CallLogListener(8, bindingEvent, dialog);
                // Sizing is applied on show, when the dialog window exists with its attributes.
                dialog.setOnShowListener(new DialogSizeListener(bindingEvent, dialog));
                dialog.show();
                return;
            case 3:
                owner.saveReminder();
                return;
            case 4:
                // Open trigger date picker
                bindingEvent = owner;
                final DatePickerDialog triggerDatePickerDialog =
                        new DatePickerDialog(
                                bindingEvent.requireContext(),
                                new DateTimePickerListener(bindingEvent, 1),
                                bindingEvent.triggerCalendar.get(Calendar.YEAR),
                                bindingEvent.triggerCalendar.get(Calendar.MONTH),
                                bindingEvent.triggerCalendar.get(Calendar.DAY_OF_MONTH));
                // Dates before today cannot be picked as the trigger. After a date is chosen,
                // DateTimePickerListener with mode 1 writes it to triggerCalendar and opens a time
                // picker.
                triggerDatePickerDialog
                        .getDatePicker()
                        .setMinDate(System.currentTimeMillis());
                triggerDatePickerDialog.show();
                return;
            default:
                bindingEvent = owner;
                final DatePickerDialog datePickerDialog =
                        new DatePickerDialog(
                                bindingEvent.requireContext(),
                                new DateTimePickerListener(bindingEvent, 0),
                                bindingEvent.untilCalendar.get(Calendar.YEAR),
                                bindingEvent.untilCalendar.get(Calendar.MONTH),
                                bindingEvent.untilCalendar.get(Calendar.DAY_OF_MONTH));
                // The until date cannot come before the trigger moment. DateTimePickerListener
                // with mode 0 then sets untilCalendar to 23:59:59 of the chosen day and shows it
                // on the until button.
                datePickerDialog
                        .getDatePicker()
                        .setMinDate(bindingEvent.triggerCalendar.getTimeInMillis());
                datePickerDialog.show();

    }
    }
}
