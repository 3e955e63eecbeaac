/*
 * Writes a picked contact's phone and name into the fragment chosen by kind, casting fragment to
 * that fragment type.
 */
package helpers;

import android.content.DialogInterface;
import android.view.View;

import app.reminder.AddReminderFragment;
import app.reminder.ReminderEditFragment;
import app.ui.list.ContactPickListener;

/**
 * A call-log row picked from a contact list. Kind 7: ReminderEditFragment's list fills the phone and
 * name fields and closes the list. Kind 8: the picker dialog of AddReminderFragment writes
 * "name (number)" into the name field, as the contact picker does, and closes the dialog.
 */
public final class CallLogListener implements ContactPickListener {
    public final int kind;
    public final Object fragment;
    public final DialogInterface dialog;

    public CallLogListener(int kind, Object fragment) {
        this(kind, fragment, null);
    }

    public CallLogListener(int kind, Object fragment, DialogInterface dialog) {
        this.kind = kind;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onContactPicked(String phone, String name) {
        // Every kind other than 8 takes the ReminderEditFragment path, and a fragment of another
        // type makes the cast throw.
        if (kind == 8) {
            ((AddReminderFragment) fragment).nameInput.setText(name + " (" + phone + ")");
            // Only the three-argument constructor sets dialog, so kind 8 needs that constructor.
            dialog.dismiss();
            return;
        }
        ReminderEditFragment editFragment = (ReminderEditFragment) fragment;
        editFragment.phoneInput.setText(phone);
        editFragment.nameInput.setText(name);
        // Hiding the list ends the pick.
        editFragment.contactList.setVisibility(View.GONE);
    }
}
