/*
 * RecyclerView adapter that inflates item_dialog_log_item_list rows into LogViewHolder and reports
 * a fixed count of ten items, whatever the data.
 */
package app.ixnelio.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradevio.ixnelio.R;

import androidx.recyclerview.widget.RecyclerView;

public final class LogAdapter extends RecyclerView.Adapter {
    @Override
    public final int getItemCount() {
        return 10;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
        app.ixnelio.ui.LogViewHolder viewHolder = (LogViewHolder) itemViewHolder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false applies the parent's layout params
        // without adding the view, which RecyclerView does itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_log_item_list, viewGroup, false);
        return new LogViewHolder(inflate);
    }
}
