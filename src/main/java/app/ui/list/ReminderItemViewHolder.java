/*
 * Caches the views of one reminder card: the title, phone, details and date texts, and five action
 * buttons that the adapter wires to per-row listeners. Binding reads these fields instead of
 * calling findViewById again.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.bradevio.ixnelio.R;

import androidx.recyclerview.widget.RecyclerView;

public class ReminderItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The card's background is recolored on every bind to mark the selected reminder.
     */
    public final MaterialCardView card;
    public final TextView titleText;
    public final TextView phoneText;
    public final TextView detailsText;
    public final TextView dateText;
    public final ImageButton callButton;
    public final ImageButton whatsappButton;
    public final ImageButton editButton;
    public final ImageButton deleteButton;
    public final ImageButton snoozeButton;

    /**
     * All views are looked up once, here. Every id must exist in the inflated layout, or its field
     * stays null and binding fails when that view is used.
     */
    public ReminderItemViewHolder(View itemView) {
        super(itemView);
        // Each cast is checked at construction. If an id points to a view of another type,
        // ClassCastException is thrown here rather than on bind.
        this.card = (MaterialCardView) itemView.findViewById(R.id.card_view);
        this.titleText = (TextView) itemView.findViewById(R.id.reminder_title_text);
        this.phoneText = (TextView) itemView.findViewById(R.id.reminder_phone_text);
        this.detailsText = (TextView) itemView.findViewById(R.id.reminder_details_text);
        this.dateText = (TextView) itemView.findViewById(R.id.reminder_date_text);
        this.snoozeButton = (ImageButton) itemView.findViewById(R.id.snooze_button);
        this.callButton = (ImageButton) itemView.findViewById(R.id.call_button);
        this.whatsappButton = (ImageButton) itemView.findViewById(R.id.whatsapp_button);
        this.editButton = (ImageButton) itemView.findViewById(R.id.edit_button);
        this.deleteButton = (ImageButton) itemView.findViewById(R.id.delete_button);
    }
}
