/*
 * Reacts only after each edit; the two earlier TextWatcher callbacks are left empty. kind decides
 * what target is and what the new text drives, so one watcher type serves two screens.
 */
package app.textinput;

import android.text.Editable;
import android.text.TextWatcher;

import app.ixnelio.helpers.DispatchTask;
import app.reminder.AddReminderFragment;
import app.reminder.ReminderEditFragment;

/**
 * Kind 1: while either message of AddReminderFragment is edited, the delivery method follows which
 * messages are filled in (SMS, WhatsApp or both). Kind 2: the phone field of ReminderEditFragment
 * searches the call logs (DispatchTask 21) for the contact list.
 */
public final class InputChangeWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public InputChangeWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // target must be a ReminderEditFragment for kind 2 and an AddReminderFragment for any
        // other kind, or the cast throws ClassCastException.
        if (kind == 2) {
            ReminderEditFragment editFragment = (ReminderEditFragment) target;
            // The search runs on the view model's executor rather than the UI thread. It runs once
            // per edit, with the whole current text.
            editFragment.contactViewModel.executor.execute(new DispatchTask(editFragment.contactViewModel, 21, String.valueOf(editable)));
            return;
        }
        AddReminderFragment fragment = (AddReminderFragment) target;
        // Both fields are read afresh, so editing either one recomputes the method from the two
        // texts together.
        fragment.viewModel.updateDeliveryMethod(String.valueOf(fragment.smsInput.getText()), String.valueOf(fragment.whatsappInput.getText()));
    }
}
