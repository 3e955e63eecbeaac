/*
 * Reads the system call log oldest first and skips rows already copied, matched by their system
 * id. Each new call is inserted with a day string and a running count from the DAO. Every row is a
 * separate insert, so the count and existence queries see rows inserted earlier in the same run.
 */
package base;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.util.Log;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CallLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.calls.dao.CallLogDao;

/**
 * Mode 3: copies the calls of the phone's call log that are not yet in call_logs, as MISSED,
 * RECEIVED or OUTGOING, with each number's running call count.
 */
public final class CallLogSyncRunnable implements Runnable {
    public final Context context;
    public final int mode;

    public CallLogSyncRunnable(Context context, int mode) {
        // The application context is kept, so a task that outlives an Activity does not hold on to
        // it.
        this.context = context.getApplicationContext();
        this.mode = mode;
    }

    @Override
    public void run() {
        CallLogDao dao = AppDatabase.getInstance(context).getCallLogDao();
        // Locale.US keeps the date digits ASCII whatever the device language. The format uses the
        // default time zone, so the day matches the device's local day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int added = 0;
        // Ascending order makes the counts follow call order: a number's third call gets count 3
        // when its first two were copied before it.
        try (Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI,
                new String[] {Calls._ID, Calls.NUMBER, Calls.CACHED_NAME, Calls.TYPE,
                        Calls.DATE, Calls.DURATION},
                null, null, Calls.DATE + " ASC")) {
            // A null cursor ends the loop with nothing added.
            while (cursor != null && cursor.moveToNext()) {
                long systemId = cursor.getLong(0);
                // Skipping by system id makes reruns add only calls not yet copied.
                if (dao.hasSystemCallLog(systemId)) {
                    continue;
                }
                int type = cursor.getInt(3);
                CallLog log = new CallLog();
                log.setSystemCallLogId(systemId);
                log.setPhoneNumber(cursor.getString(1));
                log.setContactName(cursor.getString(2));
                // Answered-externally counts as received; rejected, blocked, voicemail and any
                // other type fall through to MISSED.
                log.setCallType(type == Calls.OUTGOING_TYPE ? "OUTGOING"
                        : type == Calls.INCOMING_TYPE || type == Calls.ANSWERED_EXTERNALLY_TYPE ? "RECEIVED" : "MISSED");
                log.setTimestamp(cursor.getLong(4));
                log.setDuration(cursor.getLong(5));
                log.setDate(dateFormat.format(new Date(cursor.getLong(4))));
                log.setCallCount(dao.countCallsByPhone(log.getPhoneNumber()) + 1);
                dao.insert(log);
                added++;
            }
        } catch (Exception e) {
            Log.e("CallLogSync", "Error syncing the call log", e);
        }
        Log.d("CallLogSync", "Call log synced, new calls: " + added);
    }
}
