package app.ixnelio.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.K_2;

import app.ixnelio.helpers.PickerResultCallback;
import app.calllog.viewmodel.BirthReminderViewModel;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.BirthReminder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dialog for adding or editing a birthday reminder. A "reminder" parcelable in the arguments
 * prefills every field; without one, a new BirthReminder is edited.
 */
public class BirthReminderDialog extends androidx.fragment.app.o_2 {
    public BirthReminder reminder;
    public EditText nameInput, phoneInput, whatsappInput, smsInput;
    public TextView birthDateView, reminderTimeView, attachmentNameView;
    public Uri attachmentUri;
    /**
     * Dates are shown as day/month/four-digit year, e.g. 05/03/1990, and times as 24-hour HH:mm,
     * e.g. 18:30, in the device's default locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public BirthReminderViewModel viewModel;
    public SwitchMaterial activeSwitch;
    public RadioGroup messageTypeGroup;
    public TextInputLayout whatsappLayout;
    public TextInputLayout smsLayout;
    public View attachmentLayout;
    public androidx.fragment.app.p_2 pickerLauncher;

    @Override
    public final Dialog Y() {
        C1.b_2 builder = new C1.b_2(Q());
        View view = P().getLayoutInflater().inflate(R.layout.dialog_add_birth_reminder, null);

        f2.o_2 provider = new f2.o_2(P());
        viewModel = (BirthReminderViewModel) provider.c(BirthReminderViewModel.class);

        // Initialize views
        messageTypeGroup = view.findViewById(R.id.messageTypeGroup);
        whatsappInput = view.findViewById(R.id.whatsappMessageInput);
        smsInput = view.findViewById(R.id.smsMessageInput);
        whatsappLayout = view.findViewById(R.id.whatsappMessageLayout);
        smsLayout = view.findViewById(R.id.smsMessageLayout);
        attachmentLayout = view.findViewById(R.id.attachmentLayout);
        nameInput = view.findViewById(R.id.personNameInput);
        phoneInput = view.findViewById(R.id.phoneNumberInput);
        birthDateView = view.findViewById(R.id.birthDateInput);
        reminderTimeView = view.findViewById(R.id.reminderTimeInput);
        activeSwitch = view.findViewById(R.id.activeSwitch);
        attachmentNameView = view.findViewById(R.id.attachmentName);

        Button attachButton = view.findViewById(R.id.attachButton);
        ImageButton removeButton = view.findViewById(R.id.removeButton);

        // Set listeners
        birthDateView.setOnClickListener(new ReminderViewClickListener(this, 0));
        reminderTimeView.setOnClickListener(new ReminderViewClickListener(this, 1));

        attachButton.setOnClickListener(new ReminderViewClickListener(this, 2));

        removeButton.setOnClickListener(new ReminderViewClickListener(this, 3));

        // Message type selection
        messageTypeGroup.setOnCheckedChangeListener(new MessageTypeChangeListener(this));

        // Register the activity result launcher
        K_2 contract = new K_2(1);
        // Results from the picker launcher are delivered to PickerResultCallback together with
        // this dialog.
        pickerLauncher = N(new PickerResultCallback(8, this), contract);

        // Load existing reminder
        Bundle args = this.j;
        if (args != null) {
            reminder = args.getParcelable("reminder");
            if (reminder != null) {

                // Set initial message type
                switch (reminder.getMessageType()) {
                    case SMS:
                        messageTypeGroup.check(2131296932);
                        break;
                    case BOTH:
                        messageTypeGroup.check(2131296383);
                        break;
                    default:
                        messageTypeGroup.check(R.id.radioWhatsApp);
                        break;
                }

                // Set messages
                whatsappInput.setText(reminder.getWhatsappMessage());
                smsInput.setText(reminder.getSmsMessage());

                nameInput.setText(reminder.getPersonName());
                phoneInput.setText(reminder.getPhoneNumber());
                birthDateView.setText(reminder.getBirthDate());
                reminderTimeView.setText(reminder.getReminderTime());
                activeSwitch.setChecked(reminder.isActive());
                // The attachment row appears only when the saved reminder has an attachment URI. A
                // URI with no last path segment shows its full string instead.
                if (reminder.getAttachmentUri() != null) {
                    attachmentUri = Uri.parse(reminder.getAttachmentUri());
                    String fileName = attachmentUri.getLastPathSegment();
                    attachmentNameView.setText(fileName != null ? fileName : attachmentUri.toString());
                    attachmentLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs when there are no arguments or no "reminder" in them, so reminder is never null
        // below.
        if (reminder == null) {
            reminder = new BirthReminder();
        }

        // Set the dialog's view and title
        g.d params = (g.d) builder.f;
        params.s = view;
        // Id 0 marks a reminder that has not been saved yet, which gives the "Add" title. Any
        // other id gives "Edit".
        params.d = reminder.getId() == 0 ? "Add Birthday Reminder" : "Edit Birthday Reminder";
        builder.m("Save", new ReminderDialogButtonListener(this, 0));
        // Only Save carries a listener. Cancel has none of its own.
        builder.k("Cancel", null);

        return builder.b();
    }

    /**
     * Asks the user before requesting SEND_SMS. Does nothing when the permission is already
     * granted.
     */
    public final void checkAndRequestSmsPermission() {
        if (D.f_2.a(Q(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            C1.b_2 builder = new C1.b_2(Q());
            String title = p(2131820588) + " - SMS Permission";
            g.d params = (g.d) builder.f;
            params.d = title;
            params.f = "SMS permission is required to send automated SMS messages. Would you like to enable this feature?";
            builder.m("Enable SMS", new ReminderDialogButtonListener(this, 3));
            builder.k("No Thanks", new ReminderDialogButtonListener(this, 1));
            params.m = false;
            builder.h();
        }
    }

    @Override
    public final void G(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on a denial for request code 101. An empty grantResults array leaves the
        // selected message type unchanged. On denial the choice reverts to WhatsApp only, then
        // either points to Settings or shows a toast.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            messageTypeGroup.check(R.id.radioWhatsApp);

            // Guide to settings as fallback
            if (!V(Manifest.permission.SEND_SMS)) {
                C1.b_2 builder = new C1.b_2(Q());
                g.d params = (g.d) builder.f;
                params.d = "Permission Required";
                params.f = "SMS permission is required for SMS functionality. Please enable it in Settings to use SMS features.";
                builder.m("Open Settings", new ReminderDialogButtonListener(this, 2));
                builder.k("Cancel", null);
                builder.h();
            } else {
                Toast.makeText(Q(), "SMS permission denied. Using WhatsApp only.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
