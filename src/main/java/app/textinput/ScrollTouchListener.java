/*
 * Touch handling that stops the parent from taking over the gesture while it lasts.
 */
package app.textinput;

import android.view.MotionEvent;
import android.view.View;

/**
 * Kind 1: a multi-line input inside a scrolling form scrolls its own text while touched; the form
 * takes the touch back when it ends.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    public final int kind;
    public final View view;

    public ScrollTouchListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public boolean onTouch(View touched, MotionEvent event) {
        if (view.getParent() != null) {
            int action = event.getActionMasked();
            // True on down and move keeps the parent from intercepting. Up or cancel passes false,
            // so the parent may scroll again.
            view.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // Returning false leaves the event to the view itself, so it still scrolls its text and
        // takes focus.
        return false;
    }
}
