/*
 * Reacts to scrolling of the call log list. One instance pages in more rows when the end comes
 * into view; another hides the export button while scrolling down and shows it while scrolling up.
 * Paging shares the loading, showAll and scrollOffset fields with CallLogsTask and
 * CallLogsUpdater, which clear loading again when a page arrives.
 */
package app.ixnelio.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevio.ixnelio.ui.CallLogsActivity;

/**
 * type 0 pages call logs, type 1 hides or shows the export button.
 */
public final class CallLogsScrollListener extends RecyclerView.OnScrollListener {
    public final int type;
    /**
     * Cast to CallLogsActivity in both branches, so it must be that activity for either type.
     */
    public final Object context;

    public CallLogsScrollListener(int type, Object context) {
        super();
        this.type = type;
        this.context = context;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        LinearLayoutManager linearLayoutManager;
        switch (type) {
            case 0:
                if ((linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager()) != null) {
                    int childCount = linearLayoutManager.getChildCount();
                    int itemCount = linearLayoutManager.getItemCount();
                    int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    CallLogsActivity callLogsActivity = (CallLogsActivity) context;
                    if (!callLogsActivity.loading && callLogsActivity.showAll) {
                        // Load the next page once the end of the list is reached
                        if (childCount + findLastVisibleItemPosition >= itemCount && findLastVisibleItemPosition >= 0 && itemCount >= 50) {
                            if (!callLogsActivity.loading && callLogsActivity.showAll) {
                                // Set before the task is queued, so further scroll events cannot
                                // queue a second page until CallLogsUpdater resets it.
                                callLogsActivity.loading = true;
                                callLogsActivity.logsAdapter.setFooterVisible(true);
                                // This is a page index, not a row offset: CallLogsTask multiplies
                                // it by the page size of 50, so the first extra page starts at row
                                // 50.
                                callLogsActivity.scrollOffset++;
                                callLogsActivity.executor.execute(new CallLogsTask(callLogsActivity, 2));
                                return;
                            }
                            return;
                        }
                    }
                }
                return;
            case 1:
                CallLogsActivity callLogsActivity2 = (CallLogsActivity) context;
                // A positive dy is a scroll toward later items. The isShown checks keep repeated
                // events from calling hide or show again, and a dy of 0 does nothing.
                if (i2 > 0 && callLogsActivity2.exportFab.isShown()) {
                    callLogsActivity2.exportFab.hide();
                    return;
                } else {
                    if (i2 < 0 && !callLogsActivity2.exportFab.isShown()) {
                        callLogsActivity2.exportFab.show();
                        return;
                    }
                    return;
                }
        }
    }
}
