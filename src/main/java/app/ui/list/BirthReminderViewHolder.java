/*
 * Holds the views of one birthday row, so the adapter can fill and wire them on each bind without
 * searching the layout again.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.bradevio.ixnelio.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * All views are found once here: the person's name, the birth date and the reminder time, with
 * the status chip, the icon and the edit and delete buttons.
 */
public final class BirthReminderViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView birthDateView;
    public final TextView reminderTimeView;
    public final Chip statusChip;
    public final ImageView icon;
    public final ImageButton editButton;
    public final ImageButton deleteButton;

    public BirthReminderViewHolder(View view) {
        super(view);

        nameView = view.findViewById(R.id.reminderNameText);
        // The ids differ from the field names: remindersText holds the birth date and
        // remindersIntervalText the reminder time. A layout edit must keep these ids in place.
        birthDateView = view.findViewById(R.id.remindersText);
        reminderTimeView = view.findViewById(R.id.remindersIntervalText);
        statusChip = view.findViewById(R.id.reminderStatusChip);
        icon = view.findViewById(R.id.reminderIcon);
        editButton = view.findViewById(R.id.editButton);
        deleteButton = view.findViewById(R.id.deleteButton);
    }
}
