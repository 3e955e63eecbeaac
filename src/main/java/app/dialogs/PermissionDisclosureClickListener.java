/*
 * Handles the three buttons on the permission disclosure screen. Accept records consent and moves
 * on to license validation, decline closes the app's task, and any other action opens the privacy
 * policy while this screen stays open.
 */
package app.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bradevio.ixnelio.activities.LicenseValidationActivity;
import com.bradevio.ixnelio.activities.PermissionDisclosureActivity;
import com.bradevio.ixnelio.activities.PrivacyPolicyActivity;

public final class PermissionDisclosureClickListener implements View.OnClickListener {
    public final int action;
    public final PermissionDisclosureActivity activity;

    public PermissionDisclosureClickListener(PermissionDisclosureActivity permissionDisclosureActivity, int i) {
        this.action = i;
        this.activity = permissionDisclosureActivity;
    }

    @Override
    public void onClick(View view) {
        PermissionDisclosureActivity permissionDisclosureActivity = this.activity;
        switch (action) {
            case 0:
                ((SharedPreferences) permissionDisclosureActivity.preferences.sharedPreferences).edit().putBoolean("disclosure_accepted", true).commit();
                permissionDisclosureActivity.startActivity(new Intent(permissionDisclosureActivity, LicenseValidationActivity.class));
                permissionDisclosureActivity.finish();
                return;
            case 1:
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity.
                permissionDisclosureActivity.finishAffinity();
                return;
            default:
                permissionDisclosureActivity.startActivity(new Intent(permissionDisclosureActivity, PrivacyPolicyActivity.class));
                return;
        }
    }
}
