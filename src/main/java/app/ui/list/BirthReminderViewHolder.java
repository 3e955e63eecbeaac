package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.bradevio.ixnelio.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * All views are found once here. nextDateView holds reminderNameText and nextDateButton holds
 * remindersText, so go by the id, not the field name.
 */
public final class BirthReminderViewHolder extends RecyclerView.ViewHolder {

    public final TextView nextDateView;
    public final TextView nextDateButton;
    public final TextView intervalView;
    public final Chip statusChip;
    public final ImageView icon;
    public final ImageButton editButton;
    public final ImageButton deleteButton;

    public BirthReminderViewHolder(View view) {
        super(view);

        nextDateView = view.findViewById(R.id.reminderNameText);
        nextDateButton = view.findViewById(R.id.remindersText);
        intervalView = view.findViewById(R.id.remindersIntervalText);
        statusChip = view.findViewById(R.id.reminderStatusChip);
        icon = view.findViewById(R.id.reminderIcon);
        editButton = view.findViewById(R.id.editButton);
        deleteButton = view.findViewById(R.id.deleteButton);
    }
}
