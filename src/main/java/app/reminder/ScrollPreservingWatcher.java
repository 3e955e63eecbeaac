/*
 * Records an edit box's scroll offset just before each text change. After the change, it posts a
 * DispatchTask carrying this watcher and the view onto the view's message queue.
 */
package app.reminder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import app.ixnelio.helpers.DispatchTask;

public final class ScrollPreservingWatcher implements TextWatcher {
    public final TextInputEditText input;
    /**
     * Starts at 0 and is overwritten before every change.
     */
    public int scrollY;

    public ScrollPreservingWatcher(TextInputEditText textInputEditText) {
        this.input = textInputEditText;
        this.scrollY = 0;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        View view = this.input;
        // post runs the task later on the UI thread, once the current edit has been handled.
        view.post(new DispatchTask(this, 11, view));
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.scrollY = this.input.getScrollY();
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
