/*
 * Fills the call count of a call log row. Mode 0 asks the database how many calls share this log's
 * phone number and posts the result to the adapter's main handler inside a CallCountUpdater. If
 * that query throws, it posts a mode-1 copy of itself, which writes the log's stored count into
 * the row.
 */
package app.ui.list;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bradevio.ixnelio.models.CallLog;

import app.ixnelio.tasks.CallCountUpdater;

public final class CallCountTask implements Runnable {

    // 0 loads the call count in the background, any other value shows the stored count
    public final int mode;
    public final CallLog callLog;
    public final CallLogViewHolder holder;

    public CallCountTask(CallLogViewHolder consumer, CallLog str, int mode) {
        this.mode = mode;
        this.holder = consumer;
        this.callLog = str;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                CallLogAdapter controller = holder.controller;

                try {
                    // The query runs on whatever thread calls run(); only the view update is
                    // handed to mainHandler.
                    int count = controller.database
                            .getCallLogDao().countCallsByPhone(callLog.getPhoneNumber());

                    controller.mainHandler.post(
                            new CallCountUpdater(
                                    count, 2, holder));
                } catch (Exception e) {
                    Log.e(
                            "CallLogAdapter",
                            "Error getting call count for " + callLog.getPhoneNumber(), e);
                    // On failure the row still gets a number, because the fallback task shows
                    // callLog.getCallCount() instead.
                    controller.mainHandler.post(
                            new CallCountTask(holder, callLog, 1)
                    );
                }
                break;
            }
            default: {
                // For example, a stored count of 4 shows as "4", and the view is made visible in
                // case it was hidden.
                String text = String.valueOf(callLog.getCallCount());
                TextView countView = holder.callCountView;
                countView.setText(text);
                countView.setVisibility(View.VISIBLE);
            }
        }
    }
}
