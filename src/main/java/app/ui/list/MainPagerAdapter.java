/*
 * Supplies a ViewPager2 with three fragment pages: ReminderEditFragment at position 0,
 * FollowUpReminderListFragment at 1 and CompletedFollowUpRemindersFragment at 2. Each
 * createFragment call builds a new fragment and marks it retained.
 */
package app.ui.list;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ixnelio.helpers.StringUtils;
import app.reminder.CompletedFollowUpRemindersFragment;
import app.reminder.ReminderEditFragment;
import app.reminder.FollowUpReminderListFragment;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final int getItemCount() {
        // The count must match the cases in createFragment. A larger count would reach the default
        // branch and throw.
        return 3;
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment;

        switch (position) {
            case 0:
                fragment = new ReminderEditFragment();
                break;
            case 1:
                fragment = new FollowUpReminderListFragment();
                break;
            case 2:
                fragment = new CompletedFollowUpRemindersFragment();
                break;

            default:
                // Any position outside 0 to 2 throws here rather than returning null.
                throw new IllegalStateException(StringUtils.concatIntSuffix(position, "Invalid position: "));
        }
        // Report the retain-instance usage to strict mode, then mark the fragment as retained
        fragment.setRetainInstance(true);

        return fragment;
    }
}
