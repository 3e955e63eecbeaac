/*
 * Moves the reminder screen's pager in response to tab and navigation clicks.
 */
package app.dialogs;

import android.view.View;

import com.bradevio.ixnelio.activities.ReminderActivity;

public final class ReminderTabClickListener implements View.OnClickListener {
    public final int action;
    public final ReminderActivity activity;

    public ReminderTabClickListener(ReminderActivity reminderActivity, int i) {
        this.action = i;
        this.activity = reminderActivity;
    }

    @Override
    public void onClick(View view) {
        int i = action;
        ReminderActivity reminderActivity = this.activity;
        switch (i) {
            case 0:
                // Action 0 always goes to page 0 with the pager's default smooth scroll and does
                // not refresh the tab highlight.
                reminderActivity.pager.setCurrentItem(0);
                return;
            default:
                ReminderActivity reminderActivity2 = reminderActivity;
                // Any other action picks the page from the clicked view: tabButtonTwo is 1,
                // tabButtonThree is 2 and any other view is 0. If that page is already current,
                // nothing happens. Otherwise the pager jumps without animation and the tab
                // highlight and nav buttons are refreshed.
                int i2 = view == reminderActivity2.tabButtonTwo ? 1 : view == reminderActivity2.tabButtonThree ? 2 : 0;
                if (reminderActivity2.pager.getCurrentItem() != i2) {
                    reminderActivity2.pager.setCurrentItem(i2, false);
                    reminderActivity2.highlightTab(i2);
                    reminderActivity2.updateNavButtons(i2);
                    return;
                }
                return;
        }
    }
}
