/*
 * Supplies both the tab titles for the TabLayoutMediator and the page transform of the same pager.
 */
package app.textinput;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.bradevio.ixnelio.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * The customer-reminder pages: kind 4 names the three tabs (add, list, completed); kind 5 fades a
 * page in and out as it slides.
 */
public final class ReminderPageHelper implements TabLayoutMediator.TabConfigurationStrategy, ViewPager2.PageTransformer {
    public final int kind;

    public ReminderPageHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Position 0 is add and 1 is the list; 2 or any higher position gets the completed title.
        tab.setText(position == 0 ? R.string.tab_add_reminder : position == 1 ? R.string.tab_reminder_list : R.string.tab_completed_reminders);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Alpha falls with distance: position 0 is fully shown and 0.25 gives 0.75. At or beyond
        // ±1 the page is transparent, and max keeps alpha from going negative.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
