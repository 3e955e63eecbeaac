/*
 * One-shot observer that turns the arrival of a subscription profile into a service decision. When
 * a non-null profile arrives, it asks the SubscriptionManager whether the subscription has
 * expired. If it has, the observer stops the app's background services, cancels all WorkManager
 * work, records a services_stopped flag and shows the expiry dialog when the manager's context is
 * an Activity; otherwise it asks the manager to restart services that were stopped. It then
 * refreshes the main screen's status when that context is MainActivity, and detaches itself from
 * the given LiveData, so it reacts to at most one emission, null included.
 */
package app.reminder2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Observer;

import app.calls.dao.SubscriptionManager;
import com.bradevio.ixnelio.MainActivity;
import com.bradevio.ixnelio.services.ErrorReportingService;
import com.bradevio.ixnelio.services.WellaDorService;
import com.bradevio.ixnelio.services.ContactCleanupService;
import com.bradevio.ixnelio.services.CustomerReminderService;
import com.bradevio.ixnelio.services.ReminderService;

import app.profile.SubscriptionProfile;
import androidx.lifecycle.LiveData;

public final class SubscriptionCheckCallback implements Observer<SubscriptionProfile> {
    private static final String TAG = "SubscriptionManager";

    public final SubscriptionManager subscriptionManager;
    /**
     * This must be the LiveData this observer is registered on; removing an observer that is not
     * registered does nothing.
     */
    public final LiveData liveData;

    public SubscriptionCheckCallback(SubscriptionManager subscriptionManager, LiveData liveData) {
        this.subscriptionManager = subscriptionManager;
        this.liveData = liveData;

    }



    @Override
    public void onChanged(SubscriptionProfile SubscriptionProfile) {
        if (SubscriptionProfile != null) {
            // daysLeft and status are only logged; the decision comes from isSubscriptionExpired.
            Log.d(TAG, "Profile loaded. Days left: " + SubscriptionProfile.daysLeft + ", Status: " + SubscriptionProfile.status);

            boolean expired = subscriptionManager.isSubscriptionExpired();
            // Activity and Application are both ContextWrappers. Any other kind of context fails
            // this cast with ClassCastException before any service is touched.
            final Context context = (ContextWrapper) subscriptionManager.context;

            if (expired) {
                Log.d(TAG, "Subscription expired, stopping services and showing dialog");
                
                // Stop only app-specific services
                Log.d(TAG, "Stopping all services due to expired subscription");
                try {
                    // Stop our services
                    boolean wellaDorStopped = context.stopService(new Intent(context, WellaDorService.class));
                    Log.d(TAG, "WellaDorService stopped: " + wellaDorStopped);
                    
                    boolean reminderStopped = context.stopService(new Intent(context, CustomerReminderService.class));
                    Log.d(TAG, "CustomerReminderService stopped: " + reminderStopped);
                    
                    boolean reminderServiceStopped = context.stopService(new Intent(context, ReminderService.class));
                    Log.d(TAG, "ReminderService stopped: " + reminderServiceStopped);

                    boolean cleanupStopped = context.stopService(new Intent(context, ContactCleanupService.class));
                    Log.d(TAG, "ContactCleanupService stopped: " + cleanupStopped);

                    boolean errorReportingStopped = context.stopService(new Intent(context, ErrorReportingService.class));
                    Log.d(TAG, "ErrorReportingService stopped: " + errorReportingStopped);

                    // Cancel all WorkManager tasks
                    androidx.work.WorkManager.getInstance(context).cancelAllWork();
                    Log.d(TAG, "Cancelled all WorkManager tasks");

                    // Set flag to track services are stopped
                    context.getSharedPreferences("BradeVioPrefs", Context.MODE_PRIVATE)
                            .edit().putBoolean("services_stopped", true).apply();
                } catch (Exception error){
                    // Any exception ends the stop sequence early, leaving later services running
                    // and the flag unset, but the dialog below is still shown.
                    Log.e(TAG, "Error stopping services", error);
                }

                // Show the dialog if we have a valid activity context
                if (context instanceof Activity) {
                    // With a non-Activity context, such as an Application, the dialog is skipped
                    // but the services are still stopped.
                    subscriptionManager.showExpiredDialog((Activity) context);
                }
            } else {
                Log.d(TAG, "Subscription active, starting services");
                SubscriptionManager.startServicesIfStopped(subscriptionManager);
            }
            // The main screen's status line follows the outcome.
            if (context instanceof MainActivity) {
                ((MainActivity) context).updateServiceStatus();
            }
        }
        
        // Remove the observer after first use
        liveData.removeObserver(this);
    }
}
