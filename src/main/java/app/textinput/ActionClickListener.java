/*
 * Runs the click action chosen by an integer code on a target object supplied at construction.
 * Each case casts the target to the type that case needs, so a code paired with the wrong target
 * throws ClassCastException on click. The actions open screens, show dialogs, save excluded
 * contacts, report a picked call log entry, or request storage permission. Any code without its
 * own case falls through to the template dialog.
 */
package app.textinput;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bradevio.ixnelio.services.WhatsAppSender;
import androidx.recyclerview.widget.RecyclerView;

import app.ixnelio.ui.BirthReminderDialog;
import app.ixnelio.ui.MessageTemplateDialog;
import app.ixnelio.ui.RecurringMessageDialog;
import app.reminder.DialogClickListener;
import app.ui.list.CallLogAdapter;
import app.ui.list.CallLogViewHolder;
import app.ui.list.ContactAdapter;
import app.snooze.SnoozeDialog;
import app.calllog.viewmodel.ExcludedContactsViewModel;
import app.monitor.ExcludedContactRepository;
import app.tasks.ExcludedContactTask;

import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.CustomerReminderTemplateActivity;
import com.bradevio.ixnelio.activities.EditCustomerReminderTemplateActivity;
import com.bradevio.ixnelio.activities.ExcludeContactActivity;
import com.bradevio.ixnelio.activities.ExcludedContactsListActivity;
import com.bradevio.ixnelio.activities.ServiceListActivity;
import com.bradevio.ixnelio.activities.ServiceTemplateActivity;
import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.ExcludedContact;
import com.bradevio.ixnelio.ui.BirthReminderActivity;
import com.bradevio.ixnelio.ui.RecurringMessageActivity;
import com.bradevio.ixnelio.ui.TemplateManagementActivity;

import java.util.ArrayList;

/**
 * Click listener that runs one of several click actions, chosen by {@link #clickAction}.
 */
public final class ActionClickListener implements View.OnClickListener {
  public final int                clickAction;
  public final Object target;
  
  public ActionClickListener(int clickAction, Object target) {
    this.clickAction = clickAction;
    this.target = target;
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public final void onClick(View v) {
    switch(clickAction) {
      case 4: {
        final CustomerReminderTemplateActivity customerReminderTemplateActivity = (CustomerReminderTemplateActivity) target;
        // Starts the edit screen with no extras.
        customerReminderTemplateActivity.startActivity(new Intent(customerReminderTemplateActivity, EditCustomerReminderTemplateActivity.class));
        return;
      }
      case 5: {
        ExcludeContactActivity activity = (ExcludeContactActivity) target;
        ContactAdapter contactAdapter = activity.adapter;
        ArrayList<ExcludedContact> selected = new ArrayList<>();
        // Selected contacts are collected into a separate list first and only then saved.
        for(ExcludedContact contact : (ArrayList<ExcludedContact>) contactAdapter.contacts) {
          if(contact.isSelected()) {
            selected.add(contact);
          }
        }
        for(ExcludedContact contact : selected) {
          // A fresh object is saved, carrying only the name and the phone number, so the selection
          // state and any other fields are not carried over.
          ExcludedContact copy = new ExcludedContact();
          copy.setName(contact.getName());
          copy.setPhoneNumber(contact.getPhoneNumber());
          ExcludedContactsViewModel viewModel = activity.viewModel;
          String phoneNumber = copy.getPhoneNumber();
          // Keep only the digits and match on the last seven of them
          String normalized = "";
          if(phoneNumber != null) {
            // For example, "+1 (555) 123-4567" gives "15551234567" and then "1234567". Numbers
            // with fewer than seven digits stay whole, and a null number gives "".
            normalized = phoneNumber.replaceAll("[^0-9]", "");
            if(normalized.length() >= 7) {
              normalized = normalized.substring(normalized.length() - 7);
            }
          }
          // The original number is stored unchanged; only the normalized field holds the shortened
          // digits.
          copy.setPhoneNumber(phoneNumber);
          copy.setNormalizedNumber(normalized);
          ExcludedContactRepository repository = viewModel.repository;
          ExcludedContactTask task = new ExcludedContactTask(repository, copy, 0);
          // Saving runs on the repository's executor, so the activity finishes below without
          // waiting for the writes.
          repository.executor.execute(task);
        }
        activity.finish();
        return;
      }
      case 6: {
        final ExcludedContactsListActivity excludedContactsListActivity = (ExcludedContactsListActivity) target;
        excludedContactsListActivity.startActivity(new Intent(excludedContactsListActivity, ExcludeContactActivity.class));
        return;
      }
      case 7: {
        final ServiceListActivity serviceListActivity = (ServiceListActivity) target;
        // Request code 100 identifies this result when it returns to the list activity.
        serviceListActivity.startActivityForResult(new Intent(serviceListActivity, ServiceTemplateActivity.class), 100);
        return;
      }
      case 8:
        CallLogViewHolder holder = (CallLogViewHolder) target;
        int position;
        position = holder.getAbsoluteAdapterPosition();
        // A position of -1 (RecyclerView.NO_POSITION) means the holder is not bound to an item, so
        // the click is ignored. A missing listener also ignores it.
        if(position != -1) {
          CallLogAdapter adapter = holder.controller;
          if(adapter.listener != null) {
            CallLog log = (CallLog) adapter.getCurrentList().get(position);
            adapter.listener.onContactPicked(log.getPhoneNumber(), log.getContactName());
          }
        }
        return;
      case 9:
        ((SnoozeDialog) target).dismiss();
        return;
      case 10:
        final BirthReminderActivity _birthReminderActivity = (BirthReminderActivity) target;
        BirthReminderDialog birthReminderDialog = new BirthReminderDialog();
        Bundle reminderArgs = new Bundle();
        // The arguments bundle is empty.
        birthReminderDialog.setArguments(reminderArgs);
        birthReminderDialog.show(_birthReminderActivity.getSupportFragmentManager(), "add_reminder");
        return;
      case 11:
        final RecurringMessageActivity recurringMessageActivity = (RecurringMessageActivity) target;
        try {
          RecurringMessageDialog dialog = new RecurringMessageDialog();
          Bundle bundle = new Bundle();
          // The "message" entry is null.
          bundle.putParcelable("message", null);
          dialog.setArguments(bundle);
          dialog.show(recurringMessageActivity.getSupportFragmentManager(), "add_recurring_message");
        } catch(Exception e) {
          Log.e("RecurringMessageActivity", "Error showing add dialog", e);
          Toast.makeText(recurringMessageActivity, "Error adding message", Toast.LENGTH_SHORT).show();
        }
        return;
      case 12:
        RecurringMessageDialog recurringMessageDialog = (RecurringMessageDialog) target;
        if(WhatsAppSender.hasStoragePermission(recurringMessageDialog.requireContext())) {
          recurringMessageDialog.filePicker.launch("*/*");
        } else if(WhatsAppSender.shouldShowStorageRationale(recurringMessageDialog)) {
          MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(recurringMessageDialog.requireContext());
          builder.setTitle(R.string.need_storage_permission);
          builder.setMessage(R.string.file_explain);
          builder.setPositiveButton(android.R.string.ok, new DialogClickListener(2, recurringMessageDialog));
          builder.setNegativeButton(android.R.string.cancel, null);
          builder.show();
        } else {
          WhatsAppSender.requestStoragePermission(recurringMessageDialog);
        }
        return;
      default: {
        final TemplateManagementActivity templateManagementActivity = (TemplateManagementActivity) target;
        MessageTemplateDialog messageTemplateDialog = new MessageTemplateDialog();
        Bundle bundle = new Bundle();
        // The "template" entry is null, and the dialog is shown with the tag "add_template".
        bundle.putParcelable("template", null);
        messageTemplateDialog.setArguments(bundle);
        messageTemplateDialog.show(templateManagementActivity.getSupportFragmentManager(), "add_template");
      }
    }
  }
}
