/*
 * Hosts the follow-up reminder screens in a ViewPager2 from MainPagerAdapter, whose positions 0 to
 * 2 match three tab buttons. Pages change only through the tabs and the previous/next buttons,
 * because swiping is turned off. highlightTab and updateNavButtons style the buttons for a given
 * position, and a PageChangeListener is also registered on the pager. handleIntent runs for the
 * launching intent and for each later one given to onNewIntent. It jumps to the requested tab. For
 * a reminder opened from its notification, it also publishes the reminder's id through
 * ReminderViewModel and cancels that notification.
 */
package com.bradevio.ixnelio.activities;

import app.pager.PageChangeListener;

import androidx.core.app.NotificationManagerCompat;

import app.textinput.LoggerPageTransformer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bradevio.ixnelio.R;

import app.dialogs.ReminderNavClickListener;
import app.dialogs.ReminderTabClickListener;
import app.dialogs.NotificationChannels;

import app.ui.list.MainPagerAdapter;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import app.calllog.viewmodel.ReminderViewModel;

public class ReminderActivity extends AppCompatActivity {
    private static final String TAG = "ReminderActivity";
    public static final int DEFAULT_TAB = 0;
    public MaterialButton tabButtonOne;
    public MaterialButton tabButtonTwo;
    public MaterialButton tabButtonThree;
    public ViewPager2 pager;
    /**
     * Scoped to this activity, so it survives configuration changes and is the same instance for
     * any fragment that requests ReminderViewModel with the activity as owner.
     */
    public ReminderViewModel viewModel;
    public FloatingActionButton addReminderButton;
    public MaterialButton previousButton;
    public MaterialButton nextButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "=== Starting ReminderActivity ===");
        super.onCreate(savedInstanceState);
        
        Log.d(TAG, "Setting content view to activity_reminder");
        setContentView(R.layout.activity_reminder);
        
        Log.d(TAG, "Initializing toolbar");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The default title is hidden because the toolbar_title TextView shows the text
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Set the custom title
        Log.d(TAG, "Setting toolbar title");
        TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setText(R.string.follow_up_reminders);

        Log.d(TAG, "Initializing ViewModel");
        // Must exist before handleIntent runs, because handleIntent writes the highlighted
        // reminder id into it.
        viewModel = new ViewModelProvider(this).get(ReminderViewModel.class);
        
        Log.d(TAG, "Initializing views");
        pager = findViewById(R.id.pager);
        tabButtonOne = findViewById(R.id.tabButtonOne);
        tabButtonTwo = findViewById(R.id.tabButtonTwo);
        tabButtonThree = findViewById(R.id.tabButtonThree);
        addReminderButton = findViewById(R.id.addReminderButton);
        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);

        // The buttons are styled for position 0 before the adapter is attached. The pager also
        // starts at 0, so the two agree until handleIntent moves the pager.
        highlightTab(0);
        updateNavButtons(0);
        MainPagerAdapter adapter = new MainPagerAdapter(this);
        pager.setAdapter(adapter);
        // One page is kept alive on each side of the current one. On the middle position all three
        // pages exist; on either end, two do.
        pager.setOffscreenPageLimit(1);
        // Users cannot swipe, so the page changes only through setCurrentItem calls.
        pager.setUserInputEnabled(false);
        pager.setPageTransformer(new LoggerPageTransformer(7));
        pager.registerOnPageChangeCallback(new PageChangeListener(2, this));
        
        // Setup tab buttons using custom class
        ReminderTabClickListener tabClickListener = new ReminderTabClickListener(this, 1);
        tabButtonOne.setOnClickListener(tabClickListener);
        tabButtonTwo.setOnClickListener(tabClickListener);
        tabButtonThree.setOnClickListener(tabClickListener);
        
        // Setup navigation buttons
        ReminderNavClickListener navClickListener = new ReminderNavClickListener(this, 1);
        previousButton.setOnClickListener(navClickListener);
        nextButton.setOnClickListener(navClickListener);

        // The tab buttons get their ripple in highlightTab. Previous and next get the same
        // translucent dark ripple once, here.
        previousButton.setRippleColor(ColorStateList.valueOf(Color.parseColor("#33000000")));
        nextButton.setRippleColor(ColorStateList.valueOf(Color.parseColor("#33000000")));

        // Runs after the adapter is attached, so setCurrentItem has pages to move to, and after
        // the view model exists.
        handleIntent(getIntent());

        // Setup FAB
        Log.d(TAG, "FAB click listener");
        addReminderButton.setOnClickListener(new ReminderTabClickListener(this, 0));

        Log.i(TAG, "ReminderActivity initialization complete");
    }


    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() still returns the launching intent. Only the new
        // intent's extras are handled.
        handleIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) return;
        
        // -1 marks a missing extra for both values, so a reminder id of -1 can never be
        // highlighted.
        int openTab = intent.getIntExtra("open_tab", -1);
        long highlightReminderId = intent.getLongExtra("highlight_reminder_id", -1);
        String notificationPhone = intent.getStringExtra("reminder_phone");
        boolean fromNotification = intent.getBooleanExtra("from_notification", false);
        
        // openTab must be 0, 1 or 2. setCurrentItem clamps to the adapter's range, but
        // highlightTab indexes a three-element array and throws ArrayIndexOutOfBoundsException for
        // any other value. Without open_tab nothing happens, even if a reminder id is present.
        if (openTab != -1) {
            pager.setCurrentItem(openTab);
            highlightTab(openTab);
            updateNavButtons(openTab);
            
            // Handle a completed reminder opened from its notification
            if (fromNotification && highlightReminderId != -1) {
                // Set the highlight ID for the fragment to use
                viewModel.insertResult.setValue(highlightReminderId);

                
                Log.d(TAG, "Opening completed reminder from notification: " + highlightReminderId + 
                      ", Phone: " + notificationPhone);
                
                // Make sure the reminder channel exists, then dismiss the reminder's notification
                NotificationManagerCompat notifications = NotificationManagerCompat.from(this);
                // Notification channels exist only from API 26. On older versions the notification
                // is just cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = NotificationChannels.createReminderChannel();
                    NotificationChannels.setReminderChannelDescription(channel);
                    NotificationChannels.enableVibration(channel);
                    // The pattern starts at once: vibrate 500 ms, pause 200 ms, vibrate 500 ms. If
                    // the channel already exists, Android keeps its original vibration settings
                    // and only updates its name and description.
                    channel.setVibrationPattern(new long[]{0, 500, 200, 500});
                    
                    NotificationManager manager = getSystemService(NotificationManager.class);
                    if (manager != null) {
                        manager.createNotificationChannel(channel);
                    }
                }
                // The cast keeps the low 32 bits of the id. The cancel matches only a notification
                // posted under that same int, for example reminder 42 posted as id 42.
                notifications.cancel((int) highlightReminderId);
                
                // Clear the extra after processing
                intent.removeExtra("from_notification");
            }
        }

    }

    /**
     * Resets all three buttons and then styles the one at position, which must be 0, 1 or 2.
     */
    public final void highlightTab(int position) {
        // Reset all buttons to inactive state
        MaterialButton[] buttons = {tabButtonOne, tabButtonTwo, tabButtonThree};
        int inactiveColor = getResources().getColor(R.color.surfaceVariant);
        int activeColor = getResources().getColor(R.color.colorPrimary);
        int inactiveTextColor = getResources().getColor(android.R.color.black);
        int activeTextColor = getResources().getColor(android.R.color.white);

        for (MaterialButton button : buttons) {
            button.setBackgroundTintList(ColorStateList.valueOf(inactiveColor));
            button.setTextColor(inactiveTextColor);
            button.setElevation(0f);
            button.setRippleColor(ColorStateList.valueOf(Color.parseColor("#33000000")));
        }

        // Highlight selected tab
        buttons[position].setBackgroundTintList(ColorStateList.valueOf(activeColor));
        buttons[position].setTextColor(activeTextColor);
        buttons[position].setElevation(4f);
        // A lighter ripple on the active tab, whose background is the primary color with white
        // text.
        buttons[position].setRippleColor(ColorStateList.valueOf(Color.parseColor("#33FFFFFF")));

    }

    /**
     * Assumes the last position is 2. Position 0 disables previous, 2 disables next, and 1 enables
     * both. A disabled button is drawn at half opacity.
     */
    public final void updateNavButtons(int position) {
        // Enable/disable navigation buttons based on current position
        previousButton.setEnabled(position > 0);
        nextButton.setEnabled(position < 2);

        // Update button alpha to show disabled state
        previousButton.setAlpha(position > 0 ? 1.0f : 0.5f);
        nextButton.setAlpha(position < 2 ? 1.0f : 0.5f);
    }

}
