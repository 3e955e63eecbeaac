/*
 * Click handler for the template editor, selected by kind. Kinds 0 to 3 insert the {customer_name}
 * or {phone_number} placeholder into the body or subject field. Kind 4 copies the body text into
 * the subject field, and any other kind validates the form and saves it. Saving builds a
 * CustomerReminderTemplate from the three fields and hands it to a task on AppDatabase.executor
 * together with a fresh MutableLiveData. That LiveData is then observed with EditTemplateObserver
 * kind 1, which toasts the result and closes the editor on success.
 */
package app.dialogs;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.bradevio.ixnelio.activities.EditCustomerReminderTemplateActivity;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;

import app.calllog.viewmodel.SettingsViewModel;

public final class EditTemplateClickListener implements View.OnClickListener {
    public final int kind;
    public final EditCustomerReminderTemplateActivity activity;

    public EditTemplateClickListener(EditCustomerReminderTemplateActivity editCustomerReminderTemplateActivity, int kind) {
        this.kind = kind;
        this.activity = editCustomerReminderTemplateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditCustomerReminderTemplateActivity editCustomerReminderTemplateActivity = this.activity;
        switch (this.kind) {
            case 0:
                EditCustomerReminderTemplateActivity.insertText(editCustomerReminderTemplateActivity.bodyInput, "{customer_name}");
                break;
            case 1:
                EditCustomerReminderTemplateActivity.insertText(editCustomerReminderTemplateActivity.bodyInput, "{phone_number}");
                break;
            case 2:
                EditCustomerReminderTemplateActivity.insertText(editCustomerReminderTemplateActivity.subjectInput, "{customer_name}");
                break;
            case 3:
                EditCustomerReminderTemplateActivity.insertText(editCustomerReminderTemplateActivity.subjectInput, "{phone_number}");
                break;
            case 4:
                // A null text becomes "", so the copy clears the subject field instead of
                // throwing.
                String smsText = editCustomerReminderTemplateActivity.bodyInput.getText() != null ? editCustomerReminderTemplateActivity.bodyInput.getText().toString() : "";
                editCustomerReminderTemplateActivity.subjectInput.setText(smsText);
                break;
            default:
                // Each field is read null-safe. The body text becomes the SMS template and the
                // subject text becomes the WhatsApp template.
                String name = editCustomerReminderTemplateActivity.titleInput.getText() != null ? editCustomerReminderTemplateActivity.titleInput.getText().toString() : "";
                String smsTemplate = editCustomerReminderTemplateActivity.bodyInput.getText() != null ? editCustomerReminderTemplateActivity.bodyInput.getText().toString() : "";
                String whatsappTemplate = editCustomerReminderTemplateActivity.subjectInput.getText() != null ? editCustomerReminderTemplateActivity.subjectInput.getText().toString() : "";
                // Only the name is required, so an empty body and subject are saved as empty
                // strings. A name made only of spaces passes this check.
                if (name.isEmpty()) {
                    editCustomerReminderTemplateActivity.titleInput.setError("Template name is required");
                } else {
                    CustomerReminderTemplate customerReminderTemplate = new CustomerReminderTemplate();
                    customerReminderTemplate.setName(name);
                    customerReminderTemplate.setSmsTemplate(smsTemplate);
                    customerReminderTemplate.setWhatsappTemplate(whatsappTemplate);
                    customerReminderTemplate.setActive(true);
                    // A templateId of -1 marks a new template: it gets no id and both timestamps,
                    // taken from two separate clock reads. An existing id is kept, and only
                    // updatedAt is set.
                    if (editCustomerReminderTemplateActivity.templateId != -1) {
                        customerReminderTemplate.setId(editCustomerReminderTemplateActivity.templateId);
                        customerReminderTemplate.setUpdatedAt(System.currentTimeMillis());
                    } else {
                        customerReminderTemplate.setCreatedAt(System.currentTimeMillis());
                        customerReminderTemplate.setUpdatedAt(System.currentTimeMillis());
                    }
                    SettingsViewModel settingsViewModel = editCustomerReminderTemplateActivity.viewModel;
                    // A new LiveData is made for each save, so the observer below sees only this
                    // save's result.
                    MutableLiveData<Boolean> saveResult = new MutableLiveData<>();
                    // The task runs on AppDatabase.executor rather than on the click thread. It
                    // receives saveResult so that the observer below can get the outcome.
                    AppDatabase.executor.execute(new app.ixnelio.helpers.TaskRunnable(settingsViewModel, customerReminderTemplate, saveResult, 13));
                    // Observing with the activity as lifecycle owner removes the observer when the
                    // activity is destroyed. A value posted before this call is still delivered,
                    // because LiveData hands a new observer its latest value.
                    saveResult.observe(editCustomerReminderTemplateActivity, new EditTemplateObserver(editCustomerReminderTemplateActivity, 1));
                }
                break;
        }
    }
}
