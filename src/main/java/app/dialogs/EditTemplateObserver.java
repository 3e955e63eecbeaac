/*
 * LiveData observer for the template editor, selected by kind. Kind 0 fills the title, body and
 * subject fields from a loaded template. Any other kind reports a save result and closes the
 * editor only when the save worked.
 */
package app.dialogs;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bradevio.ixnelio.activities.EditCustomerReminderTemplateActivity;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;

public final class EditTemplateObserver implements Observer {
    public final int kind;
    public final EditCustomerReminderTemplateActivity activity;

    public EditTemplateObserver(EditCustomerReminderTemplateActivity editCustomerReminderTemplateActivity, int kind) {
        this.kind = kind;
        this.activity = editCustomerReminderTemplateActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        EditCustomerReminderTemplateActivity editCustomerReminderTemplateActivity = this.activity;
        switch (this.kind) {
            case 0:
                CustomerReminderTemplate customerReminderTemplate = (CustomerReminderTemplate) obj;
                // A null value leaves every field unchanged.
                if (customerReminderTemplate != null) {
                    editCustomerReminderTemplateActivity.titleInput.setText(customerReminderTemplate.getName());
                    // The SMS text goes to the body field and the WhatsApp text to the subject
                    // field. This matches the mapping that the save path in
                    // EditTemplateClickListener reads back.
                    editCustomerReminderTemplateActivity.bodyInput.setText(customerReminderTemplate.getSmsTemplate());
                    editCustomerReminderTemplateActivity.subjectInput.setText(customerReminderTemplate.getWhatsappTemplate());
                } else {
                }
                break;
            default:
                // Unboxing throws NullPointerException if a null result is posted.
                Boolean bool = (Boolean) obj;
                if (bool.booleanValue()) {
                    Toast.makeText(editCustomerReminderTemplateActivity, "Template saved successfully", Toast.LENGTH_SHORT).show();
                    // The editor finishes only on success, so after a failed save the user's input
                    // stays on screen for another try.
                    editCustomerReminderTemplateActivity.finish();
                } else {
                    Toast.makeText(editCustomerReminderTemplateActivity, "Failed to save template", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
