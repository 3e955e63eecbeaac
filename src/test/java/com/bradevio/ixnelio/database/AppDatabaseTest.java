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

import app.calls.dao.CallLogDao;
import app.calls.dao.CustomerReminderDao;
import app.calls.dao.MessageTemplateDao;

import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;
import com.bradevio.ixnelio.models.MessageTemplate;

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
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(context);

    @After
    public void close() {
        db.close();
        AppDatabase.INSTANCE = null;
    }

    /** Room refuses queries on the main thread: the DAOs run on the app's database executor. */
    private static <T> T off(Callable<T> work) throws Exception {
        return AppDatabase.executor.submit(work).get();
    }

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
            dao.insertReminder(reminder("later", 3000, "PENDING"));
            dao.insertReminder(reminder("due", 2000, "PENDING"));
            dao.insertReminder(reminder("first", 1000, "PENDING"));
            dao.insertReminder(reminder("sent", 500, "SENT"));
            return null;
        });
        List<CustomerReminder> due = off(() -> dao.getPendingReminders(2000));
        assertEquals(2, due.size());
        assertEquals("first", due.get(0).getCustomerName());
        assertEquals("due", due.get(1).getCustomerName());
    }

    @Test
    public void customerReminderWritesUpdateDeleteAndSetTheDeliveryStatus() throws Exception {
        CustomerReminderDao dao = db.getCustomerReminderDao();
        long id = off(() -> dao.insertReminder(reminder("Ann", 1000, "PENDING")));
        CustomerReminder changed = reminder("Anna", 1000, "PENDING");
        changed.setId(id);
        off(() -> {
            dao.updateReminder(changed);
            return null;
        });
        List<CustomerReminder> rows = off(() -> dao.getPendingReminders(1000));
        assertEquals(1, rows.size());
        assertEquals("Anna", rows.get(0).getCustomerName());

        off(() -> {
            dao.updateDeliveryStatus(id, "SENT", "ok", 1500L, 1500);
            return null;
        });
        assertTrue(off(() -> dao.getPendingReminders(5000)).isEmpty());

        long other = off(() -> dao.insertReminder(reminder("Bob", 1000, "PENDING")));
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
            dao.insertAdapter.insert(template("missed off", MessageTemplate.CallResponseType.MISSED, false));
            dao.insertAdapter.insert(template("received", MessageTemplate.CallResponseType.RECEIVED, true));
            dao.insertAdapter.insert(template("missed on", MessageTemplate.CallResponseType.MISSED, true));
            return null;
        });
        MessageTemplate found = off(() -> dao.findActiveByCallType(MessageTemplate.CallResponseType.MISSED));
        assertEquals("missed on", found.getName());
        assertNull(off(() -> dao.findActiveByCallType(MessageTemplate.CallResponseType.OUTGOING)));

        found.setActive(false);
        off(() -> {
            dao.updateTemplate(found);
            return null;
        });
        assertNull(off(() -> dao.findActiveByCallType(MessageTemplate.CallResponseType.MISSED)));
    }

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
        assertEquals(60000L, off(dao::getAllLogs).get(0).getTimestamp());
        assertEquals(10, off(() -> dao.getLogsByType("MISSED")).size());
        assertEquals(5, off(() -> dao.getLogsBetween(1000, 5000)).size());
        assertEquals(3, off(() -> dao.getLogsByTypeBetween("MISSED", 8000, 20000)).size());
        assertEquals(50, off(() -> dao.getLogs(null, null, 0)).size());
        assertEquals(10, off(() -> dao.getLogs(null, null, 50)).size());
        assertEquals(5, off(() -> dao.getLogsByType("RECEIVED", 51000L, 55000L, 0)).size());
        assertEquals(10, off(() -> dao.getLogsByType("RECEIVED", 51000L, null, 0)).size());
        assertEquals(30, (int) off(() -> dao.countCallsByPhone("+15550001")));
    }

    @Test
    public void templateListLiveDataSeesAWrite() throws Exception {
        LiveData<List<CustomerReminderTemplate>> templates = db.getCustomerReminderTemplateDao().observeAll();
        List<List<CustomerReminderTemplate>> seen = new ArrayList<>();
        templates.observeForever(seen::add);
        CustomerReminderTemplate template = new CustomerReminderTemplate();
        template.setName("Follow-up");
        template.setSmsTemplate("Hello {customer_name}");
        // Written as the app writes it: inside a transaction, whose end tells the tracker.
        off(() -> db.runInTransaction(() -> db.getCustomerReminderTemplateDao().insertAdapter.insertAndReturnId(template)));
        for (int i = 0; i < 250 && (seen.isEmpty() || seen.get(seen.size() - 1).isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<CustomerReminderTemplate> last = seen.get(seen.size() - 1);
        assertEquals(1, last.size());
        assertEquals("Hello {customer_name}", last.get(0).getSmsTemplate());
    }

    @Test
    public void aVersion14DatabaseMigratesTo15() throws Exception {
        close();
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
        old.getWritableDatabase();
        old.close();

        AppDatabase migrated = AppDatabase.getInstance(context);
        List<CallLog> logs = off(() -> migrated.getCallLogDao().getAllLogs());
        assertEquals(1, logs.size());
        assertEquals(7L, logs.get(0).getTimestamp());
        assertFalse(off(() -> migrated.getExcludedContactDao().isContactExcluded("+15550001")));
        migrated.close();
    }
}
