/*
 * Checkbox listener that keeps one excluded contact's selected flag, and the host activity's
 * selected collection, in step with the tick.
 */
package app.ui.list;

import android.widget.CompoundButton;

import app.prefs.BirthReminderHost;
import com.bradevio.ixnelio.activities.ExcludeContactActivity;
import com.bradevio.ixnelio.models.ExcludedContact;

public final class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactViewHolder holder;
    public final ExcludedContact contact;

    public ContactCheckListener(ContactViewHolder holder, ExcludedContact contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes the flag already matches are skipped, such as setChecked during binding or after
        // a row click, so the contact is not added to or removed from the collection twice.
        if (contact.isSelected() != isChecked) {
            contact.setSelected(isChecked);
            BirthReminderHost callback = holder.owner.host;
            if (callback != null) {
                ExcludeContactActivity excludeContactActivity = (ExcludeContactActivity) callback.activity;
                if (isChecked) {
                    excludeContactActivity.viewModel.selected.add(contact);
                } else {
                    excludeContactActivity.viewModel.selected.remove(contact);
                }
            }
        }
    }



}
