/*
 * Handles the snooze screen's buttons. Mode 0 reads the checked option and either snoozes for a
 * fixed duration or starts the date-then-time picker chain for a chosen moment. Any other mode
 * closes the activity.
 */
package app.dialogs;

import com.google.android.material.datepicker.MaterialDatePicker;
import android.view.View;
import android.widget.Toast;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.SnoozeDialogActivity;

public final class SnoozeDialogClickListener implements View.OnClickListener {

    public final SnoozeDialogActivity activity;
    public final int mode;

    public SnoozeDialogClickListener(SnoozeDialogActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                int checkedId = activity.snoozeOptionsGroup.getCheckedRadioButtonId();
                // RadioGroup reports -1 when no button is checked.
                if (checkedId == -1) {
                    Toast.makeText(activity, R.string.select_snooze_option, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A chosen time needs a date first; PickerResultListener mode 0 then opens the
                // time picker, whose listener performs the snooze.
                if (checkedId == R.id.rightTime) {
                    MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.datePicker();
                    builder.setTitleText(activity.getString(R.string.select_date));
                    // Preselects today as UTC midnight, the form the result listener converts back
                    // to local time.
                    builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds());
                    final MaterialDatePicker picker = builder.build();

                    picker.addOnPositiveButtonClickListener(new PickerResultListener(0, activity));
                    picker.show(activity.getSupportFragmentManager(), "datePicker");
                    return;
                }

                long snoozeDuration = 0;

                if (checkedId == R.id.btn5m) {
                    snoozeDuration = 5 * 60 * 1000L;
                } else if (checkedId == R.id.btn15m) {
                    snoozeDuration = 15 * 60 * 1000L;
                } else if (checkedId == R.id.btn30m) {
                    snoozeDuration = 30 * 60 * 1000L;
                } else if (checkedId == R.id.btn60m) {
                    snoozeDuration = 60 * 60 * 1000L;
                } else {
                    // An unrecognised id snoozes nothing and leaves the screen open.
                    return;
                }

                // snoozeFor takes an absolute time, so the duration is added to now; 15 minutes,
                // for example, adds 900,000 ms.
                activity.snoozeFor(System.currentTimeMillis() + snoozeDuration);
                return;

            default:

                // Any mode other than 0 closes the screen without snoozing.
                activity.finish();
                return;
        }

    }
}
