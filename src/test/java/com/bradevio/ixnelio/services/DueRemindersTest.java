/*
 * Checks the follow-up reminder path from start to finish. A due reminder makes ReminderService
 * post a notification whose full-screen intent opens the prompt. The prompt's buttons send
 * broadcasts, and snoozing moves the reminder back to PENDING. Repeating reminders are moved to
 * their next time, and completed reminders appear in their own list with a working edit dialog.
 * Every test shares the AppDatabase singleton through the repository, and closeDatabase tears it
 * down after each test. All database work goes through off so it runs on the repository's executor
 * and never on the main thread.
 */
package com.bradevio.ixnelio.services;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevio.ixnelio.FeatureScreensTest;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.activities.FullScreenReminderActivity;
import com.bradevio.ixnelio.activities.ReminderActivity;
import com.bradevio.ixnelio.activities.SnoozeDialogActivity;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.Reminder;

import app.monitor.ReminderRepository;
import app.reminder.CompletedFollowUpRemindersFragment;
import app.ui.list.ReminderItemViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ReminderService notifies the due follow-up reminders, which the user answers on the full-screen prompt. */
@RunWith(RobolectricTestRunner.class)
public class DueRemindersTest {
    /**
     * One hour in milliseconds, 3,600,000, used to check how far an hourly repeat moves forward.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the Robolectric application, so it reaches the same AppDatabase singleton that the
     * service and the screens use.
     */
    private final ReminderRepository repository = new ReminderRepository(app);

    /**
     * Closing the database and nulling INSTANCE makes the next test get a new database.
     * TimeZone.setDefault(null) restores the JVM's own default zone after the first test moves it
     * west of UTC.
     */
    @After
    public void closeDatabase() {
        AppDatabase.getInstance(app).close();
        AppDatabase.INSTANCE = null;
        java.util.TimeZone.setDefault(null);
    }

    /**
     * Submits the job to the repository's executor and blocks until it has a result. An exception
     * thrown by the job comes back wrapped in an ExecutionException.
     */
    private <T> T off(Callable<T> job) throws Exception {
        return repository.executor.submit(job).get();
    }

    /**
     * Inserts a PENDING reminder that fell due one second ago and returns its row id. A null
     * repeatType gives a one-off reminder; any other value sets the repeat flag.
     */
    private long dueReminder(String repeatType) throws Exception {
        Reminder reminder = new Reminder();
        reminder.setTitle("Ann");
        reminder.setPhoneNumber("9876543210");
        reminder.setDetails("Call back about the quote");
        reminder.setTriggerDateTime(System.currentTimeMillis() - 1000);
        reminder.setRepeat(repeatType != null);
        reminder.setRepeatType(repeatType);
        reminder.setStatus("PENDING");
        return off(() -> repository.insert(reminder));
    }

    /**
     * Polls at most 200 times with 25 ms sleeps, about 5 s in all. Each pass idles the main looper
     * so that posted work runs. On timeout it just returns, and the assertions that follow report
     * the failure.
     */
    private static void settleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aDueReminderOpensTheFullScreenPromptWhoseButtonsSendTheirOwnActionsAndASnoozeMakesItPendingAgain() throws Exception {
        // Two reminders later on make the due one row 3.
        for (int later = 0; later < 2; later++) {
            off(() -> repository.insert(new Reminder()));
        }
        long id = dueReminder(null);
        // startCommand(0, 1) passes no flags and start id 1; the service then scans for reminders
        // that are due.
        ReminderService service = Robolectric.buildService(ReminderService.class).create().startCommand(0, 1).get();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The reminder's notification is posted under its row id cast to int. The wait also lasts
        // until the service has marked the reminder COMPLETED.
        settleUntil(() -> shadowOf(notifications).getNotification((int) id) != null
                && "COMPLETED".equals(off(() -> repository.getReminder(id)).getStatus()));

        Notification notification = shadowOf(notifications).getNotification((int) id);
        // The service's own notification stays beside the reminder's.
        assertEquals(3, id);
        // The notification under the service's last foreground id must be a different object from
        // the reminder's notification.
        assertTrue(shadowOf(notifications).getNotification(shadowOf(service).getLastForegroundNotificationId()) != notification);
        // getSavedIntent reads the Intent wrapped inside the PendingIntent, so its target and
        // extras can be checked.
        Intent prompt = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(FullScreenReminderActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(id, prompt.getLongExtra("reminder_id", -1));
        assertEquals("9876543210", prompt.getStringExtra("phone_number"));
        assertEquals("Call back about the quote", prompt.getStringExtra("details"));

        // The prompt shows over the lock screen.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        int[] buttons = {R.id.btn_call, R.id.btn_msg, R.id.btn_snooze, R.id.btn_done};
        String[] actions = {"call", "whatsapp", "snooze", "dismiss"};
        // Each button gets a freshly set-up prompt built from the same intent. The check reads
        // only the most recent broadcast, so button i must have sent actions[i].
        for (int i = 0; i < buttons.length; i++) {
            FullScreenReminderActivity screen = Robolectric.buildActivity(FullScreenReminderActivity.class, prompt).setup().get();
            screen.findViewById(buttons[i]).performClick();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals(actions[i], sent.get(sent.size() - 1).getAction());
        }

        // The snooze dialog reads the keys reminderId and phoneNumber, which are not the
        // reminder_id and phone_number used by the prompt.
        Intent snooze = new Intent(app, SnoozeDialogActivity.class).putExtra("reminderId", id).putExtra("phoneNumber", "9876543210");
        SnoozeDialogActivity dialog = Robolectric.buildActivity(SnoozeDialogActivity.class, snooze).setup().get();
        dialog.snoozeOptionsGroup.check(R.id.btn15m);
        dialog.snoozeButton.performClick();
        settleUntil(() -> "PENDING".equals(off(() -> repository.getReminder(id)).getStatus()));
        Reminder snoozed = off(() -> repository.getReminder(id));
        assertEquals("PENDING", snoozed.getStatus());
        // A 15-minute snooze is checked against now plus 14 minutes, which is 840,000 ms. The one
        // minute of slack covers the time between the click and this check.
        assertTrue(snoozed.getTriggerDateTime() > System.currentTimeMillis() + 14 * 60 * 1000L);

        // A picked day and time, west of UTC too: tomorrow at 09:30.
        FeatureScreensTest.westOfUtc();
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        SnoozeDialogActivity picked = Robolectric.buildActivity(SnoozeDialogActivity.class, snooze).setup().get();
        picked.snoozeOptionsGroup.check(R.id.rightTime);
        picked.snoozeButton.performClick();
        // The day picker is given tomorrow as a UTC day value, and the time picker is given 09:30
        // in local time.
        FeatureScreensTest.pickDays(picked.getSupportFragmentManager(), FeatureScreensTest.utcDay(tomorrow));
        FeatureScreensTest.pickTime(picked.getSupportFragmentManager(), 9, 30);
        java.util.Calendar due = java.util.Calendar.getInstance();
        // Waits until the stored time has moved past the earlier 15-minute snooze time, which
        // shows the picked time was saved.
        settleUntil(() -> off(() -> repository.getReminder(id)).getTriggerDateTime() > snoozed.getTriggerDateTime());
        due.setTimeInMillis(off(() -> repository.getReminder(id)).getTriggerDateTime());
        // Folds day-of-year and clock time into a single number, so one equality checks both. For
        // example, day 45 at 09:30 becomes 450930.
        assertEquals(tomorrow.get(java.util.Calendar.DAY_OF_YEAR) * 10000 + 930,
                due.get(java.util.Calendar.DAY_OF_YEAR) * 10000 + due.get(java.util.Calendar.HOUR_OF_DAY) * 100 + due.get(java.util.Calendar.MINUTE));
    }

    @Test
    public void hourlyAndYearlyRepeatsMoveOnToTheirNextTime() throws Exception {
        long hourly = dueReminder("HOURLY");
        long yearly = dueReminder("YEARLY");
        long start = System.currentTimeMillis();
        Robolectric.buildService(ReminderService.class).create().startCommand(0, 1);
        // The wait watches only the yearly reminder; the assertions below show the hourly reminder
        // has been moved by then as well.
        settleUntil(() -> off(() -> repository.getReminder(yearly)).getTriggerDateTime() > start);

        Reminder nextHour = off(() -> repository.getReminder(hourly));
        assertEquals("PENDING", nextHour.getStatus());
        // The hourly reminder must land within one minute of start plus one hour, so between
        // 3,540,000 and 3,660,000 ms after start.
        assertTrue(Math.abs(nextHour.getTriggerDateTime() - (start + HOUR)) < 60 * 1000L);
        // 364 days is 31,449,600,000 ms, a bound that a year with or without a leap day clears.
        assertTrue(off(() -> repository.getReminder(yearly)).getTriggerDateTime() > start + 364 * 24 * HOUR);
    }

    @Test
    public void theCompletedListShowsTheNumberOfACallerWhoIsNoContactAndItsEditDialogSaves() throws Exception {
        long id = dueReminder(null);
        off(() -> {
            Reminder done = repository.getReminder(id);
            done.setStatus("COMPLETED");
            repository.update(done);
            return null;
        });
        // The open_tab extra with value 2 makes the activity show the completed tab.
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class,
                new Intent(app, ReminderActivity.class).putExtra("open_tab", 2)).setup().get();
        CompletedFollowUpRemindersFragment completed = null;
        // The fragment is found by its type. If none is present, list stays null and the wait
        // below throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CompletedFollowUpRemindersFragment) completed = (CompletedFollowUpRemindersFragment) fragment;
        }
        CompletedFollowUpRemindersFragment list = completed;
        // Waits until the adapter holds the single completed reminder.
        settleUntil(() -> list.adapter.getItemCount() == 1);
        RecyclerView rows = list.recyclerView;
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create and bind its
        // rows. Without this, findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("9876543210", ((ReminderItemViewHolder) rows.findViewHolderForAdapterPosition(0)).phoneText.getText().toString());

        // The edit dialog's Save and Cancel show as buttons with their words; Save stores the change.
        ((ReminderItemViewHolder) rows.findViewHolderForAdapterPosition(0)).editButton.performClick();
        // Idling runs the click's posted work so that the edit dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View decor = edit.getWindow().getDecorView();
        assertTrue(FeatureScreensTest.shown(decor, "Cancel") instanceof android.widget.Button);
        ((android.widget.EditText) edit.findViewById(R.id.detailsInput)).setText("Quote sent");
        FeatureScreensTest.shown(decor, "Save").performClick();
        // The edit is saved asynchronously, so the test waits for the new details before
        // asserting.
        settleUntil(() -> "Quote sent".equals(off(() -> repository.getReminder(id)).getDetails()));
        assertEquals("Quote sent", off(() -> repository.getReminder(id)).getDetails());
    }
}
