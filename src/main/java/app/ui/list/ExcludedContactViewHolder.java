/*
 * Holds the views of one excluded-contact row. Its name, phone and delete-button fields stay null
 * until the adapter assigns them after construction.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ExcludedContactViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView phoneText;
    public ImageButton deleteButton;

    public ExcludedContactViewHolder(View view) {
        super(view);
    }
}
