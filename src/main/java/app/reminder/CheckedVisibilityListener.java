/*
 * Toggles which repeat-setting containers of an AddReminderFragment are visible, chosen by a mode
 * fixed at construction. Mode 0 follows the repeat switch, mode 1 the until radio, and any other
 * value the count radio.
 */
package app.reminder;

import android.view.View;
import android.widget.CompoundButton;

public final class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AddReminderFragment fragment;

    public CheckedVisibilityListener(AddReminderFragment addReminderFragment, int i) {
        this.mode = i;
        this.fragment = addReminderFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AddReminderFragment addReminderFragment = this.fragment;
        switch (this.mode) {
            case 0:
                addReminderFragment.repeatOptions.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case 1:
                // Only a radio that has just been checked acts; unchecking one does nothing,
                // because checking the other radio performs the swap.
                if (isChecked) {
                    addReminderFragment.countContainer.setVisibility(View.GONE);
                    addReminderFragment.untilContainer.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            default:
                if (isChecked) {
                    addReminderFragment.untilContainer.setVisibility(View.GONE);
                    addReminderFragment.countContainer.setVisibility(View.VISIBLE);
                    break;
                }
                break;
        }
    }
}
