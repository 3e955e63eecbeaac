/*
 * Writes a precomputed call count into a call-log row and makes the count view visible; because it
 * touches views it must run on the main thread. target must be a CallLogViewHolder, or run throws
 * on the cast.
 */
package app.ixnelio.tasks;

import android.view.View;

import app.ui.list.CallLogViewHolder;

/**
 * Kind 2: shows a call count, queried off the main thread, on a call-log row.
 */
public final class CallCountUpdater implements Runnable {
    public final int count;
    public final int kind;
    public final Object target;

    public CallCountUpdater(int count, int kind, Object target) {
        this.count = count;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        CallLogViewHolder holder = (CallLogViewHolder) target;
        holder.callCountView.setText(String.valueOf(count));
        holder.callCountView.setVisibility(View.VISIBLE);
    }
}
