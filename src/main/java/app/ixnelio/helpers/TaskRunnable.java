/*
 * Runs one of several jobs chosen by the kind code, with three untyped slots holding that job's
 * inputs. Kinds 4 to 6 look up the active message template for a call type and pass a send task to
 * an executor, the UI thread or the WhatsApp sending paths. Kind 7 sends a customer reminder and
 * updates its stored status, and kind 8 restarts services and refreshes the main screen while the
 * subscription is current. Kind 9 publishes search results. Kinds 10 to 12 and the default write
 * reminders or reminder templates and report the outcome through a MutableLiveData.
 */
package app.ixnelio.helpers;

import com.bradevio.ixnelio.services.WhatsAppSender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import com.bradevio.ixnelio.MainActivity;
import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.bradevio.ixnelio.models.UserProfile;
import com.bradevio.ixnelio.services.WellaDorService;

import app.ui.list.CallLogAdapter;
import app.ui.list.CallLogViewHolder;
import app.ui.list.ErrorToastTask;
import app.ui.list.SingleMessageAdapter;

import dao.CustomerReminderTemplateDao;

import app.calls.dao.MessageTemplateDao;
import app.calls.dao.SubscriptionManager;

import app.monitor.MonitorHelper;

import app.reminder2.ReminderStatusManager;
import app.reminder2.ResultCallback;

import app.tasks.TaskRunner;

import app.calllog.viewmodel.CallLogViewModel;
import app.calllog.viewmodel.CustomerReminderViewModel;
import app.calllog.viewmodel.DeliveryMethodViewModel;
import app.calllog.viewmodel.SettingsViewModel;
import app.calllog.viewmodel.TemplateViewModel;

import java.io.File;
import java.util.List;

/**
 * Any kind code outside 4 to 12 falls to the default branch, which casts the slots to a settings
 * view model, a reminder template and a LiveData, so a wrong kind surfaces as a
 * ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); it must agree with the runtime types placed in first, second
     * and third, since each branch casts them without checks.
     */
    public final int kind;
    /**
     * Usually the owner object, such as an adapter, view holder, service, view model, reminder or
     * helper, whose database, executor or activity the branch uses.
     */
    public final Object first;
    /**
     * Branch-specific input such as a call type, context, profile, result list, reminder or
     * template.
     */
    public final Object second;
    /**
     * Branch-specific target such as a call log, phone number, callback, activity, search query or
     * the LiveData that receives the outcome.
     */
    public final Object third;

    /**
     * The kind code comes last in the parameter list, yet it decides how the three objects are
     * cast.
     */
    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        boolean booleanValue;
        switch (this.kind) {
            // Kind 4 has no try/catch, so a DAO failure propagates out of run(); unlike kind 5, it
            // parses an attachment string even when empty and does not check isActive().
            case 4: {
                CallLogViewHolder callLogViewHolder = (CallLogViewHolder) this.first;
                CallLogAdapter callLogAdapter = callLogViewHolder.controller;
                MessageTemplateDao messageTemplateDao = callLogAdapter.database.getMessageTemplateDao();
                MessageTemplate emailTemplate = messageTemplateDao.findActiveByCallType((MessageTemplate.CallResponseType) this.second);
                if (emailTemplate != null) {
                    String str = emailTemplate.getMessageText();
                    Uri uri = null;
                    String attachmentUri = emailTemplate.getAttachmentUri();
                    if (attachmentUri != null) {
                        uri = Uri.parse(attachmentUri);
                    }
                    // CallTask variant 1 receives the view holder, call log, message text and
                    // optional attachment URI, and runs on the adapter's executor rather than the
                    // main thread.
                    CallTask createWhatsAppRunnable = new CallTask(callLogViewHolder, (CallLog) this.third, str, uri, 1);
                    callLogAdapter.executor.execute(createWhatsAppRunnable);
                } else {
                    // With no active template for this call type, the view holder is handed to
                    // TaskRunner kind 21 on the main thread.
                    callLogAdapter.mainHandler.post(new TaskRunner(21, callLogViewHolder));
                }
                break;
            }
            // Kind 5 uses the template only if it is both found and active; an attachment string
            // that is null or empty leaves the URI null.
            case 5: {
                MessageTemplate.CallResponseType callType = (MessageTemplate.CallResponseType) this.second;
                CallLog callLog = (CallLog) this.third;
                SingleMessageAdapter singleMessageAdapter = (SingleMessageAdapter) this.first;
                Activity activity = singleMessageAdapter.activity;
                try {
                    MessageTemplateDao messageTemplateDao = singleMessageAdapter.database.getMessageTemplateDao();
                    MessageTemplate template = messageTemplateDao.findActiveByCallType(callType);
                    if (template != null && template.isActive()) {
                        Uri uri = null;
                        String attachmentUri = template.getAttachmentUri();
                        if (attachmentUri != null && !attachmentUri.isEmpty()) {
                            uri = Uri.parse(attachmentUri);
                        }
                        CallTask runnable = new CallTask(singleMessageAdapter, callLog, template, uri, 2);
                        // CallTask variant 2 runs on the UI thread through the activity and
                        // receives the whole template rather than just its text.
                        activity.runOnUiThread(runnable);
                    } else {
                        // ErrorToastTask code 0 covers a missing or inactive template; code 1
                        // below covers any exception raised while reading it.
                        activity.runOnUiThread(new ErrorToastTask(singleMessageAdapter, 0));
                    }
                } catch (Exception exception) {
                    Log.e("SingleMessageCallAdapter", "Error getting message template", exception);
                    activity.runOnUiThread(new ErrorToastTask(singleMessageAdapter, 1));
                }
                break;
            }
            // Kind 6: first is the service, second the call type name and third the phone number
            // handed to whichever sending path is chosen.
            case 6: {
                String callType = (String) this.second;
                WellaDorService wellaDorService = (WellaDorService) this.first;
                try {
                    Log.d("WellaDorService", "Getting message template for call type: ".concat(callType));
                    // Only "MISSED" and "RECEIVED" map to their own types; any other string, for
                    // example "REJECTED", is treated as OUTGOING. A null call type already throws
                    // in the concat above and ends in the catch.
                    MessageTemplate.CallResponseType responseType = callType.equals("MISSED") ? MessageTemplate.CallResponseType.MISSED : callType.equals("RECEIVED") ? MessageTemplate.CallResponseType.RECEIVED : MessageTemplate.CallResponseType.OUTGOING;
                    MessageTemplateDao messageTemplateDao = wellaDorService.database.getMessageTemplateDao();
                    MessageTemplate template = messageTemplateDao.findActiveByCallType(responseType);
                    // Without an active template nothing is sent; the break leaves the switch at
                    // once.
                    if (template == null) {
                        Log.e("WellaDorService", "No active template found for call type: ".concat(callType));
                        break;
                    } else {
                        Uri uri = null;
                        // The attachment URI is resolved only when the template names an
                        // attachment: a stored content URI is tried first, and the attachment
                        // string is parsed only when that is absent or rejected.
                        if (template.getAttachmentUri() != null) {
                            if (template.getContentUri() != null) {
                                Log.d("WellaDorService", "Using stored content URI: " + template.getContentUri());
                                uri = Uri.parse(template.getContentUri());
                                // A stored URI whose authority equals this string is discarded and
                                // rebuilt from the file below; a URI with no authority makes
                                // getAuthority() return null, so equals throws and the outer catch
                                // ends the job without sending.
                                if (uri.getAuthority().equals("com.bradevio.ixnelio.provider")) {
                                    Log.d("WellaDorService", "Found content URI with incorrect authority, recreating...");
                                    uri = null;
                                }
                            }
                            if (uri == null) {
                                String path = String.valueOf(template.getAttachmentUri());
                                uri = Uri.parse(path);
                                // Only file: URIs are converted; any other scheme, such as
                                // content:, is passed on exactly as parsed.
                                if ("file".equals(uri.getScheme())) {
                                    File file = new File(uri.getPath());
                                    if (file.exists()) {
                                        String name = file.getName();
                                        // The extension test is case-insensitive, so PHOTO.JPG
                                        // qualifies; other file types and missing files set the
                                        // URI back to null.
                                        if (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg") || name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".gif")) {
                                            // FileProvider throws unless this authority matches a
                                            // provider declared for the app; the new URI is saved
                                            // onto the template so later sends take the stored-URI
                                            // path above.
                                            uri = FileProvider.getUriForFile(wellaDorService.getApplicationContext(), "com.ixnelio.wb.fileprovider", file);
                                            template.setContentUri(uri.toString());
                                            MessageTemplateDao templateDao = wellaDorService.database.getMessageTemplateDao();
                                            templateDao.updateTemplate(template);
                                            Log.d("WellaDorService", "Created content URI: " + uri + " for file: " + file.getPath());
                                        } else {
                                            Log.e("WellaDorService", "File is not a supported image type: " + file.getPath());
                                            uri = null;
                                        }
                                    } else {
                                        Log.e("WellaDorService", "Attachment file does not exist: " + uri.getPath());
                                        uri = null;
                                    }
                                }
                            }
                        }
                        Log.d("WellaDorService", new StringBuilder().append("Found template - Message: ").append(template.getMessageText()).append(", Attachment: ").append(uri != null ? uri.toString() : "null").toString());
                        // "power" is the PowerManager service name; isInteractive() false means
                        // the screen is off.
                        PowerManager systemService = (PowerManager) wellaDorService.getSystemService("power");
                        // Only a non-interactive device with no attachment takes the direct intent
                        // to WhatsAppSender; with an attachment, or whenever the device is
                        // interactive, sendWhatsAppMessage is used.
                        if (systemService != null && !systemService.isInteractive()) {
                            if (uri == null) {
                                Log.d("WellaDorService", "Sending text-only message directly through WhatsAppService while device is locked");
                                Intent intent = new Intent(wellaDorService, WhatsAppSender.class);
                                intent.setAction("com.bradevio.ixnelio.action.SEND_MESSAGE");
                                intent.putExtra("com.bradevio.ixnelio.extra.PHONE_NUMBER", (String) this.third);
                                intent.putExtra("com.bradevio.ixnelio.extra.TEXT", template.getMessageText());
                                wellaDorService.startService(intent);
                                // This break keeps sendWhatsAppMessage below from also being
                                // called for the same message.
                                break;
                            }
                        }
                        wellaDorService.sendWhatsAppMessage(uri, (String) this.third, template.getMessageText(), callType);
                        break;
                    }
                } catch (Exception exception2) {
                    Log.e("WellaDorService", "Error sending WhatsApp message", exception2);
                }
                break;
            }
            // Kind 7: the reminder is marked sent and saved before any message goes out, then the
            // delivery method decides the channels.
            case 7: {
                Context context = (Context) this.second;
                ResultCallback callback = (ResultCallback) this.third;
                CustomerReminder reminder = (CustomerReminder) this.first;
                String method = reminder.getDeliveryMethod();
                boolean success = true;
                String errorMessage = null;
                try {
                    reminder.markAsSent();
                    ReminderStatusManager.updateReminder(context, reminder);
                    // A delivery method other than WHATSAPP, SMS or BOTH, null included, sends
                    // nothing and keeps success true, so the reminder is still completed and the
                    // next one scheduled.
                    if ("WHATSAPP".equals(method)) {
                        success = ReminderStatusManager.sendWhatsApp(context, reminder);
                    } else if ("SMS".equals(method)) {
                        success = ReminderStatusManager.sendSms(context, reminder);
                    } else if ("BOTH".equals(method)) {
                        Log.d("ReminderStatusManager", "Sending both WhatsApp and SMS for reminder: " + reminder.getId());
                        boolean whatsAppSuccess = ReminderStatusManager.sendWhatsApp(context, reminder);
                        boolean smsSuccess = ReminderStatusManager.sendSms(context, reminder);
                        // BOTH counts as success when either channel works, for example WhatsApp
                        // false and SMS true gives true; only both failing sets the specific error
                        // text.
                        success = whatsAppSuccess || smsSuccess;
                        if (!success) {
                            errorMessage = "Failed to send both WhatsApp and SMS";
                        }
                    }
                    if (success) {
                        ReminderStatusManager.completeAndScheduleNext(context, reminder);
                        ReminderStatusManager.showSentNotification(context, reminder);
                        if (callback != null) {
                            callback.onDone();
                        }
                    } else {
                        // Only the BOTH branch sets errorMessage, so a single-channel failure is
                        // recorded with the generic text.
                        reminder.markAsFailed(errorMessage != null ? errorMessage : "Failed to send message");
                        ReminderStatusManager.updateReminder(context, reminder);
                        if (callback != null) {
                            callback.onFailure(errorMessage != null ? errorMessage : "Failed to send message");
                        }
                    }
                } catch (Exception exception) {
                    Log.e("ReminderStatusManager", "Error processing reminder: " + reminder.getId(), exception);
                    // An exception anywhere above, including in markAsSent or the first save,
                    // marks the reminder failed; the callback receives the raw exception message,
                    // which may be null.
                    reminder.markAsFailed("Error: " + exception.getMessage());
                    ReminderStatusManager.updateReminder(context, reminder);
                    if (callback != null) {
                        callback.onFailure(exception.getMessage());
                    }
                }
                break;
            }
            // Kind 8: nothing happens for a null profile or an expired subscription.
            case 8: {
                MonitorHelper companion = (MonitorHelper) this.first;
                UserProfile userProfile = (UserProfile) this.second;
                if (userProfile != null) {
                    SubscriptionManager monitorRegistry = (SubscriptionManager) companion.secondary;
                    if (!monitorRegistry.isSubscriptionExpired()) {
                        // Services are restarted for any activity type; only a MainActivity also
                        // gets its branding and service status refreshed.
                        SubscriptionManager.startServicesIfStopped(monitorRegistry);
                        Activity activity = (Activity) this.third;
                        if (activity instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.updateBrandingUi();
                            mainActivity.updateServiceStatus();
                            // The activity's own subscription checker is consulted again before
                            // binding views, listeners and the permission flow, so those steps can
                            // be skipped even after services were started.
                            if (!mainActivity.subscriptionChecker.isSubscriptionExpired()) {
                                mainActivity.bindViews();
                                mainActivity.setupClickListeners();
                                mainActivity.runPermissionFlow();
                            }
                        }
                    }
                } else {
                }
                break;
            }
            // Kind 9 uses setValue, which delivers at once and is only allowed on the main thread,
            // so this kind must run there, unlike kinds 10 to 12, which use postValue.
            case 9: {
                CallLogViewModel callLogViewModel = (CallLogViewModel) this.first;
                List<CallLog> results = (List<CallLog>) this.second;
                Log.d("CallLogViewModel", "Search found " + results.size() + " results for query: " + ((String) this.third));
                // Results are published before loading is cleared, so observers see loading turn
                // false only once filteredLogs holds the new list.
                callLogViewModel.filteredLogs.setValue(results);
                callLogViewModel.loading.setValue(Boolean.FALSE);
                break;
            }
            // Kind 10 updates an existing reminder and posts TRUE or FALSE; postValue lets it run
            // off the main thread.
            case 10: {
                CustomerReminder reminder = (CustomerReminder) this.second;
                MutableLiveData liveData = (MutableLiveData) this.third;
                CustomerReminderViewModel customerReminderViewModel = (CustomerReminderViewModel) this.first;
                try {
                    // If status is PENDING, clear the completedDateTime
                    if (reminder.getStatus().equals("PENDING")) {
                        reminder.setCompletedDateTime(null);
                    }
                    // A null status throws in the check above and is reported as FALSE without
                    // touching the database.
                    customerReminderViewModel.database.getCustomerReminderDao().updateReminder(reminder);
                    liveData.postValue(Boolean.TRUE);
                } catch (Exception error) {
                    error.printStackTrace();
                    liveData.postValue(Boolean.FALSE);
                }
                break;
            }
            // Kind 11 stores the id returned by the insert on the reminder before posting it, so
            // observers get the saved row with its id; a failure posts null instead.
            case 11: {
                CustomerReminder reminder = (CustomerReminder) this.second;
                MutableLiveData liveData = (MutableLiveData) this.third;
                DeliveryMethodViewModel deliveryMethodViewModel = (DeliveryMethodViewModel) this.first;
                try {
                    reminder.setId(deliveryMethodViewModel.database.getCustomerReminderDao().insertReminder(reminder));
                    liveData.postValue(reminder);
                } catch (Exception error) {
                    liveData.postValue(null);
                }
                break;
            }
            // Kind 12 deletes the template inside an explicit Room transaction and reports the
            // result as a Boolean.
            case 12: {
                CustomerReminderTemplate template = (CustomerReminderTemplate) this.second;
                MutableLiveData liveData = (MutableLiveData) this.third;
                TemplateViewModel templateViewModel = (TemplateViewModel) this.first;
                try {
                    CustomerReminderTemplateDao reminderDao = templateViewModel.database.getCustomerReminderTemplateDao();
                    // The cast throws if the DAO holds a database of another type, and that
                    // exception is also reported as FALSE.
                    androidx.room.RoomDatabase roomDatabase = (AppDatabase_Impl) reminderDao.database;
                    // endTransaction() sits in finally so it runs even when the deletion throws,
                    // while setTransactionSuccessful() is reached only after the deletion returned;
                    // the outer catch then reports false.
                    roomDatabase.assertNotSuspendingTransaction();
                    roomDatabase.beginTransaction();
                    try {
                        reminderDao.deletionAdapter.handle(template);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                    liveData.postValue(Boolean.TRUE);
                } catch (Exception error) {
                    liveData.postValue(Boolean.FALSE);
                }
                break;
            }
            // The default kind saves a reminder template, inserting when its id is 0 and updating
            // otherwise; once the casts succeed, each path posts one Boolean.
            default: {
                CustomerReminderTemplate template = (CustomerReminderTemplate) this.second;
                MutableLiveData liveData = (MutableLiveData) this.third;
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.first;
                int templateId;
                try {
                    // Reading the id separately means a null template posts FALSE and stops before
                    // any database work.
                    templateId = template.getId();
                } catch (Exception error) {
                    liveData.postValue(Boolean.FALSE);
                    break;
                }
                try {
                    // An id of 0 marks a template not yet stored, so it is inserted; any other id,
                    // negative included, goes to update.
                    if (templateId == 0) {
                        CustomerReminderTemplateDao reminderDao = settingsViewModel.database.getCustomerReminderTemplateDao();
                        androidx.room.RoomDatabase roomDatabase = (AppDatabase_Impl) reminderDao.database;
                        roomDatabase.assertNotSuspendingTransaction();
                        roomDatabase.beginTransaction();
                        long id;
                        try {
                            id = reminderDao.insertAdapter.insertAndReturnId(template);
                            roomDatabase.setTransactionSuccessful();
                        } finally {
                            roomDatabase.endTransaction();
                        }
                        // Success is judged from the returned row id: 5 posts true, while 0 or the
                        // -1 that SQLite returns when no row was inserted posts false.
                        liveData.postValue(id > 0L);
                        break;
                    } else {
                        CustomerReminderTemplateDao reminderDao = settingsViewModel.database.getCustomerReminderTemplateDao();
                        androidx.room.RoomDatabase roomDatabase = (AppDatabase_Impl) reminderDao.database;
                        roomDatabase.assertNotSuspendingTransaction();
                        roomDatabase.beginTransaction();
                        try {
                            reminderDao.updateAdapter.handle(template);
                            roomDatabase.setTransactionSuccessful();
                        } finally {
                            roomDatabase.endTransaction();
                        }
                        // TRUE is posted once the update transaction has ended, whether or not any
                        // row matched the id, since the count returned by handle is not read.
                        liveData.postValue(Boolean.TRUE);
                        break;
                    }
                } catch (Exception error) {
                    liveData.postValue(Boolean.FALSE);
                }
            }
        }
    }
}
