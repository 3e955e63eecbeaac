/*
 * Runs call log jobs selected by type: two show toasts, one loads the next page, and the rest
 * reload the first page. Query results are posted through activity.handler to a CallLogsUpdater,
 * which appends a page (type 1) or replaces the list (type 0).
 */
package app.ixnelio.ui;

import android.widget.Toast;

import com.bradevio.ixnelio.ui.CallLogsActivity;

import java.util.ArrayList;

public final class CallLogsTask implements Runnable {
    public final int type;
    public final CallLogsActivity activity;

    public CallLogsTask(CallLogsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ArrayList arrayList;
        switch (type) {
            case 0:
                Toast.makeText(activity, "Error creating CSV file", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Toast.makeText(activity, "No call logs to export", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                // Load the next page of logs
                if (activity.callTypeFilter != null) {
                    // The offset is scrollOffset times the page size; for example, scrollOffset 2
                    // reads from row 100. A set call type filter selects getLogsByType, and null
                    // time bounds pass through as given.
                    arrayList = activity.database.getCallLogDao().getLogsByType(activity.callTypeFilter, activity.startTimeFilter, activity.endTimeFilter, activity.scrollOffset * 50);
                } else {
                    arrayList = activity.database.getCallLogDao().getLogs(activity.startTimeFilter, activity.endTimeFilter, activity.scrollOffset * 50);
                }
                // Posting hands the list to the handler's thread, so the list and view changes
                // happen there rather than in this task.
                activity.handler.post(new CallLogsUpdater(activity, arrayList, 1));
                return;
            default:
                // Any type other than 0, 1 or 2 reloads from offset 0 with the current filters.
                if (activity.callTypeFilter != null) {
                    arrayList = activity.database.getCallLogDao().getLogsByType(activity.callTypeFilter, activity.startTimeFilter, activity.endTimeFilter, 0);
                } else {
                    arrayList = activity.database.getCallLogDao().getLogs(activity.startTimeFilter, activity.endTimeFilter, 0);
                }
                activity.handler.post(new CallLogsUpdater(activity, arrayList, 0));
                return;
        }
    }
}
