/*
 * ContentObserver that has the service refresh its call log whenever the system call-log provider
 * reports a change.
 */
package app.wellador;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.util.Log;

import com.bradevio.ixnelio.services.WellaDorService;

public final class CallLogObserver extends ContentObserver {
    public final WellaDorService service;
    /**
     * Holds the same instance as service; onChange reads only service.
     */
    public final WellaDorService trackingService;

    public final Uri callLogUri;

    public CallLogObserver(WellaDorService wellaDorService, Handler handler) {
        super(handler);
        callLogUri = CallLog.Calls.CONTENT_URI;
        service = wellaDorService;
        trackingService = wellaDorService;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true means changes made by this app's own process are delivered too, so they
        // also trigger a refresh.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The older callback is forwarded with a null uri, which the check below treats as a
        // call-log change.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Log.d("WellaDorService", "Call log changed. URI: " + (uri != null ? uri.toString() : "null"));

        // The match is exact equality with CONTENT_URI. A notification carrying a more specific
        // uri, such as one for a single row, does not match and causes no refresh.
        if (uri == null || callLogUri.equals(uri)) {
            WellaDorService wellaDorService = this.service;

            wellaDorService.refreshCallLog();
        }
    }
}
