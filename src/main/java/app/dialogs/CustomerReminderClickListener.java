/*
 * Handles clicks for two buttons of the reminder screen, chosen by kind. Kind 0 saves the reminder
 * when the pager shows the add-reminder page. Any other kind opens the reminder history dialog.
 */
package app.dialogs;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bradevio.ixnelio.activities.CustomerReminderActivity;

import app.reminder.AddReminderFragment;
import app.reminder.ReminderHistoryFragment;

public final class CustomerReminderClickListener implements View.OnClickListener {
    public final int kind;
    public final CustomerReminderActivity activity;

    public CustomerReminderClickListener(CustomerReminderActivity customerReminderActivity, int kind) {
        this.kind = kind;
        this.activity = customerReminderActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CustomerReminderActivity customerReminderActivity = this.activity;
        switch (this.kind) {
            case 0:
                // ViewPager2's FragmentStateAdapter tags its page fragments "f" plus the item id.
                // This lookup therefore finds the current page only while item ids equal
                // positions, which is the adapter default.
                Fragment fragment = customerReminderActivity.getSupportFragmentManager().findFragmentByTag("f" + customerReminderActivity.pager.getCurrentItem());
                // On any other page, or before the page fragment exists, the click does nothing.
                if (fragment instanceof AddReminderFragment) {
                    ((AddReminderFragment) fragment).saveReminder();
                    break;
                }
                break;
            default:
                // Each click shows a new dialog instance under the tag LastFiftyReminders.
                new ReminderHistoryFragment().show(customerReminderActivity.getSupportFragmentManager(), "LastFiftyReminders");
                break;
        }
    }
}
