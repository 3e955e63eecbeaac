/*
 * Feeds LiveData values into CompletedFollowUpRemindersFragment. Kind 0 receives a selected
 * reminder id for the adapter. Any other kind receives the reminder list and switches between the
 * list and the empty text.
 */
package app.reminder;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

import app.ui.list.ReminderAdapter;

public final class ValueObserver implements Observer {
    public final int kind;
    public final CompletedFollowUpRemindersFragment owner;

    public ValueObserver(CompletedFollowUpRemindersFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Long l = (Long) obj;
                // Null and -1 are ignored, which leaves the adapter's previous selectedId
                // unchanged.
                if (l == null || l.longValue() == -1) {
                    return;
                }
                ReminderAdapter reminderAdapter = owner.adapter;
                reminderAdapter.selectedId = l;
                // Every row is redrawn, because the position of the previously selected row is not
                // known here.
                reminderAdapter.notifyDataSetChanged();
                return;
            default:
                List list = (List) obj;
                owner.adapter.submitList(list);
                boolean isEmpty = list.isEmpty();
                // Exactly one of the two views is shown.
                owner.emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                owner.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                return;
        }
    }
}
