/*
 * Checks the call-log sync against a stub call-log provider. The test fills the stub, runs a sync,
 * adds one more call and runs a second sync. It then reads call_logs back and asserts the row
 * count, the order, the type mapping and each number's count. Each sync runs on
 * CallLogSync.executor and is awaited, so the second batch is added only after the first copy has
 * finished.
 */
package base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.provider.CallLog.Calls;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CallLog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reminder2.CallLogSync;
import stubs.CallLogProvider;

/** The call-log sync copies the phone's call log into call_logs, once per call. */
@RunWith(RobolectricTestRunner.class)
public class CallLogSyncRunnableTest {
    /**
     * RuntimeEnvironment gives the Robolectric application, which holds this test's own content
     * resolver and data folder.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // Closing and nulling the singleton makes the next test open a new database file rather
        // than reuse a handle to the previous test's one.
        AppDatabase.getInstance(app).close();
        AppDatabase.INSTANCE = null;
    }

    /**
     * Adds one row to the stub provider through the real Calls columns, the way the phone's call
     * log would hold it; date is in milliseconds and duration in seconds.
     */
    private void call(String number, int type, long date, long duration) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.DATE, date);
        values.put(Calls.DURATION, duration);
        app.getContentResolver().insert(Calls.CONTENT_URI, values);
    }

    @Test
    public void eachCallIsCopiedOnceWithItsTypeAndTheNumbersCount() throws Exception {
        // Registers the stub under the call_log authority, which Calls.CONTENT_URI points at, so
        // both the inserts below and the sync's reads reach it.
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        call("+15550001", Calls.INCOMING_TYPE, 1000, 60);
        call("+15550001", Calls.MISSED_TYPE, 2000, 0);
        call("+15550002", Calls.OUTGOING_TYPE, 3000, 30);
        // Waiting on the Future keeps the fourth call out of the first sync and lets any exception
        // from the runnable fail the test.
        CallLogSync.executor.submit(new CallLogSyncRunnable(app, 3)).get();
        call("+15550001", Calls.OUTGOING_TYPE, 4000, 10);
        CallLogSync.executor.submit(new CallLogSyncRunnable(app, 3)).get();

        // The query runs on the same executor as the syncs, after both have been awaited, rather
        // than on the test thread.
        List<CallLog> logs = CallLogSync.executor.submit(() -> AppDatabase.getInstance(app).getCallLogDao().getAllLogs()).get();
        // Three calls from the first sync plus the one new call from the second make 4; a re-copy
        // of the first three would give 7.
        assertEquals(4, logs.size());
        // Index 0 is the newest call (date 4000), so the list comes back newest first; its count
        // of 3 fits the number's three calls up to and including it.
        assertEquals("OUTGOING", logs.get(0).getCallType());
        assertEquals(3, logs.get(0).getCallCount());
        assertEquals("MISSED", logs.get(2).getCallType());
        // Calls.INCOMING_TYPE is stored as "RECEIVED"; this oldest call (date 1000) is its
        // number's first, so its count is 1.
        assertEquals("RECEIVED", logs.get(3).getCallType());
        assertEquals(1, logs.get(3).getCallCount());
    }
}
