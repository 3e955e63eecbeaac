/*
 * Turns the date chip selection into CallLogsActivity's start and end time filters. It also serves
 * as the contact-pick callback that returns a chosen contact to the caller. Fixed chips compute an
 * inclusive millisecond range from local midnight and call applyFilters at once. The custom chip
 * opens a range picker whose result, cancellation and dismissal are left to other listeners.
 */
package app.ixnelio.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.carousel.DialogCancelListener;
import app.dialogs.PickerResultListener;
import app.ui.list.ContactPickListener;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.ui.CallLogsActivity;

import java.util.Calendar;
import java.util.Date;

public final class CallLogsFilterListener implements ChipGroup.OnCheckedStateChangeListener, ContactPickListener {
    public final CallLogsActivity activity;

    public CallLogsFilterListener(CallLogsActivity activity) {
        this.activity = activity;
    }

    @Override // ChipGroup.OnCheckedStateChangeListener
    public void onCheckedChanged(ChipGroup chipGroup, java.util.List arrayList) {
        // An empty list, as after clearCheck, changes no filter; only the first checked id is
        // read.
        if (!arrayList.isEmpty()) {
            int intValue = ((Integer) arrayList.get(0)).intValue();
            // Truncated to today's local midnight. Each range below ends one millisecond before a
            // midnight, so it includes the whole of its last day.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (intValue == R.id.btnChipToday) {
                activity.startTimeFilter = Long.valueOf(calendar.getTimeInMillis());
                // Calendar.add moves by calendar days, so a 23- or 25-hour day at a daylight
                // saving change still ends at the next midnight. Example: today's midnight T gives
                // the range T to T plus one day minus 1 ms.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                activity.endTimeFilter = Long.valueOf(calendar.getTimeInMillis() - 1);
                StringBuilder sb = new StringBuilder("Today filter applied. Start: ");
                sb.append(new Date(activity.startTimeFilter.longValue()));
                sb.append(", End: ");
                sb.append(new Date(activity.endTimeFilter.longValue()));
                Log.d("CallLogsActivity", sb.toString());
                activity.applyFilters();
            } else {
                if (intValue == R.id.btnChipYesterday) {
                    // Yesterday runs from the previous midnight to one millisecond before today's
                    // midnight.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    activity.startTimeFilter = Long.valueOf(calendar.getTimeInMillis());
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    activity.endTimeFilter = Long.valueOf(calendar.getTimeInMillis() - 1);
                    StringBuilder sb2 = new StringBuilder("Yesterday filter applied. Start: ");
                    sb2.append(new Date(activity.startTimeFilter.longValue()));
                    sb2.append(", End: ");
                    sb2.append(new Date(activity.endTimeFilter.longValue()));
                    // Log times for debug purposes:
                    Log.d("CallLogsActivity", sb2.toString());
                    activity.applyFilters();
                } else {
                    if (intValue == R.id.btnChipWeek) {
                        // Covers the seven whole days before today: start is midnight seven days
                        // back and end is one millisecond before today's midnight, so today's
                        // calls fall outside the range.
                        calendar.add(Calendar.DAY_OF_MONTH, -7);
                        activity.startTimeFilter = Long.valueOf(calendar.getTimeInMillis());
                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                        activity.endTimeFilter = Long.valueOf(calendar.getTimeInMillis() - 1);
                        StringBuilder sb3 = new StringBuilder("Last week filter applied. Start: ");
                        sb3.append(new Date(activity.startTimeFilter.longValue()));
                        sb3.append(", End: ");
                        sb3.append(new Date(activity.endTimeFilter.longValue()));
                        Log.d("CallLogsActivity", sb3.toString());
                        activity.applyFilters();
                        return;
                    }
                    // The custom range is not applied here; the positive-button listener receives
                    // the chosen pair, and DatePickerDismissListener unchecks the chips when the
                    // picker closes without a selection.
                    if (intValue == R.id.chipCustom) {
                        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.dateRangePicker();
                        builder.setTitleText("Select Date Range");
                        MaterialDatePicker picker = builder.build();
                        picker.addOnPositiveButtonClickListener(new PickerResultListener(2, activity));
                        picker.addOnCancelListener(new DialogCancelListener(activity, 2));
                        picker.addOnDismissListener(new DatePickerDismissListener(activity, picker));
                        // Show the custom date picker:
                        picker.show(activity.getSupportFragmentManager(), picker.toString());
                    }
                }
            }
        }
    }

    @Override // app.ui.list.ContactPickListener
    public void onContactPicked(String number, String name) {
        // Returns the picked number and name under contact_number and contact_name with RESULT_OK,
        // then finishes the activity, so whoever started it for a result receives them.
        Intent intent = new Intent();
        intent.putExtra("contact_number", number);
        intent.putExtra("contact_name", name);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
