/*
 * Fills the fragment's name field with a contact shown as "name (number)". Mode 0 gets the contact
 * by querying the returned contact URI, and other modes read two string extras from the result
 * intent. The class also rebuilds the fragment's selectedDays list whenever the checked chips of a
 * ChipGroup change. Each fixed chip maps to its day value, and the custom chip opens the custom
 * days dialog.
 */
package app.reminder;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.bradevio.ixnelio.R;

import java.util.ArrayList;



public final class ContactPickerCallback implements ActivityResultCallback, ChipGroup.OnCheckedStateChangeListener {
    public final int mode;
    public final AddReminderFragment owner;

    public ContactPickerCallback(AddReminderFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (mode) {
            case 0:
                AddReminderFragment bindingEvent = owner;
                // -1 is Activity.RESULT_OK; a cancelled pick leaves the name field untouched.
                if (((ActivityResult) result).getResultCode() == -1) {
                    Uri data = ((ActivityResult) result).getData().getData();
                    // Read name and number
                    String[] projection = {Phone.NUMBER, Phone.DISPLAY_NAME};
                    Cursor cursor = bindingEvent.requireActivity().getContentResolver().query(
                            data, projection, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Column indices follow the projection order, so index 0 is the number and
                        // index 1 the display name.
                        String number = cursor.getString(0);
                        String name = cursor.getString(1);
                        bindingEvent.nameInput.setText(name + " (" + number + ")");
                    }
                    // The cursor is closed even when it has no rows.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return;
            default:
                bindingEvent = owner;
                if (((ActivityResult) result).getResultCode() == -1) {
                    // Get selected contact data from the result intent
                    final Intent data = ((ActivityResult) result).getData();
                    if (data != null) {
                        final String contactName = data.getStringExtra("contact_name");
                        final String phoneNumber = data.getStringExtra("contact_number");
                        // Both extras must be present; if either is missing, the name field is not
                        // changed.
                        if (contactName != null && phoneNumber != null) {
                            // Update the UI with selected contact
                            bindingEvent.nameInput.setText(contactName + " (" + phoneNumber + ")");
                        }
                    }
                }

    }
    }

    @Override
    public void onCheckedChanged(final ChipGroup group, final java.util.List list) {
        // Rebuild selectedDays based on current selection
        final ArrayList selectedDays = owner.selectedDays;
        
        // Clearing first makes the list mirror only the currently checked chips, so any value not
        // tied to one of the three fixed chips is dropped here.
        selectedDays.clear();

        for (final Integer id : (java.util.List<Integer>) list) {
            final Chip chip = group.findViewById(id);
            if (chip != null) {
                int day = 0;
                if (chip.getId() == R.id.chipCustom) {
                    if (chip.isChecked()) {
                        owner.showCustomDaysDialog();
                    }
                } else {
                    if (chip.getId() == R.id.chipToday) {
                        day = 1;
                    } else if (chip.getId() == R.id.chipDate) {
                        day = 3;
                    } else if (chip.getId() == R.id.chipDay) {
                        day = 7;
                    }
                    // Chips other than the three fixed ones leave day at 0 and add nothing; for
                    // example, checked chipToday and chipDay give [1, 7].
                    if (day > 0) {
                        selectedDays.add(day);
                    }
                }
            }
        }

    }
}
