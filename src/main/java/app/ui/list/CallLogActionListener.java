/*
 * Handles the two action buttons of a call log row. Mode 0 opens the dialer with the log's number
 * and shows a toast when no app can take the intent or anything throws. Other modes map the log's
 * call type onto a MessageTemplate response type and hand the send to the adapter's executor as a
 * TaskRunnable.
 */
package app.ui.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.MessageTemplate;

import app.ixnelio.helpers.TaskRunnable;

public final class CallLogActionListener implements View.OnClickListener {

    // 0 opens the dialer, any other value sends the template for the call type
    public final int mode;
    public final CallLog callLog;
    public final CallLogViewHolder holder;

    public CallLogActionListener(CallLogViewHolder viewHolder, CallLog log, int mode) {
        this.mode = mode;
        this.holder = viewHolder;
        this.callLog = log;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CallLogAdapter controller = holder.controller;

                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no
                    // call-phone permission is needed.
                    Intent callIntent =
                            new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(
                            Uri.parse(
                                    "tel:" + callLog.getPhoneNumber())
                    );
                    // resolveActivity returns null when no installed app handles the intent, which
                    // would otherwise make startActivity throw ActivityNotFoundException.
                    if (callIntent.resolveActivity(
                            controller.context.getPackageManager())
                            != null) {
                        controller.context.startActivity(callIntent);
                    } else {
                        Toast.makeText(controller.context, "No dialer app found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(controller.context, "Could not initiate call", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                MessageTemplate.CallResponseType responseType;
                String str = callLog.getCallType();
                // getCallType() must not return null here, because a switch on a null String
                // throws NullPointerException. For example, "MISSED" selects
                // CallResponseType.MISSED.
                switch (str) {
                    case "MISSED":
                        responseType = MessageTemplate.CallResponseType.MISSED;
                        break;
                    case "OUTGOING":
                        responseType = MessageTemplate.CallResponseType.OUTGOING;
                        break;
                    case "RECEIVED":
                        responseType = MessageTemplate.CallResponseType.RECEIVED;
                        break;
                    default:
                        // Any other call type sends nothing.
                        return;
                }

                controller = holder.controller;
                controller.executor.execute(
                        new TaskRunnable(holder, responseType, callLog, 4)
                );
        }
    }
}
