package app.ixnelio.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevio.ixnelio.ui.CallLogsActivity;

import j0.W_2;
import j0.r_2;

/**
 * type 0 pages call logs, type 1 hides or shows the export button, and any other type updates
 * scrollbar state on an r_2.
 */
public final class CallLogsScrollListener extends W_2 {
    public final int type;
    public final Object context;

    public CallLogsScrollListener(int type, Object context) {
        super();
        this.type = type;
        this.context = context;
    }

    @Override
    public final void b(RecyclerView recyclerView, int i, int i2) {
        LinearLayoutManager linearLayoutManager;
        switch (type) {
            case 0:
                if ((linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager()) != null) {
                    int childCount = linearLayoutManager.v();
                    int itemCount = linearLayoutManager.z();
                    int findLastVisibleItemPosition = linearLayoutManager.K0();
                    CallLogsActivity callLogsActivity = (CallLogsActivity) context;
                    if (!callLogsActivity.loading && callLogsActivity.showAll) {
                        // Load the next page once the end of the list is reached
                        if (childCount + findLastVisibleItemPosition >= itemCount && findLastVisibleItemPosition >= 0 && itemCount >= 50) {
                            if (!callLogsActivity.loading && callLogsActivity.showAll) {
                                // loading is set before the task is queued, so later scroll events
                                // cannot request the same page twice.
                                callLogsActivity.loading = true;
                                callLogsActivity.logsAdapter.setLoading(true);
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
                // Scrolling down hides the button and scrolling up shows it. The isShown checks
                // avoid repeating either call.
                if (i2 > 0 && callLogsActivity2.exportFab.isShown()) {
                    callLogsActivity2.exportFab.f(true);
                    return;
                } else {
                    if (i2 < 0 && !callLogsActivity2.exportFab.isShown()) {
                        callLogsActivity2.exportFab.d(true);
                        return;
                    }
                    return;
                }
            default:
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                r_2 scroller = (r_2) context;
                boolean z = true;
                // A vertical bar is kept only when the content is taller than r and r is at least
                // a. The horizontal bar below follows the same rule with q.
                scroller.t = scroller.s.computeVerticalScrollRange() - scroller.r > 0 && scroller.r >= scroller.a;
                int computeHorizontalScrollRange = scroller.s.computeHorizontalScrollRange();
                int i3 = scroller.q;
                if (computeHorizontalScrollRange - i3 <= 0 || i3 < scroller.a) {
                    z = false;
                }
                scroller.u = z;
                if (scroller.t || scroller.u) {
                    if (scroller.t) {
                        int i4 = scroller.r;
                        int computeVerticalScrollRange = scroller.s.computeVerticalScrollRange();
                        float f = i4;
                        // Example: r 1000, range 4000, offset 1000 gives l = (1000+500)*1000/4000
                        // = 375 and k = min(1000, 1000000/4000) = 250.
                        scroller.l = (int) ((computeVerticalScrollOffset + (f / 2.0f)) * f / computeVerticalScrollRange);
                        scroller.k = Math.min(i4, (i4 * i4) / computeVerticalScrollRange);
                    }
                    if (scroller.u) {
                        int i5 = scroller.q;
                        int computeHorizontalScrollRange2 = scroller.s.computeHorizontalScrollRange();
                        float f2 = i5;
                        scroller.o = (int) ((computeHorizontalScrollOffset + (f2 / 2.0f)) * f2 / computeHorizontalScrollRange2);
                        scroller.n = Math.min(i5, (i5 * i5) / computeHorizontalScrollRange2);
                    }
                    // g(1) is applied only from states 0 or 1.
                    if (scroller.v == 0 || scroller.v == 1) {
                        scroller.g(1);
                        return;
                    }
                    return;
                }
                // With neither bar needed, the state is reset to 0 unless it is already 0.
                if (scroller.v != 0) {
                    scroller.g(0);
                    return;
                }
                return;
        }
    }
}
