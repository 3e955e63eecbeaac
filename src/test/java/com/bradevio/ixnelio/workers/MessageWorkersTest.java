/*
 * Runs each message-sending worker the way WorkManager would, off the main thread. Run calls
 * doWork on a single background executor and blocks for the Result. The test then checks what the
 * worker started, which is read from the shadow application, what it wrote to the database or
 * shared preferences, and what it enqueued for later. setUp clears the FileProvider cache, puts
 * WorkManager in test mode with a synchronous executor, and gives the active network a Wi-Fi
 * transport. tearDown closes the AppDatabase singleton and nulls it, so each test starts with a
 * new database.
 */
package com.bradevio.ixnelio.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.reminder2.ReminderStatusManager;
import app.reminder2.ServiceTemplateDatabase;
import com.bradevio.ixnelio.receivers.UnlockReceiver;
import app.tasks.RecurringMessageWriteTask;
import app.monitor.RecurringMessageRepository;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.RecurringMessage;
import com.bradevio.ixnelio.models.ServiceTemplate;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The workers that send WhatsApp messages, each run as WorkManager runs it (off the main thread). */
@RunWith(RobolectricTestRunner.class)
public class MessageWorkersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single thread, so database writes, worker runs and status queries happen one after
     * another, never on the main looper.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache; each Robolectric test has a new data folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // SynchronousExecutor makes WorkManager's own bookkeeping run on the calling thread, so
        // enqueued work can be queried at once.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        db = AppDatabase.getInstance(app);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attaches Wi-Fi capabilities to the active network, so a connectivity check in the send
        // path sees a usable connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    @After
    public void tearDown() {
        // Nulling INSTANCE is needed because getInstance would otherwise return the closed
        // database in the next test.
        db.close();
        AppDatabase.INSTANCE = null;
        // shutdown stops the executor from taking new tasks and lets its thread end once queued
        // work finishes.
        background.shutdown();
    }

    private void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * TestWorkerBuilder builds the worker with the test's input data, and doWork is called on the
     * background thread. get then blocks for the Result and rethrows any exception wrapped in an
     * ExecutionException.
     */
    private ListenableWorker.Result run(Class<? extends Worker> type, Data input) throws Exception {
        Worker worker = TestWorkerBuilder.from(app, type, background).setInputData(input).build();
        return background.submit(worker::doWork).get();
    }

    /**
     * Counts only work in the ENQUEUED state, which is where newly scheduled runs sit.
     */
    private List<WorkInfo> enqueued() throws Exception {
        return WorkManager.getInstance(app).getWorkInfos(
                androidx.work.WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get();
    }

    @Test
    public void queuedMessagesAreSentOrCountedAndGiveUpAfterThreeFailures() throws Exception {
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        long now = System.currentTimeMillis();
        background.submit(() -> {
            // The two rows sort by original_scheduled_time, 1 then 2. The first row has no retries
            // yet; the second already has 2 retries.
            sql.execSQL("INSERT INTO queued_messages (phone_number, message, original_scheduled_time, source_id, retry_count, processed, created_at) VALUES ('9876543210', 'first try', 1, 0, 0, 0, ?)", new Object[] {now});
            sql.execSQL("INSERT INTO queued_messages (phone_number, message, original_scheduled_time, source_id, retry_count, processed, created_at) VALUES ('9876543211', 'last try', 2, 0, 2, 0, ?)", new Object[] {now});
        }).get();

        // WhatsApp is not installed: both sends fail.
        assertEquals(ListenableWorker.Result.retry(), run(QueuedMessageWorker.class, Data.EMPTY));
        // Both failed sends added one to retry_count. The first row stays unprocessed at 1, while
        // the second reached 3 and was marked processed, so it will not be tried again.
        Cursor rows = sql.query("SELECT message, retry_count, processed FROM queued_messages ORDER BY original_scheduled_time");
        rows.moveToFirst();
        assertEquals(1, rows.getInt(1));
        assertEquals(0, rows.getInt(2));
        rows.moveToNext();
        assertEquals(3, rows.getInt(1));
        assertEquals(1, rows.getInt(2));
        rows.close();

        installWhatsApp();
        // Only the first row is still pending, so the one chat started carries "first try".
        assertEquals(ListenableWorker.Result.success(), run(QueuedMessageWorker.class, Data.EMPTY));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("first try", sent.getData().getQueryParameter("text"));
        // After the successful run no message is left pending.
        assertTrue(background.submit(() -> db.getQueuedMessageDao().getPendingMessages()).get().isEmpty());
    }

    @Test
    public void aRecurringMessageIsSentAndItsNextRunScheduled() throws Exception {
        installWhatsApp();
        RecurringMessageRepository repository = new RecurringMessageRepository();
        // The repository's context and database fields are set directly, so it writes to this
        // test's database.
        repository.context = app;
        repository.database = db;
        RecurringMessage message = new RecurringMessage();
        message.setPhoneNumber("9876543210");
        message.setMessageText("Monthly check-in");
        message.setIntervalDays(30);
        message.setMessageTime("09:30");
        message.setActive(true);
        java.io.File flyer = new java.io.File(app.getFilesDir(), "flyer_1797000000000.png");
        // The attachment has to exist as a real file inside the app's files folder; three bytes
        // are enough.
        java.nio.file.Files.write(flyer.toPath(), new byte[] {1, 2, 3});
        message.setAttachmentUri(android.net.Uri.fromFile(flyer).toString());
        background.submit(new RecurringMessageWriteTask(repository, message, 0)).get();
        // Saving enqueues the first run; each run enqueues the next.
        assertEquals(1, enqueued().size());

        long before = System.currentTimeMillis();
        assertEquals(ListenableWorker.Result.success(),
                run(RecurringMessageWorker.class, new Data.Builder().putInt("message_id", message.getId()).build()));
        // The copy in the app's files goes to WhatsApp as a content URI of the app's FileProvider.
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals("Monthly check-in", shared.getStringExtra(Intent.EXTRA_TEXT));
        android.net.Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.ixnelio.wb.fileprovider", stream.getAuthority());
        // The stored row is read on the background thread after the run, so it shows what the
        // worker wrote back.
        RecurringMessage stored = background.submit(() -> db.getRecurringMessageDao().getRecurringMessage(message.getId())).get();
        assertTrue(stored.getLastSentTime() >= before);
        // With a 30-day interval, the next run must be more than 29 days away, 2,505,600,000 ms,
        // after the time the run started.
        assertTrue(stored.getNextScheduledTime() > before + 29L * 24 * 60 * 60 * 1000);
        // The first enqueued run is still there because the test called doWork directly; the run
        // itself added the second.
        assertEquals(2, enqueued().size());
    }

    @Test
    public void aServiceReminderIsSentCountedAndTheNextOneScheduled() throws Exception {
        installWhatsApp();
        ServiceTemplateDatabase templates = new ServiceTemplateDatabase(app);
        ServiceTemplate template = new ServiceTemplate();
        template.setCustomerName("Ann");
        template.setServiceName("AC service");
        template.setMessage("Your AC service is due");
        template.setPhoneNumber("9876543210");
        template.setFirstReminderDate(new Date());
        template.setMonthlyIntervals(3);
        template.setRemindBeforeDays(2);
        template.setReminderTime("10:00");
        template.setActive(true);
        // insertTemplate returns the id that the worker reads from its template_id input.
        long id = templates.insertTemplate(template);

        assertEquals(ListenableWorker.Result.success(),
                run(ServiceTemplateWorker.class, new Data.Builder().putLong("template_id", id).build()));
        assertEquals("Your AC service is due", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("text"));
        ServiceTemplate stored = (ServiceTemplate) templates.loadTemplates().get(0);
        // A successful send raises the sent count from 0 to 1 and records when it was sent.
        assertEquals(1, stored.getRemindersSent());
        assertNotNull(stored.getLastReminderSent());
        // The next reminder is enqueued as unique work named service_template_ followed by the
        // template id.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("service_template_" + id).get().isEmpty());
    }

    @Test
    public void aServiceReminderToAnInvalidNumberFailsWithoutRetry() throws Exception {
        installWhatsApp();
        ServiceTemplate template = new ServiceTemplate();
        template.setCustomerName("Ann");
        template.setServiceName("AC service");
        template.setMessage("Your AC service is due");
        template.setPhoneNumber("12-34");
        template.setFirstReminderDate(new Date());
        template.setMonthlyIntervals(3);
        template.setReminderTime("10:00");
        template.setActive(true);
        long id = new ServiceTemplateDatabase(app).insertTemplate(template);

        // failure, not retry, so WorkManager does not run the same invalid number again; no chat
        // is opened.
        assertEquals(ListenableWorker.Result.failure(),
                run(ServiceTemplateWorker.class, new Data.Builder().putLong("template_id", id).build()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMessageWithAnAttachmentWaitsForTheUnlockAndIsThenSent() throws Exception {
        installWhatsApp();
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        // With the keyguard locked, a send with an attachment is held back instead of opening the
        // share screen.
        shadowOf(keyguard).setKeyguardLocked(true);
        Data input = new Data.Builder().putString("phone_number", "9876543210").putString("message_text", "Your invoice")
                .putString("attachment_uri", "content://com.ixnelio.wb.fileprovider/attachments/invoice.pdf")
                .putLong("timestamp", System.currentTimeMillis()).build();
        assertEquals(ListenableWorker.Result.failure(), run(MessageSendWorker.class, input));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The held message is stored in the whatsapp_pending_messages preferences so it survives
        // until the unlock.
        assertFalse(app.getSharedPreferences("whatsapp_pending_messages", 0).getAll().isEmpty());

        shadowOf(keyguard).setKeyguardLocked(false);
        // The unlock broadcast makes the receiver send the stored message. Its phone entry is then
        // removed, which the last check shows by finding no key ending in _phone.
        new UnlockReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Your invoice", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(app.getSharedPreferences("whatsapp_pending_messages", 0).getAll().keySet().stream()
                .noneMatch(key -> key.endsWith("_phone")));
    }

    @Test
    public void aBirthdayDueTodayIsWishedOnWhatsAppAndMovedAYearAhead() throws Exception {
        installWhatsApp();
        long today = System.currentTimeMillis();
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        // nextScheduledTime is the current time, so the worker treats the birthday as due today.
        background.submit(() -> sql.execSQL("INSERT INTO birth_reminders (personName, phoneNumber, whatsappMessage, isActive, nextScheduledTime, messageType) VALUES ('Ann', '9876543210', 'Happy birthday!', 1, ?, 'WHATSAPP')",
                new Object[] {today})).get();

        assertEquals(ListenableWorker.Result.success(), run(BirthReminderWorker.class, Data.EMPTY));
        assertEquals("Happy birthday!", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("text"));
        Cursor next = sql.query("SELECT nextScheduledTime, id FROM birth_reminders");
        next.moveToFirst();
        // The stored time moves ahead by at least 364 days, 31,449,600,000 ms.
        assertTrue(next.getLong(0) > today + 364L * 24 * 60 * 60 * 1000);
        // The next greeting runs at the new time, a leap day or not.
        long delay = WorkManager.getInstance(app).getWorkInfosForUniqueWork("birth_reminder_" + next.getInt(1)).get().get(0).getInitialDelayMillis();
        // The delay of the unique work must be within one minute of the gap between the new time
        // and the run.
        assertTrue(Math.abs(next.getLong(0) - today - delay) < 60 * 1000L);
        next.close();
    }

    @Test
    public void dueCustomerRemindersAreSentOnceAndASentOneIsLeftAsItIs() throws Exception {
        installWhatsApp();
        long first = 0;
        // Four reminders that fell due a second ago. Only the first id is kept, for the repeat run
        // at the end.
        for (int i = 0; i < 4; i++) {
            CustomerReminder reminder = new CustomerReminder();
            reminder.setCustomerName("Cy " + i);
            reminder.setCustomerPhone("987654321" + i);
            reminder.setWhatsappMessage("Your order " + i + " is ready");
            reminder.setDeliveryMethod("WHATSAPP");
            reminder.setStatus("PENDING");
            reminder.setTriggerDateTime(System.currentTimeMillis() - 1000);
            long id = background.submit(() -> db.getCustomerReminderDao().insertReminder(reminder)).get();
            first = i == 0 ? id : first;
        }
        SupportSQLiteDatabase sql = db.getOpenHelper().getReadableDatabase();
        // Counts the rows marked SENT, with a raw query on the readable database.
        java.util.concurrent.Callable<Integer> sent = () -> {
            Cursor rows = sql.query("SELECT * FROM customer_reminders WHERE status = 'SENT'");
            int count = rows.getCount();
            rows.close();
            return count;
        };

        assertEquals(ListenableWorker.Result.success(), run(CustomerReminderCheckWorker.class, Data.EMPTY));
        // Waits up to 200 times 20 ms, about 4 s, for all four to be marked SENT, since the worker
        // returns before the sends finish.
        for (int i = 0; i < 200 && background.submit(sent).get() < 4; i++) {
            Thread.sleep(20);
        }
        assertEquals(4, (int) background.submit(sent).get());
        // The sends run one after another on the status manager's thread.
        ReminderStatusManager.reminderExecutor.submit(() -> { }).get();
        for (int i = 0; i < 4; i++) {
            assertNotNull(shadowOf(app).getNextStartedActivity());
        }
        // A second check finds nothing pending. Running the worker again on the first reminder,
        // which is already SENT, sends nothing.
        assertEquals(ListenableWorker.Result.success(), run(CustomerReminderCheckWorker.class, Data.EMPTY));
        assertEquals(ListenableWorker.Result.success(),
                run(CustomerReminderWorker.class, new Data.Builder().putLong("reminder_id", first).build()));
        // Gives any send posted to another thread time to start before the test checks that none
        // did.
        Thread.sleep(200);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(4, (int) background.submit(sent).get());
    }

    @Test
    public void aDueCustomerReminderIsSentOnWhatsAppAndMarkedSent() throws Exception {
        installWhatsApp();
        CustomerReminder reminder = new CustomerReminder();
        reminder.setCustomerName("Ann");
        reminder.setCustomerPhone("9876543210");
        reminder.setWhatsappMessage("Your order is ready");
        reminder.setDeliveryMethod("WHATSAPP");
        reminder.setStatus("PENDING");
        reminder.setTriggerDateTime(System.currentTimeMillis());
        long id = background.submit(() -> db.getCustomerReminderDao().insertReminder(reminder)).get();

        assertEquals(ListenableWorker.Result.success(),
                run(CustomerReminderWorker.class, new Data.Builder().putLong("reminder_id", id).build()));
        assertEquals("Your order is ready", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("text"));
        // The bound Long.MAX_VALUE counts every pending reminder whatever its time. The loop waits
        // up to 100 times 20 ms, about 2 s, for it to be marked sent.
        for (int i = 0; i < 100 && background.submit(() -> db.getCustomerReminderDao().getPendingReminders(Long.MAX_VALUE)).get().size() > 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(background.submit(() -> db.getCustomerReminderDao().getPendingReminders(Long.MAX_VALUE)).get().isEmpty());
    }
}
