/*
 * Runs on the UI thread to fill an AutoCompleteTextView with template names and to attach a
 * TemplateClickListener that fills the message fields when a name is picked. TemplateLoadTask
 * creates it after reading the templates and posts it with runOnUiThread. The kind value chooses
 * which fragment type the owner is cast to, and it is mapped to the kind passed to the click
 * listener.
 */
package app.reminder;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;

import java.util.ArrayList;
import java.util.List;

public final class DropdownPopulateTask implements Runnable {
    public final int kind;
    public final ArrayList<CustomerReminderTemplate> templates;
    public final androidx.fragment.app.Fragment owner;
    public final TextInputEditText smsField;
    public final AutoCompleteTextView dropdown;
    public final TextInputEditText phoneField;
    public final TextInputEditText whatsappField;
    public final TextInputEditText nameField;

    /**
     * Parameters come in this order: owner, templates, dropdown, then the name, phone, SMS and
     * WhatsApp fields. TemplateLoadTask and TemplateClickListener pass the fields in the same
     * order.
     */
    public DropdownPopulateTask(androidx.fragment.app.Fragment ReminderListFragment, ArrayList<CustomerReminderTemplate> reminderTemplates, AutoCompleteTextView completedRemindersFragment, TextInputEditText dialogAddReminderBinding, TextInputEditText dialogAddReminderBinding2, TextInputEditText dialogAddReminderBinding3, TextInputEditText dialogAddReminderBinding4, int kind) {
    this.kind = kind;
    this.owner = ReminderListFragment;
    this.templates = reminderTemplates;
    this.dropdown = completedRemindersFragment;
    this.nameField = dialogAddReminderBinding;
    this.phoneField = dialogAddReminderBinding2;
    this.smsField = dialogAddReminderBinding3;
    this.whatsappField = dialogAddReminderBinding4;
}
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:  {
                // Kind 0 needs the owner to be a CompletedRemindersFragment, and requireContext
                // throws IllegalStateException if the fragment is not attached.
                CompletedRemindersFragment fragment = (CompletedRemindersFragment) owner;
                // Names are added in list order, the same order TemplateClickListener uses when it
                // indexes templates by the clicked position. An empty list gives an empty
                // dropdown.
                List<String> companyNames = new ArrayList<>();
                for (CustomerReminderTemplate company : templates) {
                    companyNames.add(company.getName());
                }
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(
                                fragment.requireContext(),
                                android.R.layout.simple_dropdown_item_1line,
                                companyNames);
                dropdown.setAdapter(adapter);
                dropdown.setOnItemClickListener(new TemplateClickListener(templates, nameField, phoneField, smsField, whatsappField, 0));
                break;
            }
            default:  {
                // Any kind other than 0 casts the owner to ReminderListFragment and gives the
                // click listener kind 1.
                ReminderListFragment FollowUpReminderListFragment = (ReminderListFragment) owner;
                List<String> names = new ArrayList<>();
      for (CustomerReminderTemplate companyx : templates) names.add(companyx.getName());
                ArrayAdapter<String> adapterx =
                        new ArrayAdapter<>(
                                FollowUpReminderListFragment.requireContext(), android.R.layout.simple_dropdown_item_1line, names);
                dropdown.setAdapter(adapterx);
                dropdown.setOnItemClickListener(new TemplateClickListener(templates, nameField, phoneField, smsField, whatsappField, 1));
                break;
            }
        }
    }

}
