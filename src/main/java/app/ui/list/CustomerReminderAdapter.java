/*
 * Shows customer reminders as cards, holding its own list that submitList replaces and refreshes
 * in full. onCreateViewHolder looks up each child view once and stores it on a CustomerViewHolder,
 * and onBindViewHolder fills texts and chips from the reminder at that position. Each button gets
 * a CustomerActionListener carrying this adapter, the reminder and an action code, and the
 * listener uses the adapter's context and callback when clicked.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.CustomerReminder;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomerReminderAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and changed only by submitList; getItemCount and binding both index
     * into it.
     */
    public final ArrayList<CustomerReminder> items = new ArrayList<>();
    public final SimpleDateFormat dateFormat;
    public final Context context;
    /**
     * Read by CustomerActionListener at click time, which skips it when null.
     */
    public final CustomerActionCallback listener;

    public CustomerReminderAdapter(Context context, CustomerActionCallback listener) {
        this.dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault());
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void submitList(List<CustomerReminder> customerReminders) {
        ArrayList arrayList = this.items;
        // The caller's elements are copied into this list rather than the list being kept, so
        // later changes to it do not reach the adapter; null leaves it empty.
        arrayList.clear();
        if (customerReminders != null) {
            arrayList.addAll(customerReminders);
        }
        // No diffing is done, so every visible row is rebound after each call.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_customer_reminder, parent, false);
        CustomerViewHolder holder = new CustomerViewHolder(view);

        holder.nameText = view.findViewById(R.id.customer_name_text);
        holder.phoneText = view.findViewById(R.id.customer_phone_text);
        holder.detailsText = view.findViewById(R.id.details_text);
        holder.statusText = view.findViewById(R.id.status_text);
        holder.templateChip = view.findViewById(R.id.template_chip);
        holder.repeatChip = view.findViewById(R.id.repeat_chip);
        holder.remindChip = view.findViewById(R.id.remind_chip);
        holder.callButton = view.findViewById(R.id.call_button);
        holder.whatsappButton = view.findViewById(R.id.whatsapp_button);
        holder.smsButton = view.findViewById(R.id.sms_button);
        holder.editButton = view.findViewById(R.id.edit_button);
        holder.deleteButton = view.findViewById(R.id.delete_button);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomerViewHolder h = (CustomerViewHolder) holder;
        CustomerReminder item = items.get(position);

        // Set customer name or phone number if name is empty
        String customerName = item.getCustomerName();
        String phoneNumber = item.getCustomerPhone();
        
        // A blank or whitespace-only name falls back to the phone number, so the title is never
        // just spaces.
        if (customerName != null && !customerName.trim().isEmpty()) {
            h.nameText.setText(customerName);
        } else {
            h.nameText.setText(phoneNumber);
        }

        // Set phone
        h.phoneText.setText(phoneNumber != null ? phoneNumber : "");
        h.phoneText.setVisibility(View.VISIBLE);

        // Set template chip if template name is available
        String templateName = item.getTemplateName();
        // Visibility is set in both branches because holders are recycled and may still show a
        // chip from an earlier item.
        if (templateName != null && !templateName.trim().isEmpty()) {
            h.templateChip.setVisibility(View.VISIBLE);
            h.templateChip.setText(templateName);
        } else {
            h.templateChip.setVisibility(View.GONE);
        }

        // Set repeat chip if reminder repeats
        if (item.isRepeat() && item.getRepeatType() != null) {
            h.repeatChip.setVisibility(View.VISIBLE);
            h.repeatChip.setText(item.getRepeatType());
        } else {
            h.repeatChip.setVisibility(View.GONE);
        }

        // Build details text: date time, repeat info and days reminded before
        StringBuilder details = new StringBuilder();
        // Details read as the trigger time, then repeat info, then lead time, joined by bullets,
        // e.g. time • 3 times • 2 days before.
        details.append(dateFormat.format(new Date(item.getTriggerDateTime())));
        
        // Add repeat info if applicable
        if (item.isRepeat()) {
            Long repeatUntil = item.getRepeatUntil();
            // An end date takes precedence; the repeat count appears only without an end date and
            // only when it is above zero.
            if (repeatUntil != null) {
                details.append(" • Until ").append(dateFormat.format(new Date(repeatUntil)));
            } else {
                Integer repeatCount = item.getRepeatCount();
                if (repeatCount != null && repeatCount > 0) {
                    details.append(" • ").append(repeatCount).append(" times");
                }
            }
        }

        // Add remind before info if applicable
        if (item.getRemindBefore() > 0) {

            // Divided by 1440, the minutes in a day, with integer division: 2880 shows 2 days, and
            // 3000 also shows 2.
            int remindBefore = item.getRemindBefore() / 1440;
            details.append(" • ").append(remindBefore).append(" days before");
        }
        
        h.detailsText.setText(details.toString());

        // Hide status text and remind chip
        h.statusText.setVisibility(View.GONE);
        // Status text and remind chip are hidden on every row of this list.
        h.remindChip.setVisibility(View.GONE);

        // Item click
        h.itemView.setOnClickListener(new CustomerActionListener(this, item, 0));
        
        // Edit button
        h.editButton.setOnClickListener(new CustomerActionListener(this, item, 1));
        // Enabled and shown on each bind, so a recycled view does not keep another state.
        h.editButton.setEnabled(true);
        h.editButton.setVisibility(View.VISIBLE);


        // Call button
        h.callButton.setOnClickListener(new CustomerActionListener(this, item, 2));

        // Codes 3 and 4 open WhatsApp and SMS for this number, pre-filled with the reminder's
        // messages when present.
        h.whatsappButton.setOnClickListener(new CustomerActionListener(this, item, 3));

        h.smsButton.setOnClickListener(new CustomerActionListener(this, item, 4));

        // Code 5 reaches the listener's default branch, which asks the callback to delete.
        h.deleteButton.setOnClickListener(new CustomerActionListener(this, item, 5));

    }


}
