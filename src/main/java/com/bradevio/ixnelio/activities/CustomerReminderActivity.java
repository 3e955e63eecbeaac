/*
 * Hosts a multi-page reminder flow in a ViewPager2 that the user moves through with the
 * Previous/Next buttons and the tab strip, not by swiping. onCreate wires the pager, the tabs, two
 * page-change listeners and the buttons, and each of them is built with a reference to this
 * activity. updatePageButtons is the shared hook that keeps the two buttons' enabled state and
 * opacity in step with the current page. When the activity is started with mode "edit", the
 * reminder id from the intent reaches the adapter through a Bundle before the tabs are attached.
 */
package com.bradevio.ixnelio.activities;

import app.textinput.ReminderPageHelper;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.bradevio.ixnelio.R;

import app.dialogs.CustomerReminderClickListener;
import app.dialogs.CustomerReminderPageListener;
import app.dialogs.ReminderNavClickListener;

import app.ui.list.ReminderPagerAdapter;

public class CustomerReminderActivity extends AppCompatActivity {
    public ViewPager2 pager;
    public TabLayout tabLayout;
    public MaterialButton previousButton, nextButton;
    public ReminderPagerAdapter adapter;
    public ExtendedFloatingActionButton addTemplateButton;
    public FloatingActionButton floatingButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_reminder);

        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Initialize Views
        pager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabLayout);
        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);

        // The adapter is built with this activity, and its public arguments field is replaced
        // later when the activity runs in edit mode.
        adapter = new ReminderPagerAdapter(this);
        pager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so neighbouring pages keep their
        // state while the user steps back and forth.
        pager.setOffscreenPageLimit(1);
        // Disable swipe gesture on ViewPager2
        pager.setUserInputEnabled(false);
        // ReminderPageHelper serves two roles here: with mode 5 it is the page transformer, and
        // with mode 4 it is the tab configuration strategy passed to the mediator below.
        pager.setPageTransformer(new ReminderPageHelper(5));
        // ViewPager2 calls its callbacks in registration order, so on every page change this
        // mode-1 listener runs before the mode-0 listener added at the end of onCreate.
        pager.registerOnPageChangeCallback(new CustomerReminderPageListener(this, 1));

        // Both buttons share one listener instance, so any difference in how they are handled has
        // to come from the view passed to onClick.
        View.OnClickListener clickListener = new ReminderNavClickListener(this, 0);
        previousButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        // The colour string is ARGB: black at alpha 0x33, which is 51 of 255 or about 20% opacity.
        previousButton.setRippleColor(ColorStateList.valueOf(Color.parseColor("#33000000")));
        nextButton.setRippleColor(ColorStateList.valueOf(Color.parseColor("#33000000")));

        // Sets the starting state before any page-change callback fires. At position 0 Previous is
        // disabled and dimmed to 0.5 alpha.
        updatePageButtons(pager.getCurrentItem());
        addTemplateButton = findViewById(R.id.fabAddTemplate);
        floatingButton = findViewById(R.id.fabNotificationCategory);

        // Both floating buttons use the same listener class. The add-template button gets mode 1
        // and the other button gets mode 0.
        addTemplateButton.setOnClickListener(new CustomerReminderClickListener(this, 1));
        floatingButton.setOnClickListener(new CustomerReminderClickListener(this, 0));
        
        // Check for edit mode from intent
        Intent intent = getIntent();
        // Only the exact string "edit" enters this branch. A missing extra gives null, and
        // "edit".equals(null) is false.
        if (intent.hasExtra("mode") && "edit".equals(intent.getStringExtra("mode"))) {
            // Switch to first page for editing
            pager.setCurrentItem(0, false);
            // Get reminder ID and pass it to the adapter
            long reminderId = intent.getLongExtra("reminderId", -1);
            Bundle arguments = new Bundle();
            arguments.putLong("reminderId", reminderId);
            adapter.arguments = arguments;
            adapter.notifyDataSetChanged();
        }
        
        // Setup Tab Layout
        new TabLayoutMediator(tabLayout, pager, new ReminderPageHelper(4)).attach();

        // Registered after the mediator is attached, so on a page change it runs after both the
        // mode-1 listener and the callback the mediator registered.
        pager.registerOnPageChangeCallback(new CustomerReminderPageListener(this, 0));
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reminder_activity, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow arrives as android.R.id.home and is treated as Back.
        if (item.getItemId() == android.R.id.home) {
            // Handle back button in toolbar
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_templates) {
            // Navigate to templates activity
            startActivity(new Intent(this, CustomerReminderTemplateActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves the same as the home item in onOptionsItemSelected. Returning true
        // marks the event as handled.
        onBackPressed();
        return true;
    }

    /**
     * Position 2 is treated as the last page. At 0 only Next is active, at 1 both buttons are
     * active, and at 2 only Previous is active. A disabled button is also dimmed to half opacity.
     */
    public final void updatePageButtons(int position) {
        previousButton.setEnabled(position > 0);
        nextButton.setEnabled(position < 2);
        previousButton.setAlpha(position > 0 ? 1f : 0.5f);
        nextButton.setAlpha(position < 2 ? 1f : 0.5f);
    }
}
