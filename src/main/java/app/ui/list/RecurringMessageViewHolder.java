/*
 * Holds the views of one recurring-message row. The constructor looks up all eight child views
 * from the inflated row once, so each bind can reuse them without searching again.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevio.ixnelio.R;
import com.google.android.material.chip.Chip;

public final class RecurringMessageViewHolder extends RecyclerView.ViewHolder {
    public final Chip statusChip;
    public final TextView phoneText;
    public final TextView messageText;
    public final TextView scheduleText;
    public final TextView nextRunText;
    public final ImageView attachmentIcon;
    public final ImageButton editButton;
    public final ImageButton deleteButton;

    public RecurringMessageViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id that is not in the inflated layout. Each id used
        // here must therefore exist in the row layout, or binding fails on that field.
        phoneText = itemView.findViewById(R.id.phone_number);
        messageText = itemView.findViewById(R.id.messageInput);
        scheduleText = itemView.findViewById(R.id.intervalText);
        nextRunText = itemView.findViewById(R.id.nextRunText);
        statusChip = itemView.findViewById(R.id.statusChip);
        attachmentIcon = itemView.findViewById(R.id.attachmentIcon);
        editButton = itemView.findViewById(R.id.editButton);
        deleteButton = itemView.findViewById(R.id.deleteButton);
    }
}
