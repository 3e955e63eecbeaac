/*
 * Builds and saves a customer reminder from a form: a contact name or phone, SMS and WhatsApp
 * texts, a trigger time, repeat settings, remind-before days and an optional template. onCreate
 * fetches the DeliveryMethodViewModel, onCreateView inflates the layout and wires listeners that
 * are handed this fragment, and onViewCreated adds LiveData observers and text watchers. The
 * public fields are shared state that those listeners read and change. saveReminder reads them
 * all, validates, queues a CustomerReminder insert on the database executor and resets the form.
 * triggerCalendar, untilCalendar, selectedDays and selectedTemplate carry the choices made in
 * pickers and dialogs until the save.
 */
package app.reminder;

import androidx.lifecycle.MutableLiveData;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import androidx.lifecycle.ViewModelProvider;
import app.calllog.viewmodel.DeliveryMethodViewModel;
import app.ixnelio.helpers.TaskRunnable;
import app.carousel.ActionDialogListener;
import app.textinput.InputChangeWatcher;
import app.textinput.ScrollTouchListener;

/**
 * Fields are public and are read directly by helper listeners in this package, such as
 * CheckedVisibilityListener and DialogClickListener; the view fields stay null until onCreateView
 * runs.
 */
public class AddReminderFragment extends androidx.fragment.app.Fragment {
    public TextInputEditText smsInput;

    public TextInputEditText repeatCountInput;
    public RadioButton untilRadio, countRadio;
    public RadioGroup deliveryGroup;
    public CustomerReminderTemplate selectedTemplate;
    public DeliveryMethodViewModel viewModel;

    public final ActivityResultLauncher pickerLauncher;
    public MaterialAutoCompleteTextView templateInput;
    public ChipGroup chipGroup;
    /**
     * Starts at the moment the fragment is built. saveReminder stores its millis as the trigger
     * time and then replaces it with a fresh instance, so the next reminder defaults to the time
     * of the last save.
     */
    public Calendar triggerCalendar = Calendar.getInstance();
    public EditText nameInput;
    public TextInputEditText whatsappInput;
    /**
     * Holds the day counts from the remind-before chips. saveReminder casts its largest element to
     * Integer, so an element of any other type fails at save time; the list is cleared after each
     * save.
     */
    public final ArrayList selectedDays = new ArrayList();
    public View rootView;
    public View repeatOptions, untilContainer, countContainer;
    public SwitchMaterial repeatSwitch;
    public AutoCompleteTextView repeatTypeInput;
    /**
     * Final, so pickers must change its fields rather than replace it; it is read only when repeat
     * is on and the until radio is checked.
     */
    public final Calendar untilCalendar = Calendar.getInstance();

    /**
     * Activity-result launchers must be registered before the fragment is created, so both are set
     * up here. Both use StartActivityForResult with a ContactPickerCallback, in modes 0 and 2.
     * Only the mode 0 launcher is kept, in pickerLauncher; the launcher from the second
     * registration is not stored.
     */
    public AddReminderFragment() {
        ActivityResultContracts.StartActivityForResult requestMultiplePermissions =
                new ActivityResultContracts.StartActivityForResult();
        ContactPickerCallback contactPickerCallback =
                new ContactPickerCallback(this, 0);
        this.pickerLauncher = registerForActivityResult(requestMultiplePermissions, contactPickerCallback);

        ActivityResultContracts.StartActivityForResult requestMultiplePermissions2 =
                new ActivityResultContracts.StartActivityForResult();
        ContactPickerCallback contactPickerCallback2 =
                new ContactPickerCallback(this, 2);
        this.registerForActivityResult(requestMultiplePermissions2, contactPickerCallback2);

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to this fragment, so the same view model instance survives view recreation and
        // configuration changes while the fragment lives.
        ViewModelProvider p= new ViewModelProvider(this);
        viewModel= p.get(DeliveryMethodViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = layoutInflater.inflate(R.layout.add_reminder_layout, viewGroup, false);
        untilRadio = rootView.findViewById(R.id.untilRadio);
        countRadio = rootView.findViewById(R.id.countRadio);
        deliveryGroup = rootView.findViewById(R.id.deliveryMethodGroup);
        nameInput = rootView.findViewById(R.id.customerNameInput);
        templateInput = rootView.findViewById(R.id.templateInput);
        smsInput = rootView.findViewById(R.id.messageInput);
        whatsappInput = rootView.findViewById(R.id.whatsappMessage);
        repeatOptions = rootView.findViewById(R.id.repeatOptionsContainer);
        repeatSwitch = rootView.findViewById(R.id.repeatSwitch);
        repeatTypeInput = rootView.findViewById(R.id.repeatTypeInput);
        untilContainer = rootView.findViewById(R.id.untilContainer);
        countContainer = rootView.findViewById(R.id.countContainer);
        repeatCountInput = rootView.findViewById(R.id.repeatCountInput);
        // An AutoCompleteTextView keeps only one item-click listener, so this mode 1 listener is
        // replaced by the mode 0 one set in onViewCreated.
        templateInput.setOnItemClickListener(new TemplateItemClickListener(this, 1));
        ((ImageButton) rootView.findViewById(R.id.btnTemplates)).setOnClickListener(new ReminderActionClickListener(this, 1));
        ((ImageButton) rootView.findViewById(R.id.btnRecurringMessages)).setOnClickListener(new ReminderActionClickListener(this, 2));
        View view = rootView;
        this.rootView = view;
        this.nameInput = view.findViewById(R.id.customerNameInput);
        this.templateInput = view.findViewById(R.id.templateInput);
        this.smsInput = view.findViewById(R.id.messageInput);
        this.whatsappInput = view.findViewById(R.id.whatsappMessage);
        // Each message box gets a vertical scroll bar, a touch listener for scrolling inside it,
        // and a ScrollPreservingWatcher that records the scroll offset before each edit and posts
        // a task on the view after it.
        final TextInputEditText textInputEditText = this.smsInput;
        textInputEditText.setVerticalScrollBarEnabled(true);
        textInputEditText.setOnTouchListener(new ScrollTouchListener(1, textInputEditText));
        textInputEditText.addTextChangedListener(new ScrollPreservingWatcher(textInputEditText));
        final TextInputEditText textInputEditText2 = this.whatsappInput;
        textInputEditText2.setVerticalScrollBarEnabled(true);
        textInputEditText2.setOnTouchListener(new ScrollTouchListener(1, textInputEditText2));
        textInputEditText2.addTextChangedListener(new ScrollPreservingWatcher(textInputEditText2));
        // Mode 0 shows or hides the repeat options as the switch changes; modes 1 and 2 swap the
        // until and count containers when their radio becomes checked.
        this.repeatSwitch.setOnCheckedChangeListener(new CheckedVisibilityListener(this, 0));
        this.untilRadio.setOnCheckedChangeListener(new CheckedVisibilityListener(this, 1));
        this.countRadio.setOnCheckedChangeListener(new CheckedVisibilityListener(this, 2));
        // The label the user picks is the text saveReminder stores as the repeat type, so these
        // four strings are the values written for it.
        String[] strArr = {"Daily", "Weekly", "Monthly", "Yearly"};
        ArrayAdapter arrayAdapter = new ArrayAdapter(requireContext(), 17367050, strArr);
        repeatTypeInput.setAdapter(arrayAdapter);

        // A view keeps only one click listener, so bindChips, called below, replaces these mode 0
        // listeners on all four chips with ChipFilterClickListener instances.
        ReminderActionClickListener reminderActionClickListener= new ReminderActionClickListener(this,0);
        Chip chipToday = rootView.findViewById(R.id.chipToday);
        Chip chipDate = rootView.findViewById(R.id.chipDate);
        Chip chipDay = rootView.findViewById(R.id.chipDay);
        Chip chipCustom = rootView.findViewById(R.id.chipCustom);
        chipToday.setOnClickListener(reminderActionClickListener);
        chipDate.setOnClickListener(reminderActionClickListener);
        chipDay.setOnClickListener(reminderActionClickListener);
        chipCustom.setOnClickListener(reminderActionClickListener);

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed;
        // onViewCreated adds a second observer, in mode 2, on the same LiveData, and both stay
        // active.
        viewModel.templates.observe(this.getViewLifecycleOwner(), new AddReminderFormObserver(this, 0));

        MaterialButton btnDate=rootView.findViewById(R.id.deliveryDateInput);
        untilContainer = rootView.findViewById(R.id.untilContainer);
        ExtendedFloatingActionButton save=rootView.findViewById(R.id.saveReminderButton);
        save.setOnClickListener(new ReminderActionClickListener(this, 3));

        // Mode 4 handles the trigger date button and mode 5 the until container; the button's
        // label is rewritten by updateTriggerLabel.
        btnDate.setOnClickListener(new ReminderActionClickListener(this, 4));
        untilContainer.setOnClickListener(new ReminderActionClickListener(this, 5));
        bindChips(rootView);

        return rootView;
    }



    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Repeats, on the same view, the lookups and listener setup done at the end of
        // onCreateView, leaving listeners of the same modes in place.
        bindChips(view);
        viewModel.templates.observe(getViewLifecycleOwner(), new AddReminderFormObserver(this, 2));

        templateInput.setOnItemClickListener(new TemplateItemClickListener(this, 0));

        // One watcher shared by both message inputs
        InputChangeWatcher textWatcher = new InputChangeWatcher(1, this);
        smsInput.addTextChangedListener(textWatcher);
        whatsappInput.addTextChangedListener(textWatcher);
        // The mode 1 observer receives each delivery method change for as long as the view exists.
        viewModel.deliveryMethod.observe(getViewLifecycleOwner(), new AddReminderFormObserver(this, 1));
    }

    /**
     * Checks run in order and stop at the first failure with a toast: the name field, then the SMS
     * text when SMS or Both is checked, then the WhatsApp text when WhatsApp or Both is checked.
     */
    public final void saveReminder() {
        // Validation
        if (nameInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), "Please enter customer name or phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked. In that case neither message
        // check applies, and no message or delivery method is set on the reminder.
        int checkedId = deliveryGroup.getCheckedRadioButtonId();
        if ((checkedId == R.id.radioSms || checkedId == R.id.radioBoth) && smsInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), "Please enter SMS message", Toast.LENGTH_SHORT).show();
            return;
        }
        if ((checkedId == R.id.radioWhatsapp || checkedId == R.id.radioBoth) && whatsappInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(requireContext(), "Please enter WhatsApp message", Toast.LENGTH_SHORT).show();
            return;
        }

        // Parse customer name and phone
        String customerNameOrPhone = nameInput.getText().toString();
        String customerName = null;
        String customerPhone = null;
        // Text in the form name (phone) is split at the last pair of brackets: "Shop (12345)"
        // gives openIdx 5 and closeIdx 11, so the phone is "12345" and the name is "Shop". Empty
        // brackets, as in "Shop ()", or a close bracket before the open one, leave both null. Text
        // without both brackets becomes the phone, with no name.
        if (customerNameOrPhone.contains("(") && customerNameOrPhone.contains(")")) {
            int openIdx = customerNameOrPhone.lastIndexOf("(");
            int closeIdx = customerNameOrPhone.lastIndexOf(")");
            if (openIdx >= 0 && closeIdx > openIdx + 1) {
                customerPhone = customerNameOrPhone.substring(openIdx + 1, closeIdx).trim();
                customerName = customerNameOrPhone.substring(0, openIdx).trim();
            }
        } else {
            customerPhone = customerNameOrPhone.trim();
        }

        // Prepare reminder object
        CustomerReminder reminder = new CustomerReminder();
        reminder.setCustomerName(customerName);
        reminder.setCustomerPhone(customerPhone);
        // The same instant is written to both the trigger time and the original trigger time.
        long triggerTimeMillis = triggerCalendar.getTimeInMillis();
        reminder.setTriggerDateTime(triggerTimeMillis);
        reminder.setOriginalTriggerDateTime(triggerTimeMillis);
        reminder.setRepeat(repeatSwitch.isChecked());
        if(repeatSwitch.isChecked()) {
            // This is an empty string if no repeat type was picked.
            reminder.setRepeatType(repeatTypeInput.getText().toString());
            // If neither radio is checked, no repeat limit is set.
            if(untilRadio.isChecked()) {
                reminder.setRepeatUntil(untilCalendar.getTimeInMillis());
            } else if(countRadio.isChecked()) {
                try {
                    // Empty or non-numeric text falls back to a count of 1; zero and negative
                    // values parse and are stored as typed.
                    int count = Integer.parseInt(repeatCountInput.getText().toString());
                    reminder.setRepeatCount(count);
                } catch(NumberFormatException e) {
                    reminder.setRepeatCount(1);
                }
            }
        }


        // The remind-before chips: the column holds one lead time in minutes, that of the
        // earliest reminder chosen (the largest day count).
        if (!selectedDays.isEmpty()) {
            // Collections.max would throw on an empty list, hence the guard. For example, chips
            // for 1 and 3 days give a max of 3, so 3 × 1440 = 4320 minutes.
            reminder.setRemindBefore((Integer) Collections.max(selectedDays) * 1440);
        }

        int delivery =deliveryGroup.getCheckedRadioButtonId();



        // Placeholders are replaced literally, with an empty string for a missing name or phone:
        // "Hi {customer_name}" with no parsed name becomes "Hi ".
        if(delivery == R.id.radioSms || delivery == R.id.radioBoth){
            reminder.setSmsMessage(smsInput.getText().toString()
                    .replace("{customer_name}", customerName!=null?customerName:"")
                    .replace("{phone_number}",customerPhone!=null?customerPhone:""));
        }
        if(delivery == R.id.radioWhatsapp || delivery == R.id.radioBoth){
            String formattedMessage = whatsappInput.getText().toString()
                    .replace("{customer_name}", customerName != null ? customerName : "")
                    .replace("{phone_number}", customerPhone != null ? customerPhone : "");
            reminder.setWhatsappMessage(formattedMessage);
        }
        // Stored as SMS, WHATSAPP or BOTH; any other checked id leaves the method unset.
        if(delivery == R.id.radioSms) {
            reminder.setDeliveryMethod("SMS");
        } else if(delivery == R.id.radioWhatsapp) {
            reminder.setDeliveryMethod("WHATSAPP");
        } else if(delivery == R.id.radioBoth) {
            reminder.setDeliveryMethod("BOTH");
        }

        // The template id and name are copied only while a template is still selected; the reset
        // below drops it.
        if(selectedTemplate!=null){
            reminder.setTemplateId(selectedTemplate.getId());
            reminder.setTemplateName(selectedTemplate.getName());
        }
        MutableLiveData insertResult = new MutableLiveData();
        // The insert runs on AppDatabase.executor, so the success toast shows as soon as the task
        // is queued, before the write finishes; whatever the task puts into insertResult is not
        // awaited here.
        AppDatabase.executor.execute(new TaskRunnable(viewModel, reminder, insertResult, 11));
        Toast.makeText(requireContext(), "Reminder saved successfully", Toast.LENGTH_SHORT).show();

        // Clear the fields
        nameInput.setText("");

        smsInput.setText("");
        whatsappInput.setText("");

        // Turning the switch off fires its listener, which hides the repeat options.
        repeatSwitch.setChecked(false);
        templateInput.setText("");
        selectedTemplate = null;
        // A fresh Calendar resets the trigger to now, and updateTriggerLabel writes it onto the
        // date button.
        triggerCalendar = Calendar.getInstance();
        updateTriggerLabel();
        // The delivery group always holds a choice: it is back at the layout's default.
        deliveryGroup.check(R.id.radioWhatsapp);

        // chipGroup is set by bindChips; the null check covers a save that happens before that.
        if(chipGroup!=null)
            chipGroup.clearCheck();
        // Clear the selected days
        selectedDays.clear();
    }

    /**
     * Finds the chip group and its four chips in the given view and replaces their listeners. The
     * group's state listener is a ContactPickerCallback in mode 1, and each chip gets a
     * ChipFilterClickListener with its own index, 0 to 3.
     */
    public final void bindChips(View view) {
        chipGroup = view.findViewById(R.id.chipGroup);
        Chip chipToday = view.findViewById(R.id.chipToday);
        Chip chipDate = view.findViewById(R.id.chipDate);
        Chip chipDay = view.findViewById(R.id.chipDay);
        Chip chipCustom = view.findViewById(R.id.chipCustom);
        chipGroup.setOnCheckedStateChangeListener(new ContactPickerCallback(this, 1));
        chipToday.setOnClickListener(new ChipFilterClickListener(this,chipToday,0));
        chipDate.setOnClickListener(new ChipFilterClickListener(this,chipDate,1));
        chipDay.setOnClickListener(new ChipFilterClickListener(this,chipDay,2));
        chipCustom.setOnClickListener(new ChipFilterClickListener(this,chipCustom,3));
    }

    /**
     * The dialog layout is inflated with no parent because the dialog supplies its own. Set hands
     * the days field to ActionDialogListener mode 6; Cancel uses DialogClickListener mode 0, which
     * unchecks the custom chip.
     */
    public final void showCustomDaysDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_custom_days_layout, null);
        EditText editText = (EditText) dialogView.findViewById(R.id.editTextDays);
        builder.setTitle("Custom Reminder Days");
        builder.setView(dialogView);
        builder.setPositiveButton("Set", new ActionDialogListener(this,6, editText));
        builder.setNegativeButton("Cancel", new DialogClickListener(0,this));
        builder.show();
    }
    public final void updateTriggerLabel() {

        // Calendar.MONTH counts from 0, hence the +1. Day and month are not padded but the time
        // is: day 5, MONTH 2, hour 9 and minute 7 give "5/3/" plus the year, then " 09:07".
        int day = triggerCalendar.get(Calendar.DAY_OF_MONTH);
        int month = triggerCalendar.get(Calendar.MONTH) + 1;
        int year = triggerCalendar.get(Calendar.YEAR);
        int hour = triggerCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = triggerCalendar.get(Calendar.MINUTE);
        String date = day + "/" + month + "/" + year;
        String time = String.format("%02d:%02d", hour, minute);
        MaterialButton b=rootView.findViewById(R.id.deliveryDateInput);
        b.setText(date + " " + time);
    }
}
