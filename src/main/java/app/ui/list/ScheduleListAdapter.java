/*
 * One ListAdapter class renders four kinds of row, and the constructor used picks the kind for
 * that instance: follow-up reminders (viewType 0), birthday reminders (1), customer reminder
 * templates (2) and recurring messages (3). Each constructor pairs the kind with a
 * ModelDiffCallback code and stores a host object, which the matching bind branch casts back to
 * its concrete type. onCreateViewHolder inflates the layout for the stored kind. onBindViewHolder
 * fills the matching holder from getItem and attaches click listeners that carry the host, the
 * item and an action code.
 */
package app.ui.list;

import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FragmentHolder;
import app.prefs.BirthReminderHost;
import app.reminder2.DateFormats;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.CustomerReminderTemplateActivity;
import com.bradevio.ixnelio.models.BirthReminder;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;
import com.bradevio.ixnelio.models.RecurringMessage;
import com.bradevio.ixnelio.models.Reminder;

import java.util.Date;

public final class ScheduleListAdapter extends ListAdapter {
    /**
     * This static callback with code 5 is shared by all adapters built with the FragmentHolder
     * constructor. The other constructors each build a fresh callback with their own code.
     */
    public static final ModelDiffCallback diffCallback = new ModelDiffCallback(5);

    /**
     * The row kind is fixed at construction. Every submitted list must hold items of the matching
     * model class, because binding casts getItem without checking.
     */
    public final int viewType;
    /**
     * The host is typed as Object so one field serves every constructor. Each bind branch casts it
     * back, so it must match the viewType set with it.
     */
    public final Object host;

    /**
     * Each constructor pairs a row kind with a diff-callback code: templates 2 with 3, reminders 0
     * with 5, birthdays 1 with 0, recurring messages 3 with 4.
     */
    public ScheduleListAdapter(CustomerReminderTemplateActivity host) {
        super(new ModelDiffCallback(3));
        this.viewType = 2;
        this.host = host;
    }

    public ScheduleListAdapter(FragmentHolder host) {
        super(diffCallback);
        this.viewType = 0;
        this.host = host;
    }

    public ScheduleListAdapter(BirthReminderHost host) {
        super(new ModelDiffCallback(0));
        this.viewType = 1;
        this.host = host;
    }

    /**
     * The byte argument only tells this overload apart from the one above. Passing any byte
     * selects recurring-message rows (viewType 3).
     */
    public ScheduleListAdapter(BirthReminderHost host, byte flag) {
        super(new ModelDiffCallback(4));
        this.viewType = 3;
        this.host = host;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The switch uses the field fixed at construction, so every row an instance creates has
        // the same layout, whatever viewType RecyclerView passes.
        switch (this.viewType) {
            case 0:
                // For reminder rows, the nine child views are looked up here and assigned to the
                // holder's public fields, which start out null.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_reminder, parent, false);
                ReminderViewHolder holder = new ReminderViewHolder(view);
                holder.titleText = view.findViewById(R.id.titleText);
                holder.phoneText = view.findViewById(R.id.phone_text);
                holder.detailsText = view.findViewById(R.id.detailsText);
                holder.timeText = view.findViewById(R.id.timestamp);
                holder.callButton = view.findViewById(R.id.callButton);
                holder.whatsappButton = view.findViewById(R.id.whatsappButton);
                holder.editButton = view.findViewById(R.id.editButton);
                holder.deleteButton = view.findViewById(R.id.deleteButton);
                holder.snoozeButton = view.findViewById(R.id.snoozeButton);
                return holder;
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_birth_reminder, parent, false);
                BirthReminderViewHolder holder1 = new BirthReminderViewHolder(view1);
                return holder1;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_reminder_template, parent, false);
                TemplateViewHolder templateViewHolder1 = new TemplateViewHolder(view2);
                return templateViewHolder1;
            // Any stored value other than 0, 1 or 2, which in practice means 3, builds a
            // recurring-message row.
            default:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recurring_message, parent, false);
                RecurringMessageViewHolder recurringMessageViewHolder2 = new RecurringMessageViewHolder(view3);
                return recurringMessageViewHolder2;
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This must switch on the same field as onCreateViewHolder, or casting the holder to the
        // matching type fails.
        switch (viewType) {
            case 0:
                // Fill row
                ReminderViewHolder holder0 = (ReminderViewHolder) holder;
                final Reminder mReminder = (Reminder) getItem(position);

                holder0.titleText.setText(mReminder.getTitle());
                // Null or empty details hide the view with GONE so the row collapses. Setting
                // VISIBLE again is needed because a recycled row may have been hidden earlier.
                if (mReminder.getDetails() != null && !mReminder.getDetails().isEmpty()) {
                    holder0.detailsText.setVisibility(View.VISIBLE);
                    holder0.detailsText.setText(mReminder.getDetails());
                } else {
                    holder0.detailsText.setVisibility(View.GONE);
                }

                // A display name for the number is looked up on every bind. If the lookup returns
                // null, the raw number is shown instead.
                String contactName = ContactLookup.getContactName(holder0.itemView.getContext(), mReminder.getPhoneNumber());
                if (contactName == null) {
                    contactName = mReminder.getPhoneNumber();
                }
                holder0.phoneText.setText(contactName);
                long triggerDateTime = mReminder.getTriggerDateTime();
                // The trigger time is read as epoch milliseconds and formatted with the shared
                // DateFormats.dateTimeFormat.
                final String dateTimeStr = DateFormats.dateTimeFormat.format(new Date(triggerDateTime));
                holder0.timeText.setText(dateTimeStr);

                // ReminderClickListener maps codes 0 to 5 to edit, call, WhatsApp, edit, delete
                // confirmation and snooze. Making new listeners on each bind keeps recycled
                // buttons tied to the current item.
                ReminderClickListener clickActionListener = new ReminderClickListener(this, mReminder, 0);
                holder0.itemView.setOnClickListener(clickActionListener);

                clickActionListener = new ReminderClickListener(this, mReminder, 1);
                holder0.callButton.setOnClickListener(clickActionListener);

                clickActionListener = new ReminderClickListener(this, mReminder, 2);
                holder0.whatsappButton.setOnClickListener(clickActionListener);

                clickActionListener = new ReminderClickListener(this, mReminder, 3);
                holder0.editButton.setOnClickListener(clickActionListener);

                clickActionListener = new ReminderClickListener(this, mReminder, 4);
                holder0.deleteButton.setOnClickListener(clickActionListener);

                clickActionListener = new ReminderClickListener(this, mReminder, 5);
                holder0.snoozeButton.setOnClickListener(clickActionListener);
                break;
            case 1:
                BirthReminderViewHolder holder1 = (BirthReminderViewHolder) holder;
                final BirthReminder mBirthReminder = (BirthReminder) getItem(position);

                String string = mBirthReminder.getPersonName();
                holder1.nameView.setText(string);

                string = mBirthReminder.getBirthDate();
                holder1.birthDateView.setText(string);

                string = mBirthReminder.getReminderTime();
                holder1.reminderTimeView.setText(string);

                // The chip's text and color both follow isActive. Both are set on every bind so a
                // recycled chip does not keep the previous row's state.
                if (mBirthReminder.isActive()) {
                    string = holder1.itemView.getContext().getString(R.string.birthday_active);
                } else {
                    string = holder1.itemView.getContext().getString(R.string.birthday_inactive);
                }
                holder1.statusChip.setText(string);

                int backgroundColorResId = mBirthReminder.isActive() ? R.color.chip_active : R.color.chip_inactive;

                holder1.statusChip.setChipBackgroundColorResource(backgroundColorResId);

                // The attachment icon shows only when an attachment URI is present.
                int visibility = mBirthReminder.getAttachmentUri() != null ? View.VISIBLE : View.GONE;
                holder1.icon.setVisibility(visibility);

                // Birthday listeners receive the host cast to BirthReminderHost, with code 0 for
                // the row, 1 for edit and 2 for delete.
                BirthReminderClickListener clickActionListener1 = new BirthReminderClickListener(((BirthReminderHost) (this.host)), mBirthReminder, 0);
                holder1.itemView.setOnClickListener(clickActionListener1);

                clickActionListener1 = new BirthReminderClickListener(((BirthReminderHost)(this.host)), mBirthReminder, 1);
                holder1.editButton.setOnClickListener(clickActionListener1);

                clickActionListener1 = new BirthReminderClickListener(((BirthReminderHost)(this.host)), mBirthReminder, 2);
                holder1.deleteButton.setOnClickListener(clickActionListener1);
                break;
            case 2:
                TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
                final CustomerReminderTemplate mCustomerReminderTemplate = (CustomerReminderTemplate) getItem(position);

                String templateName = mCustomerReminderTemplate.getName();
                templateViewHolder.titleView.setText(templateName);

                String smsTemplate = mCustomerReminderTemplate.getSmsTemplate();
                // Both template bodies are shortened by TemplateViewHolder.shortenPreview before
                // they are shown.
                String smsPreview = TemplateViewHolder.shortenPreview(smsTemplate);

                String whatsappTemplate = mCustomerReminderTemplate.getWhatsappTemplate();
                String whatsappPreview = TemplateViewHolder.shortenPreview(whatsappTemplate);

                // The resolved ARGB color is masked to its low 24 bits and printed as six
                // uppercase hex digits, so 0xFF4CAF50 gives #4CAF50, ready for a font tag.
                String greenHex = String.format("#%06X", 0xFFFFFF & holder.itemView.getContext().getResources().getColor(R.color.green, null));
                String blueHex = String.format("#%06X", 0xFFFFFF & holder.itemView.getContext().getResources().getColor(R.color.blue, null));

                // Each preview gets a colored bold label in front and is parsed from HTML in
                // compact mode. The SMS line fills bodyView and the WhatsApp line fills dateView.
                smsPreview = "<font color='" + blueHex + "'><b>SMS:</b></font> " + smsPreview;
                templateViewHolder.bodyView.setText(Html.fromHtml(smsPreview, Html.FROM_HTML_MODE_COMPACT));
                whatsappPreview = "<font color='" + greenHex + "'><b>WhatsApp:</b></font> " + whatsappPreview;
                templateViewHolder.dateView.setText(Html.fromHtml(whatsappPreview, Html.FROM_HTML_MODE_COMPACT));

                // Template listeners need the host to be a CustomerReminderTemplateActivity. They
                // use code 0 for the row, 1 for edit and 2 for delete.
                ReminderTemplateClickListener reminderTemplateClickListener = new ReminderTemplateClickListener(((CustomerReminderTemplateActivity) this.host), mCustomerReminderTemplate, 0);
                templateViewHolder.itemView.setOnClickListener(reminderTemplateClickListener);

                reminderTemplateClickListener = new ReminderTemplateClickListener(((CustomerReminderTemplateActivity) this.host), mCustomerReminderTemplate, 1);
                templateViewHolder.editButton.setOnClickListener(reminderTemplateClickListener);

                reminderTemplateClickListener = new ReminderTemplateClickListener(((CustomerReminderTemplateActivity) this.host), mCustomerReminderTemplate, 2);
                templateViewHolder.deleteButton.setOnClickListener(reminderTemplateClickListener);
                break;
            default:
                final RecurringMessageViewHolder recurringMessageViewHolder = (RecurringMessageViewHolder) holder;
                final RecurringMessage mRecurringMessage = (RecurringMessage) getItem(position);

                String text = mRecurringMessage.getPhoneNumber();
                recurringMessageViewHolder.phoneText.setText(text);

                text = mRecurringMessage.getMessageText();
                recurringMessageViewHolder.messageText.setText(text);

                // The interval string resource gets the day count and the message time as its two
                // format arguments.
                text = holder.itemView.getContext().getString(R.string.interval_days_at_time, Integer.valueOf(mRecurringMessage.getIntervalDays()), mRecurringMessage.getMessageTime());
                recurringMessageViewHolder.scheduleText.setText(text);

                // A next scheduled time of zero or less hides the line. Otherwise the time is
                // formatted with the pattern dd/MM/yyyy HH:mm, giving a two-digit day and month
                // and a 24-hour clock.
                if (mRecurringMessage.getNextScheduledTime() > 0L) {
                    String nextRun = holder.itemView.getContext().getString(R.string.next_run, DateFormat.format("dd/MM/yyyy HH:mm", mRecurringMessage.getNextScheduledTime()));
                    recurringMessageViewHolder.nextRunText.setText(nextRun);
                    recurringMessageViewHolder.nextRunText.setVisibility(View.VISIBLE);
                } else {
                    recurringMessageViewHolder.nextRunText.setVisibility(View.GONE);
                }

                if (mRecurringMessage.isActive()) {
                    text = holder.itemView.getContext().getString(R.string.recurring_active);
                } else {
                    text = holder.itemView.getContext().getString(R.string.recurring_paused);
                }
                recurringMessageViewHolder.statusChip.setText(text);

                // This reuses the int declared in the birthday branch, because all cases of one
                // switch share a scope. Renaming or moving that declaration breaks this line.
                backgroundColorResId = mRecurringMessage.isActive() ? R.color.chip_active : R.color.chip_inactive;

                recurringMessageViewHolder.statusChip.setChipBackgroundColorResource(backgroundColorResId);

                visibility = mRecurringMessage.getAttachmentUri() != null ? View.VISIBLE : View.GONE;
                recurringMessageViewHolder.attachmentIcon.setVisibility(visibility);

                // In RecurringMessageClickListener, codes 0 and 1 both open the edit dialog and
                // code 2 asks to confirm deletion. All three cast the host to BirthReminderHost.
                RecurringMessageClickListener clickActionListener2 = new RecurringMessageClickListener(((BirthReminderHost) (this.host)), mRecurringMessage, 0);
                recurringMessageViewHolder.itemView.setOnClickListener(clickActionListener2);

                clickActionListener2 = new RecurringMessageClickListener(((BirthReminderHost) (this.host)), mRecurringMessage, 1);
                recurringMessageViewHolder.editButton.setOnClickListener(clickActionListener2);

                clickActionListener2 = new RecurringMessageClickListener(((BirthReminderHost) (this.host)), mRecurringMessage, 2);
                recurringMessageViewHolder.deleteButton.setOnClickListener(clickActionListener2);
                break;
        }
    }
}
