/*
 * Shows a reminder over the lock screen with call, message, snooze and done buttons. Before the
 * layout is set, the window is made to show when locked, turn the screen on and dismiss the
 * keyguard: through helpers on API 27 and newer, and through window flags below that. The reminder
 * id, phone number and details come from the launching intent. Each button gets a
 * ReminderActionClickListener carrying the id and its own mode, and sendReminderAction broadcasts
 * the chosen action to ReminderReceiver and closes the screen.
 */
package com.bradevio.ixnelio.activities;

import app.keyguard.KeyguardHelper;

import app.lockscreen.LockScreenHelper;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevio.ixnelio.R;

import app.dialogs.ReminderActionClickListener;

import app.receivers.ReminderReceiver;

public class FullScreenReminderActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handle showing over lock screen for different Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Android 8.1+ (API 27+)
            LockScreenHelper.setShowWhenLocked(this);
            LockScreenHelper.setTurnScreenOn(this);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // On this branch the keyguard is dismissed through the system KeyguardManager. The
            // older branch relies on FLAG_DISMISS_KEYGUARD instead.
            KeyguardHelper.dismissKeyguard(keyguardManager, this);
        } else {
            // For Android 8.0 and below
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        }

        setContentView(R.layout.activity_full_screen_reminder);

        // If the intent has no id, -1 is passed on to every listener.
        long reminderId = getIntent().getLongExtra("reminder_id", -1);
        String phoneNumber = getIntent().getStringExtra("phone_number");
        String reminderDetails = getIntent().getStringExtra("details");

        TextView titleView = findViewById(R.id.reminder_title);
        TextView detailsView = findViewById(R.id.reminder_details);

        // If phone_number is missing, string concatenation appends the text "null".
        titleView.setText("WB Lead " + phoneNumber);

        // Details are shown only when non-empty. GONE removes the view from the layout, so it
        // takes up no space.
        if (reminderDetails != null && !reminderDetails.isEmpty()) {
            detailsView.setText(reminderDetails);
            detailsView.setVisibility(View.VISIBLE);
        } else {
            detailsView.setVisibility(View.GONE);
        }

        // Modes match the buttons: 1 for call, 2 for message, 0 for snooze and 3 for done.
        View.OnClickListener actionClickListener = new ReminderActionClickListener(this, reminderId, 1);

        findViewById(R.id.btn_call).setOnClickListener(actionClickListener);
        findViewById(R.id.btn_msg).setOnClickListener(new ReminderActionClickListener(this, reminderId, 2));
        findViewById(R.id.btn_snooze).setOnClickListener(new ReminderActionClickListener(this, reminderId, 0));
        findViewById(R.id.btn_done).setOnClickListener(new ReminderActionClickListener(this, reminderId, 3));
    }

    // Broadcasts the chosen action for this reminder and closes the screen
    public final void sendReminderAction(String action, long reminderId) {
        // An explicit intent aimed at ReminderReceiver, carrying the chosen action string and the
        // reminder id.
        Intent actionIntent = new Intent(FullScreenReminderActivity.this, ReminderReceiver.class);
        actionIntent.setAction(action);
        actionIntent.putExtra("reminder_id", reminderId);
        sendBroadcast(actionIntent);
        // The screen closes right after sending, because sendBroadcast returns without waiting for
        // the receiver.
        finish();
    }
}
