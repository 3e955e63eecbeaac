package app.reminder;

import androidx.lifecycle.Observer;

import java.util.List;

import app.ui.list.ReminderAdapter;

public final class ValueObserver implements Observer {
    public final int kind;
    public final CompletedRemindersFragment2 owner;

    public ValueObserver(CompletedRemindersFragment2 completedRemindersFragment2, int i) {
        this.kind = i;
        this.owner = completedRemindersFragment2;
    }

    /**
     * Kind 0 receives a selected id as a Long; any other kind receives the reminder list.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Long l = (Long) obj;
                CompletedRemindersFragment2 completedRemindersFragment2 = this.owner;
                // Null or -1 is ignored, so the adapter keeps its previous selection.
                if (l == null || l.longValue() == -1) {
                    return;
                }
                ReminderAdapter reminderAdapter = completedRemindersFragment2.adapter;
                reminderAdapter.selectedId = l;
                reminderAdapter.notifyDataSetChanged();
                return;
            default:
                List list = (List) obj;
                CompletedRemindersFragment2 completedRemindersFragment22 = this.owner;
                completedRemindersFragment22.adapter.submitList(list);
                boolean isEmpty = list.isEmpty();
                // 0 is VISIBLE and 8 is GONE, so exactly one of the two views is shown.
                completedRemindersFragment22.emptyText.setVisibility(isEmpty ? 0 : 8);
                completedRemindersFragment22.recyclerView.setVisibility(isEmpty ? 8 : 0);
                return;
        }
    }
}
