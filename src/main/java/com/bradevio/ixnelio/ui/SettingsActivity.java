/*
 * Hosts the settings screen by inflating its layout and placing a SettingsFragment in the
 * R.id.settings container.
 */
package com.bradevio.ixnelio.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.bradevio.ixnelio.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ixnelio.ui.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Only on a fresh start; after recreation the FragmentManager restores the fragment
        // itself, and replacing it again would throw that copy away for a new one.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.settings, new SettingsFragment());
            fragmentTransaction.commit();
        }
    }
}
