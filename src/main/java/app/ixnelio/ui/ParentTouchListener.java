/*
 * Stops the parent from intercepting touches on the messageInput view while a gesture runs, so the
 * view keeps the whole gesture, then lets the parent intercept again at the end.
 */
package app.ixnelio.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bradevio.ixnelio.R;

public final class ParentTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Keep the parent from intercepting touches until the gesture ends
        if (view.getId() == R.id.messageInput) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking with 255 (ACTION_MASK) strips the pointer index; 1 is ACTION_UP, the point
            // at which the parent may intercept again.
            if ((motionEvent.getAction() & 255) == 1) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the view's own touch handling run as usual.
        return false;
    }
}
