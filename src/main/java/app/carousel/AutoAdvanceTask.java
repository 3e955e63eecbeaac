/*
 * Moves MainActivity's carousel forward one page on each run and then reposts itself on the
 * activity's auto-scroll handler.
 */
package app.carousel;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevio.ixnelio.MainActivity;

/**
 * MainActivity's carousel auto-scroll: each run moves to the next page (after the last, back to
 * the first) and comes again in 12 seconds, unless the scroll is paused.
 */
public final class AutoAdvanceTask implements Runnable {
    public final MainActivity activity;

    public AutoAdvanceTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecyclerView.Adapter<?> adapter = activity.carousel.getAdapter();
        // Returning here skips the repost, which ends the cycle until something posts the task
        // again.
        if (activity.autoScrollPaused || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // With 4 pages, page 3 wraps to (3 + 1) % 4 = 0.
        activity.carousel.setCurrentItem((activity.carousel.getCurrentItem() + 1) % adapter.getItemCount(), true);
        activity.autoScrollHandler.postDelayed(this, 12000L);
    }
}
