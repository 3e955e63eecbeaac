/*
 * Holds the name and logo views of the powered-by header row; ProfileHeaderAdapter assigns both
 * after inflating.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class WhiteLabelViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView logoImage;

    public WhiteLabelViewHolder(View itemView) {
        super(itemView);
    }
}
