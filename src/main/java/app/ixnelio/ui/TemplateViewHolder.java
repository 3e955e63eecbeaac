/*
 * Holds the views of one template row, found once by ID when the holder is created, so that each
 * bind can set them without searching the layout again. Every lookup assumes the inflated layout
 * has that ID with a matching view type. A missing ID leaves the field null, and a view of another
 * type makes the cast throw ClassCastException.
 */
package app.ixnelio.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.bradevio.ixnelio.R;

import androidx.recyclerview.widget.RecyclerView;

public final class TemplateViewHolder extends RecyclerView.ViewHolder {
    public final Chip responseTypeChip;
    public final ImageView attachmentIcon;
    public final ImageButton editButton;
    public final Chip statusChip;
    public final TextView messageText;
    public final TextView nameText;
    public final ImageButton deleteButton;

    public TemplateViewHolder(View view) {
        // The superclass keeps the row view as itemView, which the adapter uses for row clicks and
        // for reaching the Context.
        super(view);
        this.nameText = (TextView) view.findViewById(R.id.template_name);
        this.messageText = (TextView) view.findViewById(R.id.template_message);
        this.responseTypeChip = (Chip) view.findViewById(R.id.response_type_chip);
        this.statusChip = (Chip) view.findViewById(R.id.status_chip);
        this.attachmentIcon = (ImageView) view.findViewById(R.id.attachment_icon);
        this.editButton = (ImageButton) view.findViewById(R.id.edit_button);
        this.deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
    }
}
