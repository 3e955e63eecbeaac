/*
 * Routes lifecycle observer updates to CallLogsActivity's summary views with one Observer class;
 * its type chooses both the cast applied to the incoming value and the views it updates. Each
 * instance must observe data of the matching type, because a mismatched value throws
 * ClassCastException at the cast. Count and duration types write the received, outgoing and missed
 * totals, several of them dimming a total when another call type filter is active. The list types
 * hand logs to the adapter or to updateSummary.
 */
package app.ixnelio.ui;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.bradevio.ixnelio.models.CallStats;
import com.bradevio.ixnelio.ui.CallLogsActivity;

import java.util.List;

public final class CallLogsObserver implements Observer {
    /**
     * 0 and 2 are the received and outgoing counts, 1 and 3 their durations, 4 the loading state,
     * 5 CallStats, and 6, 13 and 14 log lists. 7 to 12 are filter-aware durations and 15 is the
     * missed count; any other value is the missed duration.
     */
    public final int type;
    public final CallLogsActivity activity;

    public CallLogsObserver(CallLogsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        String sb;
        switch (type) {
            case 0:
                Integer num = (Integer) obj;
                // String.valueOf on a null Integer writes the text null rather than a number.
                activity.receivedCountView.setText(String.valueOf(num));
                return;
            case 1:
                Long l = (Long) obj;
                // A null duration is formatted as 0 instead of failing.
                activity.receivedDurationView.setText(CallLogsActivity.formatDuration(l != null ? l.longValue() : 0L));
                return;
            case 2:
                Integer num2 = (Integer) obj;
                activity.outgoingCountView.setText(String.valueOf(num2));
                return;
            case 3:
                Long l2 = (Long) obj;
                activity.outgoingDurationView.setText(CallLogsActivity.formatDuration(l2 != null ? l2.longValue() : 0L));
                return;
            case 4:
                Boolean bool = (Boolean) obj;
                // While loading, the spinner and the summary list show and the log list hides;
                // when loading ends, the log list returns and the summary list is hidden.
                activity.loadingView.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
                activity.logsRecyclerView.setVisibility(bool.booleanValue() ? View.GONE : View.VISIBLE);
                activity.summaryRecyclerView.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
                return;
            case 5:
                CallStats callStats = (CallStats) obj;
                // CallStats already carries formatted duration strings, so they are set directly,
                // unlike the Long types that go through formatDuration. A null CallStats leaves
                // all six views unchanged.
                if (callStats != null) {
                    activity.missedCountView.setText(String.valueOf(callStats.getMissedCount()));
                    activity.missedDurationView.setText(callStats.getMissedDuration());
                    activity.receivedCountView.setText(String.valueOf(callStats.getReceivedCount()));
                    activity.receivedDurationView.setText(callStats.getReceivedDuration());
                    activity.outgoingCountView.setText(String.valueOf(callStats.getOutgoingCount()));
                    activity.outgoingDurationView.setText(callStats.getOutgoingDuration());
                    return;
                }
                return;
            case 6:
                List list = (List) obj;
                // Logs the number of loaded logs, or 0 for a null list. Then builds the summary.
                Log.d("CallLogsActivity", "Initial data loaded: " + (list != null ? list.size() : 0) + " logs");
                activity.updateSummary(list);
                return;
            case 7:
                activity.missedDurationView.setText("00:00:00");
                // The missed total stays at full opacity when no call type filter is set or MISSED
                // is selected, and drops to half opacity otherwise.
                if (activity.callTypeFilter == null || "MISSED".equals(activity.callTypeFilter)) {
                    activity.missedDurationView.setAlpha(1.0f);
                    return;
                } else {
                    activity.missedDurationView.setAlpha(0.5f);
                    return;
                }
            case 8:
                Long l3 = (Long) obj;
                activity.receivedDurationView.setText(CallLogsActivity.formatDuration(l3 != null ? l3.longValue() : 0L));
                // Same rule for received: dimmed to 0.5 only while another call type is selected,
                // for example with OUTGOING active.
                if (activity.callTypeFilter == null || "RECEIVED".equals(activity.callTypeFilter)) {
                    activity.receivedDurationView.setAlpha(1.0f);
                    return;
                } else {
                    activity.receivedDurationView.setAlpha(0.5f);
                    return;
                }
            case 9:
                Long l4 = (Long) obj;
                activity.outgoingDurationView.setText(CallLogsActivity.formatDuration(l4 != null ? l4.longValue() : 0L));
                if (activity.callTypeFilter == null || "OUTGOING".equals(activity.callTypeFilter)) {
                    activity.outgoingDurationView.setAlpha(1.0f);
                    return;
                } else {
                    activity.outgoingDurationView.setAlpha(0.5f);
                    return;
                }
            case 10:
                Long l5 = (Long) obj;
                activity.missedDurationView.setText("00:00:00");
                if (activity.callTypeFilter == null || "MISSED".equals(activity.callTypeFilter)) {
                    activity.missedDurationView.setAlpha(1.0f);
                    return;
                } else {
                    activity.missedDurationView.setAlpha(0.5f);
                    return;
                }
            case 11:
                Long l6 = (Long) obj;
                activity.receivedDurationView.setText(CallLogsActivity.formatDuration(l6 != null ? l6.longValue() : 0L));
                if (activity.callTypeFilter == null || "RECEIVED".equals(activity.callTypeFilter)) {
                    activity.receivedDurationView.setAlpha(1.0f);
                    return;
                } else {
                    activity.receivedDurationView.setAlpha(0.5f);
                    return;
                }
            case 12:
                Long l7 = (Long) obj;
                activity.outgoingDurationView.setText(CallLogsActivity.formatDuration(l7 != null ? l7.longValue() : 0L));
                if (activity.callTypeFilter == null || "OUTGOING".equals(activity.callTypeFilter)) {
                    activity.outgoingDurationView.setAlpha(1.0f);
                    return;
                } else {
                    activity.outgoingDurationView.setAlpha(0.5f);
                    return;
                }
            case 13:
                List logs = (List) obj;
                if (logs != null) {
                    // Unlike type 14, this replaces the adapter's rows as well as refreshing the
                    // summary; a null list is skipped.
                    activity.logsAdapter.submitList(logs);
                    activity.updateSummary(logs);
                    return;
                }
                return;
            case 14:
                List filteredLogs = (List) obj;
                if (filteredLogs != null) {
                    StringBuilder sb2 = new StringBuilder("Received filtered logs: ");
                    sb2.append(filteredLogs.size());
                    sb2.append(" (Filter: ");
                    // The log line reports Date whenever a start bound is set, and reports None
                    // for the call type when no filter is set.
                    sb2.append(activity.startTimeFilter != null ? "Date" : "None");
                    sb2.append(", CallType: ");
                    if (activity.callTypeFilter != null) {
                        sb = activity.callTypeFilter;
                    } else {
                        sb = "None";
                    }
                    sb2.append(sb);
                    sb2.append(")");
                    Log.d("CallLogsActivity", sb2.toString());

                    // Only the summary is refreshed; this type does not touch the adapter's rows.
                    activity.updateSummary(filteredLogs);
                }
                return;
            case 15:
                Integer num3 = (Integer) obj;
                activity.missedCountView.setText(String.valueOf(num3));
                return;
            default:
                // Every type from 16 upward lands here and is treated as the missed duration, with
                // null becoming 0.
                Long l9 = (Long) obj;
                activity.missedDurationView.setText(CallLogsActivity.formatDuration(l9 != null ? l9.longValue() : 0L));
                return;
        }
    }
}
