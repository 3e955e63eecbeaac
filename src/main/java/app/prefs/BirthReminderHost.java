/*
 * Holds either a preferences handle or a kind with an owner object, as the constructor decides. It
 * also serves as the completion callback that logs a customer reminder's send result.
 */
package app.prefs;

import android.content.Context;
import android.util.Log;

import com.bradevio.ixnelio.models.CustomerReminder;

import app.reminder2.ResultCallback;

/**
 * One holder for three roles, chosen by the constructor: the app's first-run preferences
 * (IxneLioPrefs: the disclosure flag and the permission prompts already answered); the host of a
 * list adapter, whose activity handles the rows (kind 2 the birthday reminders, kind 3 the recurring
 * messages, other kinds the message templates); and, kind 1, the outcome of sending the customer
 * reminder held in activity, which is logged.
 */
public final class BirthReminderHost implements ResultCallback {
    public final Object sharedPreferences;
    public final int kind;
    public final Object activity;

    /**
     * Preferences instance: kind is 0 and activity is null, so the callback methods must not be
     * called on it.
     */
    public BirthReminderHost(Context context) {
        this.sharedPreferences = context.getSharedPreferences("IxneLioPrefs", Context.MODE_PRIVATE);
        this.kind = 0;
        this.activity = null;
    }

    /**
     * sharedPreferences stays null on this path.
     */
    public BirthReminderHost(int kind, Object activity) {
        this.sharedPreferences = null;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // Both callbacks cast activity to CustomerReminder, so they work only on an instance built
        // with one; any other owner makes them throw a ClassCastException.
        Log.d("CustomerReminderService", "Customer reminder processed: " + ((CustomerReminder) activity).getId());
    }

    @Override
    public void onFailure(String errorMessage) {
        Log.e("CustomerReminderService", "Customer reminder " + ((CustomerReminder) activity).getId() + " failed: " + errorMessage);
    }
}
