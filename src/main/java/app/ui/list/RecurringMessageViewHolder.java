package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

/**
 * Views for one recurring-message row. They are looked up once, when the holder is created, so
 * binding only sets their contents.
 */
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
        // Every ID must exist in the inflated row layout. findViewById returns null for a missing
        // one, and binding would then throw a NullPointerException.
        phoneText = itemView.findViewById(2131296803);
        messageText = itemView.findViewById(2131296680);
        scheduleText = itemView.findViewById(2131296624);
        nextRunText = itemView.findViewById(2131296747);
        statusChip = itemView.findViewById(2131296971);
        attachmentIcon = itemView.findViewById(2131296362);
        editButton = itemView.findViewById(2131296530);
        deleteButton = itemView.findViewById(2131296491);
    }
}
