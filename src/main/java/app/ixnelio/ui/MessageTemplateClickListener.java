/*
 * Handles the clicks of four buttons on the message template dialog by reading and writing that
 * dialog's public fields directly. The attach branch checks the storage permission. It then
 * launches the dialog's file picker, explains the need first, or asks for the permission. The save
 * branch checks the message and call type and fills the dialog's template or a new one. It then
 * removes a stored attachment the dialog no longer points at, queues an insert or update on the
 * view model's executor and closes the dialog. The remove branch changes only dialog state, which
 * the save branch reads later.
 */
package app.ixnelio.ui;

import com.bradevio.ixnelio.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bradevio.ixnelio.services.WhatsAppSender;

import app.calllog.viewmodel.MessageTemplateViewModel;
import app.calllog.viewmodel.TemplateWriteTask;
import app.reminder.DialogClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.bradevio.ixnelio.models.MessageTemplate;

import java.io.File;

/**
 * One listener class serves four buttons of MessageTemplateDialog, chosen by kind: 0 opens the
 * file picker path, 1 removes the attachment, 2 validates and saves, and any other value only
 * calls dismiss().
 */
public final class MessageTemplateClickListener implements View.OnClickListener {

    public final int kind;
    public final MessageTemplateDialog dialog;

    public MessageTemplateClickListener(MessageTemplateDialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        MessageTemplateDialog messageTemplateDialog = this.dialog;
        switch (i) {
            case 0:
                if (WhatsAppSender.hasStoragePermission(messageTemplateDialog.requireContext())) {
                    messageTemplateDialog.filePicker.launch("*/*");
                    return;
                } else if (WhatsAppSender.shouldShowStorageRationale(messageTemplateDialog)) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(messageTemplateDialog.requireContext());
                    builder.setTitle(R.string.storage_permission_title);
                    builder.setMessage(R.string.storage_permission_message);
                    builder.setPositiveButton(android.R.string.ok, new DialogClickListener(1, messageTemplateDialog));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                    return;
                } else {
                    // Asks for the permission straight away, with no explanation shown first.
                    WhatsAppSender.requestStoragePermission(messageTemplateDialog);
                    return;
                }
            case 1:
                // This clears dialog state only. The template keeps its URI and file until save,
                // where step 2 writes null from this field and removes the file.
                messageTemplateDialog.attachmentUri = null;
                messageTemplateDialog.attachmentContainer.setVisibility(View.GONE);
                return;
            case 2:
                // Only the message is trimmed. The call type is read exactly as typed, so it must
                // match a constant name for valueOf below.
                String messageText = messageTemplateDialog.messageInput.getText().toString().trim();
                String callType = messageTemplateDialog.callTypeInput.getText().toString();
                if (messageText.isEmpty()) {
                    messageTemplateDialog.messageInput.setError("Message is required");
                    return;
                } else if (callType.isEmpty()) {
                    ((TextInputLayout) messageTemplateDialog.callTypeInput.getParent().getParent()).setError("Call type is required");
                    return;
                } else {
                    // In add mode there may be no template yet, or copyAttachment may already have
                    // made one to hold the content URI and type; either way that object is the one
                    // saved.
                    if (messageTemplateDialog.template == null) {
                        messageTemplateDialog.template = new MessageTemplate();
                    }
                    // The name comes from the call type, not from the dialog's name field; for
                    // example MISSED gives "MISSED Template".
                    messageTemplateDialog.template.setName(callType.concat(" Template"));
                    messageTemplateDialog.template.setMessageText(messageText);
                    // valueOf accepts only an exact constant name and throws
                    // IllegalArgumentException for any other text, which nothing in this method
                    // catches.
                    messageTemplateDialog.template.setCallType(MessageTemplate.CallResponseType.valueOf(callType));
                    messageTemplateDialog.template.setActive(messageTemplateDialog.activeSwitch.isChecked());
                    Uri uri = messageTemplateDialog.attachmentUri;
                    // The stored attachment that this change removes or replaces goes with the save.
                    String stored = messageTemplateDialog.template.getAttachmentUri();
                    if (stored != null && (uri == null || !stored.equals(uri.toString()))) {
                        try {
                            // Only the path part of the stored URI is used. If no file exists there,
                            // nothing is deleted. Any error is logged, and the save goes on.
                            File file = new File(Uri.parse(messageTemplateDialog.template.getAttachmentUri()).getPath());
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            Log.e("MessageTemplateDialog", "Error removing old attachment", e);
                        }
                    }
                    if (uri != null) {
                        messageTemplateDialog.template.setAttachmentUri(uri.toString());
                    } else {
                        messageTemplateDialog.template.setAttachmentUri(null);
                    }
                    // An id of 0 marks a template that was never stored, so it goes as write mode
                    // 0, and any other id goes as mode 1. Both run on the view model's executor,
                    // and the dialog closes without waiting for the write.
                    if (messageTemplateDialog.template.getId() == 0) {
                        MessageTemplateViewModel messageTemplateViewModel = messageTemplateDialog.viewModel;
                        MessageTemplate messageTemplate = messageTemplateDialog.template;
                        TemplateWriteTask templateWriteTask = new TemplateWriteTask(messageTemplateViewModel, messageTemplate, 0);
                        messageTemplateViewModel.executor.execute(templateWriteTask);
                    } else {
                        MessageTemplateViewModel messageTemplateViewModel2 = messageTemplateDialog.viewModel;
                        MessageTemplate messageTemplate2 = messageTemplateDialog.template;
                        TemplateWriteTask templateWriteTask2 = new TemplateWriteTask(messageTemplateViewModel2, messageTemplate2, 1);
                        messageTemplateViewModel2.executor.execute(templateWriteTask2);
                    }
                    messageTemplateDialog.dismiss();
                    return;
                }
            // Kind 3, which the dialog gives its cancel button, lands here and closes without
            // saving.
            default:
                messageTemplateDialog.dismiss();
                return;
        }
    }
}
