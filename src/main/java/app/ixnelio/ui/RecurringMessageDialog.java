/*
 * Shows an add or edit form for a recurring message, prefilled from a RecurringMessage passed in
 * the arguments under "message", and shares the activity's RecurringMessageViewModel.
 * onCreateDialog inflates the form and wires the time, attach and remove views to listeners that
 * receive this dialog. It also hands the input views to a RecurringMessageSaveListener, which
 * builds the message from them and from attachmentUri, then writes it. The file picker launcher
 * registered in onCreate is launched again after a storage permission grant. copyAttachment copies
 * a picked file into app storage under a random name.
 */
package app.ixnelio.ui;

import androidx.lifecycle.ViewModelProvider;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import com.bradevio.ixnelio.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bradevio.ixnelio.services.WhatsAppSender;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.calllog.viewmodel.RecurringMessageViewModel;
import app.ixnelio.helpers.UriResultCallback;
import app.textinput.ActionClickListener;
import app.ui.list.ClickActionListener;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.bradevio.ixnelio.models.RecurringMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

public class RecurringMessageDialog extends DialogFragment {
    public RecurringMessageViewModel viewModel;
    /**
     * Null in add mode until save creates one; otherwise it is the parcelable from the arguments,
     * which save changes.
     */
    public RecurringMessage message;
    public ActivityResultLauncher filePicker;
    /**
     * The attachment currently chosen in the form. Save writes it onto the message, and null
     * clears the stored one.
     */
    public Uri attachmentUri;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because a launcher must be registered before the fragment is
        // started.
        filePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), new UriResultCallback(10, this));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 100 is handled. A grant opens the picker at once, and a denial shows a toast.
        if (requestCode == 100) {
            if (WhatsAppSender.allGranted(permissions, grantResults)) {
                filePicker.launch("*/*");
            } else {
                Toast.makeText(getContext(), R.string.storage_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(RecurringMessageViewModel.class);
        Bundle args = getArguments();
        message = args != null ? (RecurringMessage) args.getParcelable("message") : null;

        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_recurring_message, null);
        
        EditText phoneInput = view.findViewById(R.id.phone_number);
        EditText messageInput = view.findViewById(R.id.messageInput);
        EditText intervalInput = view.findViewById(R.id.intervalInput);
        TextView timeView = view.findViewById(R.id.messageTime);
        Button attachButton = view.findViewById(R.id.attachmentButton);
        View attachmentContainer = view.findViewById(R.id.attachmentContainer);
        TextView attachmentName = view.findViewById(R.id.attachmentName);
        View removeAttachmentButton = view.findViewById(R.id.removeAttachmentButton);
        SwitchMaterial activeSwitch = view.findViewById(R.id.isActiveSwitch);

        timeView.setOnClickListener(new ClickActionListener(this, 7, timeView));

        // Handle attachment button click
        attachButton.setOnClickListener(new ActionClickListener(12, this));

        // Handle remove attachment button click
        removeAttachmentButton.setOnClickListener(new ClickActionListener(this, 8, attachmentContainer));

        if (message != null) {
            phoneInput.setText(message.getPhoneNumber());
            messageInput.setText(message.getMessageText());
            // The interval is shown as plain digits, which the save listener parses back with
            // Integer.parseInt.
            intervalInput.setText(String.valueOf(message.getIntervalDays()));
            timeView.setText(message.getMessageTime());
            activeSwitch.setChecked(message.isActive());

            if (message.getAttachmentUri() != null) {
                attachmentUri = Uri.parse(message.getAttachmentUri());
                // getLastPathSegment returns the decoded segment, so an encoded slash can come
                // back. For example, a segment "doc%2Fa.pdf" decodes to "doc/a.pdf" and the name
                // shown is "a.pdf".
                String path = attachmentUri.getLastPathSegment();
                if (path != null) {
                    int lastSlash = path.lastIndexOf('/');
                    if (lastSlash != -1) {
                        path = path.substring(lastSlash + 1);
                    }
                }
                // A URI with no path segment shows its full text instead.
                if (path == null) {
                    path = attachmentUri.toString();
                }
                attachmentName.setText(path);
                attachmentContainer.setVisibility(View.VISIBLE);
            }
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(message == null ? R.string.add_recurring_message : R.string.edit_recurring_message);
        builder.setView(view);

        RecurringMessageSaveListener saveListener = new RecurringMessageSaveListener(this, phoneInput, messageInput, intervalInput, timeView, activeSwitch);
        // The positive button is still declared here so that the dialog creates it, and the show
        // listener below replaces its click handler.
        builder.setPositiveButton(android.R.string.ok, saveListener);
        builder.setNegativeButton(android.R.string.cancel, null);

        // The button's own handler would close the dialog before the checks; wired after show,
        // OK closes it only when the checks pass, and a failed one leaves the input.
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> saveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)));
        return dialog;
    }

    public final File copyAttachment(Uri imageUri) {
        try {
            Context context = requireContext();
            ContentResolver resolver = context.getContentResolver();
            String mimeType = requireContext().getContentResolver().getType(imageUri);
            String extension = null;

            if (mimeType != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            }

            // Fallback to file extension if MIME type fails
            if (extension == null) {
                String path = imageUri.getPath();
                if (path != null) {
                    int dotIndex = path.lastIndexOf(".");
                    if (dotIndex >= 0) {
                        // Example: a path "/docs/report.pdf" gives "pdf". Unlike the template
                        // dialog, the case is kept as found and no type is rejected.
                        extension = path.substring(dotIndex + 1);
                    }
                }
            }

            // Generate unique file name
            String baseName = "attachment_" + UUID.randomUUID().toString();
            String fileName = baseName;
            if (extension != null && !extension.isEmpty()) {
                fileName += "." + extension;
            }

            // Written to the app's internal files directory. Nothing is recorded on message here,
            // so only the returned file points to the copy.
            File outputFile = new File(context.getFilesDir(), fileName);
            // Both streams close on every path, a failed read or write included.
            try (InputStream in = resolver.openInputStream(imageUri)) {
                if (in == null) return null;

                try (FileOutputStream out = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
            return outputFile;
        } catch (Exception e) {
            // Failures are logged and turned into null, while a null input stream returns null
            // above without a log.
            Log.e("RecurringMessageDialog", "Error copying attachment", e);
            return null;
        }
    }
}
