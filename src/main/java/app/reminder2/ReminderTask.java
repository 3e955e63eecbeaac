/*
 * Runs one database job for a customer reminder, chosen by mode. Mode 0 inserts the reminder,
 * stores the new id on it, and, if its trigger time is still ahead, enqueues a delayed
 * CustomerReminderWorker under a unique name built from that id. Any other mode writes the
 * delivery outcome back to the stored row, as sent, failed with an optional retry time, or
 * cancelled. The failure update binds and runs the DAO's shared statement inside its own
 * transaction.
 */
package app.reminder2;

import app.monitor.DaoStatement;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import android.content.Context;

import app.calls.dao.CustomerReminderDao;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.workers.CustomerReminderWorker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ReminderTask implements Runnable {
    /**
     * Mode 0 changes this object by setting its generated id.
     */
    public final CustomerReminder reminder;
    public final Context context;
    /**
     * 0 means insert and schedule; any other value means record the delivery status.
     */
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AppDatabase db = AppDatabase.getInstance(context);
                CustomerReminderDao dao = db.getCustomerReminderDao();
                CustomerReminder reminder = this.reminder;

                // Save to database
                long id = dao.insertReminder(reminder);
                // The id must be set before scheduling because the work input, tag and unique name
                // all use it.
                reminder.setId(id);

                long currentTime = System.currentTimeMillis();
                long delay = reminder.getTriggerDateTime() - currentTime;
                // A trigger time already past clamps to 0 and the next check then skips
                // scheduling, so an overdue reminder is stored with no work queued; for example a
                // trigger 1000 ms ago gives -1000, then 0.
                delay = Math.max(0, delay);

                if (delay > 0) {
                    // Create work request
                    Map<String, Object> keyValueMap = new HashMap<>();
                    keyValueMap.put("reminder_id", reminder.getId());
                    Data inputData = new Data.Builder().putAll(keyValueMap).build();

                    OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(CustomerReminderWorker.class);
                    workRequestBuilder.setInputData(inputData);

                    // For id 42 both the tag and the unique work name are "reminder_42".
                    OneTimeWorkRequest.Builder oneTimeWorkRequestBuilder = workRequestBuilder
                            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                            .addTag("reminder_" + reminder.getId());

                    OneTimeWorkRequest workRequest = oneTimeWorkRequestBuilder.build();

                    // Enqueue work
                    WorkManager manager = WorkManager.getInstance(context);
                    // REPLACE cancels any pending work under the same name, so scheduling the same
                    // id twice leaves only the newest request.
                    manager.enqueueUniqueWork("reminder_" + reminder.getId(), ExistingWorkPolicy.REPLACE, workRequest);
                }
                break;
            default:
                db = AppDatabase.getInstance(this.context);
                dao = db.getCustomerReminderDao();
                reminder = this.reminder;

                // States are checked in the order sent, failed, cancelled. A reminder in none of
                // these states writes nothing. A completed one was sent: completion follows only
                // a successful send, and may mark the reminder before this queued write reads it.
                if (reminder.isSent() || reminder.isCompleted()) {
                    // Message was successfully sent
                    dao.updateDeliveryStatus(
                            reminder.getId(),
                            "SENT",
                            null,
                            System.currentTimeMillis(),
                            System.currentTimeMillis()
                    );
                } else if (reminder.isFailed()) {
                    // Message failed, store its message and the next retry time if needed
                    long nextRetryTime = 0;
                    // At 0 attempts the retry is due now, at 1 after 15 minutes (900000 ms), at 2
                    // after 30 minutes; at 3 or more nextRetryTime stays 0, meaning no retry.
                    if (reminder.getAttempts() < 3) {
                        // Will retry if we have fewer than 3 attempts
                        nextRetryTime = System.currentTimeMillis() +
                                (15 * 60 * 1000 * (reminder.getAttempts())); // 15 min x attempts count
                    }
                    // A zero time becomes null, so the retry column gets SQL NULL rather than 0.
                    Long retryAt = nextRetryTime > 0 ? nextRetryTime : null;
                    long reminderId = reminder.getId();
                    String statusMessage = reminder.getStatusMessage();
                    long updatedAt = System.currentTimeMillis();

                    // Bind message, retry time, update time and id, then run the update in a transaction
                    RoomDatabase database = (AppDatabase_Impl) dao.database;
                    // Room's check that this blocking call is not made inside a suspending
                    // transaction.
                    database.assertNotSuspendingTransaction();
                    SharedSQLiteStatement failureStatement = (DaoStatement) dao.failureStatement;
                    // The acquired statement is shared by the DAO and must be released, which the
                    // outer finally does even when the update throws.
                    SupportSQLiteStatement statement = failureStatement.acquire();
                    if (statusMessage == null) {
                        // Positions 1 to 4 are message, retry time, update time and id; they must
                        // match the placeholders of the statement's SQL.
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, statusMessage);
                    }
                    if (retryAt == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindLong(2, retryAt);
                    }
                    statement.bindLong(3, updatedAt);
                    statement.bindLong(4, reminderId);
                    try {
                        // endTransaction rolls the update back unless setTransactionSuccessful ran
                        // first.
                        database.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    } finally {
                        failureStatement.release(statement);
                    }
                } else if (reminder.isCancelled()) {
                    // This message was cancelled
                    dao.updateDeliveryStatus(
                            reminder.getId(),
                            "CANCELLED",
                            reminder.getStatusMessage(),
                            System.currentTimeMillis(),
                            System.currentTimeMillis()
                    );
                }
        }
    }

    public ReminderTask(Context context, CustomerReminder reminder, int mode) {
        this.mode = mode;
        this.context = context;
        this.reminder = reminder;
    }
}
