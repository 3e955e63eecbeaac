/*
 * Shows an add or edit form for a message template, prefilled from a template passed in the
 * arguments under "template", and shares the activity's MessageTemplateViewModel. onCreateDialog
 * inflates the form with a themed context and binds the views to public fields. It gives the
 * attach, remove, save and cancel buttons one MessageTemplateClickListener each, which then reads
 * and writes those fields. The file picker is registered in onCreate and launched again from the
 * permission result once storage access is granted. copyAttachment copies a picked file into app
 * storage, checks its type and records a FileProvider URI and attachment type on the template,
 * while attachmentUri holds the form's current choice until save writes it to the template.
 */
package app.ixnelio.ui;

import androidx.lifecycle.ViewModelProvider;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.DialogFragment;
import com.bradevio.ixnelio.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bradevio.ixnelio.services.WhatsAppSender;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.calllog.viewmodel.MessageTemplateViewModel;
import app.ixnelio.helpers.UriResultCallback;
import app.textinput.ActionFocusListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.bradevio.ixnelio.models.MessageTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MessageTemplateDialog extends DialogFragment {
    public MessageTemplateViewModel viewModel;
    /**
     * Null in add mode until save or copyAttachment creates one; in edit mode it is the parcelable
     * from the arguments, which save changes and passes on.
     */
    public MessageTemplate template;
    public EditText nameInput, messageInput;
    public MaterialAutoCompleteTextView callTypeInput;
    public MaterialSwitch activeSwitch;
    public MaterialButton saveButton;
    public MaterialButton cancelButton;
    public ScrollView scrollView;
    public TextView titleView;
    public MaterialButton attachButton;
    public TextView attachmentName;
    public View attachmentContainer;
    public View removeAttachmentButton;
    /**
     * The attachment the form currently shows. It is null once removed or when none was set, and
     * save copies it onto the template.
     */
    public Uri attachmentUri;

    public ActivityResultLauncher filePicker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here because a launcher must be registered before the fragment is started;
        // registering later throws IllegalStateException.
        filePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), new UriResultCallback(9, this));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 is handled, and other codes are ignored. A grant launches the
        // picker again, so the user need not tap attach a second time.
        if (requestCode == 100) {
            if (WhatsAppSender.allGranted(permissions, grantResults)) {
                filePicker.launch("*/*");
            } else {
                Toast.makeText(getContext(), R.string.storage_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onStart() {
        // super.onStart() shows the dialog first, so the sizes set below replace the MATCH_PARENT
        // width given in onCreateDialog.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // The width is 85% of the display width in pixels, truncated; for example 1080 px
                // gives 918.
                int width = (int) (displayMetrics.widthPixels * 0.85);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = width;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                // Replaces the soft input mode set in onCreateDialog, so the keyboard also starts
                // hidden while the window still resizes for it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | 
                                      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                window.setBackgroundDrawableResource(R.drawable.dialog_background);
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keyed to the activity, so the dialog and its host share one view model instance.
        viewModel = new ViewModelProvider(requireActivity()).get(MessageTemplateViewModel.class);
        Bundle args = getArguments();
        // With no arguments or no "template" entry, the dialog runs in add mode.
        template = args != null ? (MessageTemplate) args.getParcelable("template") : null;

        // The themed context serves the inflation, the dropdown adapter and the builder, so all of
        // them take on the overlay style.
        androidx.appcompat.view.ContextThemeWrapper themedContext = new androidx.appcompat.view.ContextThemeWrapper(requireContext(), R.style.ThemeOverlay_App_TemplateDialog);
        View view = LayoutInflater.from(themedContext).inflate(R.layout.dialog_message_template, null);
        
        titleView = view.findViewById(R.id.dialogTitle);
        nameInput = view.findViewById(R.id.templateNameInput);
        messageInput = view.findViewById(R.id.messageInput);
        callTypeInput = view.findViewById(R.id.callTypeInput);
        activeSwitch = view.findViewById(R.id.templateActiveSwitch);
        attachButton = view.findViewById(R.id.attachButton);
        attachmentContainer = view.findViewById(R.id.attachmentContainer);
        attachmentName = view.findViewById(R.id.attachmentName);
        removeAttachmentButton = view.findViewById(R.id.removeAttachmentButton);
        MaterialButton extraButton = view.findViewById(R.id.saveButton);
        saveButton = view.findViewById(R.id.btnSave);
        cancelButton = view.findViewById(R.id.cancelButton);
        scrollView = view.findViewById(R.id.templateScroll);

        titleView.setText(template != null ? "Edit Template" : "Add Template");

        // Set up message input for better scrolling
        messageInput.setVerticalScrollBarEnabled(true);
        messageInput.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        messageInput.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        messageInput.setTextIsSelectable(true);

        // Handle scrolling
        messageInput.setOnTouchListener(new ParentTouchListener());

        messageInput.setOnFocusChangeListener(new ActionFocusListener(3, this));

        if (template != null) {
            nameInput.setText(template.getName());
            messageInput.setText(template.getMessageText());
            // Passing false sets the text without filtering or opening the dropdown.
            callTypeInput.setText(template.getCallResponseType().toString(), false);
            activeSwitch.setChecked(template.isActive());
            
            // An edit starts with the stored attachment as the current choice, so saving without
            // changes keeps both it and its file.
            if (template.getAttachmentUri() != null) {
                attachmentUri = Uri.parse(template.getAttachmentUri());
                attachmentName.setText(getDisplayName(attachmentUri));
                attachmentContainer.setVisibility(View.VISIBLE);
            }
        }

        // Handle attachment button click
        attachButton.setOnClickListener(new MessageTemplateClickListener(this, 0));

        // Handle remove attachment button click
        removeAttachmentButton.setOnClickListener(new MessageTemplateClickListener(this, 1));

        // The dropdown offers the toString text of three constants, and save turns the chosen text
        // back into a constant with valueOf.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(themedContext, android.R.layout.simple_dropdown_item_1line);
        adapter.addAll(
            MessageTemplate.CallResponseType.RECEIVED.toString(),
            MessageTemplate.CallResponseType.MISSED.toString(),
            MessageTemplate.CallResponseType.OUTGOING.toString()
        );
        callTypeInput.setAdapter(adapter);

        // Handle save button click
        MessageTemplateClickListener saveListener = new MessageTemplateClickListener(this, 2);
        saveButton.setOnClickListener(saveListener);

        cancelButton.setOnClickListener(new MessageTemplateClickListener(this, 3));

        // Create dialog
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(themedContext);
        builder.setView(view);

        Dialog dialog = builder.create();
        // Taps outside the form do not close it, so a stray tap cannot discard typed input; the
        // cancel button closes it on purpose.
        dialog.setCanceledOnTouchOutside(false);

        // Set up window for proper keyboard handling
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        return dialog;
    }

    /**
     * Asks the content resolver for the OpenableColumns display name of the URI. It falls back to
     * the whole URI text when the query gives no cursor, no row or no such column. A null cursor
     * is allowed by try-with-resources, which skips close for a null resource, and query
     * exceptions are not caught here.
     */
    public final String getDisplayName(Uri uri) {
        String result = null;
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex != -1) {
                    result = cursor.getString(nameIndex);
                }
            }
        }
        if (result == null) {
            result = uri.toString();
        }
        return result;
    }

    public final File copyAttachment(Uri imageUri) {
        try {
            Context context = requireContext();
            ContentResolver resolver = context.getContentResolver();

            // Get original filename
            String originalFileName = getDisplayName(imageUri);
            // Only an empty display name can reach this branch, since getDisplayName never returns
            // null.
            if (originalFileName == null || originalFileName.isEmpty()) {
                originalFileName = "attachment.tmp";
            }

            // Detect file extension from MIME type
            String mimeType = resolver.getType(imageUri);
            String extension = mimeType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : null;

            // Fallback to file extension if MIME type fails
            if (extension == null) {
                String path = imageUri.getPath();
                if (path != null) {
                    int dotIndex = path.lastIndexOf(".");
                    if (dotIndex >= 0) {
                        extension = path.substring(dotIndex + 1).toLowerCase();
                    }
                }
            }

            // Validate file type
            if (extension == null) {
                Toast.makeText(context, "Could not determine file type", Toast.LENGTH_SHORT).show();
                return null;
            }

            // Lower-cased again because an extension taken from the MIME map is not lower-cased
            // above.
            String ext = extension.toLowerCase();
            MessageTemplate.AttachmentType attachmentType;

            // Only the listed extensions are accepted. Any other extension shows a toast and
            // returns null before a file is written.
            switch (ext) {
                case "jpg":
                case "jpeg":
                case "png":
                    attachmentType = MessageTemplate.AttachmentType.IMAGE;
                    break;
                case "mp4":
                case "3gp":
                case "mkv":
                    attachmentType = MessageTemplate.AttachmentType.VIDEO;
                    break;
                case "pdf":
                    attachmentType = MessageTemplate.AttachmentType.PDF;
                    break;
                case "gif":
                    attachmentType = MessageTemplate.AttachmentType.GIF;
                    break;
                default:
                    Toast.makeText(context, "Unsupported file type. Supported types: Images (JPG, PNG), Videos (MP4, 3GP, MKV), PDF, and GIF", Toast.LENGTH_LONG).show();
                    return null;
            }

            // The epoch millis make each copy's name its own, so a second "flyer.png" does not
            // replace the first.
            long timestampLong = System.currentTimeMillis();
            String timestamp = String.valueOf(timestampLong);

            // Split original file name and extension
            String nameWithoutExt = originalFileName;
            String originalExt = "";
            int dotIndex = originalFileName.lastIndexOf('.');
            if (dotIndex > 0) {
                nameWithoutExt = originalFileName.substring(0, dotIndex);
                originalExt = originalFileName.substring(dotIndex);
            }

            // Remove special characters from filename except for dots and hyphens
            String sanitizedName = nameWithoutExt.replaceAll("[^a-zA-Z0-9.-]", "_");
            
            // Create new filename with original name, timestamp, and extension
            String newFileName = sanitizedName + "_" + timestamp + originalExt;

            // The copy goes to the app's internal files directory, which must be among the
            // FileProvider's configured paths for the URI below to be built.
            File outputFile = new File(context.getFilesDir(), newFileName);
            // Both streams are resources of one try, so they close even when a read or write
            // throws, and that exception then reaches the outer catch.
            try (InputStream in = resolver.openInputStream(imageUri);
                 OutputStream out = new FileOutputStream(outputFile)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }

            // Generate FileProvider URI
            Uri fileProviderUri = FileProvider.getUriForFile(
                context,
                "com.ixnelio.wb.fileprovider",
                outputFile
            );

            // Store both the FileProvider URI and the actual attachment type; in add mode on the
            // template that the save then inserts. The attachment URI itself is set on save, which
            // also removes the stored file that it replaces.
            if (template == null) {
                template = new MessageTemplate();
            }
            template.setContentUri(fileProviderUri.toString());
            template.setAttachmentType(attachmentType);

            return outputFile;
        } catch (Exception e) {
            Log.e("MessageTemplateDialog", "Error copying attachment", e);
            return null;
        }
    }
}
