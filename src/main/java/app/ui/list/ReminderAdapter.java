/*
 * Lists reminders as cards through a ListAdapter, whose diff callback decides which rows change
 * when a new list is submitted. Each bind shows the title, a contact name looked up from the
 * number, shortened details, the trigger time and a highlight for the selected id. It then
 * attaches CompletedReminderClickListener instances with codes 0 to 5 to the card and its five
 * buttons.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.Reminder;

import app.dialogs.PickerClickListener;
import androidx.recyclerview.widget.RecyclerView;
import app.callbacks.FragmentHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReminderAdapter extends androidx.recyclerview.widget.ListAdapter {
    /**
     * Starts at -1; the card whose id equals it gets the highlight colour.
     */
    public long selectedId = -1;
    public final Context context;
    public final FragmentHolder reminderHost;
    public final SimpleDateFormat dateFormat;

    public ReminderAdapter(Context context, FragmentHolder reminderHost) {
        super(new ModelDiffCallback(2));
        this.context = context;
        this.reminderHost = reminderHost;
        this.dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reminder, parent, false);
        return new ReminderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReminderItemViewHolder viewHolder = (ReminderItemViewHolder) holder;
        final Reminder item = (Reminder) getItem(position);
        final String title = item.getTitle();
        viewHolder.titleText.setText(title);

        String contactName = ContactLookup.getContactName(context, item.getPhoneNumber());
        // Falls back to the raw number when the lookup returns null.
        viewHolder.phoneText.setText(contactName != null ? contactName : item.getPhoneNumber());

        String details = item.getDetails();
        if (!TextUtils.isEmpty(details)) {
            viewHolder.detailsText.setVisibility(View.VISIBLE);
            // Long text is cut to 97 characters plus three dots, 100 in all; e.g. 150 characters
            // show as 100, and a tap hands the full text to PickerClickListener.
            if (details.length() > 100) {
                String truncated = details.substring(0, 97) + "...";
                viewHolder.detailsText.setText(truncated);
                viewHolder.detailsText.setOnClickListener(new PickerClickListener(this, item, details, 1));
            } else {
                viewHolder.detailsText.setText(details);
                // Clears any listener left on a recycled view, so short details are not tappable.
                viewHolder.detailsText.setOnClickListener(null);
            }
        } else {
            viewHolder.detailsText.setVisibility(View.GONE);
        }

        // DateFormat.format accepts a Number as epoch milliseconds, so the timestamp needs no Date
        // wrapper.
        viewHolder.dateText.setText(dateFormat.format(item.getTriggerDateTime()));

        // Both colours are set on every bind because a recycled card would otherwise keep a
        // previous highlight.
        if (item.getId() == selectedId) {
            viewHolder.card.setCardBackgroundColor(Color.parseColor("#FFEBEE"));
        } else {
            viewHolder.card.setCardBackgroundColor(Color.WHITE);
        }


        viewHolder.itemView.setOnClickListener(new CompletedReminderClickListener(this, item, 0));
        viewHolder.callButton.setOnClickListener(new CompletedReminderClickListener(this, item, 1));
        viewHolder.whatsappButton.setOnClickListener(new CompletedReminderClickListener(this, item, 2));
        viewHolder.editButton.setOnClickListener(new CompletedReminderClickListener(this, item, 3));
        viewHolder.deleteButton.setOnClickListener(new CompletedReminderClickListener(this, item, 4));
        viewHolder.snoozeButton.setOnClickListener(new CompletedReminderClickListener(this, item, 5));

    }
}
