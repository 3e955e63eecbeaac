/*
 * Handles the two buttons on the license screen. Action 0 asks the server to send a one-time code
 * to the entered mobile number; any other action verifies the code the user typed. Both paths
 * strip the number to digits, show the progress bar, clear the status text and enqueue an
 * apiService call that includes the device's android_id. The send reply goes to a FragmentHolder
 * bound to the activity, and the verify reply goes to OtpVerifyCallback.
 */
package app.dialogs;

import android.provider.Settings;
import android.view.View;

import app.callbacks.FragmentHolder;

import com.bradevio.ixnelio.activities.LicenseValidationActivity;

public final class OtpClickListener implements View.OnClickListener {
    public final int action;
    public final LicenseValidationActivity activity;

    public OtpClickListener(LicenseValidationActivity licenseValidationActivity, int i) {
        this.action = i;
        this.activity = licenseValidationActivity;
    }

    @Override
    public void onClick(View view) {
        int i = action;
        LicenseValidationActivity licenseValidationActivity = this.activity;
        switch (i) {
            case 0:
                LicenseValidationActivity licenseValidationActivity2 = licenseValidationActivity;
                String obj = licenseValidationActivity2.licenseInput.getText().toString().trim();
                // The empty check runs on the trimmed text, before non-digits are removed.
                if (obj.isEmpty()) {
                    licenseValidationActivity2.licenseLayout.setError("Please enter mobile number");
                    return;
                }
                // For example, "+91 98-76" becomes "919876".
                String replaceAll = obj.replaceAll("[^0-9]", "");
                licenseValidationActivity2.progressBar.setVisibility(View.VISIBLE);
                licenseValidationActivity2.statusText.setText("");
                licenseValidationActivity2.apiService.sendOtp(replaceAll, Settings.Secure.getString(licenseValidationActivity2.getContentResolver(), "android_id")).enqueue(new FragmentHolder(13, licenseValidationActivity2));
                return;
            default:
                LicenseValidationActivity licenseValidationActivity3 = licenseValidationActivity;
                String obj2 = licenseValidationActivity3.licenseInput.getText().toString().trim();
                // The number itself is not checked here; only the code has to be non-empty.
                String replaceAll2 = obj2.replaceAll("[^0-9]", "");
                String obj3 = licenseValidationActivity3.codeInput.getText().toString().trim();
                if (obj3.isEmpty()) {
                    licenseValidationActivity3.codeLayout.setError("Please enter OTP");
                    return;
                }
                licenseValidationActivity3.progressBar.setVisibility(View.VISIBLE);
                licenseValidationActivity3.statusText.setText("");
                // The code is sent trimmed but otherwise as typed, together with the digit-only
                // number from the same input field.
                licenseValidationActivity3.apiService.verifyOtp(replaceAll2, obj3, Settings.Secure.getString(licenseValidationActivity3.getContentResolver(), "android_id")).enqueue(new OtpVerifyCallback(licenseValidationActivity3));
                return;
        }
    }
}
