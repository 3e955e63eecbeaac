/*
 * Runs one of several small jobs on the main activity, carousel, reminder and profile services,
 * and dialogs, chosen by an integer kind and applied to a target object. Instances are handed to
 * handlers to run later. Cases 22 and 24 receive a PeriodicRunnable and reach their service
 * through its target field. Case 22 reposts the service's check every minute while the service
 * runs. Case 24 fetches the profile over the network and, when the subscription has run out, posts
 * a new kind-23 runner that creates the notification channels on the service's handler.
 */
package app.tasks;

import android.app.Dialog;
import android.os.PowerManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.prefs.BirthReminderHost;
import app.ixnelio.ui.MessageTemplateDialog;
import app.calls.dao.SubscriptionManager;
import app.carousel.AutoAdvanceTask;
import app.carousel.PageScrollTracker;
import app.carousel.ProfileUpdateScheduler;
import app.dialogs.ReminderNavClickListener;
import app.monitor.ReminderRepository;
import app.reminder2.ReminderStatusManager;
import app.reminder2.UserProfileCallback;
import app.monitor.ReminderWriteTask;
import app.ui.list.CallLogViewHolder;

import com.bradevio.ixnelio.MainActivity;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.ProfileResponse;
import com.bradevio.ixnelio.models.Reminder;
import com.bradevio.ixnelio.models.UserProfile;
import com.bradevio.ixnelio.services.CustomerReminderService;
import com.bradevio.ixnelio.services.ProfileCheckService;
import com.bradevio.ixnelio.services.ReminderService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Each kind picks what target is cast to, so a kind paired with the wrong target type fails with
 * ClassCastException only when run. A kind without a case does nothing.
 */
public final class TaskRunner implements Runnable {
    /**
     * kind selects the switch case in run, and target is the object that case casts and works on.
     */
    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 15:
                {
                    // Profile and subscription info are refreshed before the expiry check, so the
                    // check sees the newly loaded data.
                    ProfileUpdateScheduler scheduler = (ProfileUpdateScheduler) this.target;
                    MainActivity activity = scheduler.activity;
                    activity.updateProfileInfo();
                    activity.updateSubscriptionInfo();
                    if (activity.subscriptionChecker.isSubscriptionExpired()) {
                        Dialog dialog = (AlertDialog) activity.subscriptionChecker.dialog;
                        // The dialog is shown only when none exists or the previous one is hidden,
                        // so repeated runs while it is open do not stack dialogs.
                        if (dialog == null || !dialog.isShowing()) {
                            activity.subscriptionChecker.showExpiredDialog(activity);
                        }
                    }
                    return;
                }
            case 16:
                {
                    MainActivity activity = ((AutoAdvanceTask) this.target).activity;
                    // The pause flag is cleared before scheduling, so auto-scroll resumes when the
                    // runnable fires 12000 ms (12 s) later.
                    activity.autoScrollPaused = false;
                    activity.autoScrollHandler.postDelayed(activity.autoScrollRunnable, 12000L);
                    return;
                }
            case 17:
                {
                    PageScrollTracker tracker = (PageScrollTracker) this.target;
                    // Auto-scroll restarts only after at least 5000 ms since lastIdleTime. For
                    // example, with an idle time of 10000 and a run at 14000 the gap is 4000 and
                    // nothing is posted.
                    if (System.currentTimeMillis() - tracker.lastIdleTime >= 5000L) {
                        MainActivity activity = tracker.activity;
                        activity.autoScrollHandler.postDelayed(activity.autoScrollRunnable, 12000L);
                    }
                    return;
                }
            // Kinds 19 and 20 do the same thing and only set the listener's ready flag.
            case 19:
                ((ReminderNavClickListener) this.target).ready = true;
                return;
            case 20:
                ((ReminderNavClickListener) this.target).ready = true;
                return;
            case 21:
                Toast.makeText(((CallLogViewHolder) this.target).controller.context, R.string.no_active_template, Toast.LENGTH_SHORT).show();
                return;
            case 22:
                {
                    // The target here is the PeriodicRunnable wrapper, and the service is its own
                    // target.
                    PeriodicRunnable periodic = (PeriodicRunnable) this.target;
                    CustomerReminderService service = (CustomerReminderService) periodic.target;
                    try {
                        long currentTimeMillis = System.currentTimeMillis();
                        ArrayList dueReminders = service.database.getCustomerReminderDao().getPendingReminders(currentTimeMillis);
                        Log.d("CustomerReminderService", "Found " + dueReminders.size() + " due customer reminders");
                        if (!dueReminders.isEmpty()) {
                            for (Object item : dueReminders) {
                                CustomerReminder reminder = (CustomerReminder) item;
                                // Reminders already marked sent, completed or failed are skipped,
                                // so a reminder listed again is not processed twice.
                                if (reminder.isSent() || reminder.isCompleted() || reminder.isFailed()) {
                                    Log.d("CustomerReminderService",
                                            "Skipping already processed reminder: " + reminder.getId());
                                    continue;
                                }
                                Log.d("CustomerReminderService",
                                        "Processing customer reminder: ID=" + reminder.getId() + ", Time="
                                        + reminder.getTriggerDateTime() + ", Type="
                                        + reminder.getDeliveryMethod());
                                // Each reminder gets its own wake lock with a 30000 ms timeout. A
                                // stalled processing call therefore keeps the device awake for at
                                // most 30 s. The flag value is passed as it stands.
                                PowerManager.WakeLock wakeLock = ((PowerManager) service.getSystemService("power"))
                                        .newWakeLock(268435457, "ExampleApp:ReminderProcessingWakeLock");
                                wakeLock.acquire(30000L);
                                try {
                                    ReminderStatusManager.processReminder(service, reminder, new BirthReminderHost(1, reminder));
                                    // The one-second sleep runs while the lock is held and spaces
                                    // the reminders apart. An interrupt goes through the finally
                                    // block to the outer catch and ends the batch.
                                    Thread.sleep(1000L);
                                } finally {
                                    // The lock may already have timed out, and releasing a lock
                                    // that is no longer held throws, so isHeld is checked first.
                                    if (wakeLock.isHeld()) {
                                        wakeLock.release();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("CustomerReminderService", "Error checking customer reminders", e);
                    }
                    // The repost sits outside the try, so even a failed check is followed by
                    // another one a minute (60000 ms) later. Once running is false, the cycle
                    // stops.
                    if (service.running) {
                        service.handler.postDelayed(service.checkRunnable, TimeUnit.MINUTES.toMillis(1L));
                    }
                    return;
                }
            case 23:
                ((ProfileCheckService) this.target).notificationChannels.createChannels();
                return;
            case 24:
                {
                    PeriodicRunnable periodic = (PeriodicRunnable) this.target;
                    ProfileCheckService service = (ProfileCheckService) periodic.target;
                    try {
                        // A missing token defaults to an empty string, which is logged as an
                        // error, and no request is made.
                        String token = service.getSharedPreferences("BRADEVIO", 0).getString("TOKEN", "");
                        if (token.isEmpty()) {
                            Log.e("ProfileCheckService", "No auth token found");
                        } else {
                            // The "Bearer " prefix is added only when it is absent. For example,
                            // "abc" becomes "Bearer abc", while "Bearer abc" stays unchanged.
                            String authorization = !token.startsWith("Bearer ") ? "Bearer ".concat(token) : token;
                            // execute() is a blocking Retrofit call, so this kind has to run off
                            // the main thread. Network and parsing errors reach the catch below.
                            Response<ProfileResponse> response = service.apiService.getProfile(authorization).execute();
                            // The HTTP status must be successful, the body must be non-null, and
                            // the body's own success flag must be set. If any of these fails,
                            // nothing is saved or logged.
                            if (response.isSuccessful() && response.body() != null) {
                                ProfileResponse profileResponse = response.body();
                                if (profileResponse.isSuccessful()) {
                                    UserProfile profile = profileResponse.toUserProfile();
                                    if (profile != null) {
                                        service.profileStore.saveProfile(profile);
                                        // The profile is saved first, whatever its state. The
                                        // channel task is then posted if the profile is expired or
                                        // has no days left, so a daysLeft of 0 or -3 triggers it
                                        // even when isExpired is false.
                                        if (profile.isExpired() || profile.getDaysLeft() <= 0) {
                                            Log.d("ProfileCheckService", "Subscription expired or about to expire");
                                            service.handler.post(new TaskRunner(23, service));
                                        }
                                        Log.d("ProfileCheckService",
                                                "Background profile check successful - Days Left: "
                                                + profile.getDaysLeft() + ", Expired: " + profile.isExpired());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("ProfileCheckService", "Error checking profile: " + e.getMessage(), e);
                    }
                    return;
                }
            case 25:
                {
                    ReminderService service = (ReminderService) this.target;
                    try {
                        ArrayList dueReminders = service.reminderRepository.getDueReminders();
                        // A null list is logged as a retrieval failure after this block, while an
                        // empty list just logs that zero reminders were found.
                        if (dueReminders != null) {
                            Log.d("ReminderService", "Found " + dueReminders.size() + " due reminders");
                            for (Reminder reminder : (ArrayList<Reminder>) dueReminders) {
                                // running is checked before each reminder, so a stopped service
                                // drops the rest of the batch partway through.
                                if (!service.running) {
                                    return;
                                }
                                Log.d("ReminderService",
                                        "Processing reminder: " + reminder.getId() + " - " + reminder.getTitle());
                                service.helper.showReminderNotification(reminder);
                                // A repeating reminder is rescheduled and keeps its status. A
                                // one-off reminder is marked COMPLETED with the current time and
                                // then written back.
                                if (reminder.isRepeat()) {
                                    service.scheduleNextTrigger(reminder);
                                    continue;
                                }
                                reminder.setStatus("COMPLETED");
                                reminder.setCompletedDateTime(System.currentTimeMillis());
                                ReminderRepository repository = service.reminderRepository;
                                // The write runs on the repository's executor, so it is
                                // asynchronous and may finish after this run returns. The third
                                // argument is passed as it stands.
                                ReminderWriteTask writeTask = new ReminderWriteTask(repository, reminder, 0);
                                repository.executor.execute(writeTask);
                            }
                            return;
                        }
                        Log.e("ReminderService", "Error retrieving due reminders");
                    } catch (Exception e) {
                        Log.e("ReminderService", "Error checking reminders", e);
                    }
                    return;
                }
            case 26:
                {
                    MessageTemplateDialog dialog = (MessageTemplateDialog) this.target;
                    // The view scrolls to the top of the input, then the cursor is placed after
                    // the last character. For example, text of length 12 gets selection 12.
                    dialog.scrollView.smoothScrollTo(0, dialog.messageInput.getTop());
                    EditText messageInput = dialog.messageInput;
                    messageInput.setSelection(messageInput.length());
                    return;
                }
            case 27:
                ((UserProfileCallback) this.target).onComplete();
                return;
            case 28:
                ((SubscriptionManager) this.target).checkSubscription();
                return;
        }
    }
}
