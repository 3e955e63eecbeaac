/*
 * Shows one of two error toasts over the adapter's activity when run. Mode 0 reports that no
 * active template exists for the call type, and any other mode reports a generic send error.
 */
package app.ui.list;

import android.widget.Toast;

public final class ErrorToastTask implements Runnable {

    public final int mode;
    public final SingleMessageAdapter adapter;

    public ErrorToastTask(SingleMessageAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Toast.makeText(adapter.activity, "No active template found for this call type", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(adapter.activity, "Error sending message. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
