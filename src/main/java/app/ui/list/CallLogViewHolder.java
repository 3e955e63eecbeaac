/*
 * Holds the views of one call log row together with the CallLogAdapter that created it. Row tasks
 * and listeners reach the adapter's database, main handler, context and executor through this
 * holder.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ixnelio.R;

import androidx.recyclerview.widget.RecyclerView;

import app.textinput.ActionClickListener;

public final class CallLogViewHolder extends RecyclerView.ViewHolder {

    public final CallLogAdapter controller;
    public final TextView contactNameView;
    public final TextView phoneNumberView;
    public final TextView timestampView;
    public final TextView durationView;
    public final TextView callCountView;

    public final ImageView callTypeIcon;
    public final ImageButton dialButton;
    public final ImageButton messageButton;

    /**
     * The whole row's click listener is set here, once per holder, so it stays for every item the
     * holder is later bound to.
     */
    public CallLogViewHolder(CallLogAdapter controller, View view) {
        super(view);
        this.controller = controller;

        callTypeIcon = view.findViewById(R.id.callTypeIcon);
        contactNameView = view.findViewById(R.id.contactNameText);
        phoneNumberView = view.findViewById(R.id.phone_number_text);
        timestampView = view.findViewById(R.id.timestamp);
        durationView = view.findViewById(R.id.callDuration);
        callCountView = view.findViewById(R.id.callCount);

        dialButton = view.findViewById(R.id.dialButton);
        // The message button is looked up by the id whatsappButton.
        messageButton = view.findViewById(R.id.whatsappButton);

        view.setOnClickListener(
                new ActionClickListener(
                        8, this)
        );
    }
}
