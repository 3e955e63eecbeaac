/*
 * Applies a template picked from an adapter list to the fragment, putting its SMS and WhatsApp
 * texts into the two input fields. Mode 0 also hands the template to the DeliveryMethodViewModel
 * and asks it to update the delivery method from both texts. Any other mode only fills the fields.
 */
package app.reminder;

import android.view.View;
import android.widget.AdapterView;

import com.bradevio.ixnelio.models.CustomerReminderTemplate;

import app.calllog.viewmodel.DeliveryMethodViewModel;

public final class TemplateItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final AddReminderFragment owner;

    public TemplateItemClickListener(AddReminderFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        switch (mode) {
            case 0:
                AddReminderFragment bindingEvent = owner;

                bindingEvent.selectedTemplate = (CustomerReminderTemplate) parent.getItemAtPosition(position);
                // A null item leaves the fields, view model and delivery method as they were,
                // though selectedTemplate is already set to null.
                if (bindingEvent.selectedTemplate != null) {
                    bindingEvent.smsInput.setText(bindingEvent.selectedTemplate.getSmsTemplate());
                    bindingEvent.whatsappInput.setText(bindingEvent.selectedTemplate.getWhatsappTemplate());
                    DeliveryMethodViewModel viewModel = bindingEvent.viewModel;
                    CustomerReminderTemplate template = bindingEvent.selectedTemplate;
                    viewModel.messageInput.setValue(template);
                    if (template != null) {
                        viewModel.updateDeliveryMethod(template.getSmsTemplate(), template.getWhatsappTemplate());
                    }
                }
                return;
            default:
                bindingEvent = owner;

                // This branch has no null check, so the item at position must be a non-null
                // template.
                bindingEvent.selectedTemplate = (CustomerReminderTemplate) parent.getItemAtPosition(position);
                bindingEvent.smsInput.setText(bindingEvent.selectedTemplate.getSmsTemplate());
                bindingEvent.whatsappInput.setText(bindingEvent.selectedTemplate.getWhatsappTemplate());

    }
    }
}
