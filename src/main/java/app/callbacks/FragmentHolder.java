/*
 * Routes two kinds of framework callback into one object: SearchView text changes and the result
 * of a retrofit send-OTP call. Both act on the screen object stored at construction. Each callback
 * casts that object to the screen type it expects. A holder must therefore be built with the
 * screen matching the callbacks it will receive.
 */
package app.callbacks;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.bradevio.ixnelio.activities.ExcludeContactActivity;
import com.bradevio.ixnelio.activities.LicenseValidationActivity;
import com.bradevio.ixnelio.models.SendOtpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One holder of a screen (fragment) for several roles, chosen by kind: 12 filters the contacts of
 * ExcludeContactActivity as the search text changes; 13 takes the reply to the send-OTP request of
 * LicenseValidationActivity (a sent OTP shows the code field and the server's message, a refusal or a
 * network error shows why); 14, 22 and 23 hold the screen (ServiceListActivity, CompletedFollowUpRemindersFragment,
 * FollowUpReminderListFragment) for its list adapter and dialogs.
 */
public final class FragmentHolder implements Callback<SendOtpResponse>, SearchView.OnQueryTextListener {
    /**
     * Only onQueryTextChange reads kind; the OTP callbacks ignore it.
     */
    public final int kind;
    public final Object fragment;

    public FragmentHolder(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting is handled exactly like a text change, so pressing search reapplies the same
        // filter and reports the event as handled.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Kind 9 searches the call logs by name or number; kind 12 filters the contacts to exclude.
        if (kind == 9) {
            ((com.bradevio.ixnelio.ui.CallLogsActivity) fragment).viewModel.setSearchQuery(newText);
        } else {
            ((ExcludeContactActivity) fragment).adapter.getFilter().filter(newText);
        }
        return true;
    }

    @Override
    public void onResponse(Call<SendOtpResponse> call, Response<SendOtpResponse> response) {
        LicenseValidationActivity activity = (LicenseValidationActivity) this.fragment;
        // Progress is hidden first, so it goes away on every outcome.
        LicenseValidationActivity.hideProgress(activity);
        SendOtpResponse body = response.body();
        // Failure is any of three things: a non-2xx HTTP code, a missing body, or a body whose
        // status is not 200. For example, HTTP 200 with body status 403 still shows an error.
        if (!response.isSuccessful() || body == null || body.getStatus() != 200) {
            String error = body != null ? body.getMessage() : null;
            try {
                // The body's message wins. The raw error body is read only when there is no
                // message, and if reading it throws, the generic text is shown instead.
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
        LicenseValidationActivity activity = (LicenseValidationActivity) this.fragment;
        LicenseValidationActivity.hideProgress(activity);
        // The throwable's message is shown unchanged; when it is null, string concatenation makes
        // the text end in "null".
        activity.statusText.setText("Network error: " + t.getMessage());
    }
}
