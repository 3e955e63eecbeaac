/*
 * Lists stored call logs from the Room table call_logs, with per-type counts and total durations
 * for missed, received and outgoing calls, type and date filters, a search box and an export
 * action. onCreate finds the views and attaches helper listeners and observers, each given this
 * activity and a number that selects its behaviour. It also registers six LiveData totals that
 * re-run when call_logs changes, observes the unfiltered list and queues a first background task.
 * The fields callTypeFilter, startTimeFilter and endTimeFilter are shared state: applyFilters
 * rebuilds the list query from them, and exportLogs passes them to the export task.
 */
package com.bradevio.ixnelio.ui;

import app.ixnelio.helpers.CallTask;


import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CallLog;

import app.ui.list.CallLogAdapter;

import app.calls.dao.CallLogCallable;
import app.calls.dao.CallLogDao;
import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import decoration.ListItemDecoration;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;

import app.ixnelio.ui.CallLogsClickListener;
import app.ixnelio.ui.CallLogsFilterListener;
import app.ixnelio.ui.CallLogsObserver;
import app.ixnelio.ui.CallLogsScrollListener;
import app.ixnelio.ui.CallLogsTask;
import app.ixnelio.ui.LogAdapter;


import app.calllog.viewmodel.CallLogViewModel;

public class CallLogsActivity extends AppCompatActivity {

    private static final String TAG = "CallLogsActivity";

    public CallLogViewModel viewModel;

    public CallLogAdapter logsAdapter;

    public RecyclerView logsRecyclerView;
    public TextView emptyLogsView;
    /**
     * Null means no call-type filter; otherwise a callType value such as MISSED that applyFilters
     * binds into the query and exportLogs passes on.
     */
    public String callTypeFilter = null;
    /**
     * Lower bound on timestamp, read as epoch milliseconds by the Date in the log lines;
     * applyFilters uses the date range only when both bounds are non-null.
     */
    public Long startTimeFilter = null;
    /**
     * Upper bound on timestamp; the query compares with <=, so a row exactly at this time is
     * included.
     */
    public Long endTimeFilter = null;
    /**
     * Reset to false in onCreate before the first background load is queued.
     */
    public boolean loading = false;

    /**
     * Starts true in onCreate and is set to false by updateSummary once a whole list has been
     * shown.
     */
    public boolean showAll = true;

    public int scrollOffset = 0;
    public AppDatabase database;

    /**
     * Created with the activity on the main thread, so the no-argument constructor ties it to the
     * main looper and posted work runs there.
     */
    public final Handler handler = new Handler();
    /**
     * One background thread, so the first load and any exports run one after another in submit
     * order; shut down in onDestroy.
     */
    public ExecutorService executor;
    public TextView missedCountView, receivedCountView, outgoingCountView;
    public TextView missedDurationView, receivedDurationView, outgoingDurationView;
    public LinearLayout missedFilterLayout, receivedFilterLayout, outgoingFilterLayout;
    public ChipGroup dateChipGroup;
    public View loadingView;
    public FloatingActionButton exportFab;
    public RecyclerView summaryRecyclerView;
    public LogAdapter summaryAdapter;

    /**
     * Whichever query currently feeds the list; applyFilters replaces it and first drops the old
     * one's observers.
     */
    public LiveData logsLiveData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_logs);
        // Fetched before any query below is built from its DAO.
        database = AppDatabase.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle("Call Logs");

            toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        }

        missedCountView = findViewById(R.id.missed_call);
        receivedCountView = findViewById(R.id.received_call);
        outgoingCountView = findViewById(R.id.outgoing_call);
        missedDurationView = findViewById(R.id.missed_call_duration);
        receivedDurationView = findViewById(R.id.received_call_duration);
        outgoingDurationView = findViewById(R.id.outgoing_call_duration);
        missedFilterLayout = findViewById(R.id.missed_call_layout);
        receivedFilterLayout = findViewById(R.id.received_call_layout);
        outgoingFilterLayout = findViewById(R.id.outgoing_call_layout);
        logsRecyclerView = findViewById(R.id.rvLogs);
        emptyLogsView = findViewById(R.id.empty_logs_notification);
        dateChipGroup = findViewById(R.id.dateChipGroup);
        Chip btnChipCustom = findViewById(R.id.btnChipCustom);
        loadingView = findViewById(R.id.loadingView);
        summaryRecyclerView = findViewById(R.id.summary_recycler_view);

        // The same helper class is used with 0, 3, 2 and 1 below, for the custom chip, the filter
        // button, the export button and the three type layouts.
        btnChipCustom.setOnClickListener(new CallLogsClickListener(this, 0));
        viewModel = new ViewModelProvider(this).get(CallLogViewModel.class);

        logsAdapter = new CallLogAdapter(this);

        // Check if we're in selection mode
        boolean isForSelection = getIntent().getBooleanExtra("isForSelection", false);
        // The extra defaults to false, so a plain launch leaves the adapter with no listener.
        if (isForSelection) {
            logsAdapter.listener = new CallLogsFilterListener(this);
        } else {
            logsAdapter.listener = null;
        }

        logsRecyclerView.setAdapter(logsAdapter);
        logsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        logsRecyclerView.addItemDecoration(new ListItemDecoration(this));
        // Both scroll listeners stay attached, because addOnScrollListener adds to a list rather
        // than replacing; this one and the one with selector 1 each get every scroll event.
        logsRecyclerView.addOnScrollListener(new CallLogsScrollListener(0, this));
        executor = Executors.newSingleThreadExecutor();

        findViewById(R.id.btnFilter).setOnClickListener(new CallLogsClickListener(this, 3));

        exportFab = findViewById(R.id.exportFab);
        exportFab.setOnClickListener(new CallLogsClickListener(this, 2));

        logsRecyclerView.addOnScrollListener(new CallLogsScrollListener(1, this));

        // All three type layouts start unselected and fully opaque, matching the unfiltered list
        // loaded at the end of onCreate.
        missedFilterLayout.setSelected(false);
        receivedFilterLayout.setSelected(false);
        outgoingFilterLayout.setSelected(false);
        missedFilterLayout.setAlpha(1.0f);
        receivedFilterLayout.setAlpha(1.0f);
        outgoingFilterLayout.setAlpha(1.0f);

        // One listener instance serves all three layouts; onClick receives the clicked View, which
        // is what can tell them apart.
        CallLogsClickListener clickListener = new CallLogsClickListener(this, 1);
        missedFilterLayout.setOnClickListener(clickListener);
        receivedFilterLayout.setOnClickListener(clickListener);
        outgoingFilterLayout.setOnClickListener(clickListener);

        // Set up chip group selection listener
        dateChipGroup.setOnCheckedStateChangeListener(new CallLogsFilterListener(this));

        // Initialize summary adapter
        summaryAdapter = new LogAdapter();
        summaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        summaryRecyclerView.setAdapter(summaryAdapter);

        // Observe loading state
        viewModel.loading.observe(this, new CallLogsObserver(this, 4));

        // Observe pending logs for summary
        viewModel.pendingLogs.observe(this, new CallLogsObserver(this, 5));

        // Observe call counts and total durations per call type
        CallLogDao callLogDao = database.getCallLogDao();
        // Each total is a Room LiveData from the invalidation tracker: it runs its callable off
        // the main thread and runs it again whenever call_logs changes, so the numbers follow
        // inserts and deletes. The numbers given to CallLogCallable and CallLogsObserver pair each
        // query with how its result is read and shown, for example 10 and 15 for the missed count.
        // acquire gets 0 because these statements have no ? arguments.
        RoomSQLiteQuery missedCountQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM call_logs WHERE callType = 'MISSED'", 0);
        callLogDao.primary.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                new CallLogCallable(callLogDao, missedCountQuery, 10)).observe(this, new CallLogsObserver(this, 15));

        // In SQL, SUM over no matching rows yields NULL, unlike COUNT, which yields 0; so for a
        // type with no calls these sum queries return a null column.
        RoomSQLiteQuery missedDurationQuery = RoomSQLiteQuery.acquire("SELECT SUM(duration) FROM call_logs WHERE callType = 'MISSED'", 0);
        callLogDao.primary.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                new CallLogCallable(callLogDao, missedDurationQuery, 1)).observe(this, new CallLogsObserver(this, 16));

        RoomSQLiteQuery receivedCountQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM call_logs WHERE callType = 'RECEIVED'", 0);
        callLogDao.primary.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                new CallLogCallable(callLogDao, receivedCountQuery, 11)).observe(this, new CallLogsObserver(this, 0));

        RoomSQLiteQuery receivedDurationQuery = RoomSQLiteQuery.acquire("SELECT SUM(duration) FROM call_logs WHERE callType = 'RECEIVED'", 0);
        callLogDao.primary.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                new CallLogCallable(callLogDao, receivedDurationQuery, 2)).observe(this, new CallLogsObserver(this, 1));

        RoomSQLiteQuery outgoingCountQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM call_logs WHERE callType = 'OUTGOING'", 0);
        callLogDao.primary.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                new CallLogCallable(callLogDao, outgoingCountQuery, 0)).observe(this, new CallLogsObserver(this, 2));

        RoomSQLiteQuery outgoingDurationQuery = RoomSQLiteQuery.acquire("SELECT SUM(duration) FROM call_logs WHERE callType = 'OUTGOING'", 0);
        callLogDao.primary.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                new CallLogCallable(callLogDao, outgoingDurationQuery, 3)).observe(this, new CallLogsObserver(this, 3));

        // Observe call logs
        if (logsLiveData != null && logsLiveData.hasObservers()) {
            logsLiveData.removeObservers(this);
        }
        // Default unfiltered list from the view model, observed with selector 6; applyFilters
        // falls back to the same source when no filter is set.
        logsLiveData = viewModel.getCallLogs();
        logsLiveData.observe(this, new CallLogsObserver(this, 6));

        // Paging state is reset and the loading view shown before the task with selector 3 is
        // queued, so these values are in place when it runs.
        scrollOffset = 0;
        showAll = true;
        loading = false;
        loadingView.setVisibility(View.VISIBLE);
        executor.execute(new CallLogsTask(this, 3));
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits: 3725 gives 1 hour
     * (3725 / 3600), 2 minutes (125 / 60) and 5 seconds, so 01:02:05. Hours are not capped at 24,
     * so 90000 gives 25:00:00.
     */
    public static String formatDuration(long durationInSeconds) {
        if (durationInSeconds == 0L) return "00:00:00"; // Handle zero duration
        long hours = durationInSeconds / 3600;
        long minutes = (durationInSeconds % 3600) / 60;
        long seconds = durationInSeconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu resource
        getMenuInflater().inflate(R.menu.menu_search_view, menu);

        // Get the search view
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The cast needs the action_search item in the menu resource to use the AndroidX
        // SearchView as its action view.
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) searchItem.getActionView();

        // Make search text white using ID from androidx.appcompat.R
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(android.R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(android.R.color.white));

        // Make search icons white using ID from androidx.appcompat.R
        ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        // The icon lookups are null-checked, so a SearchView layout without them only loses the
        // tint.
        if (searchIcon != null) {
            searchIcon.setColorFilter(getResources().getColor(android.R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        ImageView closeIcon = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (closeIcon != null) {
            closeIcon.setColorFilter(getResources().getColor(android.R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        // Set hint text
        searchView.setQueryHint("Search by name or number");

        // Make search view full width
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Set up search listener
        searchView.setOnQueryTextListener(new app.callbacks.FragmentHolder(9, this));

        // Observe filtered logs
        viewModel.filteredLogs.observe(this, new CallLogsObserver(this, 13));

        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdown accepts no new tasks but lets a task that is running or queued finish.
            executor.shutdown();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Consumed with no further work; the item's action view handles its own expansion and text
        // input.
        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_export) {
            exportLogs();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds logsLiveData from the filter fields and observes it with selector 14. There are
     * four cases: both bounds with a type, both bounds without a type, type only, and otherwise
     * the view model's default list. Example: type MISSED with bounds 1000 and 2000 selects MISSED
     * rows with 1000 <= timestamp <= 2000, newest first.
     */
    public final void applyFilters() {
        Log.d(TAG, "Applying filters - CallType: " + callTypeFilter +
                ", StartTime: " + (startTimeFilter != null ? new Date(startTimeFilter) : "none") +
                ", EndTime: " + (endTimeFilter != null ? new Date(endTimeFilter) : "none"));

        // Remove observer from previous LiveData if it exists
        if (logsLiveData != null && logsLiveData.hasObservers()) {
            // Dropping the old observers stops the previous query from also pushing results into
            // the list after the switch.
            logsLiveData.removeObservers(this);
        }

        // Create new LiveData with current filters
        if (startTimeFilter != null && endTimeFilter != null) {
            // Reached only when both bounds are set; with just one bound, control goes to the
            // type-only or default branch and no date filter applies.
            if (callTypeFilter != null) {
                String callType = callTypeFilter;
                CallLogDao dao = viewModel.database.getCallLogDao();
                // acquire is told the number of ? arguments, 3 here, and binds use 1-based indexes
                // in placeholder order; the numbers 6, 5 and 7 given to CallLogCallable keep the
                // three filtered queries apart.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE timestamp >= ? AND timestamp <= ? AND callType = ? ORDER BY timestamp DESC", 3);
                query.bindLong(1, startTimeFilter);
                query.bindLong(2, endTimeFilter);
                if (callType == null) {
                    query.bindNull(3);
                } else {
                    query.bindString(3, callType);
                }
                logsLiveData = dao.primary.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                        new CallLogCallable(dao, query, 6));
            } else {
                CallLogDao dao = viewModel.database.getCallLogDao();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE timestamp >= ? AND timestamp <= ? ORDER BY timestamp DESC", 2);
                query.bindLong(1, startTimeFilter);
                query.bindLong(2, endTimeFilter);
                logsLiveData = dao.primary.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                        new CallLogCallable(dao, query, 5));
            }
        } else if (callTypeFilter != null) {
            CallLogDao dao = viewModel.database.getCallLogDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM call_logs WHERE callType = ? ORDER BY timestamp DESC", 1);
            query.bindString(1, callTypeFilter);
            logsLiveData = dao.primary.getInvalidationTracker().createLiveData(new String[]{"call_logs"},
                    new CallLogCallable(dao, query, 7));
        } else {
            logsLiveData = viewModel.getCallLogs();
        }

        // Selector 14 differs from the 6 used for the initial list in onCreate.
        logsLiveData.observe(this, new CallLogsObserver(this, 14));
    }

    /**
     * Exports logs on the background executor, with the bounds and the type that the list uses
     * (startTimeFilter, endTimeFilter and callTypeFilter). Null bounds mean all dates.
     */
    public final void exportLogs() {
        if (viewModel == null) {
            Log.e(TAG, "ViewModel is null");
            return;
        }

        // Get the current filter values
        Long startTime = startTimeFilter;
        Long endTime = endTimeFilter;

        // Get the current call type filter
        String callTypeFilter = this.callTypeFilter;

        Log.d(TAG, "Starting export with filters - Type: " + callTypeFilter +
                ", StartTime: " + (startTime != null ? new Date(startTime) : "null") +
                ", EndTime: " + (endTime != null ? new Date(endTime) : "null"));

        // Start export on the background executor
        executor.execute(new CallTask(this, startTime, endTime, callTypeFilter, 4));
    }

    /**
     * Fills the list and recounts the three call types and their durations from the given logs, so
     * the totals match what is shown. Other type values are not counted. getCallType() must not
     * return null, because a switch on a null String throws NullPointerException.
     */
    public final void updateSummary(List<CallLog> logs) {
        // The list holds every row of its query, so there is no further page to load.
        showAll = false;
        // Null and empty lists both take the else branch, which hides the list, shows the empty
        // message and zeroes every count and duration.
        if (logs != null && !logs.isEmpty()) {
            emptyLogsView.setVisibility(View.GONE);
            logsRecyclerView.setVisibility(View.VISIBLE);
            logsAdapter.submitList(logs); // Pass the logs directly

            int missedCount = 0;
            int receivedCount = 0;
            int outgoingCount = 0;
            // Durations are summed into longs before formatting.
            long missedDuration = 0, receivedDuration = 0, outgoingDuration = 0;

            // Example: MISSED 0 s, RECEIVED 65 s and RECEIVED 10 s give counts 1, 2 and 0, and
            // durations 00:00:00, 00:01:15 and 00:00:00.
            for (CallLog log : logs) {
                switch (log.getCallType()) {
                    case "MISSED":
                        missedCount++;
                        missedDuration += log.getDuration();
                        break;
                    case "RECEIVED":
                        receivedCount++;
                        receivedDuration += log.getDuration();
                        break;
                    case "OUTGOING":
                        outgoingCount++;
                        outgoingDuration += log.getDuration();
                        break;
                }
            }

            missedCountView.setText(String.valueOf(missedCount));
            receivedCountView.setText(String.valueOf(receivedCount));
            outgoingCountView.setText(String.valueOf(outgoingCount));
            missedDurationView.setText(formatDuration(missedDuration));
            receivedDurationView.setText(formatDuration(receivedDuration));
            outgoingDurationView.setText(formatDuration(outgoingDuration));
        } else {
            logsRecyclerView.setVisibility(View.GONE);
            emptyLogsView.setVisibility(View.VISIBLE);
            missedCountView.setText("0");
            receivedCountView.setText("0");
            outgoingCountView.setText("0");
            missedDurationView.setText("00:00:00");
            receivedDurationView.setText("00:00:00");
            outgoingDurationView.setText("00:00:00");
        }
    }
}
