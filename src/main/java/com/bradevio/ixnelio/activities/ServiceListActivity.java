/*
 * Lists saved service templates from ServiceTemplateDatabase in a RecyclerView and shows an
 * empty-state text instead when there are none. onCreate builds the adapter around an empty list,
 * and loadTemplates then reads the database and passes the result through adapter.updateTemplates.
 * The list is read again when a result for request code 100 comes back with RESULT_OK. The
 * database helper is closed in onDestroy.
 */
package com.bradevio.ixnelio.activities;

import app.callbacks.FragmentHolder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bradevio.ixnelio.R;

import app.ui.list.ServiceTemplateAdapter;

import app.textinput.ActionClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.reminder2.ServiceTemplateDatabase;

public class ServiceListActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public ServiceTemplateDatabase dbHelper;
    /**
     * Replaced on each successful loadTemplates. The adapter received the first, empty list in its
     * constructor and gets each later list only through updateTemplates.
     */
    public ArrayList templates;
    public ServiceTemplateAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Service Templates");
        }

        // Initialize views
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        FloatingActionButton addFab = findViewById(R.id.addFab);

        // Initialize database
        dbHelper = new ServiceTemplateDatabase(this);

        // Setup RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        templates = new ArrayList<>();
        // The adapter starts with the empty list, so nothing is drawn until loadTemplates runs at
        // the end of onCreate.
        adapter = new ServiceTemplateAdapter(this, templates, new FragmentHolder(14, this));
        recyclerView.setAdapter(adapter);

        // Setup FAB click listener
        addFab.setOnClickListener(new ActionClickListener(7, this));

        // Load templates
        loadTemplates();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            // Releases the helper once the activity ends. No read happens after this point.
            dbHelper.close();
        }
    }

    /**
     * Any exception during the read or the update is logged and shown as a toast. Visibility then
     * stays as it was. If the database call itself throws, the field also keeps its previous list.
     */
    public final void loadTemplates() {
        try {
            Log.d("ServiceListActivity", "Loading templates from database");
            templates = dbHelper.loadTemplates();
            Log.d("ServiceListActivity", "Loaded " + templates.size() + " templates");
            adapter.updateTemplates(templates);
            // Show/hide empty view based on templates
            if (templates.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                Log.d("ServiceListActivity", "No templates found, showing empty view");
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                Log.d("ServiceListActivity", "Templates found, showing recycler view");
            }
        } catch (Exception e) {
            Log.e("ServiceListActivity", "Error loading templates", e);
            Toast.makeText(this, "Error loading templates", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK reloads. A cancelled or unrelated result leaves the
        // list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            loadTemplates();
        }
    }
}
