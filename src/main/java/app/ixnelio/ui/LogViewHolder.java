package app.ixnelio.ui;

import android.view.View;

import j0.h0_2;

/**
 * Holds only the view passed to the base constructor.
 */
public final class LogViewHolder extends h0_2 {
    public LogViewHolder(View view) {
        super(view);
    }
}
