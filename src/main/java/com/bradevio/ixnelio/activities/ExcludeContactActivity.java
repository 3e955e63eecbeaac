/*
 * Lets the user pick phone contacts to exclude, once READ_CONTACTS is granted. loadContacts reads
 * each phone entry from the contacts provider, ordered by name, and strips each number to its
 * digits. It keeps only the first entry for each digit string, filling the contacts list that
 * ContactAdapter shows. The search listener, the adapter host and the Done handler are all built
 * with this activity, and the ExcludedContactsViewModel is created before contacts load. If the
 * permission is refused, a toast is shown and the activity closes.
 */
package com.bradevio.ixnelio.activities;

import app.prefs.BirthReminderHost;

import app.textinput.ActionClickListener;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.ExcludedContact;

import app.ui.list.ContactAdapter;

import app.callbacks.FragmentHolder;

import java.util.ArrayList;
import java.util.HashSet;

import app.calllog.viewmodel.ExcludedContactsViewModel;

public class ExcludeContactActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult checks to recognise this permission request.
     */
    private static final int PERMISSION_REQUEST_READ_CONTACTS = 100;

    public ExcludedContactsViewModel viewModel;
    public ContactAdapter adapter;
    public SearchView searchView;
    public MaterialButton doneButton;
    /**
     * Owned by this activity and given to the adapter by reference, so loadContacts refills the
     * same list in place rather than replacing it.
     */
    public final ArrayList<ExcludedContact> contacts = new ArrayList<>();
    /**
     * Digit-only numbers already added during the current load, used to drop duplicates.
     */
    public final HashSet<String> seenPhoneNumbers = new HashSet<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclude_contact);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Select Contacts to Exclude");
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerViewContacts);
        searchView = findViewById(R.id.searchViewContacts);
        doneButton = findViewById(R.id.buttonDone);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        // Initialize adapter directly
        adapter = new ContactAdapter();
        // Both adapter fields point at the same ArrayList, so every change loadContacts makes to
        // contacts is visible through either field.
        adapter.contacts = contacts;
        adapter.filteredContacts = contacts;
        recyclerView.setAdapter(adapter);

        // The adapter host uses BirthReminderHost mode 4, and the search box uses FragmentHolder
        // mode 12. Both are constructed with this activity.
        adapter.host = new BirthReminderHost(4, this);

        searchView.setOnQueryTextListener(new FragmentHolder(12, this));

        // Initialize ViewModel
        viewModel = new ViewModelProvider(this).get(ExcludedContactsViewModel.class);

        // Without the permission, loading waits until onRequestPermissionsResult. With it,
        // contacts load at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_READ_CONTACTS);
        } else {
            loadContacts();
        }

        // ActionClickListener mode 5 handles the Done button.
        doneButton.setOnClickListener(new ActionClickListener(5, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_READ_CONTACTS) {
            // An empty grantResults, which happens when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                Toast.makeText(this, "Permission required to load contacts", Toast.LENGTH_LONG).show();
                // The screen closes because it has nothing to list without contact access.
                finish();
            }
        }
    }

    /**
     * Rebuilds the list from scratch on the calling thread. Clearing both collections first lets
     * it run again without duplicating entries.
     */
    public final void loadContacts() {
        // Clear lists before loading
        contacts.clear();
        seenPhoneNumbers.clear();
        
        // Load all contacts with phone numbers
        ContentResolver cr = getContentResolver();
        // Queries the phone-number table, so a contact with several numbers gives one row per
        // number and a contact with no number gives none. Because rows are sorted by display name,
        // the name kept for a shared number is the one that sorts first.
        Cursor cursor = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                },
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        if (cursor != null) {
            try {
                // Column indexes are looked up once, outside the loop.
                int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                
                while (cursor.moveToNext()) {
                    // This is the phone row's _ID, not the id of the contact that owns it.
                    long contactId = cursor.getLong(idIndex);
                    String name = cursor.getString(nameIndex);
                    // The number is reduced to digits before the duplicate check, so "+1 (555)
                    // 010-2000" and "15550102000" become the same key. The set's add returns false
                    // for the second one, so it is skipped.
                    String phoneNumber = cursor.getString(numberIndex);
                    
                    // Clean phone number
                    phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
                    
                    // Add to list if phone number not seen yet
                    if (seenPhoneNumbers.add(phoneNumber)) {
                        // The stored contact gets the digit-only number, not the formatted one.
                        ExcludedContact contact = new ExcludedContact();
                        contact.setId(contactId);
                        contact.setName(name);
                        contact.setPhoneNumber(phoneNumber);
                        contacts.add(contact);
                    }
                }
            } finally {
                // The close sits in finally, so the cursor is released even if reading a row
                // throws.
                cursor.close();
            }
        }

        // Just notify the adapter that data has changed
        adapter.notifyDataSetChanged();
    }
}
