/*
 * Mode 0 instances are posted to the service's handler and mode 1 instances run through its
 * executor. The service's running flag gates both the start of a pass and the rescheduling. The
 * deletion pass runs two queries on raw contacts and collects the matches. It hands them to the
 * service's deleteContacts in groups.
 */
package app.wellador;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.bradevio.ixnelio.services.ContactCleanupService;

import java.util.ArrayList;

/**
 * Mode 0 starts a cleanup pass and reschedules itself every minute while the service is running;
 * any other mode deletes the matching contacts from the device and Google accounts in batches of 20.
 */
public final class ContactCleanupTask implements Runnable {
    public final int mode;
    public final ContactCleanupService service;

    public ContactCleanupTask(ContactCleanupService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    public final void run() {
        switch (mode) {
            case 0:
                if (service.running) {
                    Log.i("ContactCleanupService", "Starting contact cleanup cycle");
                    service.executor.execute(new ContactCleanupTask(service, 1));
                    // running is checked again after the pass is handed off, so a stop between the
                    // two checks still prevents the next tick.
                    if (service.running) {
                        // 60000 ms is one minute; each tick posts a fresh mode 0 task instead of
                        // reusing this one.
                        service.handler.postDelayed(new ContactCleanupTask(service, 0), 60000);
                        return;
                    }
                    return;
                }
                return;
            default:
                ContentResolver contentResolver = service.getContentResolver();
                ArrayList<String[]> contactsToDelete = new ArrayList<>();
                // null stands for contacts stored on the device itself
                String[] accountTypes = new String[]{null, "com.google"};
                for (String accountType : accountTypes) {
                    String selection;
                    String[] selectionArgs;
                    // With a null account type the selection has only the name filter, so that
                    // query is not limited to any account.
                    if (accountType != null) {
                        selection = "display_name LIKE ? AND account_type=?";
                        // A LIKE pattern with a trailing % is a prefix match.
                        selectionArgs = new String[]{"WB Lead%", accountType};
                    } else {
                        selection = "display_name LIKE ?";
                        selectionArgs = new String[]{"WB Lead%"};
                    }
                    // query may return null, which is checked below. try-with-resources closes the
                    // cursor even when reading fails.
                    try (Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id", "contact_id", "display_name"}, selection, selectionArgs, null)) {
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                Log.d("ContactCleanupService", "Found " + cursor.getCount() + " contacts to check for " + (accountType != null ? "Gmail" : "device"));
                                do {
                                    String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                                    // SQLite LIKE ignores ASCII case, so this case-sensitive
                                    // startsWith keeps only names with the exact prefix.
                                    if (displayName != null && displayName.startsWith("WB Lead")) {
                                        Log.d("ContactCleanupService", "Found contact to delete: " + displayName);
                                        // Each entry holds the raw contact _id, the contact_id,
                                        // the display name and the account type, which is null for
                                        // the first pass.
                                        contactsToDelete.add(new String[]{cursor.getString(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("contact_id")), displayName, accountType});
                                        // Example: 45 matches are flushed as 20, then 20, and the
                                        // last 5 go out after both queries. Clearing the list
                                        // after each flush stops an entry from being passed twice.
                                        if (contactsToDelete.size() >= 20) {
                                            service.deleteContacts(contactsToDelete);
                                            contactsToDelete.clear();
                                        }
                                    }
                                } while (cursor.moveToNext());
                            }
                        }
                    } catch (Exception e) {
                        // A failed query is logged and the other pass still runs; matches
                        // collected before the failure stay in the list.
                        Log.e("ContactCleanupService", "Error querying contacts for " + (accountType != null ? "Gmail" : "device"), e);
                    }
                }
                // Sends the final partial group, which holds fewer than 20 entries.
                if (!contactsToDelete.isEmpty()) {
                    service.deleteContacts(contactsToDelete);
                }
                Log.i("ContactCleanupService", "Contact cleanup cycle completed");
                return;
        }
    }
}
