/*
 * Shows the preference screen inflated from root_preferences, starting at the sub-screen named by
 * rootKey, or at the root when rootKey is null.
 */
package app.ixnelio.ui;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.bradevio.ixnelio.R;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
    }
}
