/*
 * Lists reminder templates from TemplateViewModel in a vertical RecyclerView and lets the user
 * start adding a new one. CustomerTemplateObserver is built with this activity and receives each
 * new value of viewModel.templates, so it can reach the public adapter field. ActionClickListener
 * with mode 4 handles the floating add button.
 */
package com.bradevio.ixnelio.activities;

import androidx.lifecycle.LiveData;
import app.textinput.ActionClickListener;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bradevio.ixnelio.R;

import app.dialogs.CustomerTemplateObserver;

import app.ui.list.ScheduleListAdapter;

import app.calllog.viewmodel.TemplateViewModel;

public class CustomerReminderTemplateActivity extends AppCompatActivity {
    public TemplateViewModel viewModel;
    public ScheduleListAdapter adapter;
    public RecyclerView recyclerView;
    public FloatingActionButton addButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_reminder_template);

        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerView);
        addButton = findViewById(R.id.addTemplateFab);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScheduleListAdapter(this);
        recyclerView.setAdapter(adapter);

        // A ViewModelProvider scoped to this activity returns the same TemplateViewModel instance
        // across configuration changes.
        viewModel = new ViewModelProvider(this).get(TemplateViewModel.class);

        // With the activity as lifecycle owner, values are delivered only while the activity is at
        // least started, and the observer is removed automatically on destroy.
        viewModel.templates.observe(this, new CustomerTemplateObserver(this, 0));

        addButton.setOnClickListener(new ActionClickListener(4, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is handled as Back. Any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
