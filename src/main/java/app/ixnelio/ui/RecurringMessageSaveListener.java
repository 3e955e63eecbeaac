/*
 * Checks the recurring message form and saves it when the dialog's OK button is pressed. onClick
 * checks the four inputs in order and stops with a toast at the first empty one. It then parses
 * the interval, fills the dialog's message or a new one, removes a stored attachment the form no
 * longer points at, and works out the first send time from the entered hour and minute. Finally it
 * queues an insert or update through the view model's repository executor and closes the dialog.
 * The dialog object is the shared state, read through its message, attachmentUri and viewModel
 * fields.
 */
package app.ixnelio.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.calllog.viewmodel.RecurringMessageViewModel;
import app.monitor.RecurringMessageRepository;
import app.tasks.RecurringMessageWriteTask;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.bradevio.ixnelio.models.RecurringMessage;
import com.bradevio.ixnelio.workers.RecurringMessageWorker;

import java.io.File;
import java.util.Calendar;

public final class RecurringMessageSaveListener implements DialogInterface.OnClickListener {

    public final RecurringMessageDialog dialog;
    public final EditText messageInput;
    public final SwitchMaterial activeSwitch;
    public final EditText phoneInput;
    public final EditText intervalInput;
    public final TextView timeView;

    /**
     * Holds the input views from the dialog's inflated form. They are read only when onClick runs,
     * so text typed after construction is what gets saved.
     */
    public RecurringMessageSaveListener(RecurringMessageDialog dialog, EditText phoneInput, EditText messageInput, EditText intervalInput, TextView timeView, SwitchMaterial activeSwitch) {
        this.dialog = dialog;
        this.phoneInput = phoneInput;
        this.messageInput = messageInput;
        this.intervalInput = intervalInput;
        this.timeView = timeView;
        this.activeSwitch = activeSwitch;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RecurringMessageDialog recurringMessageDialog = this.dialog;
        // Emptiness is checked on trimmed text, but the values saved below are the untrimmed text.
        if (this.phoneInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(recurringMessageDialog.getContext(), "Please enter phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.messageInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(recurringMessageDialog.getContext(), "Please enter message text", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.intervalInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(recurringMessageDialog.getContext(), "Please enter interval days", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.timeView.getText().toString().trim().isEmpty()) {
            Toast.makeText(recurringMessageDialog.getContext(), "Please select message time", Toast.LENGTH_SHORT).show();
            return;
        }
        String phoneNumber = this.phoneInput.getText().toString();
        String messageText = this.messageInput.getText().toString();
        // The interval field takes digits only. Out-of-range text gets the empty field's toast.
        int intervalDays;
        try {
            // The raw text is parsed, so a value with spaces around it fails here even though it
            // passed the trimmed check. Zero and negative numbers parse and are kept as given.
            intervalDays = Integer.parseInt(this.intervalInput.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(recurringMessageDialog.getContext(), "Please enter interval days", Toast.LENGTH_SHORT).show();
            return;
        }
        String messageTime = this.timeView.getText().toString();
        boolean isChecked = this.activeSwitch.isChecked();
        // Anything that throws from here on, such as a time without a colon, lands in the catch
        // below and shows a toast.
        try {
            if (recurringMessageDialog.message == null) {
                recurringMessageDialog.message = new RecurringMessage();
            }
            if (recurringMessageDialog.message.getAttachmentUri() != null && (recurringMessageDialog.attachmentUri == null || !recurringMessageDialog.message.getAttachmentUri().equals(recurringMessageDialog.attachmentUri.toString()))) {
                RecurringMessage recurringMessage = recurringMessageDialog.message;
                if (recurringMessage != null && recurringMessage.getAttachmentUri() != null) {
                    try {
                        File file = new File(Uri.parse(recurringMessageDialog.message.getAttachmentUri()).getPath());
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        Log.e("RecurringMessageDialog", "Error removing old attachment", e);
                    }
                }
            }
            recurringMessageDialog.message.setPhoneNumber(phoneNumber);
            recurringMessageDialog.message.setMessageText(messageText);
            recurringMessageDialog.message.setIntervalDays(intervalDays);
            recurringMessageDialog.message.setMessageTime(messageTime);
            recurringMessageDialog.message.setActive(isChecked);
            RecurringMessage recurringMessage2 = recurringMessageDialog.message;
            Uri uri = recurringMessageDialog.attachmentUri;
            // A null attachmentUri clears the stored value.
            recurringMessage2.setAttachmentUri(uri != null ? uri.toString() : null);
            Calendar calendar = Calendar.getInstance();
            // The time must read as hour and minute around a colon. For example, "14:05" sets 14
            // and 5 on today's date in the default time zone, with seconds and milliseconds set to
            // zero.
            String[] split = messageTime.split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(split[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A time already passed today moves to tomorrow. For
            // example, 08:00 entered at 09:30 schedules 08:00 the next day. The interval is not
            // applied to this first run.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            recurringMessageDialog.message.setNextScheduledTime(calendar.getTimeInMillis());
            // A message already sent keeps the worker's rule: its next send counts from the last.
            if (recurringMessageDialog.message.getLastSentTime() > 0) {
                recurringMessageDialog.message.setNextScheduledTime(System.currentTimeMillis() + RecurringMessageWorker.calculateNextDelay(recurringMessageDialog.message));
            }
            // An id of 0 marks a message that was never stored, so it is written with mode 0, and
            // any other id with mode 1. Both run on the repository's executor, and the dialog
            // closes without waiting.
            if (recurringMessageDialog.message.getId() == 0) {
                RecurringMessageViewModel recurringMessageViewModel = recurringMessageDialog.viewModel;
                RecurringMessage recurringMessage3 = recurringMessageDialog.message;
                RecurringMessageRepository recurringMessageRepository = recurringMessageViewModel.repository;
                RecurringMessageWriteTask recurringMessageWriteTask = new RecurringMessageWriteTask(recurringMessageRepository, recurringMessage3, 0);
                recurringMessageRepository.executor.execute(recurringMessageWriteTask);
            } else {
                RecurringMessageViewModel recurringMessageViewModel2 = recurringMessageDialog.viewModel;
                RecurringMessage recurringMessage4 = recurringMessageDialog.message;
                RecurringMessageRepository recurringMessageRepository2 = recurringMessageViewModel2.repository;
                RecurringMessageWriteTask recurringMessageWriteTask2 = new RecurringMessageWriteTask(recurringMessageRepository2, recurringMessage4, 1);
                recurringMessageRepository2.executor.execute(recurringMessageWriteTask2);
            }
            recurringMessageDialog.dismiss();
        } catch (Exception e2) {
            // The error is logged and shown in a toast, and the dismiss after this block still
            // runs.
            Log.e("RecurringMessageDialog", "Error saving message", e2);
            Toast.makeText(recurringMessageDialog.getContext(), "Error saving message", Toast.LENGTH_SHORT).show();
        }
        // Reached after a success and after a caught error alike, so only the validation returns
        // above keep the form open.
        recurringMessageDialog.dismiss();
    }
}
