/*
 * Shows the permission disclosure only until it has been accepted. If the disclosure_accepted flag
 * is already set, it forwards to LicenseValidationActivity and finishes without inflating a
 * layout. Otherwise the agree, exit and terms views each get a PermissionDisclosureClickListener,
 * with modes 0, 1 and 2.
 */
package com.bradevio.ixnelio.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevio.ixnelio.R;

import app.dialogs.PermissionDisclosureClickListener;

import app.prefs.BirthReminderHost;

public class PermissionDisclosureActivity extends AppCompatActivity {

    public BirthReminderHost preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new BirthReminderHost(this);

        // The flag defaults to false, so the disclosure shows until the flag is stored. The cast
        // requires the sharedPreferences field to hold a SharedPreferences.
        if(((SharedPreferences) preferences.sharedPreferences).getBoolean("disclosure_accepted", false)) {
            // Skip disclosure and go to license validation
            startActivity(new Intent(this, LicenseValidationActivity.class));
            finish();
            // Returning here keeps the layout and listeners from being set up on an activity that
            // is already finishing.
            return;
        }

        setContentView(R.layout.activity_permission_disclosure);

        Button agreeButton = findViewById(R.id.agree_button);
        Button exitButton = findViewById(R.id.exit_button);
        TextView termsLink = findViewById(R.id.terms_link);

        agreeButton.setOnClickListener(new PermissionDisclosureClickListener(this, 0));
        exitButton.setOnClickListener(new PermissionDisclosureClickListener(this,1));
        termsLink.setOnClickListener(new PermissionDisclosureClickListener(this, 2));
    }

}
