/*
 * Shows a snooze dialog for one reminder. It needs the reminderId and phoneNumber extras and
 * closes at once with an error toast when either is missing. The two buttons get
 * SnoozeDialogClickListener instances. snoozeFor hands the chosen time to a SnoozeRunnable on the
 * ReminderRepository's executor, confirms it in a toast and closes the dialog.
 */
package com.bradevio.ixnelio.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bradevio.ixnelio.R;

import app.dialogs.SnoozeDialogClickListener;
import app.monitor.ReminderRepository;
import snooze.SnoozeRunnable;
import app.calllog.viewmodel.ReminderViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SnoozeDialogActivity extends AppCompatActivity {
    public ReminderRepository snoozeRepository;
    public long reminderId;
    public RadioGroup snoozeOptionsGroup;
    public Button snoozeButton;
    public Button dismissButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_snooze);

        new ViewModelProvider(this).get(ReminderViewModel.class);
        snoozeRepository = new ReminderRepository(getApplicationContext());

        reminderId = getIntent().getLongExtra("reminderId", -1);
        String phoneNumber = getIntent().getStringExtra("phoneNumber");

        // -1 is the default when the extra is absent; phoneNumber is only checked here and is not
        // stored.
        if (reminderId == -1 || phoneNumber == null) {
            Log.e("SnoozeDialog", "Invalid reminder ID or phone number");
            Toast.makeText(this, "Error: Invalid reminder data", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Views are wired only after the check, because an invalid intent has already finished.
        snoozeOptionsGroup = findViewById(R.id.snoozeOptionsGroup);
        snoozeButton = findViewById(R.id.snoozeButton);
        dismissButton = findViewById(R.id.dismissButton);

        snoozeButton.setOnClickListener(new SnoozeDialogClickListener(this, 0));
        dismissButton.setOnClickListener(new SnoozeDialogClickListener(this, 1));
    }

    /**
     * time is an epoch-millisecond moment, as new Date(time) reads it. The write runs on the
     * executor, so the toast may appear before it is stored, and the dialog finishes whether or
     * not execute threw.
     */
    public void snoozeFor(long time) {
        try {
            // Store the new snooze time on the repository's background executor
            snoozeRepository.executor.execute(new SnoozeRunnable(snoozeRepository, reminderId, time));

            // hh:mm a gives a 12-hour time with an AM/PM marker in the device locale.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String snoozeTimeStr = timeFormat.format(new Date(time));
            Toast.makeText(this,
                getString(R.string.snooze_set_success, snoozeTimeStr),
                Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("SnoozeDialog", "Error updating snooze time: " + e.getMessage());
            Toast.makeText(this, "Error updating reminder", Toast.LENGTH_SHORT).show();
        }

        finish();
    }
}
