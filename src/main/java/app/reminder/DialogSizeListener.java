/*
 * Resizes and restyles a dialog's window once it is shown: 95% of the screen width, a light dim
 * behind it and a transparent window background.
 */
package app.reminder;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public final class DialogSizeListener implements DialogInterface.OnShowListener {
    public final AddReminderFragment owner;
    public final AlertDialog dialog;

    public DialogSizeListener(AddReminderFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(final DialogInterface i) {
        AddReminderFragment bindingEvent = owner;
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps every other window setting, so only width
            // and dim change. On a screen 1080 pixels wide, the width becomes 1026.
            lp.copyFrom(window.getAttributes());
            // 95% of the screen width
            lp.width = (int) (bindingEvent.getResources().getDisplayMetrics().widthPixels * 0.95);
            lp.dimAmount = 0.3f;
            window.setAttributes(lp);

            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

    }
}
