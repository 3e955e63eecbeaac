/*
 * Shows the sent-message logs in a divided list under a toolbar with an Up arrow. onCreate applies
 * the theme before super.onCreate, then sets up the toolbar, the list and its adapter. It then
 * creates a single-thread executor, gets the database and queues CallLogTask with this activity
 * and selector 0 to load the list off the main thread. onDestroy shuts the executor down.
 */
package com.bradevio.ixnelio.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase;

import app.ui.list.SingleMessageAdapter;

import androidx.appcompat.app.AppCompatActivity;

import decoration.ListItemDecoration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ixnelio.ui.CallLogTask;

public class SingleMessageActivity extends AppCompatActivity {
    public RecyclerView messageRecyclerView;
    public SingleMessageAdapter messageAdapter;
    public AppDatabase database;
    public ExecutorService executor;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Apply MaterialComponents theme before super.onCreate
        setTheme(R.style.Theme_CallToWats_MaterialComponents);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_message);

        try {
            // Setup toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(R.string.sent_logs);
            }

            // Initialize views
            messageRecyclerView = findViewById(R.id.rvLogs);
            titleView = findViewById(R.id.empty_logs_notification);
        } catch (Exception e) {
            Log.e("SingleMessageActivity", "Error setting up views", e);
            // Failures in view setup are logged and rethrown, so onCreate fails instead of going
            // on with null views.
            throw e;
        }

        try {
            // Setup RecyclerView
            messageAdapter = new SingleMessageAdapter(this);
            messageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            messageRecyclerView.addItemDecoration(new ListItemDecoration(this));
            messageRecyclerView.setAdapter(messageAdapter);
        } catch (Exception e) {
            Log.e("SingleMessageActivity", "Error setting up RecyclerView", e);
            // Rethrown for the same reason: the background load below would have no adapter to
            // fill.
            throw e;
        }

        // Both the executor and the database are set before the task is queued, so they are in
        // place whenever the task runs.
        executor = Executors.newSingleThreadExecutor();
        database = AppDatabase.getInstance(this);

        // Load the list contents in the background
        executor.execute(new CallLogTask(this, 0));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's Up arrow acts as Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdown accepts no new tasks but lets a queued or running load finish.
            executor.shutdown();
        }
    }
}
