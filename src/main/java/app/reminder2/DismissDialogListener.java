/*
 * Dialog button handler that just closes the dialog, whichever button was pressed.
 */
package app.reminder2;

import android.content.DialogInterface;

// Dismiss dialog listener
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
