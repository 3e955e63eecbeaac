/*
 * Lists call logs for a SingleMessageActivity as a ListAdapter, diffing them with a shared
 * ModelDiffCallback of kind 6 (CallLog by id, then equals). Each bind writes the contact name,
 * number, date, time and a call type icon into a CallLogRowViewHolder. It also gives the row's
 * call button a ClickActionListener with code 2 and the log.
 */
package app.ui.list;

import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.ui.SingleMessageActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SingleMessageAdapter extends androidx.recyclerview.widget.ListAdapter {

    /**
     * Static and shared by every instance, which works because the callback holds only its fixed
     * kind.
     */
    public static final ModelDiffCallback DIFF_CALLBACK = new ModelDiffCallback(6);
    public final SingleMessageActivity activity;
    public final SimpleDateFormat dateFormat;
    public final SimpleDateFormat timeFormat;
    public final AppDatabase database;

    public SingleMessageAdapter(SingleMessageActivity activity) {
        super(DIFF_CALLBACK);
        this.activity = activity;
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.database = AppDatabase.getInstance(activity);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CallLogRowViewHolder holder = (CallLogRowViewHolder) viewHolder;
        CallLog callLog = (CallLog) getItem(position);

        String displayName = callLog.getContactName() != null
                ? callLog.getContactName()
                : activity.getString(R.string.unknown_contact);
        holder.contactNameView.setText(displayName);

        holder.phoneNumberView.setText(callLog.getPhoneNumber());

        // getTimestamp() is read as milliseconds since the epoch, and the day-first date and
        // 24-hour time are passed as the two arguments of the timestamp_format resource.
        String timestamp = activity.getString(R.string.timestamp_format,
                dateFormat.format(new Date(callLog.getTimestamp())),
                timeFormat.format(new Date(callLog.getTimestamp())));
        holder.timestampView.setText(timestamp);

        String str = callLog.getCallType();
        ImageView imageView = holder.callTypeIcon;
        // getCallType() must not be null, as a switch on a null String throws
        // NullPointerException.
        switch (str) {
            case "MISSED":
                imageView.setImageResource(R.drawable.ic_call_missed);
                imageView.setColorFilter(ContextCompat.getColor(activity, R.color.missed_call_color));
                imageView.setContentDescription(activity.getString(R.string.missed_call_description));
                break;
            case "RECEIVED":
                imageView.setImageResource(R.drawable.ic_call_received);
                imageView.setColorFilter(ContextCompat.getColor(activity, R.color.received_call_color));
                imageView.setContentDescription(activity.getString(R.string.received_call_description));
                break;
            case "OUTGOING":
                imageView.setImageResource(R.drawable.ic_call_made);
                imageView.setColorFilter(ContextCompat.getColor(activity, R.color.outgoing_call_color));
                imageView.setContentDescription(activity.getString(R.string.outgoing_call_description));
                break;
            // Any other call type leaves the icon, tint and description as the recycled holder
            // last had them.
            default:
        }

        ClickActionListener controller = new ClickActionListener(this, 2, callLog);
        holder.callButton.setOnClickListener(controller);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_call_log, viewGroup, false);
        return new CallLogRowViewHolder(v);
    }
}
