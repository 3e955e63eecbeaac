/*
 * Backs a three-page pager: position 0 creates the add-reminder page, 1 the reminder list and 2
 * the completed reminders, and any other position throws.
 */
package app.ui.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.reminder.AddReminderFragment;
import app.reminder.CompletedRemindersFragment;
import app.reminder.ReminderListFragment;

public class ReminderPagerAdapter extends FragmentStateAdapter {

    /**
     * Set before page 0 is created to give it initial values; the other pages ignore it.
     */
    public Bundle arguments;

    public ReminderPagerAdapter(androidx.appcompat.app.AppCompatActivity activity) {

        super(activity);

    }

    @Override
    public int getItemCount() {
        return 3; // Add Reminder, Remind List, Completed Reminders
    }

    @Override
    public Fragment createFragment(int position) {
        //Show correct fragment based on selected tab
        switch (position) {
            case 0:
                Fragment fragment = new AddReminderFragment();

                // Set arguments if they exist
                if (arguments != null) {
                    // Applied only when non-null; otherwise the fragment starts with no arguments.
                    fragment.setArguments(arguments);


                }

                return fragment;
            case 1:
                return new ReminderListFragment();

            case 2:
                return new CompletedRemindersFragment();

            default:
                throw new IllegalArgumentException("Invalid position: " + position);

        }
    }


}
