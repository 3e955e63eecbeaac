package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view fields stay null until the adapter's onCreateViewHolder assigns them after inflating
 * the row.
 */
public final class ServiceTemplateViewHolder extends RecyclerView.ViewHolder {
    public TextView customerNameView;
    public TextView serviceNameView;
    public TextView nextReminderView;
    public TextView intervalView;
    public ImageButton deleteButton;

    public ServiceTemplateViewHolder(View view) {
        super(view);
    }
}
