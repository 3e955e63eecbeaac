/*
 * When the text field loses focus, its minimum height is set to its current line count, capped at
 * four, so the collapsed field keeps showing up to four lines of its text. Gaining focus changes
 * nothing. For example, six lines gives setMinLines(4) and two lines gives 2. Both modes behave
 * the same way.
 */
package app.reminder;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class MinLinesFocusListener implements View.OnFocusChangeListener {
    public final TextInputEditText text;
    public final int mode;

    public MinLinesFocusListener(TextInputEditText textInputEditText, int mode) {
        this.mode = mode;
        this.text = textInputEditText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                if (!hasFocus) {
                    final TextInputEditText textView1 = this.text;
                    textView1.setMinLines(Math.min(textView1.getLineCount(), 4));
                    return;
                }
                return;
            default:
                if (!hasFocus) {
                    final TextInputEditText textView2 = this.text;
                    textView2.setMinLines(Math.min(textView2.getLineCount(), 4));
                    return;
                }
                return;
        }
    }
}
