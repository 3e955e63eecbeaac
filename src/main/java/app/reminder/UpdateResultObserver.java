/*
 * Reacts to a Boolean result posted for an update or save, and kind chooses the action. Kinds 0
 * and 1 show a success or failure toast and, on success, dismiss the AlertDialog given as payload;
 * kind 0 is for a CompletedRemindersFragment and kind 1 for a ReminderListFragment. Any other kind
 * cancels the WorkManager jobs tagged for the CustomerReminder given as payload.
 */
package app.reminder;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bradevio.ixnelio.models.CustomerReminder;

public final class UpdateResultObserver implements Observer {
    public final int kind;
    public final androidx.fragment.app.Fragment owner;
    /**
     * The payload type depends on kind: an AlertDialog for kinds 0 and 1, and a CustomerReminder
     * otherwise. A mismatch throws ClassCastException only when the result is true, since the
     * payload is cast only then.
     */
    public final Object payload;

    public UpdateResultObserver(androidx.fragment.app.Fragment fragment, Object customerReminder, int i) {
        this.kind = i;
        this.owner = fragment;
        this.payload = customerReminder;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 0:  {
                CompletedRemindersFragment fragment = (CompletedRemindersFragment) owner;
                Boolean success = (Boolean) object;

                // Unboxing a null result throws NullPointerException, so the observed LiveData
                // must post a non-null Boolean.
                if (success) {
                    Toast.makeText(
                                    fragment.requireContext(), "Reminder updated successfully", Toast.LENGTH_SHORT)
                            .show();
                    ((AlertDialog) payload).dismiss();
                } else {
                    Toast.makeText(fragment.requireContext(), "Failed to update reminder", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }
            case 1:  {
                AlertDialog dialogx;
                ReminderListFragment f = (ReminderListFragment) owner;
                Boolean success = (Boolean) object;
                if (success) {
                    Toast.makeText(f.requireContext(), "Reminder updated successfully", Toast.LENGTH_SHORT).show();
                    dialogx = (AlertDialog) payload;
                    dialogx.dismiss();
                } else Toast.makeText(f.requireContext(), "Failed to update reminder", Toast.LENGTH_SHORT).show();
                break;
            }
            default:  {
                ReminderListFragment f = (ReminderListFragment) owner;
                Boolean success = (Boolean) object;
                if (success) {
                    Context ctx = f.requireContext();
                    CustomerReminder saved = (CustomerReminder) payload;
                    long reminderId = saved.getId();
                    // Cancel the scheduled work tagged with this reminder's id
                    String tag = "reminder_" + reminderId;
                    // For example, a reminder with id 42 gives the tag "reminder_42", and only
                    // work enqueued under that exact tag is cancelled. A false result cancels
                    // nothing.
                    androidx.work.WorkManager.getInstance(ctx).cancelAllWorkByTag(tag);
                }
                break;
            }
        }
    }

}
