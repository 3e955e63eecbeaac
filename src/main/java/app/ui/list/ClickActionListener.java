/*
 * One click listener serves several screens: the constructor stores an integer action code plus a
 * target and a data object, and onClick switches on the code and casts both objects to the types
 * that branch expects. Branches toggle an excluded contact's selection, confirm a contact
 * deletion, send an SMS reply or ask for permission first, open date and time pickers, cancel an
 * edit dialog, write a picked time into an input, or clear an attachment. Each code must be paired
 * with matching target and data types, since a mismatch only shows up as a ClassCastException when
 * the view is clicked.
 */
package app.ui.list;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.datepicker.MaterialDatePicker;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.prefs.BirthReminderHost;
import app.ixnelio.helpers.TaskRunnable;
import app.carousel.ActionDialogListener;
import app.ixnelio.ui.RecurringMessageDialog;
import app.dialogs.TimeSetListener;
import app.reminder.CompletedRemindersFragment;
import app.reminder.DateSelectionListener;
import app.reminder.ReminderListFragment;
import app.snooze.SnoozeDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.activities.ExcludeContactActivity;
import com.bradevio.ixnelio.activities.ExcludedContactsListActivity;
import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.ExcludedContact;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.bradevio.ixnelio.ui.SingleMessageActivity;

import java.util.Calendar;
import java.util.Locale;

public final class ClickActionListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object data;

    /**
     * Arguments arrive as target, mode, data, and mode becomes action; any code outside 0 to 7
     * falls through to the attachment-removal branch.
     */
    public ClickActionListener(Object target, int mode, Object data) {
        this.action = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(View v) {

        switch (this.action) {
            case 0: //Contact Click
                ContactViewHolder holder = (ContactViewHolder) target;
                ExcludedContact contact = (ExcludedContact) data;
                // The old flag decides the direction: a contact that was unselected is added to
                // the activity's selected collection, one that was selected is removed; without a
                // host only the flag and tick change.
                boolean selected = contact.isSelected();
                boolean selected1 = !selected;
                contact.setSelected(selected1);
                // The flag is set before the tick, so ContactCheckListener finds them equal and
                // does nothing, and the collection is updated once, not twice.
                holder.checkBox.setChecked(selected1);
                BirthReminderHost callback = holder.owner.host;
                if (callback != null) {
                    ExcludeContactActivity excludeContactActivity = (ExcludeContactActivity) callback.activity;
                    if (!selected) {
                        excludeContactActivity.viewModel.selected.add(contact);
                    } else {
                        excludeContactActivity.viewModel.selected.remove(contact);
                    }
                }
                return;
            case 1: //Delete
                ExcludedContactAdapter adapter = (ExcludedContactAdapter) target;
                // Without a host callback no dialog appears; the deletion itself happens only if
                // the user confirms, through ActionDialogListener with code 2 on the activity.
                BirthReminderHost callback1 = adapter.callback;
                if (callback1 != null) {
                    ExcludedContactsListActivity customerReminderActivity = (ExcludedContactsListActivity) callback1.activity;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(customerReminderActivity);
                    builder.setTitle("Delete Contact");
                    builder.setMessage("Are you sure you want to delete " + ((ExcludedContact) data).getName() + "?");
                    builder.setPositiveButton("Delete", new ActionDialogListener(customerReminderActivity, 2, data));
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                    return;
                }
                return;


            case 2: //Send Message
                SingleMessageAdapter singleMessageAdapter = (SingleMessageAdapter) target;
                // Without SEND_SMS permission the Yes and No buttons hand the choice to
                // SmsPermissionListener with codes 0 and 1, and nothing is sent on this click.
                SingleMessageActivity singleMessageActivity = singleMessageAdapter.activity;

                //check for permission
                if (ContextCompat.checkSelfPermission(singleMessageActivity, android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    //request permission
                    MaterialAlertDialogBuilder permissionDialog = new MaterialAlertDialogBuilder(singleMessageActivity);
                    permissionDialog.setTitle("SMS Permission Required");
                    permissionDialog.setMessage("SMS permission is required to send messages. Would you like to grant this permission?");
                    permissionDialog.setPositiveButton("Yes", new SmsPermissionListener(singleMessageAdapter, 0));
                    permissionDialog.setNegativeButton("No", new SmsPermissionListener(singleMessageAdapter, 1));
                    permissionDialog.show();
                } else {
                    CallLog log = (CallLog) data;
                    MessageTemplate.CallResponseType type;

                    // The call log's type string picks the template category; any value other than
                    // RECEIVED, OUTGOING or MISSED returns without sending anything.
                    switch (log.getCallType()) {
                        case "RECEIVED":
                            type = MessageTemplate.CallResponseType.RECEIVED;
                            break;

                        case "OUTGOING":
                            type = MessageTemplate.CallResponseType.OUTGOING;
                            break;
                        case "MISSED":
                            type = MessageTemplate.CallResponseType.MISSED;
                            break;
                        default:
                            return;
                    }

                    // Sending runs through TaskRunnable with code 5 on a new thread rather than on
                    // the thread handling the click.
                    new Thread(new TaskRunnable(singleMessageAdapter, type, log, 5)).start();
                }
                break;


            case 3: //Date Picker
                SnoozeDialog snoozeDialog = (SnoozeDialog) target;

                // The picker opens on today in UTC milliseconds; a confirmed date goes to
                // DateSelectionListener with code 2 and the TextView passed as data.
                MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.datePicker();
                builder.setTitleText("Select date");
                builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds());

                MaterialDatePicker datePicker = builder.build();
                datePicker.addOnPositiveButtonClickListener(new DateSelectionListener(snoozeDialog, 2, (TextView) data));
                // The child fragment manager ties the picker to the snooze dialog rather than to
                // its activity.
                datePicker.show(snoozeDialog.getChildFragmentManager(), "datePicker");
                return;

            case 4: //CompletedRemindersFragment
                // Cases 4 and 6 do the same work for different fragments: dismiss the edit dialog
                // passed as data and show a short "Edit cancelled" toast.
                CompletedRemindersFragment completedRemindersFragment = (CompletedRemindersFragment) target;
                ((AlertDialog) data).dismiss();
                Toast.makeText(completedRemindersFragment.requireContext(), "Edit cancelled", Toast.LENGTH_SHORT).show();
                return;


            case 5: // Fill the input with the picked time
                Locale locale = Locale.getDefault();
                Object[] timeArgs = new Object[2];
                MaterialTimePicker timePicker = (MaterialTimePicker) target;
                // The % 24 keeps the hour within 0 to 23; a pick of 9 hours and 5 minutes becomes
                // the text 09:05.
                timeArgs[0] = Integer.valueOf(timePicker.getHour() % 24);
                timeArgs[1] = Integer.valueOf(timePicker.getMinute());
                String formattedTime = String.format(locale, "%02d:%02d", timeArgs);

                TextInputEditText input = (TextInputEditText) data;
                input.setText(formattedTime);
                return;


            case 6: // ReminderListFragment
                ReminderListFragment remindersFragment = (ReminderListFragment) target;
                ((AlertDialog) data).dismiss();
                Toast.makeText(remindersFragment.requireContext(), "Edit cancelled", Toast.LENGTH_SHORT).show();
                return;


            case 7: // Time Picker
                RecurringMessageDialog dialog = (RecurringMessageDialog) target;

                Calendar calendar = Calendar.getInstance();


                TextView timeView = (TextView) data;
                // Non-empty text is read as hour:minute, so 14:30 opens the picker at 14 and 30;
                // empty text keeps the current time from Calendar.getInstance().
                if (timeView.getText().length() > 0) {
                    String[] parts = timeView.getText().toString().split(":");
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                }


                // The final true selects 24-hour mode; the chosen time goes to TimeSetListener
                // with code 2, which writes to the same TextView.
                TimePickerDialog timePickerDialog = new TimePickerDialog(dialog.requireContext(), new TimeSetListener(2, timeView),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

                timePickerDialog.show();
                return;

            default: //Remove Attachment
                // Clearing attachmentUri drops the dialog's attachment, and the view passed as
                // data is hidden with GONE so it also gives up its space.
                RecurringMessageDialog recurringMessageDialog = (RecurringMessageDialog) target;
                recurringMessageDialog.attachmentUri = null;
                ((View) data).setVisibility(View.GONE);
                return;
        }

    }

}
