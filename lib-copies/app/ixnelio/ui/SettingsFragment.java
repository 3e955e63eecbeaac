// The library's parts of SettingsFragment (first commit, src/main/java/app/ixnelio/ui/SettingsFragment.java), moved here unchanged; outside the build.
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import g0.q_2;
import g0.u_2;
import g0.v_2;

    /**
     * Builds the preference tree from root_preferences for the manager in c0, then shows either
     * that tree or the nested screen whose key is str, and queues message 1 on h0 when f0 is set.
     * Example: X(null) shows the root, while X with the key of a plain Preference throws
     * IllegalArgumentException after the tree is already inflated and attached.
     */
    public final void X(String str) {
        v_2 preferenceManager = this.c0;
        // Inflation needs the manager created in the parent's setup, so calling earlier fails
        // here.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = Q();
        // The manager's e flag stays raised while the tree is inflated and attached, and is
        // cleared only after pending edits are applied.
        preferenceManager.e = true;
        // The inflater gets the same context and manager that the rest of this method uses.
        u_2 inflater = new u_2(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.root_preferences);
        PreferenceGroup root;
        try {
            root = inflater.c(parser);
        } finally {
            // The parser is closed even when inflation throws.
            parser.close();
        }
        // The root element of root_preferences must be a PreferenceScreen, or this cast throws.
        PreferenceScreen rootScreen = (PreferenceScreen) root;
        // w starts as the root and is replaced by the keyed screen only when str is given.
        Preference w = rootScreen;
        w.j(preferenceManager);
        // Edits collected while attaching are saved with apply, which does not block.
        SharedPreferences.Editor editor = preferenceManager.d;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.e = false;
        // Without a key the whole inflated screen is shown.
        if (str != null) {
            w = rootScreen.w(str);
            // A null result or a preference that is not a screen both fail this check and throw.
            if (!(w instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(StringUtils.concat3("Preference object with key ", str, " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) w;
        // c0 is read again here, and its g holds the current screen, which is compared by
        // reference below.
        v_2 currentManager = this.c0;
        PreferenceGroup preferenceScreen2 = currentManager.g;
        // Setting the screen already shown does nothing; a replaced screen gets m() before it is
        // swapped out.
        if (preferenceScreen != preferenceScreen2) {
            if (preferenceScreen2 != null) {
                preferenceScreen2.m();
            }
            currentManager.g = preferenceScreen;
            if (preferenceScreen != null) {
                // e0 is set whenever a new screen is stored, but the message is queued only when
                // f0 is also set.
                this.e0 = true;
                if (this.f0) {
                    Handler handler = this.h0;
                    // At most one message 1 is queued, so repeated calls do not post duplicates.
                    if (handler.hasMessages(1)) {
                        return;
                    }
                    // sendToTarget hands the message to h0, which handles it later on its own
                    // looper instead of during this call.
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
    }
