/*
 * Exercises the app's Room database through the same singleton the app uses, with one DAO,
 * repository or background task per test. Every DAO call goes onto the database executor through
 * off, because Room rejects main-thread queries. LiveData results are awaited through await, which
 * alternates sleeping and idling the main looper until the newest value passes a check. The
 * teardown closes the database and clears AppDatabase.INSTANCE so the next getInstance opens a new
 * one. The migration test relies on that same reset to reopen the file it rewrote.
 */
package com.bradevio.ixnelio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import app.calllog.viewmodel.PendingCustomerReminderViewModel;
import app.calls.dao.CallLogDao;
import app.calls.dao.CustomerReminderDao;
import app.calls.dao.MessageTemplateDao;
import app.calls.dao.ReminderQuery;
import app.calls.dao.BirthReminderDao;
import app.monitor.TableInsertAdapter;
import app.monitor.ExcludedContactRepository;
import app.monitor.RecurringMessageRepository;
import app.monitor.ReminderRepository;
import app.monitor.ReminderWriteTask;
import app.tasks.ExcludedContactTask;
import app.tasks.RecurringMessageWriteTask;

import com.bradevio.ixnelio.models.BirthReminder;

import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;
import com.bradevio.ixnelio.models.ExcludedContact;
import com.bradevio.ixnelio.models.MessageLog;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.bradevio.ixnelio.models.QueuedMessage;
import com.bradevio.ixnelio.models.RecurringMessage;
import com.bradevio.ixnelio.models.Reminder;

import app.calls.dao.SmsReminderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppDatabase as the app opens it (AppDatabase.getInstance), table by table. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance of the class for every test method, so each test opens the
     * singleton afresh here.
     */
    private final AppDatabase db = AppDatabase.getInstance(context);

    @After
    public void close() {
        db.close();
        // Without clearing the static, the next getInstance would hand back this closed database.
        AppDatabase.INSTANCE = null;
    }

    /** Room refuses queries on the main thread: the DAOs run on the app's database executor. */
    private static <T> T off(Callable<T> work) throws Exception {
        // get() blocks the test thread until the work ends and rethrows any failure wrapped in
        // ExecutionException, so the assertion after an off call sees writes that have completed.
        return AppDatabase.executor.submit(work).get();
    }

    /** Observes the LiveData until its newest value passes the check, letting Room's threads run. */
    private static <T> T await(LiveData<T> data, java.util.function.Predicate<T> check) throws Exception {
        List<T> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner. Every emission is kept, so the last entry is
        // always the newest.
        data.observeForever(seen::add);
        // Up to 250 rounds of 20 ms, about five seconds. The loop stops early once a value exists
        // and passes the check; on timeout the last value seen, or null, is returned for the
        // assertion to fail on.
        for (int i = 0; i < 250 && (seen.isEmpty() || !check.test(seen.get(seen.size() - 1))); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return seen.isEmpty() ? null : seen.get(seen.size() - 1);
    }

    /**
     * The id is left unset, so each insert gets a newly generated one.
     */
    private static CustomerReminder reminder(String name, long trigger, String status) {
        CustomerReminder reminder = new CustomerReminder();
        reminder.setCustomerName(name);
        reminder.setTriggerDateTime(trigger);
        reminder.setStatus(status);
        return reminder;
    }

    @Test
    public void pendingRemindersAreThePendingOnesDueByNowEarliestFirst() throws Exception {
        CustomerReminderDao dao = db.getCustomerReminderDao();
        off(() -> {
            // Inserted out of trigger order so the check below shows the query sorts, rather than
            // returning rows in insertion order.
            dao.insertReminder(reminder("later", 3000, "PENDING"));
            dao.insertReminder(reminder("due", 2000, "PENDING"));
            dao.insertReminder(reminder("first", 1000, "PENDING"));
            dao.insertReminder(reminder("sent", 500, "SENT"));
            return null;
        });
        // With a bound of 2000, the triggers 1000 and 2000 are pending and due, 3000 is too late
        // and 500 is SENT. That leaves two rows, and including 2000 shows the bound is inclusive.
        List<CustomerReminder> due = off(() -> dao.getPendingReminders(2000));
        assertEquals(2, due.size());
        assertEquals("first", due.get(0).getCustomerName());
        assertEquals("due", due.get(1).getCustomerName());
    }

    @Test
    public void customerReminderWritesUpdateDeleteAndSetTheDeliveryStatus() throws Exception {
        CustomerReminderDao dao = db.getCustomerReminderDao();
        // The generated row id is kept so that later objects can target the same row.
        long id = off(() -> dao.insertReminder(reminder("Ann", 1000, "PENDING")));
        CustomerReminder changed = reminder("Anna", 1000, "PENDING");
        // The update matches rows by id, so a fresh object updates the stored row only when it
        // carries the id the insert returned.
        changed.setId(id);
        off(() -> {
            dao.updateReminder(changed);
            return null;
        });
        List<CustomerReminder> rows = off(() -> dao.getPendingReminders(1000));
        assertEquals(1, rows.size());
        assertEquals("Anna", rows.get(0).getCustomerName());

        off(() -> {
            // Once its status is SENT, the row leaves the pending query even with a bound of 5000,
            // later than its trigger.
            dao.updateDeliveryStatus(id, "SENT", "ok", 1500L, 1500);
            return null;
        });
        assertTrue(off(() -> dao.getPendingReminders(5000)).isEmpty());

        long other = off(() -> dao.insertReminder(reminder("Bob", 1000, "PENDING")));
        // Deletion also goes by id: a separate object with the same id removes the stored row.
        CustomerReminder bob = reminder("Bob", 1000, "PENDING");
        bob.setId(other);
        off(() -> {
            dao.deleteReminder(bob);
            return null;
        });
        assertTrue(off(() -> dao.getPendingReminders(5000)).isEmpty());
    }

    @Test
    public void findActiveByCallTypeSkipsInactiveAndOtherTypes() throws Exception {
        MessageTemplateDao dao = db.getMessageTemplateDao();
        off(() -> {
            // The inactive MISSED template is inserted first, so a lookup that ignored the active
            // flag would find it before the active one.
            dao.insertAdapter.insert(template("missed off", MessageTemplate.CallResponseType.MISSED, false));
            dao.insertAdapter.insert(template("received", MessageTemplate.CallResponseType.RECEIVED, true));
            dao.insertAdapter.insert(template("missed on", MessageTemplate.CallResponseType.MISSED, true));
            return null;
        });
        MessageTemplate found = off(() -> dao.findActiveByCallType(MessageTemplate.CallResponseType.MISSED));
        assertEquals("missed on", found.getName());
        // No OUTGOING template exists, and the lookup returns null rather than throwing.
        assertNull(off(() -> dao.findActiveByCallType(MessageTemplate.CallResponseType.OUTGOING)));

        // Deactivating the only active MISSED template leaves only inactive ones, so the next
        // lookup finds none.
        found.setActive(false);
        off(() -> {
            dao.updateTemplate(found);
            return null;
        });
        assertNull(off(() -> dao.findActiveByCallType(MessageTemplate.CallResponseType.MISSED)));
    }

    /**
     * Every template gets the same text, so only name, type and active flag tell them apart.
     */
    private static MessageTemplate template(String name, MessageTemplate.CallResponseType type, boolean active) {
        MessageTemplate template = new MessageTemplate();
        template.setName(name);
        template.setMessageText("Thanks for calling");
        template.setCallType(type);
        template.setActive(active);
        return template;
    }

    @Test
    public void callLogQueriesFilterByTypeAndDateAndPageByFifty() throws Exception {
        CallLogDao dao = db.getCallLogDao();
        off(() -> {
            // Sixty calls 1000 ms apart. Even i go to +15550001 and odd i to +15550002, 30 each; i
            // from 1 to 10 are MISSED and 11 to 60 RECEIVED.
            for (int i = 1; i <= 60; i++) {
                CallLog log = new CallLog();
                log.setPhoneNumber(i % 2 == 0 ? "+15550001" : "+15550002");
                log.setCallType(i <= 10 ? "MISSED" : "RECEIVED");
                log.setTimestamp(i * 1000L);
                dao.insert(log);
            }
            return null;
        });
        assertEquals(60, off(dao::getAllLogs).size());
        // getAllLogs puts the newest first: i = 60 gives timestamp 60000.
        assertEquals(60000L, off(dao::getAllLogs).get(0).getTimestamp());
        assertEquals(10, off(() -> dao.getLogsByType("MISSED")).size());
        // Timestamps 1000 through 5000 give five rows, so both bounds are inclusive.
        assertEquals(5, off(() -> dao.getLogsBetween(1000, 5000)).size());
        // MISSED timestamps end at 10000, so the range 8000 to 20000 catches only i = 8, 9 and 10.
        assertEquals(3, off(() -> dao.getLogsByTypeBetween("MISSED", 8000, 20000)).size());
        // Null type and null bounds apply no filter. Pages hold 50, so the last argument 0 gives
        // 50 rows and 50 gives the remaining 10.
        assertEquals(50, off(() -> dao.getLogs(null, null, 0)).size());
        assertEquals(10, off(() -> dao.getLogs(null, null, 50)).size());
        // RECEIVED between 51000 and 55000 is i = 51 to 55, five rows; with no upper bound it is i
        // = 51 to 60, ten rows.
        assertEquals(5, off(() -> dao.getLogsByType("RECEIVED", 51000L, 55000L, 0)).size());
        assertEquals(10, off(() -> dao.getLogsByType("RECEIVED", 51000L, null, 0)).size());
        // Even i from 2 to 60 give 30 calls from this number.
        assertEquals(30, (int) off(() -> dao.countCallsByPhone("+15550001")));
    }

    @Test
    public void templateListLiveDataSeesAWrite() throws Exception {
        LiveData<List<CustomerReminderTemplate>> templates = db.getCustomerReminderTemplateDao().observeAll();
        CustomerReminderTemplate template = new CustomerReminderTemplate();
        template.setName("Follow-up");
        template.setSmsTemplate("Hello {customer_name}");
        // Written as the app writes it: inside a transaction, whose end tells the tracker.
        off(() -> db.runInTransaction(() -> db.getCustomerReminderTemplateDao().insertAdapter.insertAndReturnId(template)));
        // The first emission can be the empty list from before the write, so await holds out for a
        // non-empty one.
        List<CustomerReminderTemplate> last = await(templates, list -> !list.isEmpty());
        assertEquals(1, last.size());
        assertEquals("Hello {customer_name}", last.get(0).getSmsTemplate());
    }

    @Test
    public void aVersion14DatabaseMigratesTo15() throws Exception {
        // Closing releases the file so it can be rewritten at version 14 under appdata.db, the
        // name getInstance is then expected to reopen.
        close();
        // A plain SQLite helper builds a version 14 file by hand: only call_logs, with one row at
        // timestamp 7. Its onUpgrade is empty because this helper only ever creates the file.
        SupportSQLiteOpenHelper old = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name("appdata.db")
                        .callback(new SupportSQLiteOpenHelper.Callback(14) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                db.execSQL("CREATE TABLE `call_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phoneNumber` TEXT, `callType` TEXT, `timestamp` INTEGER NOT NULL, `duration` INTEGER NOT NULL)");
                                db.execSQL("INSERT INTO call_logs (phoneNumber, callType, timestamp, duration) VALUES ('+15550001', 'MISSED', 7, 0)");
                            }

                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());
        // getWritableDatabase creates the file and runs onCreate. Closing the helper afterwards
        // lets Room open the file.
        old.getWritableDatabase();
        old.close();

        // INSTANCE was cleared by close(), so this opens the hand-made file anew and Room must
        // bring it from 14 to 15.
        AppDatabase migrated = AppDatabase.getInstance(context);
        List<CallLog> logs = off(() -> migrated.getCallLogDao().getAllLogs());
        assertEquals(1, logs.size());
        // The old row survives with its timestamp, so the migration kept call_logs' data rather
        // than recreating the table.
        assertEquals(7L, logs.get(0).getTimestamp());
        // The hand-made schema had only call_logs, so a working query on excluded contacts shows
        // the migration created that table.
        assertFalse(off(() -> migrated.getExcludedContactDao().isContactExcluded("+15550001")));
        // Closed here because the teardown closes only the field's instance, not this one.
        migrated.close();
    }

    @Test
    public void pendingCustomerRemindersLiveDataSeesAWrite() throws Exception {
        PendingCustomerReminderViewModel viewModel = new PendingCustomerReminderViewModel(RuntimeEnvironment.getApplication());
        // Written through the test's instance; the view model sees it only if it reads from the
        // same database.
        off(() -> db.getCustomerReminderDao().insertReminder(reminder("Ann", 1000, "PENDING")));
        List<CustomerReminder> pending = await((LiveData<List<CustomerReminder>>) viewModel.reminders, list -> !list.isEmpty());
        assertEquals("Ann", pending.get(0).getCustomerName());
    }

    @Test
    public void remindersAreWrittenSnoozedCleanedUpAndDueThroughTheRepository() throws Exception {
        ReminderRepository repository = new ReminderRepository(context);
        Reminder done = new Reminder();
        done.setTitle("Call back");
        done.setStatus("COMPLETED");
        done.setCreatedDateTime(1000);
        Reminder open = new Reminder();
        open.setTitle("Quote");
        open.setStatus("PENDING");
        open.setCreatedDateTime(1000);
        Reminder later = new Reminder();
        later.setStatus("PENDING");
        // A trigger of Long.MAX_VALUE keeps this reminder out of the due list however late the
        // test runs.
        later.setTriggerDateTime(Long.MAX_VALUE);
        off(() -> {
            // Mode 1 writes each reminder. The later getId checks show it also sets the generated
            // id on the object.
            new ReminderWriteTask(repository, done, 1).run();
            new ReminderWriteTask(repository, open, 1).run();
            new ReminderWriteTask(repository, later, 1).run();
            // The snooze moves this reminder's trigger to 99000, which is checked below.
            repository.snooze(open.getId(), 99000);
            // With a cutoff of 2000, only the COMPLETED reminder created at 1000 is removed. The
            // PENDING one of the same age stays, so two of the three remain.
            repository.deleteOldReminders(2000);
            return null;
        });
        assertEquals(2, off(repository::getAllReminders).size());
        // Only the snoozed reminder is due, since the other remaining one triggers at
        // Long.MAX_VALUE.
        List<Reminder> left = off(repository::getDueReminders);
        assertEquals(1, left.size());
        assertEquals(open.getId(), left.get(0).getId());
        assertEquals(99000, left.get(0).getTriggerDateTime());

        off(() -> {
            // Mode 2 applied to the due reminder takes it out of the due list.
            new ReminderWriteTask(repository, left.get(0), 2).run();
            return null;
        });
        assertTrue(off(repository::getDueReminders).isEmpty());
    }

    @Test
    public void excludedContactsMatchByNormalizedNumberOrEndingAndCanBeRemoved() throws Exception {
        ExcludedContactRepository repository = new ExcludedContactRepository(db);
        // Stored with spaces, brackets and a hyphen, so the matches below must come from the
        // stored number's digits.
        ExcludedContact contact = new ExcludedContact("Ann", "+1 (555) 123-4567");
        off(() -> {
            new ExcludedContactTask(repository, contact, 0).run();
            return null;
        });
        List<ExcludedContact> all = await(repository.getExcludedContacts(), list -> !list.isEmpty());
        assertEquals("Ann", all.get(0).getName());
        // The last seven digits match bare or hyphenated, while the same digits reversed do not,
        // so matching goes by the ending of the number.
        assertTrue(off(() -> db.getExcludedContactDao().isContactExcluded("1234567")));
        assertTrue(off(() -> db.getExcludedContactDao().isContactExcluded("123-4567")));
        assertFalse(off(() -> db.getExcludedContactDao().isContactExcluded("7654321")));

        off(() -> {
            // Mode 1 removes the contact. It is given the row read back from the LiveData, which
            // carries the stored id, rather than the object that was never saved.
            new ExcludedContactTask(repository, all.get(0), 1).run();
            return null;
        });
        assertFalse(off(() -> db.getExcludedContactDao().isContactExcluded("1234567")));
    }

    @Test
    public void recurringMessagesAreInsertedUpdatedAndDeletedById() throws Exception {
        // Installed before any write task runs, so a WorkManager.getInstance call during the
        // writes finds the test instance.
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(context);
        RecurringMessageRepository repository = new RecurringMessageRepository();
        // The repository is built with no arguments, so its fields are filled in by hand.
        repository.context = context;
        repository.database = db;
        RecurringMessage message = new RecurringMessage();
        message.setPhoneNumber("+15550001");
        message.setMessageText("Monthly check-in");
        message.setIntervalDays(30);
        message.setMessageTime("09:30");
        off(() -> {
            // Modes 0, 1 and 2 insert, update and delete. The update and the lookup by getId both
            // rely on the insert setting the id on message.
            new RecurringMessageWriteTask(repository, message, 0).run();
            message.setIntervalDays(7);
            new RecurringMessageWriteTask(repository, message, 1).run();
            return null;
        });
        // The stored interval is 7, not 30, so mode 1 changed the existing row rather than adding
        // a second one.
        RecurringMessage stored = off(() -> db.getRecurringMessageDao().getRecurringMessage(message.getId()));
        assertEquals(7, stored.getIntervalDays());
        off(() -> {
            new RecurringMessageWriteTask(repository, message, 2).run();
            return null;
        });
        assertNull(off(() -> db.getRecurringMessageDao().getRecurringMessage(message.getId())));
    }

    @Test
    public void queuedMessagesArePendingUntilProcessedAndOnlyOldProcessedOnesAreDeleted() throws Exception {
        // Raw SQL lets the test set processed and created_at directly, values the entity would
        // otherwise fill in.
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        String insert = "INSERT INTO queued_messages (phone_number, message, original_scheduled_time, source_id, retry_count, processed, created_at) VALUES (?, 'hi', ?, 0, 0, 0, ?)";
        off(() -> {
            // This row has the later scheduled time 2000 but the older created_at 100, so the
            // ordering and deletion checks pick different rows.
            sql.execSQL(insert, new Object[] {"+15550002", 2000, 100});
            sql.execSQL(insert, new Object[] {"+15550001", 1000, 5000});
            return null;
        });
        List<QueuedMessage> pending = off(() -> db.getQueuedMessageDao().getPendingMessages());
        // Pending rows come earliest scheduled time first: 1000 before 2000.
        assertEquals("+15550001", pending.get(0).getPhoneNumber());
        off(() -> {
            for (QueuedMessage message : pending) {
                message.setProcessed(true);
                db.getQueuedMessageDao().update(message);
            }
            // Both rows are now processed, but only created_at 100 is below the cutoff 1000, so
            // only that row is removed.
            db.getQueuedMessageDao().deleteOlderThan(1000);
            return null;
        });
        assertTrue(off(() -> db.getQueuedMessageDao().getPendingMessages()).isEmpty());
        // Read with plain SQL because the pending query no longer returns processed rows.
        Cursor left = sql.query("SELECT created_at FROM queued_messages");
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals(5000, left.getLong(0));
        left.close();
    }

    @Test
    public void messageLogsOfANumberComeNewestFirst() throws Exception {
        SmsReminderHelper dao = db.getMessageLogDao();
        off(() -> {
            db.runInTransaction(() -> {
                // Written in the order 1000, 3000, 2000 within one transaction, so the
                // newest-first order below has to come from the query.
                for (long time : new long[] {1000, 3000, 2000}) {
                    MessageLog log = new MessageLog();
                    log.setPhoneNumber("+15550001");
                    log.setLastMessageTime(time);
                    ((TableInsertAdapter) dao.second).insert(log);
                }
                MessageLog other = new MessageLog();
                other.setPhoneNumber("+15550002");
                ((TableInsertAdapter) dao.second).insert(other);
            });
            return null;
        });
        // The +15550002 row is left out, and the three others come back newest last message time
        // first.
        List<MessageLog> logs = off(() -> dao.loadMessageLogs("+15550001"));
        assertEquals(3, logs.size());
        assertEquals(3000, logs.get(0).getLastMessageTime());
        assertEquals(1000, logs.get(2).getLastMessageTime());
    }

    @Test
    public void birthRemindersAreUpdatedInPlace() throws Exception {
        BirthReminderDao dao = db.getBirthReminderDao();
        BirthReminder reminder = new BirthReminder();
        reminder.setPersonName("Ann");
        // The scheduled time starts at 1000 so that the update to 9000 is visible in the row read
        // back.
        reminder.setNextScheduledTime(1000);
        off(() -> {
            // insertAndReturnId gives a long row id, which is narrowed to int for setId, so the
            // update that follows targets the row just written.
            reminder.setId((int) (long) db.runInTransaction(() -> ((TableInsertAdapter) dao.insertionAdapter).insertAndReturnId(reminder)));
            reminder.setNextScheduledTime(9000);
            dao.update(reminder);
            return null;
        });
        // ReminderQuery is a Callable, so it runs on the database executor like any DAO call. The
        // query has no placeholders, hence 0 bound arguments in acquire.
        List<BirthReminder> all = (List<BirthReminder>) off(new ReminderQuery(dao,
                RoomSQLiteQuery.acquire("SELECT * FROM birth_reminders ORDER BY nextScheduledTime", 0), 0));
        assertEquals(1, all.size());
        assertEquals(9000, all.get(0).getNextScheduledTime());
    }
}
