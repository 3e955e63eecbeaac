/*
 * Lets customer reminder rows report taps and delete requests.
 */
package app.ui.list;

import com.bradevio.ixnelio.models.CustomerReminder;

public interface CustomerActionCallback {
    void onItemClick(CustomerReminder reminder);
    void onDeleteClick(CustomerReminder reminder);
}
