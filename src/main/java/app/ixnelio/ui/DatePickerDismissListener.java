package app.ixnelio.ui;

import android.content.DialogInterface;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.bradevio.ixnelio.ui.CallLogsActivity;

/**
 * When the date picker closes with no range chosen, the chip selection is cleared, so no chip
 * stays checked without a range behind it.
 */
public final class DatePickerDismissListener implements DialogInterface.OnDismissListener {
    public final CallLogsActivity activity;
    public final MaterialDatePicker datePicker;

    public DatePickerDismissListener(CallLogsActivity activity, MaterialDatePicker datePicker) {
        this.activity = activity;
        this.datePicker = datePicker;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        final CallLogsActivity activity2 = activity;
        // Check if the date picker was dismissed without a selection; a range picker's empty
        // selection is a pair of nulls
        if (datePicker.getSelection() == null || ((androidx.core.util.Pair) datePicker.getSelection()).first == null) {
            activity2.dateChipGroup.clearCheck();
        }
    }
}
