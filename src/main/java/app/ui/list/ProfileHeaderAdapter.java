/*
 * Supplies a fixed three-row header: a powered-by row with a name and logo at position 0, then two
 * spacer rows with different layouts. getItemViewType maps each position to its own type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in only the first
 * row from the profile. A null profile falls back to the app name and launcher icon.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.UserProfile;

import androidx.recyclerview.widget.RecyclerView;

public class ProfileHeaderAdapter extends RecyclerView.Adapter {
    private static final int TYPE_WHITE_LABEL = 0;
    /**
     * May be null; each read in onBindViewHolder checks it first.
     */
    public final UserProfile profile;

    public ProfileHeaderAdapter(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    public int getItemCount() {
        // The count is fixed regardless of the profile's contents.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_WHITE_LABEL;
            case 1:
                return 1;
            case 2:
                return 2;
            // With a count of three this branch is not reached; any higher position would get the
            // larger spacer type.
            default:
                return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_WHITE_LABEL:
                View whiteLabelView = inflater.inflate(R.layout.item_profile_white_label, parent, false);
                WhiteLabelViewHolder whiteLabelHolder = new WhiteLabelViewHolder(whiteLabelView);
                // Child views are found once here and kept on the holder for binding.
                whiteLabelHolder.nameText = whiteLabelView.findViewById(R.id.white_label_name);
                whiteLabelHolder.logoImage = whiteLabelView.findViewById(R.id.white_label_logo);
                return whiteLabelHolder;
            case 1:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty_small, parent, false));
            default:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty_view_holder, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's type rather than the position; the spacer types need no
        // binding.
        switch (holder.getItemViewType()) {
            case TYPE_WHITE_LABEL:
                WhiteLabelViewHolder whiteLabelHolder = (WhiteLabelViewHolder) holder;
                String whiteLabelName = (profile != null && profile.getWhiteLabelName() != null) 
                    ? profile.getWhiteLabelName() 
                    : whiteLabelHolder.itemView.getContext().getString(R.string.app_name);
                // powered_by is a format string that receives the chosen name as its argument.
                whiteLabelHolder.nameText.setText(whiteLabelHolder.itemView.getContext().getString(R.string.powered_by, whiteLabelName));
                
                // Load logo or use default app icon
                if (profile != null && profile.getWhiteLabelLogo() != null && !profile.getWhiteLabelLogo().isEmpty()) {
                    Context context = whiteLabelHolder.itemView.getContext();
                    String whiteLabelLogo = profile.getWhiteLabelLogo();
                    // Glide loads the logo asynchronously, crops it to a circle and sets it into
                    // the ImageView.
                    Glide.with(context).load(whiteLabelLogo).circleCrop().into(whiteLabelHolder.logoImage);
                } else {
                    whiteLabelHolder.logoImage.setImageResource(R.mipmap.ic_launcher);
                }
                break;
        }
    }
}
