/*
 * Each instance serves one control of the BirthReminderDialog, chosen by a fixed mode. The date
 * and time pickers start from the reminder's stored value when it parses, and from the current
 * moment otherwise. Their listeners write the chosen value into the dialog's text views with the
 * dialog's formats. Attachment picking launches the dialog's picker only once every needed
 * permission is granted.
 */
package app.ixnelio.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import androidx.core.content.ContextCompat;

/**
 * Click listener for picking date, time, attachments, and clearing attachments
 */
public final class ReminderPickerClick implements View.OnClickListener {
    public final int mode;
    public final BirthReminderDialog owner;

    public ReminderPickerClick(BirthReminderDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void onClick(View view) {
        switch (mode) {
            case 0:
                TextView display = owner.birthDateView;
                Calendar dateCalendar = Calendar.getInstance();
                // Reads the reminder's stored birth date, not the text view's current text.
                if (owner.reminder != null && owner.reminder.getBirthDate() != null) {
                    try {
                        dateCalendar.setTime(owner.dateFormat.parse(owner.reminder.getBirthDate()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The same Calendar is handed to the listener, so the date it writes keeps the
                // calendar's time fields.
                new DatePickerDialog(owner.requireContext(), new ReminderDateListener(owner, dateCalendar, display), dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case 1:
                TextView display2 = owner.reminderTimeView;
                Calendar timeCalendar = Calendar.getInstance();
                if (owner.reminder != null && owner.reminder.getReminderTime() != null) {
                    try {
                        // Only hour and minute of the parsed time are used to seed the picker.
                        timeCalendar.setTime(owner.timeFormat.parse(owner.reminder.getReminderTime()));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // true selects the 24-hour clock view.
                new TimePickerDialog(owner.requireContext(), new ReminderTimeListener(owner, timeCalendar, display2), timeCalendar.get(Calendar.HOUR_OF_DAY), timeCalendar.get(Calendar.MINUTE), true).show();
                break;
            case 2:
                Context context = owner.getContext();
                int sdk = Build.VERSION.SDK_INT;
                // From API 33 the three media permissions take the place of the storage ones. All
                // of them must be granted before the picker opens; otherwise the whole set
                // is requested.
                if (sdk >= Build.VERSION_CODES.TIRAMISU
                        ? ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_AUDIO") == PackageManager.PERMISSION_GRANTED
                        : ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    owner.pickerLauncher.launch("*/*");
                } else if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    // Request code 100 marks media and storage requests, apart from 101, which
                    // ReminderDialogClick uses for SMS.
                    owner.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"}, 100);
                } else {
                    owner.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                }
                break;
            default:
                // Clearing the Uri makes a later save store a null attachment.
                owner.attachmentUri = null;
                owner.attachmentLayout.setVisibility(View.GONE);
                break;
        }
    }
}
