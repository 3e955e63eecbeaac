/*
 * Shows birthday reminders in a list under a toolbar with an Up arrow, plus a floating button for
 * adding one. onCreate applies the theme, builds the toolbar, gets the view model and attaches a
 * ScheduleListAdapter. It then hands the add button to an ActionClickListener. Last, it observes
 * viewModel.reminders with a ListUpdateObserver that is given this activity, which is how list
 * changes reach the screen.
 */
package com.bradevio.ixnelio.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bradevio.ixnelio.R;

import app.calllog.viewmodel.BirthReminderViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.dialogs.ListUpdateObserver;
import app.textinput.ActionClickListener;
import app.ui.list.ScheduleListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.BirthReminderHost;

public class BirthReminderActivity extends AppCompatActivity {

    public BirthReminderViewModel viewModel;
    public ScheduleListAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Apply MaterialComponents theme before super.onCreate
        setTheme(R.style.Theme_CallToWats_MaterialComponents);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_reminder);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Birthday Special");
        }

        // Scoped to this activity, so the same view model survives configuration changes such as
        // rotation.
        viewModel = new ViewModelProvider(this).get(BirthReminderViewModel.class);

        recyclerView = findViewById(R.id.birthdayRecyclerView);
        emptyView = findViewById(R.id.emptyView);
        // The adapter and emptyView are set before the observer is registered at the end of
        // onCreate, so both exist when list updates arrive.
        adapter = new ScheduleListAdapter(new BirthReminderHost(2, this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        FloatingActionButton fab = findViewById(R.id.fabAddBirthday);
        fab.setOnClickListener(new ActionClickListener(10, this));

        viewModel.reminders.observe(this, new ListUpdateObserver(7, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate is handled as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
