/*
 * Keeps ReminderActivity's controls in step with ViewPager2. Each time a page becomes selected,
 * the tab highlight and the previous/next buttons are updated for that page.
 */
package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import com.bradevio.ixnelio.activities.ReminderActivity;

/**
 * Kind 2: the page ReminderActivity shows is marked in its tab buttons and previous/next buttons.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final ReminderActivity activity;

    public PageChangeListener(int kind, ReminderActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, as ViewPager2 reports it, and both calls receive the same index.
        activity.highlightTab(position);
        activity.updateNavButtons(position);
    }
}
