/*
 * Builds the add-or-edit dialog for a BirthReminder. It inflates the form, takes the
 * activity-scoped BirthReminderViewModel, and hands clicks, radio changes and the picked
 * attachment to small listener classes in this package, each of which receives this fragment. When
 * a "reminder" argument is present, its values prefill the form; otherwise a blank BirthReminder
 * is used. Saving goes through ReminderDialogClick code 0. The SMS permission path is split:
 * checkAndRequestSmsPermission explains the need while SEND_SMS is missing, and
 * onRequestPermissionsResult handles a denial of request code 101.
 */
package app.ixnelio.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ixnelio.helpers.UriResultCallback;
import app.calllog.viewmodel.BirthReminderViewModel;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.BirthReminder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BirthReminderDialog extends DialogFragment {
    /**
     * Holds the reminder being edited. Once onCreateDialog has run, it is either the parcelled
     * argument or a new BirthReminder, so it is never null, and an id of 0 selects the Add title.
     */
    public BirthReminder reminder;
    public EditText nameInput, phoneInput, whatsappInput, smsInput;
    public TextView birthDateView, reminderTimeView, attachmentNameView;
    /**
     * Parsed from the stored reminder's attachment string when it has one; otherwise this code
     * leaves it null.
     */
    public Uri attachmentUri;
    /**
     * Patterns are day/month/four-digit year and 24-hour hour:minute in the default locale.
     * SimpleDateFormat keeps mutable state, so these instances must not be shared across threads.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public BirthReminderViewModel viewModel;
    public SwitchMaterial activeSwitch;
    public RadioGroup messageTypeGroup;
    public TextInputLayout whatsappLayout;
    public TextInputLayout smsLayout;
    public View attachmentLayout;
    /**
     * Starts the system content picker through the GetContent contract; the chosen Uri, or null
     * when the user backs out, goes to UriResultCallback.
     */
    public ActivityResultLauncher pickerLauncher;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_add_birth_reminder, null);

        // Scoped to the activity rather than this fragment, so the dialog and its host share one
        // BirthReminderViewModel, and it outlives a recreated dialog.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        viewModel = provider.get(BirthReminderViewModel.class);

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
        birthDateView.setOnClickListener(new ReminderPickerClick(this, 0));
        reminderTimeView.setOnClickListener(new ReminderPickerClick(this, 1));

        attachButton.setOnClickListener(new ReminderPickerClick(this, 2));

        removeButton.setOnClickListener(new ReminderPickerClick(this, 3));

        // Message type selection
        messageTypeGroup.setOnCheckedChangeListener(new ReminderRadioListener(this));

        // Register the activity result launcher
        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        // Code 8 selects this dialog's handling inside UriResultCallback, which is given this
        // fragment to act on.
        pickerLauncher = registerForActivityResult(contract, new UriResultCallback(8, this));

        // Load existing reminder
        Bundle args = getArguments();
        if (args != null) {
            // The key must match the caller's; a missing key or value leaves reminder null, and
            // the blank reminder below takes over.
            reminder = args.getParcelable("reminder");
            if (reminder != null) {

                // Set initial message type
                switch (reminder.getMessageType()) {
                    // SMS and BOTH check their own radios, and every other type falls back to
                    // WhatsApp. Because the change listener was attached above, each check also
                    // runs ReminderRadioListener for the loaded type.
                    case SMS:
                        messageTypeGroup.check(R.id.radioSms);
                        break;
                    case BOTH:
                        messageTypeGroup.check(R.id.radioBoth);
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
                // Shows the Uri's last path segment as the file name, or the whole Uri string when
                // there is no path, and only then reveals the attachment row.
                if (reminder.getAttachmentUri() != null) {
                    attachmentUri = Uri.parse(reminder.getAttachmentUri());
                    String fileName = attachmentUri.getLastPathSegment();
                    attachmentNameView.setText(fileName != null ? fileName : attachmentUri.toString());
                    attachmentLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Covers both no arguments and no parcelled reminder, so the title and save code below
        // always have a reminder to work on.
        if (reminder == null) {
            reminder = new BirthReminder();
        }

        // Set the dialog's view and title
        builder.setView(view);
        builder.setTitle(reminder.getId() == 0 ? "Add Birthday Reminder" : "Edit Birthday Reminder");
        builder.setPositiveButton("Save", new ReminderDialogClick(this, 0));
        // A null listener still closes the dialog on Cancel, discarding the form.
        builder.setNegativeButton("Cancel", null);

        // The button's own handler would close the dialog before the checks; wired after show,
        // Save closes it only when the checks pass, and a failed one leaves the input and errors.
        AlertDialog dialog = builder.create();
        // getButton returns null until the dialog has been shown, so the replacement Save listener
        // can only be installed from the show callback. It calls the same ReminderDialogClick code
        // 0 as the builder's listener.
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> new ReminderDialogClick(this, 0).onClick(dialog, DialogInterface.BUTTON_POSITIVE)));
        return dialog;
    }

    /**
     * Does nothing when SEND_SMS is already granted. Otherwise it shows a non-cancelable
     * explanation, so the user must pick Enable SMS (code 3) or No Thanks (code 1); the permission
     * request itself is not made in this method.
     */
    public final void checkAndRequestSmsPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
            String title = getString(R.string.app_name) + " - SMS Permission";
            builder.setTitle(title);
            builder.setMessage("SMS permission is required to send automated SMS messages. Would you like to enable this feature?");
            builder.setPositiveButton("Enable SMS", new ReminderDialogClick(this, 3));
            builder.setNegativeButton("No Thanks", new ReminderDialogClick(this, 1));
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on request code 101 with a denied first result. A grant, another code, or the
        // empty result array Android delivers for an interrupted request changes nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Checking the WhatsApp radio also fires ReminderRadioListener, so the form updates as
            // it would for a manual WhatsApp choice.
            messageTypeGroup.check(R.id.radioWhatsApp);

            // Guide to settings as fallback
            if (!shouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS)) {
                // Reached when, after a denial, the system will no longer show the prompt, so the
                // app's settings page (ReminderDialogClick code 2) is the only way forward.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
                builder.setTitle("Permission Required");
                builder.setMessage("SMS permission is required for SMS functionality. Please enable it in Settings to use SMS features.");
                builder.setPositiveButton("Open Settings", new ReminderDialogClick(this, 2));
                builder.setNegativeButton("Cancel", null);
                builder.show();
            } else {
                // Here the prompt can still be shown again later, so a toast is enough.
                Toast.makeText(requireContext(), "SMS permission denied. Using WhatsApp only.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
