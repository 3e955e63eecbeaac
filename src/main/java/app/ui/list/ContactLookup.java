/*
 * Runs a single contacts-provider query on the calling thread and turns every outcome into a name
 * or null.
 */
package app.ui.list;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * The contact name saved for a phone number, or null without READ_CONTACTS, when nothing matches
 * or the lookup fails.
 */
public final class ContactLookup {
    private ContactLookup() {
    }

    public static String getContactName(Context context, String phoneNumber) {
        // Checking first avoids the SecurityException that the query would throw without
        // READ_CONTACTS.
        if (phoneNumber == null || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Uri.encode keeps characters such as + or spaces inside one path segment, so +12 345
        // stays a single lookup key.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // Only the first row is read, so when several contacts share the number the provider's
            // first one wins. A null cursor gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            Log.e("ContactLookup", "Error getting contact name", e);
            return null;
        }
    }
}
