/*
 * Receives the uri returned by a content picker, stores it in whichever dialog asked for it, and
 * shows that dialog's attachment row with the file's name. The dialog arrives as a plain Object
 * and is cast according to kind, so kind and dialog type must match or the cast throws a
 * ClassCastException.
 */
package app.ixnelio.helpers;

import com.bradevio.ixnelio.R;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import app.ixnelio.ui.BirthReminderDialog;
import app.ixnelio.ui.MessageTemplateDialog;
import app.ixnelio.ui.RecurringMessageDialog;

import java.io.File;

/**
 * The file picked for an attachment: kind 8 for the birthday dialog, 9 for the template dialog and
 * 10 for the recurring-message dialog. The template and recurring-message dialogs keep a copy in
 * the app's files; the birthday dialog keeps the picked uri. A cancelled pick changes nothing.
 */
public final class UriResultCallback implements ActivityResultCallback<Uri> {
    public final int kind;
    public final Object dialog;

    public UriResultCallback(int kind, Object dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // A null uri means the picker was dismissed; returning here keeps any earlier attachment
        // of the dialog as it was.
        if (uri == null) {
            return;
        }
        switch (kind) {
            case 8: {
                BirthReminderDialog birthReminderDialog = (BirthReminderDialog) dialog;
                birthReminderDialog.attachmentUri = uri;
                // The last path segment is the name shown; a uri with no path segments yields
                // null, and then the full uri text is shown instead.
                String fileName = uri.getLastPathSegment();
                birthReminderDialog.attachmentNameView.setText(fileName != null ? fileName : uri.toString());
                birthReminderDialog.attachmentLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 9: {
                MessageTemplateDialog messageTemplateDialog = (MessageTemplateDialog) dialog;
                // A null from copyAttachment leaves the dialog untouched; otherwise the stored uri
                // is a file uri for the local copy rather than the picked content uri.
                File file = messageTemplateDialog.copyAttachment(uri);
                if (file != null) {
                    messageTemplateDialog.attachmentUri = Uri.fromFile(file);
                    messageTemplateDialog.attachmentName.setText(file.getName());
                    messageTemplateDialog.attachmentContainer.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Every kind other than 8 and 9 lands here. The name and container views are found
            // through the dialog window's decor view, whereas the other two dialogs expose them as
            // fields.
            default: {
                RecurringMessageDialog recurringMessageDialog = (RecurringMessageDialog) dialog;
                File file = recurringMessageDialog.copyAttachment(uri);
                if (file != null) {
                    recurringMessageDialog.attachmentUri = Uri.fromFile(file);
                    View root = recurringMessageDialog.getDialog().getWindow().getDecorView();
                    ((TextView) root.findViewById(R.id.attachmentName)).setText(file.getName());
                    root.findViewById(R.id.attachmentContainer).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
