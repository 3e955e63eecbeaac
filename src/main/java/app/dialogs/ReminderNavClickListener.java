/*
 * Previous and next button handler for two three-page reminder screens. Kind 0 drives
 * CustomerReminderActivity, and any other kind drives ReminderActivity. Each accepted click moves
 * the pager one page without animation and selects the matching tab. The ready flag then ignores
 * further clicks for 300 ms. Moves stop at page 0 going back and at page 2 going forward.
 */
package app.dialogs;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.bradevio.ixnelio.activities.CustomerReminderActivity;
import com.bradevio.ixnelio.activities.ReminderActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class ReminderNavClickListener implements View.OnClickListener {
    /**
     * Debounce flag, written only on the UI thread: by onClick and by the reset posted to the
     * view.
     */
    public boolean ready;
    public final int kind;
    public final AppCompatActivity activity;

    public ReminderNavClickListener(AppCompatActivity hostActivity, int kind) {
        this.kind = kind;
        this.activity = hostActivity;
        // Starts true, so the first click is accepted.
        this.ready = true;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppCompatActivity hostActivity = this.activity;
        switch (this.kind) {
            case 0:
                if (this.ready) {
                    this.ready = false;
                    // The host must have been passed in as a CustomerReminderActivity, or this
                    // cast throws ClassCastException.
                    CustomerReminderActivity customerReminderActivity = (CustomerReminderActivity) hostActivity;
                    int currentItem = customerReminderActivity.pager.getCurrentItem();
                    // The view is compared by identity with the activity's buttons. For example,
                    // on page 2 a next click fails currentItem < 2 and nothing moves, yet the 300
                    // ms lockout below still starts.
                    if (view == customerReminderActivity.previousButton && currentItem > 0) {
                        // Passing false jumps straight to the page, and the tab is then selected
                        // here by hand.
                        customerReminderActivity.pager.setCurrentItem(currentItem - 1, false);
                        TabLayout tabLayout = customerReminderActivity.tabLayout;
                        tabLayout.selectTab(tabLayout.getTabAt(currentItem - 1), true);
                    } else if (view == customerReminderActivity.nextButton && currentItem < 2) {
                        customerReminderActivity.pager.setCurrentItem(currentItem + 1, false);
                        TabLayout tabLayout = customerReminderActivity.tabLayout;
                        tabLayout.selectTab(tabLayout.getTabAt(currentItem + 1), true);
                    }
                    // Accept clicks again after a short delay
                    view.postDelayed(() -> this.ready = true, 300L);
                    break;
                }
                break;
            default:
                if (this.ready) {
                    this.ready = false;
                    // The host must be a ReminderActivity for kinds other than 0.
                    ReminderActivity reminderActivity = (ReminderActivity) hostActivity;
                    int currentPage = reminderActivity.pager.getCurrentItem();
                    if (view == reminderActivity.previousButton && currentPage > 0) {
                        reminderActivity.pager.setCurrentItem(currentPage - 1, false);
                        // ReminderActivity selects its tab through highlightTab, rather than
                        // through a TabLayout call here.
                        reminderActivity.highlightTab(currentPage - 1);
                    } else if (view == reminderActivity.nextButton && currentPage < 2) {
                        reminderActivity.pager.setCurrentItem(currentPage + 1, false);
                        reminderActivity.highlightTab(currentPage + 1);
                    }
                    // Accept clicks again after a short delay
                    view.postDelayed(() -> this.ready = true, 300L);
                    break;
                }
                break;
        }
    }
}
