package app.textinput;

import android.text.Editable;
import android.text.TextWatcher;

import app.reminder.AddReminderFragment;

/**
 * Kind 1: while either message of AddReminderFragment is edited, the delivery method follows which
 * messages are filled in (SMS, WhatsApp or both).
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
        AddReminderFragment fragment = (AddReminderFragment) target;
        fragment.viewModel.updateDeliveryMethod(String.valueOf(fragment.smsInput.getText()), String.valueOf(fragment.whatsappInput.getText()));
    }
}
