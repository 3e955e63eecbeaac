/*
 * Takes a list emitted by LiveData and applies it to one screen, chosen by kind, by casting target
 * to that screen's type. Most cases hand the list to the screen's adapter, then show either the
 * list view or an empty-state view. A null list is treated differently per case: some hide the
 * list, some ignore the emission, and some submit it anyway. Each instance is bound to a single
 * target at construction, so one observer must be created per screen and kind.
 */
package app.dialogs;

import androidx.lifecycle.LiveData;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import app.reminder.ReminderEditFragment;
import app.reminder.ReminderHistoryFragment;
import app.reminder.ReminderListFragment;
import app.reminder.FollowUpReminderListFragment;
import app.ui.list.CallLogAdapter;
import app.ui.list.ExcludedContactAdapter;
import app.calllog.viewmodel.ExcludedContactsViewModel;

import com.bradevio.ixnelio.activities.ExcludedContactsListActivity;
import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.ui.BirthReminderActivity;
import com.bradevio.ixnelio.ui.RecurringMessageActivity;
import com.bradevio.ixnelio.ui.TemplateManagementActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class ListUpdateObserver implements Observer {
    // kind selects which screen's list this observer updates
    public final int kind;
    /**
     * The object the selected case casts to. Its runtime type must match kind, or onChanged fails
     * with ClassCastException.
     */
    public final Object target;

    public ListUpdateObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        int kind = this.kind;
        // Every emitted value is cast to List before the switch, whatever kind is.
        List list = (List) value;
        switch (kind) {
            case 0: {
                // Excluded contacts: the list is assigned straight to the adapter's contacts
                // field, and notifyDataSetChanged then redraws every row.
                ExcludedContactsListActivity activity = (ExcludedContactsListActivity) target;
                ExcludedContactAdapter adapter = activity.adapter;
                adapter.contacts = list;
                adapter.notifyDataSetChanged();
                boolean isEmpty = list == null || list.isEmpty();
                activity.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                // An empty or null list shows emptyView and hides the list. A non-empty list does
                // the reverse.
                activity.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                return;
            }
            case 1:
                ((CallLogAdapter) target).submitList(list);
                return;
            case 2: {
                ReminderHistoryFragment fragment = (ReminderHistoryFragment) target;
                // History: a null or empty list is not submitted, so the adapter keeps its
                // previous rows and only the visibility changes.
                if (list == null || list.isEmpty()) {
                    fragment.recyclerView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    fragment.adapter.submitList(list);
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(View.GONE);
                    return;
                }
            }
            case 3: {
                ReminderEditFragment editFragment = (ReminderEditFragment) target;
                // The edit screen shows at most one contact. A null emission hides the contact
                // view and leaves the adapter as it was.
                if (list == null) {
                    editFragment.contactList.setVisibility(View.GONE);
                    return;
                }
                // For example, three call logs become a one-item list holding the first. An empty
                // list becomes a new empty list, which then hides the view.
                List singletonList = list.isEmpty() ? new ArrayList() : Collections.singletonList((CallLog) list.get(0));
                editFragment.adapter.submitList(singletonList);
                editFragment.contactList.setVisibility(singletonList.isEmpty() ? View.GONE : View.VISIBLE);
                return;
            }
            case 4: {
                ReminderListFragment reminderListFragment = (ReminderListFragment) target;
                // Reminder list: a null emission is skipped, leaving the adapter and both views as
                // they were.
                if (list != null) {
                    reminderListFragment.reminderAdapter.submitList(list);
                    boolean isEmpty = list.isEmpty();
                    reminderListFragment.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                    reminderListFragment.reminderList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 5:
                if (list != null) {
                    // Dropdown: the items are rebuilt with "All" first, so [A, B] becomes All, A,
                    // B. A null emission leaves the existing items untouched.
                    ArrayAdapter dropdownAdapter = (ArrayAdapter) target;
                    dropdownAdapter.clear();
                    dropdownAdapter.add("All");
                    dropdownAdapter.addAll(list);
                    return;
                }
                return;
            case 6: {
                FollowUpReminderListFragment followUpFragment = (FollowUpReminderListFragment) target;
                // Follow-up list: the list is submitted before the empty check, then the empty
                // view and the recycler view are swapped.
                followUpFragment.adapter.submitList(list);
                boolean isEmpty2 = list.isEmpty();
                followUpFragment.emptyView.setVisibility(isEmpty2 ? View.VISIBLE : View.GONE);
                followUpFragment.recyclerView.setVisibility(isEmpty2 ? View.GONE : View.VISIBLE);
                return;
            }
            case 7: {
                BirthReminderActivity birthReminderActivity = (BirthReminderActivity) target;
                // Unlike the history case, the list is submitted even when it is null or empty;
                // only the visibility depends on the empty check.
                birthReminderActivity.adapter.submitList(list);
                if (list == null || list.isEmpty()) {
                    birthReminderActivity.recyclerView.setVisibility(View.GONE);
                    birthReminderActivity.emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    birthReminderActivity.recyclerView.setVisibility(View.VISIBLE);
                    birthReminderActivity.emptyView.setVisibility(View.GONE);
                    return;
                }
            }
            case 8: {
                RecurringMessageActivity recurringMessageActivity = (RecurringMessageActivity) target;
                try {
                    // While the adapter is still null the emission is dropped. A null list is
                    // replaced with an empty one before it is submitted, and any exception in this
                    // block is logged rather than rethrown.
                    if (recurringMessageActivity.adapter != null) {
                        if (list == null) {
                            list = Collections.emptyList();
                        }
                        recurringMessageActivity.adapter.submitList(list);
                        if (list == null || list.isEmpty()) {
                            recurringMessageActivity.recyclerView.setVisibility(View.GONE);
                            recurringMessageActivity.emptyView.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            recurringMessageActivity.recyclerView.setVisibility(View.VISIBLE);
                            recurringMessageActivity.emptyView.setVisibility(View.GONE);
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    Log.e("RecurringMessageActivity", "Error updating messages", e);
                    return;
                }
            }
            case 9: {
                TemplateManagementActivity templateActivity = (TemplateManagementActivity) target;
                // Same pattern as the birthday case: submit first, then show the list or the empty
                // view.
                templateActivity.adapter.submitList(list);
                if (list == null || list.isEmpty()) {
                    templateActivity.recyclerView.setVisibility(View.GONE);
                    templateActivity.emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    templateActivity.recyclerView.setVisibility(View.VISIBLE);
                    templateActivity.emptyView.setVisibility(View.GONE);
                    return;
                }
            }
            default: {
                // Default case: the selected set is cleared and refilled with every item, so all
                // contacts end up selected. Contacts receives a new ArrayList copy, so duplicates
                // are kept there while the set holds each item only once.
                ExcludedContactsViewModel excludedContactsViewModel = (ExcludedContactsViewModel) target;
                HashSet hashSet = excludedContactsViewModel.selected;
                hashSet.clear();
                hashSet.addAll(list);
                excludedContactsViewModel.contacts.setValue(new ArrayList(list));
                return;
            }
        }
    }
}
