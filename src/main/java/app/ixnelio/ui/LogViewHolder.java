/*
 * Plain holder that keeps a row view for LogAdapter.
 */
package app.ixnelio.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LogViewHolder extends RecyclerView.ViewHolder {
    public LogViewHolder(View view) {
        super(view);
    }
}
