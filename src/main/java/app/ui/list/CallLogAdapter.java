package app.ui.list;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CallLog;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter for RecyclerView to display call logs, with an optional footer row
 */
public class CallLogAdapter extends androidx.recyclerview.widget.ListAdapter {
    /**
     * Both formats use the device's default locale and are applied together to the same call time
     * in each row.
     */
    public final SimpleDateFormat dateFormat;
    public final SimpleDateFormat timeFormat;
    public ContactPickListener listener;
    public final Context context;
    /**
     * When true, one extra row follows the items. Change it only through setFooterVisible so the
     * row count and the change report stay in step.
     */
    public boolean footerVisible = false;

    //database and threading
    public AppDatabase database;
    public ExecutorService executor;
    public Handler mainHandler;

    /**
     * Constructor for CallLogAdapter
     * @param context Application context
     */
    public CallLogAdapter(Context context){
        super(diffCallback);
        this.context = context;
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.database = AppDatabase.getInstance(context);
        // A single thread runs the call-count queries one at a time, in the order rows were bound.
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // shutdown only stops new tasks. Count queries already queued still run to the end.
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public int getItemCount() {
        // Item count plus one while the footer is shown. For example, 5 items with the footer
        // gives 6.
        return super.getItemCount() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below getCurrentList().size() are call rows (type 0). The position just past them is the
        // footer (type 1).
        return position < getCurrentList().size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_call_log, parent, false);
            return new CallLogViewHolder(this, view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_empty_view_holder_1, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is left as inflated. Only call rows are bound here.
        if(holder instanceof CallLogViewHolder && position < getCurrentList().size()){
            CallLog item = (CallLog) getItem(position);
            CallLogViewHolder viewHolder = (CallLogViewHolder) holder;

            // Set contact information with null check
            String contactName = item.getContactName();
            String phoneNumber = item.getPhoneNumber();

            // Both branches set the visibility so a recycled row never keeps a name from an
            // earlier item.
            if (contactName != null && !contactName.isEmpty()) {
                viewHolder.contactNameView.setText(contactName);
                viewHolder.phoneNumberView.setText(phoneNumber);
                viewHolder.contactNameView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.phoneNumberView.setText(phoneNumber);
                viewHolder.contactNameView.setVisibility(View.GONE);
            }

            // Fetch and set the call count for this number in a background thread
            executor.execute(() -> {
                // The query runs off the main thread. Its result is stored on the item, then shown
                // through the main-thread handler, since views may only be touched there.
                int callCount = database.getCallLogDao().countCallsByPhone(item.getPhoneNumber());
                item.setCallCount(callCount);

                // Update UI on the main thread
                mainHandler.post(() -> {
                    viewHolder.callCountView.setText(String.valueOf(item.getCallCount()));
                });
            });
            // Format and set timestamp
            Date callDate = new Date(item.getTimestamp());
            // Day/month/year, then the time on a 24-hour clock, joined by one space.
            String formattedDate = dateFormat.format(callDate) + " " + timeFormat.format(callDate);
            viewHolder.timestampView.setText(formattedDate);

            // Format and set duration
            long durationSeconds = item.getDuration();
            // Minutes are not capped at 59: 125 s shows "02:05" and 3725 s shows "62:05".
            long minutes = durationSeconds / 60;
            long seconds = durationSeconds % 60;
            String durationText = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            viewHolder.durationView.setText(durationText);
            viewHolder.durationView.setVisibility(View.VISIBLE);

            // Configure call type UI
            String callType = item.getCallType();
            int typeColor;
            int bgColor;

            // callType must not be null, because switching on a null String throws
            // NullPointerException. Any value other than OUTGOING or MISSED is drawn as incoming.
            switch (callType) {
                case "OUTGOING":
                    typeColor = ContextCompat.getColor(context, R.color.call_outgoing);
                    bgColor = Color.argb(20, 33, 150, 243);// this is blue transparent  with 8% opacity
                    viewHolder.callTypeIcon.setRotation(0);
                    break;

                case "MISSED":
                    typeColor = ContextCompat.getColor(context, R.color.call_missed);
                    bgColor = Color.argb(20, 244, 67, 54); // this is  red transparent  with 8% opacity
                    viewHolder.callTypeIcon.setRotation(0);
                    break;

                default:
                    typeColor = ContextCompat.getColor(context, R.color.call_incoming);
                    bgColor = Color.argb(20, 76, 175, 80); // this is  green transparent  with 8% opacity
                    viewHolder.callTypeIcon.setRotation(0);
                    break;
            }


            // Apply colors
            viewHolder.callTypeIcon.setColorFilter(typeColor);
            viewHolder.phoneNumberView.setTextColor(typeColor);
            viewHolder.callCountView.setTextColor(typeColor);

            viewHolder.dialButton.setColorFilter(typeColor);

            // Darken the contact name when it is shown
            if(viewHolder.contactNameView.getVisibility()==View.VISIBLE){
                viewHolder.contactNameView.setTextColor(ContextCompat.getColor(context, android.R.color.system_neutral1_900));
            }

            // Set background for call count
            GradientDrawable countBg = new GradientDrawable();
            // A new drawable is made on every bind, so rows never share one mutable background.
            countBg.setShape(GradientDrawable.OVAL);
            countBg.setColor(bgColor);
            viewHolder.callCountView.setBackground(countBg);

            // Configure dial button click
            viewHolder.dialButton.setOnClickListener(new CallLogActionListener(viewHolder,item,0));

            // Configure WhatsApp button
            viewHolder.messageButton.setColorFilter(Color.parseColor("#25D366")); // WhatsApp green
            // Code 0 (dial, above) and code 1 (message) select the behaviour inside
            // CallLogActionListener.
            viewHolder.messageButton.setOnClickListener(new CallLogActionListener(viewHolder,item,1));
        }
    }


    public static final ModelDiffCallback diffCallback = new ModelDiffCallback(1);

    public void setFooterVisible(boolean visible) {
        // Nothing is reported when the value is unchanged, so repeated calls never add or remove a
        // second footer. The footer sits at index getCurrentList().size(), just after the last item.
        if (footerVisible != visible) {
            footerVisible = visible;
            if (footerVisible) {
                notifyItemInserted(getCurrentList().size());
            } else {
                notifyItemRemoved(getCurrentList().size());
            }
        }
    }
}
