package app.ui.list;

import android.view.View;

import j0.h0_2;

/**
 * Row with no fields to bind; the view is shown as inflated.
 */
public final class EmptyViewHolder extends h0_2 {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
