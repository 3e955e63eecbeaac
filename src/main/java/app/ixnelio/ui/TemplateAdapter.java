/*
 * RecyclerView list adapter for MessageTemplate rows, with its item diffing supplied by the
 * ModelDiffCallback passed to super. onCreateViewHolder inflates recycler_message_template into a
 * TemplateViewHolder. onBindViewHolder fills the name, message text, response-type chip, status
 * chip and attachment icon. It then wires three TemplateClickListener modes: 0 for a tap on the
 * row, 1 for the edit button and 2 for the delete button. All three listeners share the single
 * birthReminderHost.
 */
package app.ixnelio.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.BirthReminderHost;
import app.ui.list.ModelDiffCallback;
import com.google.android.material.chip.Chip;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.MessageTemplate;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

public final class TemplateAdapter extends ListAdapter {
    /**
     * Passed to every click listener; when it is null, those listeners ignore clicks.
     */
    public final BirthReminderHost birthReminderHost;

    public TemplateAdapter(BirthReminderHost birthReminderHost) {
        super(new ModelDiffCallback(7));
        this.birthReminderHost = birthReminderHost;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
        TemplateViewHolder templateViewHolder = (TemplateViewHolder) itemViewHolder;
        // The cast assumes the submitted list holds only MessageTemplate objects.
        MessageTemplate messageTemplate = (MessageTemplate) getItem(i);
        String name = messageTemplate.getName();
        TextView textView = templateViewHolder.nameText;
        textView.setText(name);
        String messageText = messageTemplate.getMessageText();
        TextView messageTextView = templateViewHolder.messageText;
        messageTextView.setText(messageText);
        String responseType = messageTemplate.getCallResponseType().toString();
        Chip chip = templateViewHolder.responseTypeChip;
        chip.setText(responseType);
        View itemView = templateViewHolder.itemView;
        // The status text and the chip color both come from isActive: an active template shows
        // R.string.active on R.color.primary, and an inactive one shows R.string.inactive on
        // R.color.text_secondary.
        String string = messageTemplate.isActive() ? itemView.getContext().getString(R.string.active) : itemView.getContext().getString(R.string.inactive);
        Chip chip2 = templateViewHolder.statusChip;
        chip2.setText(string);
        chip2.setChipBackgroundColorResource(messageTemplate.isActive() ? R.color.primary : R.color.text_secondary);
        // 0 and 8 are View.VISIBLE and View.GONE, so the icon takes up space only when an
        // attachment URI is set.
        templateViewHolder.attachmentIcon.setVisibility(messageTemplate.getAttachmentUri() != null ? 0 : 8);
        // New listeners are made on every bind and capture the current template, so a recycled
        // holder acts on the item it now shows.
        itemView.setOnClickListener(new TemplateClickListener(birthReminderHost, messageTemplate, 0));
        templateViewHolder.editButton.setOnClickListener(new TemplateClickListener(birthReminderHost, messageTemplate, 1));
        templateViewHolder.deleteButton.setOnClickListener(new TemplateClickListener(birthReminderHost, messageTemplate, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new TemplateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_message_template, viewGroup, false));
    }
}
