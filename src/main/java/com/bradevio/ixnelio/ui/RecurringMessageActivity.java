/*
 * Shows recurring messages in a list with a toolbar Up arrow and an add button, and opens an edit
 * dialog for a given message. onCreate sets up the layout, toolbar, view model, list, add button
 * and an observer on viewModel.messages. Failures in the toolbar, the add button or the observer
 * are only logged. Failures in the layout, the view model or the list reach the outer catch, which
 * shows a toast and finishes the activity. showEditDialog is static and takes the activity whose
 * fragment manager shows the dialog.
 */
package com.bradevio.ixnelio.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.RecurringMessage;

import app.calllog.viewmodel.RecurringMessageViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.dialogs.ListUpdateObserver;
import app.textinput.ActionClickListener;
import app.ui.list.ScheduleListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.BirthReminderHost;

import app.ixnelio.ui.RecurringMessageDialog;

public class RecurringMessageActivity extends AppCompatActivity {

    public RecurringMessageViewModel viewModel;
    public ScheduleListAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_recurring_message);

            try {
                Toolbar toolbar = findViewById(R.id.toolbar);
                // A layout without a toolbar leaves the screen without an action bar instead of
                // failing.
                if (toolbar != null) {
                    setSupportActionBar(toolbar);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setTitle(R.string.recurring_messages);
                    }
                }
            } catch (Exception e) {
                Log.e("RecurringMessageActivity", "Error setting up toolbar", e);
            }

            try {
                viewModel = new ViewModelProvider(this).get(RecurringMessageViewModel.class);
            } catch (Exception e) {
                Log.e("RecurringMessageActivity", "Error initializing ViewModel", e);
                // Rethrown so that the outer catch ends the activity, since every later step needs
                // the view model.
                throw e;
            }

            // setupRecyclerView rethrows its own failures, so a missing list also ends the
            // activity.
            setupRecyclerView();

            try {
                FloatingActionButton fab = findViewById(R.id.fabAddHoliday);
                if (fab != null) {
                    fab.setOnClickListener(new ActionClickListener(11, this));
                }
            } catch (Exception e) {
                Log.e("RecurringMessageActivity", "Error setting up FAB", e);
            }

            try {
                viewModel.messages.observe(this, new ListUpdateObserver(8, this));
            } catch (Exception e) {
                Log.e("RecurringMessageActivity", "Error observing messages", e);
            }
        } catch (Exception e) {
            Log.e("RecurringMessageActivity", "Error initializing activity", e);
            Toast.makeText(this, "Error initializing: " + e.getMessage(), Toast.LENGTH_LONG).show();
            // Runs after the toast, so the user sees the error message as the screen closes.
            finish();
        }
    }

    public final void setupRecyclerView() {
        try {
            recyclerView = findViewById(R.id.recyclerView);
            emptyView = findViewById(R.id.emptyView);
            // Uses BirthReminderHost with selector 3 and this activity; this ScheduleListAdapter
            // constructor also takes a byte argument, unlike the one-argument call in the birthday
            // screen.
            adapter = new ScheduleListAdapter(new BirthReminderHost(3, this), (byte) 0);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
            // full layout pass for them.
            recyclerView.setHasFixedSize(true);
        } catch (Exception e) {
            Log.e("RecurringMessageActivity", "Error setting up RecyclerView", e);
            throw e;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
        } catch (Exception e) {
            Log.e("RecurringMessageActivity", "Error handling menu item selection", e);
        }
        return super.onOptionsItemSelected(item);
    }

    public static void showEditDialog(RecurringMessageActivity activity, RecurringMessage message) {
        try {
            RecurringMessageDialog dialog = new RecurringMessageDialog();
            // The dialog gets its message from the arguments under the key message, which needs
            // RecurringMessage to be Parcelable.
            Bundle args = new Bundle();
            args.putParcelable("message", message);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), "edit_recurring_message");
        } catch (Exception e) {
            Log.e("RecurringMessageActivity", "Error showing edit dialog", e);
            Toast.makeText(activity, "Error editing message", Toast.LENGTH_SHORT).show();
        }
    }
}
