/*
 * Carries out the button click of many different dialogs from one class. The constructor stores an
 * action id, a target (usually the screen that showed the dialog) and a payload. onClick switches
 * on the id and casts target and payload to the types that branch expects. Most branches queue a
 * task for the payload on a background executor, then update the screen or observe a LiveData for
 * the outcome. The others clear a stored stop reason and recheck the subscription, delete a
 * service template directly, validate a custom day count, or open a support chat or the profile
 * screen. A wrong target or payload type for an id throws ClassCastException only when the click
 * happens.
 */
package app.carousel;

import android.widget.Toast;

import app.monitor.ExcludedContactRepository;
import app.monitor.MonitorHelper;
import app.monitor.RecurringMessageRepository;
import app.monitor.ReminderRepository;

import app.profile.UserProfileCache;
import app.calls.dao.SubscriptionManager;

import app.ixnelio.helpers.DispatchTask;
import app.ixnelio.helpers.TaskRunnable;

import app.callbacks.FragmentHolder;

import app.tasks.ExcludedContactTask;
import app.tasks.RecurringMessageWriteTask;

import androidx.lifecycle.MutableLiveData;

import com.bradevio.ixnelio.R;

import app.dialogs.CustomerTemplateObserver;

import app.reminder.AddReminderFragment;
import app.reminder.CompletedRemindersFragment;
import app.reminder.CompletedFollowUpRemindersFragment;
import app.reminder.ReminderListFragment;
import app.reminder.FollowUpReminderListFragment;
import app.reminder.UpdateResultObserver;

import app.calllog.viewmodel.BirthReminderTask;
import app.calllog.viewmodel.BirthReminderViewModel;
import app.calllog.viewmodel.CustomerReminderViewModel;
import app.calllog.viewmodel.PendingCustomerReminderViewModel;
import app.calllog.viewmodel.ExcludedContactsViewModel;
import app.calllog.viewmodel.MessageTemplateViewModel;
import app.calllog.viewmodel.ReminderInsertTask;
import app.calllog.viewmodel.ReminderSaveTask;
import app.calllog.viewmodel.ReminderViewModel;
import app.calllog.viewmodel.TemplateViewModel;
import app.calllog.viewmodel.TemplateWriteTask;

public final class ActionDialogListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Ids 0 to 12 each have a case of their own; any other value
     * takes the default branch, which expects a SubscriptionManager target and an Activity
     * payload.
     */
    public final int actionId;
    /**
     * The item the action uses, cast per id: a model to delete or save, the EditText holding a
     * custom day count, a ReminderRepository, or an Activity to launch from.
     */
    public final Object payload;
    /**
     * The object the branch acts on, cast per id: an activity, a fragment, a FragmentHolder
     * wrapping one, a UserProfile or a SubscriptionManager.
     */
    public final Object target;

    public ActionDialogListener(Object target, int i, Object payload) {
        this.actionId = i;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (this.actionId) {
            case 0:
                com.bradevio.ixnelio.MainActivity mainActivity = (com.bradevio.ixnelio.MainActivity) target;
                mainActivity.getClass();
                // The repository's editor field must hold a SharedPreferences.Editor. apply()
                // writes to disk later but updates the in-memory preferences at once, so the
                // removal is already visible to checkSubscription called next.
                android.content.SharedPreferences.Editor editor = (android.content.SharedPreferences.Editor) ((ReminderRepository) payload).editor;
                editor.remove("service_stop_reason");
                editor.apply();
                mainActivity.subscriptionChecker.checkSubscription();
                return;
            case 1:
                com.bradevio.ixnelio.activities.CustomerReminderTemplateActivity customerReminderTemplateActivity = (com.bradevio.ixnelio.activities.CustomerReminderTemplateActivity) target;
                TemplateViewModel templateViewModel = customerReminderTemplateActivity.viewModel;
                // The LiveData is created here and handed to the task so the task can report back.
                // Observing with the activity as owner delivers the outcome only while the
                // activity is active and drops the observer when it is destroyed.
                MutableLiveData result = new MutableLiveData();
                com.bradevio.ixnelio.database.AppDatabase.executor.execute(new TaskRunnable(templateViewModel, (com.bradevio.ixnelio.models.CustomerReminderTemplate) payload, result, 12));
                result.observe(customerReminderTemplateActivity, new CustomerTemplateObserver(customerReminderTemplateActivity, 1));
                return;
            case 2:
                com.bradevio.ixnelio.activities.ExcludedContactsListActivity excludedContactsListActivity = (com.bradevio.ixnelio.activities.ExcludedContactsListActivity) target;
                ExcludedContactsViewModel excludedContactsViewModel = excludedContactsListActivity.viewModel;
                ExcludedContactRepository excludedContactRepository = excludedContactsViewModel.repository;
                com.bradevio.ixnelio.models.ExcludedContact excludedContact = (com.bradevio.ixnelio.models.ExcludedContact) payload;
                // The task for this contact is only queued, while the selection and the shown list
                // are updated straight away, so the screen changes without waiting for the task to
                // run.
                excludedContactRepository.executor.execute(new ExcludedContactTask(excludedContactRepository, excludedContact, 1));
                excludedContactsViewModel.selected.remove(excludedContact);
                MutableLiveData contactsData = excludedContactsViewModel.contacts;
                java.util.List list = (java.util.List) contactsData.getValue();
                // getValue() is null until a value has been set, and in that case only the
                // selection changes. Otherwise the same list object is mutated and set again, and
                // setValue notifies observers even though the reference is unchanged.
                if (list != null) {
                    list.remove(excludedContact);
                    contactsData.setValue(list);
                }
                Toast.makeText(excludedContactsListActivity, "Contact deleted", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                com.bradevio.ixnelio.models.ServiceTemplate serviceTemplate = (com.bradevio.ixnelio.models.ServiceTemplate) payload;
                // Here the FragmentHolder's fragment field holds the ServiceListActivity itself,
                // not a fragment.
                com.bradevio.ixnelio.activities.ServiceListActivity serviceListActivity = (com.bradevio.ixnelio.activities.ServiceListActivity) ((FragmentHolder) target).fragment;
                try {
                    // The template id is the only bind argument for the _id = ? clause, so only
                    // rows with that id are deleted. The delete runs synchronously on the click
                    // thread, and loadTemplates re-reads the list afterwards.
                    String[] whereArgs = {String.valueOf(serviceTemplate.getId())};
                    serviceListActivity.dbHelper.getWritableDatabase().delete("service_templates", "_id = ?", whereArgs);
                    serviceListActivity.loadTemplates();
                    Toast.makeText(serviceListActivity, "Template deleted successfully", Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e) {
                    android.util.Log.e("ServiceListActivity", "Error deleting template", e);
                    Toast.makeText(serviceListActivity, "Error deleting template", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                CustomerReminderViewModel customerReminderViewModel = ((CompletedRemindersFragment) target).viewModel;
                com.bradevio.ixnelio.database.AppDatabase.executor.execute(new DispatchTask(customerReminderViewModel, 22, (com.bradevio.ixnelio.models.CustomerReminder) payload));
                return;
            case 5:
                CompletedFollowUpRemindersFragment completedFragment = (CompletedFollowUpRemindersFragment) ((FragmentHolder) target).fragment;
                ReminderViewModel reminderViewModel = completedFragment.viewModel;
                // Cases 5 and 8 queue the same ReminderInsertTask with the same trailing argument
                // and differ only in which fragment the FragmentHolder carries. The toast appears
                // as soon as the task is queued, before it has run.
                reminderViewModel.executor.execute(new ReminderInsertTask(reminderViewModel, (com.bradevio.ixnelio.models.Reminder) payload, 2));
                Toast.makeText(completedFragment.requireContext(), "Reminder deleted", Toast.LENGTH_SHORT).show();
                return;
            case 6:
                AddReminderFragment addReminderFragment = (AddReminderFragment) target;
                android.widget.EditText editText = (android.widget.EditText) payload;
                try {
                    // The text must parse as a positive int. For example, 7 adds 7 to selectedDays
                    // and labels the custom chip 7 Days; 0 or -3 shows the valid-days toast and
                    // unchecks the chip; abc, 2.5 or a value past the int range throws
                    // NumberFormatException and gets the valid-number toast.
                    int parseInt = Integer.parseInt(editText.getText().toString());
                    if (parseInt <= 0) {
                        Toast.makeText(addReminderFragment.requireContext(), "Please enter a valid number of days", Toast.LENGTH_SHORT).show();
                        ((com.google.android.material.chip.Chip) addReminderFragment.rootView.findViewById(R.id.chipCustom)).setChecked(false);
                        return;
                    }
                    java.util.ArrayList arrayList = addReminderFragment.selectedDays;
                    // Duplicates are ignored: if the number is already in selectedDays, neither
                    // the list nor the chip changes, so the chip keeps its current checked state.
                    if (!arrayList.contains(Integer.valueOf(parseInt))) {
                        arrayList.add(Integer.valueOf(parseInt));
                        com.google.android.material.chip.Chip chip = (com.google.android.material.chip.Chip) addReminderFragment.rootView.findViewById(R.id.chipCustom);
                        chip.setText(parseInt + " Days");
                        chip.setChecked(true);
                        return;
                    }
                    return;
                } catch (NumberFormatException e) {
                    Toast.makeText(addReminderFragment.requireContext(), "Please enter a valid number", Toast.LENGTH_SHORT).show();
                    ((com.google.android.material.chip.Chip) addReminderFragment.rootView.findViewById(R.id.chipCustom)).setChecked(false);
                    return;
                }
            case 7:
                ReminderListFragment reminderListFragment = (ReminderListFragment) target;
                com.bradevio.ixnelio.models.CustomerReminder customerReminder = (com.bradevio.ixnelio.models.CustomerReminder) payload;
                PendingCustomerReminderViewModel pendingViewModel = reminderListFragment.viewModel;
                MutableLiveData updateResult = new MutableLiveData();
                // The update result is observed with the fragment's view lifecycle owner.
                // UpdateResultObserver receives the same reminder so it can act on it once the
                // save reports back.
                com.bradevio.ixnelio.database.AppDatabase.executor.execute(new ReminderSaveTask(pendingViewModel, customerReminder, updateResult, 1));
                updateResult.observe(reminderListFragment.getViewLifecycleOwner(), new UpdateResultObserver(reminderListFragment, customerReminder, 2));
                return;
            case 8:
                FollowUpReminderListFragment pendingFragment = (FollowUpReminderListFragment) ((FragmentHolder) target).fragment;
                ReminderViewModel reminderViewModel2 = pendingFragment.viewModel;
                reminderViewModel2.executor.execute(new ReminderInsertTask(reminderViewModel2, (com.bradevio.ixnelio.models.Reminder) payload, 2));
                Toast.makeText(pendingFragment.requireContext(), "Reminder deleted", Toast.LENGTH_SHORT).show();
                return;
            case 9:
                com.bradevio.ixnelio.ui.BirthReminderActivity birthReminderActivity = (com.bradevio.ixnelio.ui.BirthReminderActivity) target;
                BirthReminderViewModel birthReminderViewModel = birthReminderActivity.viewModel;
                birthReminderViewModel.executor.execute(new BirthReminderTask(birthReminderViewModel, (com.bradevio.ixnelio.models.BirthReminder) payload, 3));
                return;
            case 10:
                com.bradevio.ixnelio.ui.RecurringMessageActivity recurringMessageActivity = (com.bradevio.ixnelio.ui.RecurringMessageActivity) target;
                com.bradevio.ixnelio.models.RecurringMessage recurringMessage = (com.bradevio.ixnelio.models.RecurringMessage) payload;
                // The try covers only the repository lookup and the queueing. An exception thrown
                // later inside the task, on the executor's thread, does not reach this catch.
                try {
                    RecurringMessageRepository repository = recurringMessageActivity.viewModel.repository;
                    repository.executor.execute(new RecurringMessageWriteTask(repository, recurringMessage, 2));
                    return;
                } catch (Exception e) {
                    android.util.Log.e("RecurringMessageActivity", "Error deleting message", e);
                    Toast.makeText(recurringMessageActivity, "Error deleting message", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 11:
                MessageTemplateViewModel messageTemplateViewModel = ((com.bradevio.ixnelio.ui.TemplateManagementActivity) target).viewModel;
                messageTemplateViewModel.executor.execute(new TemplateWriteTask(messageTemplateViewModel, (com.bradevio.ixnelio.models.MessageTemplate) payload, 2));
                return;
            case 12:
                com.bradevio.ixnelio.models.UserProfile userProfile = (com.bradevio.ixnelio.models.UserProfile) target;
                String whiteLabelSupportNumber = userProfile.getWhiteLabelSupportNumber();
                android.app.Activity activity = (android.app.Activity) payload;
                // A null or empty support number skips the chat and only logs an error and shows a
                // toast.
                if (whiteLabelSupportNumber != null && !whiteLabelSupportNumber.isEmpty()) {
                    try {
                        // Only digits and plus signs are kept from the number, so +1 (555) 010-99
                        // becomes +155501099. Uri.encode percent-encodes the message, so its
                        // spaces and newline stay in the query.
                        String str = "https://api.whatsapp.com/send/?phone=" + whiteLabelSupportNumber.replaceAll("[^0-9+]", "") + "&text=" + android.net.Uri.encode("Hello, I need to renew my subscription for " + userProfile.getWhiteLabelName() + "\nMy registered number: " + userProfile.getMobile());
                        android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW");
                        intent.setData(android.net.Uri.parse(str));
                        activity.startActivity(intent);
                        android.util.Log.d("SubscriptionManager", "Opening WhatsApp with support contact: ".concat(whiteLabelSupportNumber));
                    } catch (Exception e) {
                        android.util.Log.e("SubscriptionManager", "Error opening WhatsApp", e);
                        Toast.makeText(activity, "Could not open WhatsApp. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    android.util.Log.e("SubscriptionManager", "Support contact is null or empty");
                    Toast.makeText(activity, "Support contact not available. Please try again later.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Opens the profile screen flagged as coming from the subscription dialog and
                // closes that dialog. It then asks for a profile refresh.
                SubscriptionManager subscriptionManager = (SubscriptionManager) target;
                android.app.Activity currentActivity = (android.app.Activity) payload;
                android.content.Intent intent = new android.content.Intent(currentActivity, com.bradevio.ixnelio.activities.ProfileInfoActivity.class);
                intent.putExtra("from_subscription_dialog", true);
                currentActivity.startActivity(intent);
                subscriptionManager.dismissDialog();
                // The toast is shown before the refresh starts. profileSource must hold a
                // UserProfileCache, and refreshProfile receives a MonitorHelper built from the
                // same manager and activity.
                Toast.makeText(currentActivity, R.string.right_now_we_would_redirect_to_upgrade_subscription, Toast.LENGTH_SHORT).show();
                ((UserProfileCache) subscriptionManager.profileSource).refreshProfile(new MonitorHelper(subscriptionManager, currentActivity));
                return;
        }
    }
}
