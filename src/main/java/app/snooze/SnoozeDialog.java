/*
 * Builds the snooze dialog from a layout. The radio group holds the fixed choices, the time text
 * shows and opens the custom date and time, and the two buttons get listeners that close the
 * dialog. calendar and timeFormat are fields, so the listeners given this dialog and the text work
 * on the same picked moment. snoozeListener is taken from the parent fragment each time the dialog
 * is created.
 */
package app.snooze;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bradevio.ixnelio.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.dialogs.PickerClickListener;
import app.textinput.ActionClickListener;
import app.ui.list.ClickActionListener;

/**
 * Asks how long to snooze a reminder: 5, 15 or 30 minutes, 1 or 3 hours, or a picked date and time
 * (the time text opens the date picker, then the time picker). Snooze hands the delay to the parent
 * fragment (a SnoozeCallback) and closes the dialog; Cancel only closes it.
 */
public class SnoozeDialog extends DialogFragment {
    /** The picked date and time, for the "right time" choice. */
    public final Calendar calendar = Calendar.getInstance();
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault());
    public SnoozeCallback snoozeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener is set only when the dialog was shown from a fragment that implements
        // SnoozeCallback; otherwise it stays null.
        if (getParentFragment() instanceof SnoozeCallback) {
            snoozeListener = (SnoozeCallback) getParentFragment();
        }
        // A null root is passed because the alert dialog becomes the view's parent through
        // setView.
        View view = getLayoutInflater().inflate(R.layout.dialog_snooze_reminder, null);
        RadioGroup options = view.findViewById(R.id.snoozeOptionsGroup);
        TextView timeText = view.findViewById(R.id.selectedTimeText);
        // Before any pick, the text shows the moment this dialog object was made, since calendar
        // starts at now.
        timeText.setText(timeFormat.format(calendar.getTime()));
        timeText.setOnClickListener(new ClickActionListener(this, 3, timeText));
        Button snooze = view.findViewById(R.id.snoozeButton);
        snooze.setOnClickListener(new PickerClickListener(this, options, timeText, 2));
        Button cancel = view.findViewById(R.id.dismissButton);
        cancel.setOnClickListener(new ActionClickListener(9, this));
        // No builder buttons are set, so only the layout's Snooze and Cancel buttons act on the
        // choice.
        return new MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.snooze_reminder).setView(view).create();
    }
}
