/*
 * Pauses the carousel's auto-scroll while the user drags it, and queues a TaskRunner with a delay
 * once the pager is idle again.
 */
package app.carousel;

import androidx.viewpager2.widget.ViewPager2;

import app.tasks.TaskRunner;

import com.bradevio.ixnelio.MainActivity;

/**
 * Stops the carousel's auto-scroll while the user drags it; once it has been idle for 5 seconds,
 * the auto-scroll starts again (TaskRunner kind 17).
 */
public final class PageScrollTracker extends ViewPager2.OnPageChangeCallback {
    public final MainActivity activity;
    public long lastIdleTime;

    public PageScrollTracker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            // This removes only the activity's autoScrollRunnable. TaskRunner objects posted after
            // an earlier idle stay queued.
            activity.autoScrollHandler.removeCallbacks(activity.autoScrollRunnable);
        } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
            // Records when the pager last became idle. A new TaskRunner is posted every time this
            // happens.
            lastIdleTime = System.currentTimeMillis();
            activity.autoScrollHandler.postDelayed(new TaskRunner(17, this), 5000L);
        }
    }
}
