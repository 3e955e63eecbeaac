/*
 * Holds the views of one follow-up reminder row. Its four text views and five buttons are public
 * and stay null until ScheduleListAdapter assigns them in onCreateViewHolder.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ReminderViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView phoneText;
    public TextView detailsText;
    public TextView timeText;
    public ImageButton snoozeButton;
    public ImageButton callButton;
    public ImageButton whatsappButton;
    public ImageButton editButton;
    public ImageButton deleteButton;

    public ReminderViewHolder(View itemView) {
        super(itemView);
    }
}
