/*
 * Holds direct references to one customer reminder card's texts, chips and buttons. The fields
 * stay null until CustomerReminderAdapter.onCreateViewHolder assigns them from the inflated
 * layout, and binding only reads them.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.chip.Chip;

import androidx.recyclerview.widget.RecyclerView;

public class CustomerViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public TextView phoneText;
    public TextView detailsText;
    public TextView statusText;

    public Chip remindChip;
    public Chip templateChip;
    public Chip repeatChip;

    public ImageButton callButton;
    public ImageButton whatsappButton;
    public ImageButton smsButton;
    public ImageButton editButton;
    public ImageButton deleteButton;


    public CustomerViewHolder(View itemView) {
        super(itemView);
    }
}
