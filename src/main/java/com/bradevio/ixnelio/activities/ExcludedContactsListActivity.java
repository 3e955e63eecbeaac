/*
 * Shows the stored excluded contacts and offers a floating button to add more. The adapter starts
 * with an empty list, and ListUpdateObserver is called with each value the repository's LiveData
 * emits while this activity is started. The adapter host and the button listener are built with
 * this activity.
 */
package com.bradevio.ixnelio.activities;

import androidx.lifecycle.LiveData;
import app.prefs.BirthReminderHost;

import app.textinput.ActionClickListener;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bradevio.ixnelio.R;

import app.dialogs.ListUpdateObserver;

import app.ui.list.ExcludedContactAdapter;

import java.util.ArrayList;

import app.calllog.viewmodel.ExcludedContactsViewModel;

public class ExcludedContactsListActivity extends AppCompatActivity {

    public ExcludedContactsViewModel viewModel;
    public RecyclerView recyclerView;
    public ExcludedContactAdapter adapter;
    public TextView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excluded_contacts_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Excluded Contacts");
        }

        recyclerView = findViewById(R.id.recyclerViewExcluded);
        emptyView = findViewById(R.id.emptyView);
        FloatingActionButton fab = findViewById(R.id.fabAddContact);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView can be attached before any data arrives.
        adapter = new ExcludedContactAdapter(new ArrayList<>(), new BirthReminderHost(5, this));
        recyclerView.setAdapter(adapter);

        // Initialize ViewModel
        viewModel = new ViewModelProvider(this).get(ExcludedContactsViewModel.class);

        // Observe the list of excluded contacts
        viewModel.repository.getExcludedContacts().observe(this, new ListUpdateObserver(0, this));

        // ActionClickListener mode 6 handles the add-contact button.
        fab.setOnClickListener(new ActionClickListener(6, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is handled as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
