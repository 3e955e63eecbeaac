/*
 * RecyclerView adapter that shows excluded-contact candidates with name, phone number and a
 * selection checkbox. Rows are drawn from filteredContacts, while contacts holds the full list,
 * and getFilter hands this adapter to a new ContactFilter. A row click and a checkbox change both
 * route selection into the activity reached through host.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import app.prefs.BirthReminderHost;
import app.filter.ContactFilter;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.ExcludedContact;

import java.util.ArrayList;

public final class ContactAdapter extends RecyclerView.Adapter implements Filterable {
    public BirthReminderHost host;
    public ArrayList contacts;
    public ArrayList filteredContacts;

    @Override
    public int getItemCount() {
        // Only the filtered list is counted, so positions in onBindViewHolder index
        // filteredContacts, never contacts.
        return filteredContacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder holder1 = (ContactViewHolder) holder;
        ExcludedContact contact = (ExcludedContact) filteredContacts.get(position);

        holder1.nameView.setText(contact.getName());
        holder1.phoneView.setText(contact.getPhoneNumber());
        boolean selected = contact.isSelected();
        MaterialCheckBox materialCheckBox = holder1.checkBox;

        // A row click and a checkbox change both update the same selection. Listeners are rebuilt
        // on every bind, before the tick is set, so a recycled row acts on the contact it now shows.
        materialCheckBox.setOnCheckedChangeListener(new ContactCheckListener(holder1, contact));
        materialCheckBox.setChecked(selected);
        ClickActionListener listener = new ClickActionListener(holder1, 0, contact);
        View itemView1 = holder1.itemView;
        // A row click runs ClickActionListener code 0 with this holder as target and the bound
        // contact as data.
        itemView1.setOnClickListener(listener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to RecyclerView while keeping
        // the parent's layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(this, view);
    }

    @Override
    public Filter getFilter() {
        return new ContactFilter(this);
    }

}
