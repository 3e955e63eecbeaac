/*
 * Applies a loaded call log page to the screen. Type 0 replaces the list and sets the empty state;
 * any other type appends a page and finishes the paging cycle started by CallLogsScrollListener.
 */
package app.ixnelio.ui;

import android.view.View;

import com.bradevio.ixnelio.ui.CallLogsActivity;

import java.util.ArrayList;

public final class CallLogsUpdater implements Runnable {
    public final int type;
    public final CallLogsActivity activity;
    public final ArrayList logs;

    public CallLogsUpdater(CallLogsActivity activity, ArrayList logs, int type) {
        this.type = type;
        this.activity = activity;
        this.logs = logs;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                activity.logsAdapter.submitList(logs);
                activity.loadingView.setVisibility(View.GONE);
                if (logs.isEmpty()) {
                    activity.emptyLogsView.setVisibility(View.VISIBLE);
                    activity.logsRecyclerView.setVisibility(View.GONE);
                } else {
                    activity.emptyLogsView.setVisibility(View.GONE);
                    activity.logsRecyclerView.setVisibility(View.VISIBLE);
                }
                // A full page of 50 or more rows enables further paging; with 49 rows the end was
                // reached, so scrolling will not ask for more.
                activity.showAll = logs.size() >= 50;
                return;
            default:
                // Append the loaded page to the current list
                // The adapter's current items are copied, so setLogs receives a new list
                // containing old and new rows.
                ArrayList arrayList = new ArrayList(activity.logsAdapter.getCurrentList());
                if (!logs.isEmpty()) {
                    arrayList.addAll(logs);
                    activity.logsAdapter.submitList(arrayList);
                } else {
                    // An empty page ends paging, so later scrolls stop requesting pages.
                    activity.showAll = false;
                }
                // Cleared in both branches, with the footer hidden, so the scroll listener can
                // request another page.
                activity.loading = false;
                activity.logsAdapter.setFooterVisible(false);
                return;
        }
    }
}
