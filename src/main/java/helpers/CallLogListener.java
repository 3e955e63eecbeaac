package helpers;

import android.view.View;

import app.reminder.ReminderEditFragment;
import app.ui.list.SmsSender;

/**
 * Kind 7: a call-log row picked in ReminderEditFragment's contact list fills the phone and name
 * fields and closes the list.
 */
public final class CallLogListener implements SmsSender {
    public final int kind;
    public final ReminderEditFragment fragment;

    public CallLogListener(int kind, ReminderEditFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void send(String phone, String name) {
        fragment.phoneInput.setText(phone);
        fragment.nameInput.setText(name);
        fragment.contactList.setVisibility(View.GONE);
    }
}
