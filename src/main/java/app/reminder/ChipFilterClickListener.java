/*
 * Handles a repeat chip after a click has toggled it: when the chip ends up unchecked, its days
 * leave the fragment's selectedDays list. Modes 0, 1 and 2 serve the fixed values 1, 3 and 7, and
 * any other mode serves the custom chip.
 */
package app.reminder;

import android.view.View;

import com.google.android.material.chip.Chip;

public final class ChipFilterClickListener implements View.OnClickListener {
    public final int mode;
    public final AddReminderFragment owner;
    public final Chip chip;

    public ChipFilterClickListener(AddReminderFragment owner, Chip chip, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.chip = chip;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                AddReminderFragment bindingEvent = owner;

                if (!chip.isChecked()) {

                    chip.setChecked(false);
                    // Boxing with Integer.valueOf makes this remove the value 1 itself rather than
                    // the element at index 1.
                    bindingEvent.selectedDays.remove(Integer.valueOf(1));
                }
                return;
            case 1:
                bindingEvent = owner;

                if (!chip.isChecked()) {
                    chip.setChecked(false);
                    bindingEvent.selectedDays.remove(Integer.valueOf(3));
                }
                return;
            case 2:
                bindingEvent = owner;
                
                if (!chip.isChecked()) {
                    chip.setChecked(false);
                    bindingEvent.selectedDays.remove(Integer.valueOf(7));
                }
                return;
            default:
                bindingEvent = owner;

                if (!chip.isChecked()) {
                    chip.setChecked(false);
                    chip.setText("Custom");

                    // The custom chip owns every value other than 1, 3 and 7, so all of those go
                    // at once; for example [1, 2, 5] becomes [1].
                    bindingEvent.selectedDays.removeIf(new CustomTypePredicate());
                }


    }
    }
}
