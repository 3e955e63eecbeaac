/*
 * Handles button clicks in MainActivity's permission dialogs, with the action id chosen at
 * construction deciding the step. The steps are: request SEND_SMS at runtime, open the
 * overlay-permission or app-details settings, record a skipped overlay or SMS prompt in shared
 * preferences and move on, request the missing permissions again, or close the activity. Any other
 * id opens accessibility settings.
 */
package app.carousel;

import android.content.Context;
import android.widget.Toast;

import com.bradevio.ixnelio.MainActivity;

public final class PermissionDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int actionId;
    public final MainActivity activity;

    public PermissionDialogListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (this.actionId) {
            case 0: {
                // Request code 124 is also used for the overlay settings launch below. The
                // permission answer arrives in onRequestPermissionsResult and the settings return
                // arrives in onActivityResult, so the two results do not mix.
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.SEND_SMS"}, 124);
                break;
            }
            case 1: {
                // The package: URI opens the overlay permission screen for this app only.
                activity.startActivityForResult(new android.content.Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", android.net.Uri.parse("package:" + activity.getPackageName())), 124);
                break;
            }
            case 2: {
                // apply() updates the in-memory preferences at once, so
                // requestSmsPermissionIfNeeded, called next, already sees the skip flag.
                activity.getSharedPreferences("IxneLioPrefs", Context.MODE_PRIVATE).edit().putBoolean("overlay_permission_skipped", true).apply();
                activity.requestSmsPermissionIfNeeded();
                break;
            }
            case 3: {
                activity.requestMissingPermissions();
                break;
            }
            case 4: {
                activity.getSharedPreferences("IxneLioPrefs", Context.MODE_PRIVATE).edit().putBoolean("sms_permission_asked", true).apply();
                activity.updateSmsUi();
                activity.initializeApp();
                break;
            }
            case 5: {
                // Ids 5 and 7 both close MainActivity.
                activity.finish();
                break;
            }
            case 6: {
                android.content.Intent intent = new android.content.Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                break;
            }
            case 7: {
                activity.finish();
                break;
            }
            default: {
                try {
                    android.content.Intent intent = new android.content.Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    activity.startActivity(intent);
                    break;
                } catch (Exception e) {
                    android.util.Log.e("MainActivity", "Error opening accessibility settings", e);
                    Toast.makeText(activity, "Error opening accessibility settings", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }
}
