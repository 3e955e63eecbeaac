/*
 * Refilters CustomerReminderViewModel when one of its three inputs changes. Kind 0 receives the
 * reminder list, kind 1 the date range, and any other kind the template name. The changed value is
 * passed on as received, and the other two are read from the view model's current values.
 */
package app.calllog.viewmodel;

import androidx.lifecycle.Observer;

import com.bradevio.ixnelio.models.CustomerReminder;

import java.util.List;

public final class FilterObserver implements Observer {
        public final CustomerReminderViewModel viewModel;
        public final int kind;
        public FilterObserver( CustomerReminderViewModel viewModel,int kind){
            this.kind = kind;
            this.viewModel = viewModel;
        }

        @Override
        public final void onChanged(Object object) {
           switch (kind){
               case 0 -> {
                   var list = (List<CustomerReminder>) object;
                   // Both filters start as "All", so the first list delivered passes through
                   // unfiltered.
                   viewModel.applyFilters(list, (String) viewModel.dateFilter.getValue(), (String) viewModel.templateFilter.getValue());
               }
               case 1 -> {
                   var item = (String) object;
                   viewModel.applyFilters((List) viewModel.reminders.getValue(),item , (String) viewModel.templateFilter.getValue());
               }
               default -> {
                   var type = (String) object;
                   var status = (String) viewModel.dateFilter.getValue();
                   viewModel.applyFilters((List) viewModel.reminders.getValue(), status, type);
               }
           }
        }
    }
