/*
 * Main-thread UI work for contacts. Type 0 shows a long toast asking for Contacts permission,
 * which CallEventTask posts after a failed save. Type 1 and every other type request Contacts
 * permission only when the service reports it missing.
 */
package app.wellador;

import android.widget.Toast;

import com.bradevio.ixnelio.services.WellaDorService;

public final class ServiceCheckTask implements Runnable {
    public final int taskType;
    public final WellaDorService service;

    public ServiceCheckTask(WellaDorService service, int taskType) {
        this.taskType = taskType;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {

                Toast.makeText(service, "Failed to save contact. Please grant Contacts permission.", Toast.LENGTH_LONG).show();
                return;
            }
            case 1: {
                if (!service.hasContactsPermission()) {
                    service.requestContactsPermission();
                }
                return;
            }
            default: {
                if (!service.hasContactsPermission()) {
                    service.requestContactsPermission();
                }
                return;
            }
        }
    }
}
