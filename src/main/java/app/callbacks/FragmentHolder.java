package app.callbacks;

import android.view.View;

import com.bradevio.ixnelio.activities.LicenseValidationActivity;
import com.bradevio.ixnelio.models.SendOtpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kind 13: the reply to the send-OTP request of LicenseValidationActivity (owner). A sent OTP
 * shows the code field and the server's message; a refusal or a network error shows why.
 */
public final class FragmentHolder implements Callback<SendOtpResponse> {
    public final int kind;
    public final Object owner;

    public FragmentHolder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
        LicenseValidationActivity activity = (LicenseValidationActivity) this.owner;
        LicenseValidationActivity.hideProgress(activity);
        SendOtpResponse body = response.body();
        if (!response.isSuccessful() || body == null || body.getStatus() != 200) {
            String error = body != null ? body.getMessage() : null;
            try {
                if (error == null && response.errorBody() != null) {
                    error = response.errorBody().string();
                }
            } catch (Exception e) {
                error = null;
            }
            activity.statusText.setText("Error: " + (error != null ? error : "Failed to send OTP. Please try again."));
            return;
        }
        activity.codeLayout.setVisibility(View.VISIBLE);
        activity.statusText.setText(body.getMessage() != null ? body.getMessage() : "OTP sent");
    }

    @Override
    public void onFailure(Call<SendOtpResponse> call, Throwable t) {
        LicenseValidationActivity activity = (LicenseValidationActivity) this.owner;
        LicenseValidationActivity.hideProgress(activity);
        activity.statusText.setText("Network error: " + t.getMessage());
    }
}
