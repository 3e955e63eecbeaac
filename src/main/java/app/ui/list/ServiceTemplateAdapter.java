/*
 * Shows service templates in a RecyclerView. onCreateViewHolder inflates a row and fills the
 * holder's view fields. onBindViewHolder writes the customer, service, next reminder time and
 * interval into those fields and attaches edit and delete listeners. updateTemplates swaps in a
 * new list and redraws everything. Binding errors are caught and logged per row, so one bad
 * template leaves its row partly filled instead of crashing the list.
 */
package app.ui.list;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.ServiceListActivity;
import com.bradevio.ixnelio.models.ServiceTemplate;

import app.callbacks.FragmentHolder;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ServiceTemplateAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ServiceTemplateAdapter";

    /**
     * Raw list of ServiceTemplate; getItemCount() counts null as empty, and updateTemplates never stores
     * null.
     */
    public List templates;
    public final FragmentHolder host;
    public final ServiceListActivity activity;

    public ServiceTemplateAdapter(ServiceListActivity activity, ArrayList data, FragmentHolder host) {
        this.activity = activity;
        // The list is kept by reference and may be null here; getItemCount then reports 0 until
        // updateTemplates stores a list.
        templates = data;
        this.host = host;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_service_template, parent, false);

        ServiceTemplateViewHolder holder = new ServiceTemplateViewHolder(view);
        // ServiceTemplateViewHolder's fields start null, so they must be set here before any bind.
        holder.customerNameView = view.findViewById(R.id.customerNameText);
        holder.serviceNameView = view.findViewById(R.id.serviceNameText);
        holder.nextReminderView = view.findViewById(R.id.nextReminderText);
        holder.intervalView = view.findViewById(R.id.intervalText);
        holder.deleteButton = view.findViewById(R.id.serviceDeleteButton);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ServiceTemplateViewHolder holder = (ServiceTemplateViewHolder) viewHolder;

        try {
            // A bad position or an item that is not a ServiceTemplate throws here and is caught
            // below.
            ServiceTemplate template = (ServiceTemplate) this.templates.get(position);

            holder.customerNameView.setText(template.getCustomerName());
            holder.serviceNameView.setText(template.getServiceName());

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy 'at' HH:mm", Locale.getDefault());

            Calendar cal = Calendar.getInstance();
            Date firstReminderDate = template.getFirstReminderDate();
            TextView reminderView = holder.nextReminderView;
            // Without a first reminder date, or once completed, the row shows a fixed placeholder.
            if (firstReminderDate != null && template.getNextReminderDate() != null) {
                // The next reminder date (it moves on with each send) at the reminder time.
                cal.setTime(template.getNextReminderDate());
                // getReminderTime() must look like "HH:mm": "9:30" gives hour 9 and minute 30,
                // while a value without a colon fails on timeParts[1] and is caught below.
                String[] timeParts = template.getReminderTime().split(":");
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
                // A date already passed moves on a month at a time, as its run is scheduled.
                while (cal.before(Calendar.getInstance())) {
                    cal.add(Calendar.MONTH, 1);
                }
                reminderView.setText("Next: " + dateFormat.format(cal.getTime()));
            } else {
                reminderView.setText("No upcoming reminders");
            }

            // getMonthlyIntervals() must be an integer type for %d; a value of 3 gives "Every 3
            // months".
            String intervalsText = String.format("Every %d months", template.getMonthlyIntervals());
            holder.intervalView.setText(intervalsText);

            // Listeners are made fresh on each bind so they hold this row's current template: mode
            // 0 on the row opens the editor, and mode 1 on the delete button asks to delete.
            TemplateClickListener controller = new TemplateClickListener(this, template, 0);
            holder.itemView.setOnClickListener(controller);

            controller = new TemplateClickListener(this, template, 1);
            holder.deleteButton.setOnClickListener(controller);
        } catch (Exception e) {
            int objPos = position;
            Log.e(TAG, "Error binding template at position " + objPos, e);
        }
    }

    @Override
    public final int getItemCount() {
        return templates != null ? templates.size() : 0;
    }

    /**
     * Replaces the whole list, logs 0 for null, stores an empty list instead of null, then calls
     * notifyDataSetChanged().
     */
    public final void updateTemplates(ArrayList list) {
        try {
            Log.d(TAG, "Updating adapter with " +
                    (list != null ? list.size() : 0) + " templates");

            if (list == null) {
                list = new ArrayList<>();
            }

            this.templates = list;
            // notifyDataSetChanged rebinds every visible row without per-item animations, since no
            // positions are given.
            notifyDataSetChanged();

        } catch (Exception e) {
            Log.e(TAG, "Error updating adapter data", e);
        }
    }
}
