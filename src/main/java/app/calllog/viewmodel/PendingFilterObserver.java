/*
 * Turns each change from the reminders query or either filter string of
 * PendingCustomerReminderViewModel into at most one call to filterReminders. The source number
 * given at construction decides which argument the changed value fills. Values arrive as Object
 * and are cast to List or String by branch. So each instance must be added with the LiveData whose
 * type matches its number.
 */
package app.calllog.viewmodel;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Feeds all three sources of filtered. Whichever source changes, the other two inputs are read
 * from their current values, so filterReminders always gets the full set.
 */
public final class PendingFilterObserver implements Observer {
    // 0 observes the reminders, 1 the status filter, anything else the date filter
    public final int source;
    /**
     * Shared by all three observers; every read goes through the view model's LiveData, so no
     * state is kept here.
     */
    public final PendingCustomerReminderViewModel viewModel;

    public PendingFilterObserver(PendingCustomerReminderViewModel viewModel, int source) {
        this.source = source;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.source) {
            case 0: {
                List list = (List) obj;
                PendingCustomerReminderViewModel model = this.viewModel;
                // Nothing is filtered until the reminder list has loaded. Filter changes made
                // before then take effect when the list arrives, because this branch reads the
                // current filters.
                if (list != null) {
                    model.filterReminders(list, (String) model.statusFilter.getValue(), (String) model.dateFilter.getValue());
                }
                break;
            }
            case 1: {
                // obj is used in place of statusFilter.getValue(); LiveData stores a value before
                // notifying, so the two are equal here.
                String value = (String) obj;
                PendingCustomerReminderViewModel model = this.viewModel;
                List list = (List) model.reminders.getValue();
                if (list != null) {
                    model.filterReminders(list, value, (String) model.dateFilter.getValue());
                }
                break;
            }
            // Any source number other than 0 and 1 ends up here, and obj becomes the third
            // argument of filterReminders.
            default: {
                String value = (String) obj;
                PendingCustomerReminderViewModel model = this.viewModel;
                List list = (List) model.reminders.getValue();
                if (list != null) {
                    model.filterReminders(list, (String) model.statusFilter.getValue(), value);
                }
                break;
            }
        }
    }
}
