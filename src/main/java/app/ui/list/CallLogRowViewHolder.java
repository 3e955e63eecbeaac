/*
 * Holds the views of one call log row, found once when the holder is created so that binding does
 * not search the layout again.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ixnelio.R;

import androidx.recyclerview.widget.RecyclerView;

public final class CallLogRowViewHolder extends RecyclerView.ViewHolder {

    public final ImageView callTypeIcon;
    public final TextView contactNameView;
    public final TextView phoneNumberView;
    public final TextView timestampView;
    public final ImageButton callButton;

    public CallLogRowViewHolder(View itemView) {
        super(itemView);
        callTypeIcon = itemView.findViewById(R.id.callTypeIcon);
        contactNameView = itemView.findViewById(R.id.contactName);
        phoneNumberView = itemView.findViewById(R.id.phone_number);
        timestampView = itemView.findViewById(R.id.callTime);
        // The call button is the view with id whatsappButton; findViewById returns null if the
        // inflated layout lacks that id.
        callButton = itemView.findViewById(R.id.whatsappButton);
    }
}
