/*
 * Copies the string picked in a filter dropdown into the fragment's view model. Kind 0 sets the
 * date filter and any other kind sets the template filter.
 */
package app.reminder;

import android.view.View;
import android.widget.AdapterView;

public final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final CompletedRemindersFragment owner;
    public SuggestionClickListener(CompletedRemindersFragment ReminderListFragment, int i) {this.kind = i; this.owner = ReminderListFragment;}
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:  {
                CompletedRemindersFragment fragment = owner;
                // getItemAtPosition reads from the dropdown's adapter, so the adapter must hold
                // strings or this cast throws ClassCastException.
                String item = (String) parent.getItemAtPosition(position);
                fragment.viewModel.dateFilter.setValue(item);
                break;
            }
            default:  {
                CompletedRemindersFragment f = owner;
                String item = (String) parent.getItemAtPosition(position);
                f.viewModel.templateFilter.setValue(item);
                break;
            }
        }
    }

    }
