/*
 * Runnable with two modes that works on a SingleMessageActivity. Mode 0 reads every call log from
 * the DAO, keeps the first 25 and posts them to the UI thread in a DispatchTask. If the list is
 * empty or reading fails, it posts a new CallLogTask in mode 1 instead. Mode 1 shows the title
 * view, hides the list and clears the adapter. Mode 0 therefore schedules mode 1 itself, through
 * runOnUiThread.
 */
package app.ixnelio.ui;

import android.util.Log;
import android.view.View;

import app.ixnelio.helpers.DispatchTask;
import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.ui.SingleMessageActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class CallLogTask implements Runnable {
    public final int mode;
    public final SingleMessageActivity activity;

    public CallLogTask(SingleMessageActivity singleMessageActivity, int i) {
        this.mode = i;
        this.activity = singleMessageActivity;
    }

    // Mode 0 loads the call logs, any other mode shows the empty state.
    @Override
    public final void run() {
        // The mode that is posted for the empty case and for the failure case.
        int i = 1;
        SingleMessageActivity singleMessageActivity = this.activity;
        switch (this.mode) {
            case 0:
                try {
                    ArrayList callLogs = singleMessageActivity.database.getCallLogDao().getAllLogs();
                    if (!callLogs.isEmpty()) {
                        ArrayList recentLogs = new ArrayList();
                        int count = 0;
                        Iterator it = callLogs.iterator();
                        // Only the first 25 call logs are shown.
                        while (it.hasNext()) {
                            CallLog callLog = (CallLog) it.next();
                            if (count < 25) {
                                recentLogs.add(callLog);
                                count++;
                            }
                        }
                        singleMessageActivity.runOnUiThread(new DispatchTask(singleMessageActivity, 16, recentLogs));
                    } else {
                        singleMessageActivity.runOnUiThread(new CallLogTask(singleMessageActivity, i));
                    }
                    return;
                } catch (Exception e) {
                    Log.e("SingleMessageActivity", "Error loading call logs", e);
                    singleMessageActivity.runOnUiThread(new CallLogTask(singleMessageActivity, i));
                    return;
                }
            default:
                try {
                    // These calls touch views, so they must run on the UI thread, which is why
                    // mode 0 posts this mode through runOnUiThread.
                    singleMessageActivity.titleView.setVisibility(View.VISIBLE);
                    singleMessageActivity.messageRecyclerView.setVisibility(View.GONE);
                    // Submitting an empty list clears any rows the adapter showed before.
                    singleMessageActivity.messageAdapter.submitList(new ArrayList());
                    return;
                } catch (Exception e2) {
                    Log.e("SingleMessageActivity", "Error showing no calls UI", e2);
                    return;
                }
        }
    }
}
