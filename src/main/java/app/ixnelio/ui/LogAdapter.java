package app.ixnelio.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradevio.ixnelio.R;

import j0.J_2;
import j0.h0_2;

public final class LogAdapter extends J_2 {
    @Override
    public final int a() {
        return 10;
    }

    @Override
    public final void f(h0_2 itemViewHolder, int i) {
        app.ixnelio.ui.LogViewHolder viewHolder = (LogViewHolder) itemViewHolder;
    }

    @Override
    public final h0_2 g(ViewGroup viewGroup, int i) {
        // The parent is passed for layout params with attachToRoot false, because the RecyclerView
        // adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_log_item_list, viewGroup, false);
        return new LogViewHolder(inflate);
    }
}
