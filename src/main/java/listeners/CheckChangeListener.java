/*
 * Reacts to the repeat switch by either setting fragment.repeatMode to NONE or opening a list of
 * intervals whose choice goes to ChoiceClickListener in mode 1.
 */
package listeners;

import android.widget.CompoundButton;

import app.reminder.ChoiceClickListener;
import app.reminder.ReminderEditFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Kind 1, the repeat switch of ReminderEditFragment: switched on, it asks for the repeat interval
 * (ChoiceClickListener); switched off, the reminder does not repeat.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ReminderEditFragment fragment;

    public CheckChangeListener(int kind, ReminderEditFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!checked) {
            fragment.repeatMode = "NONE";
            return;
        }
        // The dialog passes the index of the picked item to ChoiceClickListener, so this order is
        // what that index refers to.
        String[] intervals = {"Hourly", "Daily", "Weekly", "Monthly", "Yearly"};
        new MaterialAlertDialogBuilder(fragment.requireContext())
                .setItems(intervals, new ChoiceClickListener(fragment, 1))
                .show();
    }
}
