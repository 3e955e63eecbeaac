/*
 * Handles dialog button clicks, with behaviour chosen by a mode. Mode 0 unchecks the custom chip
 * of an AddReminderFragment, mode 1 asks WhatsAppSender for storage permission on a
 * MessageTemplateDialog, and any other mode does the same on a RecurringMessageDialog.
 */
package app.reminder;

import com.bradevio.ixnelio.services.WhatsAppSender;
import android.content.DialogInterface;

import com.google.android.material.chip.Chip;
import com.bradevio.ixnelio.R;

import app.ixnelio.ui.MessageTemplateDialog;
import app.ixnelio.ui.RecurringMessageDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final androidx.fragment.app.Fragment owner;

    public DialogClickListener(int i, androidx.fragment.app.Fragment fragment) {
        this.mode = i;
        this.owner = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The owner's type must match the mode, or the cast throws ClassCastException.
        switch (this.mode) {
            case 0:
                ((Chip) ((AddReminderFragment) this.owner).rootView.findViewById(R.id.chipCustom)).setChecked(false);
                return;
            case 1:
                MessageTemplateDialog messageTemplateDialog = (MessageTemplateDialog) this.owner;
                WhatsAppSender.requestStoragePermission(messageTemplateDialog);
                return;
            default:
                RecurringMessageDialog recurringMessageDialog = (RecurringMessageDialog) this.owner;
                WhatsAppSender.requestStoragePermission(recurringMessageDialog);
                return;
        }
    }
}
