/*
 * Each instance is bound to one BirthReminderDialog and a fixed mode, and all its work reads and
 * writes that dialog's views and reminder. The save path copies the form into the reminder and
 * checks every required field. It then derives the next scheduled time from the birth date and
 * reminder time and submits a BirthReminderTask to the view model's executor before dismissing.
 * The other modes only change the radio selection, open system settings or ask for a permission.
 */
package app.ixnelio.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.calllog.viewmodel.BirthReminderTask;
import app.calllog.viewmodel.BirthReminderViewModel;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.MessageType;

import java.util.Calendar;

/**
 * Dialog button listener: mode 0 validates and saves the reminder, mode 1 falls back to WhatsApp
 * after the SMS permission was denied, mode 2 opens the app's settings page and any other mode
 * requests the SMS permission.
 */
public final class ReminderDialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final BirthReminderDialog owner;

    public ReminderDialogClick(BirthReminderDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                // radioSms maps to SMS and radioBoth to BOTH. Any other id, including -1 when
                // nothing is checked, maps to WHATSAPP.
                int checkedId = owner.messageTypeGroup.getCheckedRadioButtonId();
                MessageType messageType = checkedId == R.id.radioSms ? MessageType.SMS
                        : checkedId == R.id.radioBoth ? MessageType.BOTH : MessageType.WHATSAPP;
                // The type and both texts are written to the reminder before validation, so they
                // stay on it even when the save is refused.
                owner.reminder.setMessageType(messageType);
                owner.reminder.setWhatsappMessage(owner.whatsappInput.getText().toString());
                owner.reminder.setSmsMessage(owner.smsInput.getText().toString());
                String errorMessage = "Error saving reminder";
                String tag = "BirthReminderDialog";
                // Every check runs even after one has failed, so all errors and toasts appear
                // together. valid only decides whether to save.
                boolean valid = true;
                // WhatsApp text is required for WHATSAPP and BOTH, and text of only spaces counts
                // as empty after trim. Clearing the error when the text is present removes a
                // message left by an earlier attempt.
                if (owner.reminder.getMessageType() == MessageType.WHATSAPP || owner.reminder.getMessageType() == MessageType.BOTH) {
                    if (owner.reminder.getWhatsappMessage().trim().isEmpty()) {
                        owner.whatsappLayout.setError("WhatsApp message is required");
                        valid = false;
                    } else {
                        owner.whatsappLayout.setError(null);
                    }
                }
                // SMS text is required for SMS and BOTH, with the same trimming and error
                // clearing.
                if (owner.reminder.getMessageType() == MessageType.SMS || owner.reminder.getMessageType() == MessageType.BOTH) {
                    if (owner.reminder.getSmsMessage().trim().isEmpty()) {
                        owner.smsLayout.setError("SMS message is required");
                        valid = false;
                    } else {
                        owner.smsLayout.setError(null);
                    }
                }
                // Name, phone, birth date and reminder time are checked only for blank text; their
                // format is not checked here.
                if (owner.nameInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(owner.getContext(), R.string.please_enter_name, Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                if (owner.phoneInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(owner.getContext(), R.string.please_enter_phone, Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                if (owner.birthDateView.getText().toString().trim().isEmpty()) {
                    Toast.makeText(owner.getContext(), R.string.please_select_birth_date, Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                if (owner.reminderTimeView.getText().toString().trim().isEmpty()) {
                    Toast.makeText(owner.getContext(), R.string.please_select_reminder_time, Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                // When invalid, the dialog stays open and the remaining reminder fields keep their
                // earlier values.
                if (valid) {
                    owner.reminder.setPersonName(owner.nameInput.getText().toString());
                    owner.reminder.setPhoneNumber(owner.phoneInput.getText().toString());
                    owner.reminder.setBirthDate(owner.birthDateView.getText().toString());
                    owner.reminder.setReminderTime(owner.reminderTimeView.getText().toString());
                    owner.reminder.setActive(owner.activeSwitch.isChecked());
                    // Without an attachment the reminder's attachment is set to null.
                    owner.reminder.setAttachmentUri(owner.attachmentUri != null ? owner.attachmentUri.toString() : null);
                    String birthDateText = owner.birthDateView.getText().toString();
                    String reminderTimeText = owner.reminderTimeView.getText().toString();
                    // Next occurrence of the birthday at the reminder time, moved to next year if already past
                    long nextScheduledTime;
                    try {
                        Calendar now = Calendar.getInstance();
                        Calendar next = Calendar.getInstance();
                        Calendar birthDate = Calendar.getInstance();
                        // Only month and day are read from the parsed birth date, so the birth
                        // year plays no part.
                        birthDate.setTime(owner.dateFormat.parse(birthDateText));
                        Calendar reminderTime = Calendar.getInstance();
                        // Parsing a time-only string leaves other date fields at their defaults;
                        // only hour and minute are read.
                        reminderTime.setTime(owner.timeFormat.parse(reminderTimeText));
                        // Example: birth date 15 March, time 09:30, now 20 June. next becomes 15
                        // March 09:30 of this year, which is before now, so one year is added. On
                        // 15 March at 08:00 the time is still ahead and next stays in this year.
                        // With the default lenient Calendar, 29 February in a non-leap year rolls
                        // over to 1 March.
                        next.set(Calendar.MONTH, birthDate.get(Calendar.MONTH));
                        next.set(Calendar.DAY_OF_MONTH, birthDate.get(Calendar.DAY_OF_MONTH));
                        next.set(Calendar.HOUR_OF_DAY, reminderTime.get(Calendar.HOUR_OF_DAY));
                        next.set(Calendar.MINUTE, reminderTime.get(Calendar.MINUTE));
                        // Zeroing these drops the seconds that getInstance copied from the current
                        // moment, so the time falls exactly on the minute.
                        next.set(Calendar.SECOND, 0);
                        next.set(Calendar.MILLISECOND, 0);
                        if (next.before(now)) {
                            next.add(Calendar.YEAR, 1);
                        }
                        nextScheduledTime = next.getTimeInMillis();
                    } catch (Exception e) {
                        e.printStackTrace();
                        nextScheduledTime = System.currentTimeMillis();
                    }
                    owner.reminder.setNextScheduledTime(nextScheduledTime);
                    try {
                        BirthReminderViewModel viewModel = owner.viewModel;
                        // An id of 0 selects task mode 0 and any other id selects mode 1; the
                        // reminder object is passed to the task, not a copy.
                        if (owner.reminder.getId() == 0) {
                            viewModel.executor.execute(new BirthReminderTask(viewModel, owner.reminder, 0));
                        } else {
                            viewModel.executor.execute(new BirthReminderTask(viewModel, owner.reminder, 1));
                        }
                    } catch (Exception e) {
                        Log.e(tag, errorMessage, e);
                        Toast.makeText(owner.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    owner.dismiss();
                }
                break;
            }
            case 1: {
                // Leaves the SMS permission unrequested and points the selection at WhatsApp only.
                owner.messageTypeGroup.check(R.id.radioWhatsApp);
                Toast.makeText(owner.requireContext(), "Switched to WhatsApp only as SMS permission was denied", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI of this app's own package name makes the settings screen show
                // this app. requireActivity throws IllegalStateException if the dialog is not
                // attached.
                intent.setData(Uri.fromParts("package", owner.requireActivity().getPackageName(), null));
                owner.startActivity(intent);
                break;
            }
            default:
                // Request code 101 identifies this request when the permission result comes back
                // to the dialog's own handler.
                this.owner.requestPermissions(new String[]{Manifest.permission.SEND_SMS}, 101);
                break;
        }
    }
}
