/*
 * Handles the call log screen's buttons through one click class whose type picks the action:
 * clearing the date filter, toggling the call type filter, exporting, or scrolling back to the
 * top. Filter changes write CallLogsActivity's filter fields and then call applyFilters, so the
 * new values must be in place before that call.
 */
package app.ixnelio.ui;

import android.view.View;

import com.bradevio.ixnelio.ui.CallLogsActivity;

public final class CallLogsClickListener implements View.OnClickListener {
    /**
     * 0 clears dates, 1 toggles the call type, and 2 exports; any other value scrolls to the top.
     */
    public final int type;
    public final CallLogsActivity activity;

    public CallLogsClickListener(CallLogsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // Unchecks every date chip and drops both time bounds before refiltering, so no
                // date limit remains.
                activity.dateChipGroup.clearCheck();
                activity.startTimeFilter = null;
                activity.endTimeFilter = null;
                activity.applyFilters();
                return;
            case 1:
                // Read before the reset, so that a second tap on the active filter is recognised
                // as turning it off.
                String previousFilter = activity.callTypeFilter;
                // All three filters return to unselected and full opacity; only the branch below
                // highlights one again and dims the other two to half opacity.
                activity.missedFilterLayout.setSelected(false);
                activity.receivedFilterLayout.setSelected(false);
                activity.outgoingFilterLayout.setSelected(false);
                activity.missedFilterLayout.setAlpha(1.0f);
                activity.receivedFilterLayout.setAlpha(1.0f);
                activity.outgoingFilterLayout.setAlpha(1.0f);
                if (view == activity.missedFilterLayout) {
                    // Example: with MISSED active, tapping the missed layout sets the filter to
                    // null and leaves all three at full opacity. Tapping received instead makes
                    // RECEIVED active and dims missed and outgoing.
                    if ("MISSED".equals(previousFilter)) {
                        activity.callTypeFilter = null;
                    } else {
                        activity.callTypeFilter = "MISSED";
                        view.setSelected(true);
                        activity.receivedFilterLayout.setAlpha(0.5f);
                        activity.outgoingFilterLayout.setAlpha(0.5f);
                    }
                } else if (view == activity.receivedFilterLayout) {
                    if ("RECEIVED".equals(previousFilter)) {
                        activity.callTypeFilter = null;
                    } else {
                        activity.callTypeFilter = "RECEIVED";
                        view.setSelected(true);
                        activity.missedFilterLayout.setAlpha(0.5f);
                        activity.outgoingFilterLayout.setAlpha(0.5f);
                    }
                } else if (view == activity.outgoingFilterLayout) {
                    if ("OUTGOING".equals(previousFilter)) {
                        activity.callTypeFilter = null;
                    } else {
                        activity.callTypeFilter = "OUTGOING";
                        view.setSelected(true);
                        activity.missedFilterLayout.setAlpha(0.5f);
                        activity.receivedFilterLayout.setAlpha(0.5f);
                    }
                }
                activity.applyFilters();
                return;
            case 2:
                activity.exportLogs();
                return;
            default:
                activity.logsRecyclerView.scrollToPosition(0);
                return;
        }
    }
}
