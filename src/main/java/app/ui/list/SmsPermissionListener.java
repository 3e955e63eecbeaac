/*
 * Reacts to a button of a dialog about the SMS permission, acting through the adapter's activity;
 * the pressed button index is ignored, and only mode decides.
 */
package app.ui.list;

import android.content.DialogInterface;
import android.widget.Toast;

public final class SmsPermissionListener implements DialogInterface.OnClickListener {
    // 0 requests the SMS permission, any other value explains why it is needed
    public final int mode;
    public final SingleMessageAdapter adapter;

    public SmsPermissionListener(SingleMessageAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                String[] perms = {"android.permission.SEND_SMS"};
                // The answer comes back to that activity's onRequestPermissionsResult with request
                // code 123.
                androidx.core.app.ActivityCompat.requestPermissions(adapter.activity, perms, 123);
                break;
            default:
                Toast.makeText(adapter.activity, "SMS permission is required to send messages", Toast.LENGTH_SHORT).show();
        }
    }
}
