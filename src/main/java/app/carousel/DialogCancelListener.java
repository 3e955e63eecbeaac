/*
 * Responds to a dialog being cancelled, for example by the back button or a touch outside,
 * according to the action id given at construction. Ids 0 and 1 run the same code as ids 2 and 4
 * of PermissionDialogListener on MainActivity: each records a skipped overlay or SMS prompt in
 * shared preferences before continuing the permission or start-up flow. Any other id clears the
 * date chip selection of a CallLogsActivity host.
 */
package app.carousel;

import android.content.Context;

public final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    public final int actionId;
    public final androidx.appcompat.app.AppCompatActivity host;

    public DialogCancelListener(androidx.appcompat.app.AppCompatActivity host, int i) {
        this.actionId = i;
        this.host = host;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        androidx.appcompat.app.AppCompatActivity hostActivity = this.host;
        switch (this.actionId) {
            case 0: {
                com.bradevio.ixnelio.MainActivity mainActivity = (com.bradevio.ixnelio.MainActivity) hostActivity;
                mainActivity.getSharedPreferences("IxneLioPrefs", Context.MODE_PRIVATE).edit().putBoolean("overlay_permission_skipped", true).apply();
                mainActivity.requestSmsPermissionIfNeeded();
                return;
            }
            case 1: {
                com.bradevio.ixnelio.MainActivity mainActivity = (com.bradevio.ixnelio.MainActivity) hostActivity;
                mainActivity.getSharedPreferences("IxneLioPrefs", Context.MODE_PRIVATE).edit().putBoolean("sms_permission_asked", true).apply();
                mainActivity.updateSmsUi();
                mainActivity.initializeApp();
                return;
            }
            default:
                ((com.bradevio.ixnelio.ui.CallLogsActivity) hostActivity).dateChipGroup.clearCheck();
                return;
        }
    }
}
