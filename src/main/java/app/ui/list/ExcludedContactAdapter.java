/*
 * Shows excluded contacts in a RecyclerView, one row per entry with name and phone text and a
 * delete button. onCreateViewHolder inflates the row layout and stores its three child views on
 * the holder. onBindViewHolder fills those views from the list entry at the position. It also
 * gives the delete button a ClickActionListener built from this adapter, the code 1 and that
 * contact.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.BirthReminderHost;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.ExcludedContact;

import java.util.ArrayList;
import java.util.List;

public final class ExcludedContactAdapter extends RecyclerView.Adapter {
   /**
    * The list can be replaced and may be null. In that case getItemCount reports zero, so no row
    * is bound and get is never called.
    */
   public List contacts;
   public final BirthReminderHost callback;

   public ExcludedContactAdapter(ArrayList arrayList, BirthReminderHost contactCallback) {
      this.contacts = arrayList;
      this.callback = contactCallback;
   }

   @Override
   public final int getItemCount() {
      List contactList = this.contacts;
      return contactList != null ? contactList.size() : 0;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ExcludedContactViewHolder excludedContactViewHolder = (ExcludedContactViewHolder) holder;
      ExcludedContact excludedContact = (ExcludedContact) this.contacts.get(position);
      excludedContactViewHolder.nameText.setText(excludedContact.getName());
      excludedContactViewHolder.phoneText.setText(excludedContact.getPhoneNumber());
      // A new listener is made on each bind, so a recycled row's button acts on the contact it
      // currently shows.
      ClickActionListener clickActionListener = new ClickActionListener(this, 1, excludedContact);
      excludedContactViewHolder.deleteButton.setOnClickListener(clickActionListener);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // attachToRoot is false because RecyclerView attaches the row itself.
      View view = inflater.inflate(R.layout.item_excluded_contact, parent, false);
      ExcludedContactViewHolder excludedContactViewHolder = new ExcludedContactViewHolder(view);
      excludedContactViewHolder.nameText = view.findViewById(R.id.nameText);
      excludedContactViewHolder.phoneText = view.findViewById(R.id.phone_view);
      excludedContactViewHolder.deleteButton = view.findViewById(R.id.deleteButton);
      return excludedContactViewHolder;
   }
}
