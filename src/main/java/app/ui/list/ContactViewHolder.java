/*
 * Row holder for ContactAdapter that finds the name, phone and checkbox views once per inflated
 * row and keeps the adapter as owner, through which both selection listeners reach the host
 * activity.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.bradevio.ixnelio.R;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final ContactAdapter owner;
    public final TextView nameView;
    public final TextView phoneView;
    public final MaterialCheckBox checkBox;

    public ContactViewHolder(ContactAdapter owner, View view) {
        super(view);
        this.owner = owner;
        nameView = view.findViewById(R.id.tvName);
        phoneView = view.findViewById(R.id.tvPhoneNumber);
        checkBox = view.findViewById(R.id.cbSelected);
    }


}
