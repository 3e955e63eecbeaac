/*
 * Pushes the label picked in a filter dropdown into the reminder list's view model. Mode 0 writes
 * it into statusFilter and any other mode writes it into dateFilter.
 */
package app.reminder;

import android.view.View;
import android.widget.AdapterView;

import app.calllog.viewmodel.PendingCustomerReminderViewModel;

public final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final ReminderListFragment fragment;

    public FilterItemClickListener(ReminderListFragment reminderListFragment, int i) {
        this.mode = i;
        this.fragment = reminderListFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                ReminderListFragment reminderListFragment = this.fragment;
                // The label is stored as shown, so picking "All" sets "All" here, unlike the other
                // mode, which turns it into an empty string.
                reminderListFragment.viewModel.statusFilter.setValue((String) adapterView.getItemAtPosition(i));
                return;
            default:
                ReminderListFragment listFragment = this.fragment;
                String str = (String) adapterView.getItemAtPosition(i);
                PendingCustomerReminderViewModel pendingViewModel = listFragment.viewModel;
                // "All" clears the filter
                if (str.equals("All")) {
                    str = "";
                }
                // setValue must run on the main thread, which holds here because item clicks
                // arrive there; it then notifies the LiveData's observers.
                pendingViewModel.dateFilter.setValue(str);
                return;
        }
    }
}
