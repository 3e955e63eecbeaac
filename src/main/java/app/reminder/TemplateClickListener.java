/*
 * Fills the SMS and WhatsApp message fields from the template picked in the dropdown, replacing
 * the placeholders with the current name and phone entries. DropdownPopulateTask installs it with
 * the same template list it used to build the dropdown names. The kind value does not change the
 * result, because both branches run the same steps.
 */
package app.reminder;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;

import java.util.ArrayList;

public final class TemplateClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Holds the list given by DropdownPopulateTask. onItemClick indexes it by the clicked
     * position, so its order has to match the order in which the dropdown names were added.
     */
    public final ArrayList templates;
    public final TextInputEditText smsField;
    public final TextInputEditText phoneField;
    public final TextInputEditText whatsappField;
    public final TextInputEditText nameField;
    public TemplateClickListener(ArrayList<CustomerReminderTemplate> reminderTemplates, TextInputEditText dialogAddReminderBinding, TextInputEditText dialogAddReminderBinding2, TextInputEditText dialogAddReminderBinding3, TextInputEditText dialogAddReminderBinding4, int kind) {this.kind = kind; this.templates = reminderTemplates;this.nameField = dialogAddReminderBinding; this.phoneField = dialogAddReminderBinding2; this.smsField = dialogAddReminderBinding3; this.whatsappField = dialogAddReminderBinding4;}
            @Override
            public final void onItemClick(AdapterView parent, View view, int position, long id) {
                switch (this.kind) {
                    case 0:{
                        // Fill the message fields from the template, substituting the placeholders
                        final CustomerReminderTemplate selectedTemplate = (CustomerReminderTemplate)templates.get(position);
                        final String smsTemplate = selectedTemplate.getSmsTemplate();
                        final String whatsappTemplate = selectedTemplate.getWhatsappTemplate();
                        // Name and phone are read at click time, so later edits to them do not
                        // change the filled messages until a template is picked again.
                        final String name = nameField.getText().toString();
                        final String phone = phoneField.getText().toString();
                        // String.replace swaps every literal occurrence of each placeholder, not a
                        // regex match. For example, "Hi {customer_name}, call {phone_number}" with
                        // name "Sam" and phone "555" becomes "Hi Sam, call 555". A null template
                        // throws NullPointerException here.
                        final String smsFilled = smsTemplate.replace("{customer_name}", name).replace("{phone_number}", phone);
                        final String whatsappFilled = whatsappTemplate.replace("{customer_name}", name).replace("{phone_number}", phone);
                        smsField.setText(smsFilled);
                        whatsappField.setText(whatsappFilled);
                        break;
                    }

                default:{
                    final CustomerReminderTemplate selectedTemplate = (CustomerReminderTemplate)templates.get(position);
                    final String smsTemplate = selectedTemplate.getSmsTemplate();
                    final String whatsappTemplate = selectedTemplate.getWhatsappTemplate();
                    final String name = nameField.getText().toString();
                    final String phone = phoneField.getText().toString();
                    final String smsFilled = smsTemplate.replace("{customer_name}", name).replace("{phone_number}", phone);
                    final String whatsappFilled = whatsappTemplate.replace("{customer_name}", name).replace("{phone_number}", phone);
                    smsField.setText(smsFilled);
                    whatsappField.setText(whatsappFilled);
                    break;
                }}
            }
}
