/*
 * Runnable that performs one update or delete of a CustomerReminder through the DAO, on whatever
 * thread runs it, and reports the outcome as a Boolean on the given MutableLiveData. It reaches
 * the database through the PendingCustomerReminderViewModel it was built with.
 */
package app.calllog.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.bradevio.ixnelio.models.CustomerReminder;

public final class ReminderSaveTask implements Runnable {
    // 0 updates, anything else deletes the reminder
    public final int action;
    public final CustomerReminder reminder;
    public final MutableLiveData result;
    public final PendingCustomerReminderViewModel viewModel;

    public ReminderSaveTask(PendingCustomerReminderViewModel viewModel, CustomerReminder customerReminder, MutableLiveData result, int action) {
        this.action = action;
        this.viewModel = viewModel;
        this.reminder = customerReminder;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                CustomerReminder customerReminder = this.reminder;
                PendingCustomerReminderViewModel model = this.viewModel;
                try {
                    model.database.getCustomerReminderDao().updateReminder(customerReminder);
                    // postValue is used because this runs off the main thread; if several results
                    // are posted before the main thread handles them, observers see only the
                    // latest.
                    result.postValue(true);
                } catch (Exception e) {
                    // Any exception from the DAO becomes false, so callers learn of a failure only
                    // through the LiveData, never through a thrown error.
                    result.postValue(false);
                }
                return;
            }
            default: {
                CustomerReminder customerReminder = this.reminder;
                PendingCustomerReminderViewModel model = this.viewModel;
                try {
                    model.database.getCustomerReminderDao().deleteReminder(customerReminder);
                    result.postValue(true);
                } catch (Exception e) {
                    result.postValue(false);
                }
                return;
            }
        }
    }
}
