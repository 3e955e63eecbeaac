/*
 * Observes a LiveData list for a CompletedRemindersFragment. Kind 0 turns the list into
 * suggestions for the secondary filter dropdown. Any other kind submits the list to the list
 * adapter and switches between the empty view and the RecyclerView.
 */
package app.reminder;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ListObserver implements Observer {
    public final int kind;
    public final CompletedRemindersFragment owner;
    public ListObserver(CompletedRemindersFragment completedRemindersFragment, int kind) {this.kind = kind; this.owner = completedRemindersFragment;}

    @Override
    public final void onChanged(Object object) {
        List list = (List) object;
        switch (this.kind) {
            case 0:  {
                ArrayAdapter adapter = new ArrayAdapter<>(owner.requireContext(), android.R.layout.simple_dropdown_item_1line, list);
                owner.secondaryFilter.setAdapter(adapter);
                break;
            }
            default:  {
                owner.adapter.submitList(list);
                // Exactly one of the empty view and the RecyclerView ends up visible, and an empty
                // list shows only the empty view.
                boolean empty = list.isEmpty();
                owner.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                owner.recyclerView.setVisibility(!empty ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

}
