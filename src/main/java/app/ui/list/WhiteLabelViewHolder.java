package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import j0.h0_2;

public class WhiteLabelViewHolder extends h0_2 {
    public TextView nameText;
    public ImageView logoImage;

    /**
     * The fields stay null until ProfileHeaderAdapter.g assigns them.
     */
    public WhiteLabelViewHolder(View itemView) {
        super(itemView);
    }
}
