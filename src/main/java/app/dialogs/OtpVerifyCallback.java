/*
 * Handles the OTP verification reply. On success it builds a user profile from the response,
 * caches it, stores the token in shared preferences, opens the main screen and closes the license
 * screen. Network failures, unsuccessful replies and replies without profile data instead hide the
 * progress indicator and show an error in the status text.
 */
package app.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.profile.UserProfileCache;

import com.bradevio.ixnelio.MainActivity;
import com.bradevio.ixnelio.activities.LicenseValidationActivity;
import com.bradevio.ixnelio.models.UserProfile;
import com.bradevio.ixnelio.models.VerifyOtpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OtpVerifyCallback implements Callback {
    public final LicenseValidationActivity activity;

    public OtpVerifyCallback(LicenseValidationActivity licenseValidationActivity) {
        this.activity = licenseValidationActivity;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        LicenseValidationActivity.hideProgress(this.activity);
        Log.e("ProfileInfo", "Verify OTP network error: " + th.getMessage());
        this.activity.statusText.setText("Network error: " + th.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful() || response.body() == null) {
            LicenseValidationActivity.hideProgress(this.activity);
            try {
                // The error body is read as text when there is one. If reading it throws, a
                // generic retry message is shown instead.
                String string = response.errorBody() != null ? response.errorBody().string() : "Unknown error";
                Log.e("ProfileInfo", "Verify OTP error: " + string);
                this.activity.statusText.setText("Error: " + string);
                return;
            } catch (Exception e) {
                this.activity.statusText.setText("Failed to verify OTP. Please try again.");
                return;
            }
        }
        VerifyOtpResponse verifyOtpResponse = (VerifyOtpResponse) response.body();
        String token = verifyOtpResponse.getToken();
        VerifyOtpResponse.Data data = verifyOtpResponse.getData();
        VerifyOtpResponse.User user = verifyOtpResponse.getUser();
        VerifyOtpResponse.PackageInfo packageInfo = verifyOtpResponse.getPackageInfo();
        // Data and user are both required. Package info may be missing, in which case the package
        // id becomes 0.
        if (data == null || user == null) {
            LicenseValidationActivity.hideProgress(this.activity);
            Log.e("ProfileInfo", "Profile data is null in verifyOtp response");
            this.activity.statusText.setText("Error: Profile data not found");
            return;
        }
        // Each missing white-label field falls back to a fixed default: a null name becomes
        // Chatpulse and a null logo becomes an empty string. Expiry, days left, name and mobile
        // are taken as they come.
        UserProfile userProfile = new UserProfile(data.getWhiteLabelNameNew() != null ? data.getWhiteLabelNameNew() : "Chatpulse", data.getWhiteLabelDomain() != null ? data.getWhiteLabelDomain() : "app.chatpulse.example", data.getWhiteLabelLogo() != null ? data.getWhiteLabelLogo() : "", data.getWhiteLabelSupportNumber() != null ? data.getWhiteLabelSupportNumber() : "5550100000", data.getIsExpired(), data.getDaysLeft(), user.getName(), packageInfo != null ? packageInfo.getId() : 0, user.getMobile());
        new UserProfileCache(this.activity).saveProfile(userProfile);
        // The token is written under TOKEN in the BRADEVIO preferences using apply, which writes
        // in the background. A null token removes the key, since putString treats null as a
        // remove.
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("BRADEVIO", 0).edit();
        edit.putString("TOKEN", token);
        edit.apply();
        Log.d("ProfileInfo", "White Label Name: " + userProfile.getWhiteLabelName());
        Log.d("ProfileInfo", "Domain: " + userProfile.getWhiteLabelDomain());
        Log.d("ProfileInfo", "Support: " + userProfile.getWhiteLabelSupportNumber());
        Log.d("ProfileInfo", "Days Left: " + userProfile.getDaysLeft());
        Log.d("ProfileInfo", "Expired: " + userProfile.isExpired());
        Log.d("ProfileInfo", "Name: " + userProfile.getName());
        Log.d("ProfileInfo", "Package Type: " + userProfile.getPackageType());
        Log.d("ProfileInfo", "Mobile: " + userProfile.getMobile());
        // Unlike the error paths, success hides the progress bar directly. It then starts the main
        // screen and finishes this one, so this screen is no longer in the back stack.
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
    }
}
