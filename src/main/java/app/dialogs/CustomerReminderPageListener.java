/*
 * Page-change callback for the reminder pager, with its behavior chosen by kind. Kind 0 shows the
 * floating button only on the first page. Any other kind keeps the page buttons and the tab strip
 * in step with the selected page. Kind 1 also resyncs them when scrolling settles, so a drag that
 * ends back on the same page still refreshes both.
 */
package app.dialogs;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.bradevio.ixnelio.activities.CustomerReminderActivity;

public final class CustomerReminderPageListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final CustomerReminderActivity activity;

    public CustomerReminderPageListener(CustomerReminderActivity customerReminderActivity, int kind) {
        this.kind = kind;
        this.activity = customerReminderActivity;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 1:
                // State 0 is ViewPager2.SCROLL_STATE_IDLE, so the pager has stopped and
                // getCurrentItem is final.
                if (state == 0) {
                    CustomerReminderActivity customerReminderActivity = this.activity;
                    int currentItem = customerReminderActivity.pager.getCurrentItem();
                    customerReminderActivity.updatePageButtons(currentItem);
                    TabLayout tabLayout = customerReminderActivity.tabLayout;
                    // Passing true as the second argument to selectTab also moves the tab
                    // indicator to the chosen tab.
                    tabLayout.selectTab(tabLayout.getTabAt(currentItem), true);
                    break;
                }
                break;
        }
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int position) {
        CustomerReminderActivity customerReminderActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Position 0 gives VISIBLE. Position 1 or 2 gives GONE, so the button also gives
                // up its layout space.
                customerReminderActivity.floatingButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                customerReminderActivity.updatePageButtons(position);
                TabLayout tabLayout = customerReminderActivity.tabLayout;
                tabLayout.selectTab(tabLayout.getTabAt(position), true);
                break;
        }
    }
}
