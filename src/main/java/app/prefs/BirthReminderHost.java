package app.prefs;

import android.content.Context;

/**
 * The app's first-run preferences (IxneLioPrefs): the disclosure flag and the permission prompts
 * already answered.
 */
public final class BirthReminderHost {
    public final Object sharedPreferences;

    public BirthReminderHost(Context context) {
        this.sharedPreferences = context.getSharedPreferences("IxneLioPrefs", Context.MODE_PRIVATE);
    }
}
