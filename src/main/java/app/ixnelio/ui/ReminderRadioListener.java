/*
 * Shows or hides the WhatsApp text, SMS text and attachment sections of the BirthReminderDialog to
 * match the checked button. Attachments are offered only when WhatsApp is part of the choice. An
 * id matching none of the three buttons changes nothing.
 */
package app.ixnelio.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.bradevio.ixnelio.R;

/**
 * Radio group listener reacting to message type selection
 */
public final class ReminderRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final BirthReminderDialog owner;

    public ReminderRadioListener(BirthReminderDialog owner) {
        this.owner = owner;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.radioWhatsApp) {
            owner.whatsappLayout.setVisibility(View.VISIBLE);
            owner.smsLayout.setVisibility(View.GONE);
            owner.attachmentLayout.setVisibility(View.VISIBLE);
        } else if (i == R.id.radioSms) {
            owner.whatsappLayout.setVisibility(View.GONE);
            owner.smsLayout.setVisibility(View.VISIBLE);
            owner.attachmentLayout.setVisibility(View.GONE);
            // SMS and BOTH trigger the permission check again each time either is selected.
            owner.checkAndRequestSmsPermission();
        } else if (i == R.id.radioBoth) {
            owner.whatsappLayout.setVisibility(View.VISIBLE);
            owner.smsLayout.setVisibility(View.VISIBLE);
            owner.attachmentLayout.setVisibility(View.VISIBLE);
            owner.checkAndRequestSmsPermission();
        }
    }
}
