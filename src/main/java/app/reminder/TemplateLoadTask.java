/*
 * Reads the reminder templates from the fragment's reminderDao on whatever thread runs this task,
 * then posts a DropdownPopulateTask to the UI thread to fill the dropdown. Kind 0 treats the owner
 * as a CompletedRemindersFragment and any other kind treats it as a ReminderListFragment. A
 * matching kind is forwarded so the dropdown step casts the owner the same way.
 */
package app.reminder;

import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;

import java.util.ArrayList;

public final class TemplateLoadTask implements Runnable {
    public final int kind;
    public final AutoCompleteTextView dropdown;
    public final androidx.fragment.app.Fragment owner;
    public final TextInputEditText smsField;
    public final TextInputEditText phoneField;
    public final TextInputEditText whatsappField;
    public final TextInputEditText nameField;
    public TemplateLoadTask(androidx.fragment.app.Fragment ReminderListFragment, AutoCompleteTextView completedRemindersFragment, TextInputEditText dialogAddReminderBinding, TextInputEditText dialogAddReminderBinding2, TextInputEditText dialogAddReminderBinding3, TextInputEditText dialogAddReminderBinding4, int i) {this.kind = i; this.owner = ReminderListFragment; this.dropdown = completedRemindersFragment;this.nameField = dialogAddReminderBinding; this.phoneField = dialogAddReminderBinding2; this.smsField = dialogAddReminderBinding3; this.whatsappField = dialogAddReminderBinding4;}
            @Override
            public final void run() {
                switch (this.kind) {
                    default: {
                        ReminderListFragment fragment = (ReminderListFragment) owner;
                        // The DAO is queried here rather than in DropdownPopulateTask, which keeps
                        // the read off the UI thread when this task runs on a background thread.
                        // Views may only be touched on the UI thread, so the view work goes
                        // through runOnUiThread, and requireActivity throws IllegalStateException
                        // if the fragment is detached.
                        final ArrayList<CustomerReminderTemplate> templates = fragment.reminderDao.getTemplates();
                        fragment.requireActivity().runOnUiThread(new DropdownPopulateTask(fragment, templates, dropdown, nameField, phoneField, smsField, whatsappField, 1));
                        break;
                    }
                    case 0: {
                        CompletedRemindersFragment fragment = (CompletedRemindersFragment) owner;
                        final ArrayList<CustomerReminderTemplate> templates = fragment.reminderDao.getTemplates();
                        fragment.requireActivity().runOnUiThread(new DropdownPopulateTask(fragment, templates, dropdown, nameField, phoneField, smsField, whatsappField, 0));
                        break;

                    }
                }
            }
}
