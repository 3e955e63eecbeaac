/*
 * Thin layer over ReminderDao. Each method is one synchronous DAO call on the caller's thread;
 * snooze is the exception and makes three calls.
 */
package app.monitor;

import android.content.Context;

import app.calls.dao.ReminderDao;

import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.Reminder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reminders of the reminders table; callers run its methods on executor, off the main thread.
 */
public final class ReminderRepository {
    public final ReminderDao reminderDao;
    /**
     * Single-thread executor: tasks submitted here run one at a time in submission order, so an
     * insert followed by a delete of the same reminder keeps that order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public android.content.SharedPreferences.Editor editor;

    public ReminderRepository(Context context) {
        this.reminderDao = AppDatabase.getInstance(context).getReminderDao();
    }

    /**
     * Returns the value of ReminderDao.insert, which ReminderWriteTask stores as the reminder's
     * id.
     */
    public long insert(Reminder reminder) {
        return reminderDao.insert(reminder);
    }

    public void update(Reminder reminder) {
        reminderDao.update(reminder);
    }

    public void delete(Reminder reminder) {
        reminderDao.delete(reminder);
    }

    public ArrayList<Reminder> getAllReminders() {
        return reminderDao.getAll();
    }

    public Reminder getReminder(long id) {
        return reminderDao.getById(id);
    }

    /** The pending reminders that are due now. */
    public ArrayList<Reminder> getDueReminders() {
        // The cutoff is the wall-clock time of this call, in milliseconds.
        return reminderDao.getDue(System.currentTimeMillis());
    }

    /**
     * Moves the reminder to triggerDateTime, now being its last change; a reminder that the check
     * completed when it fell due is pending again.
     */
    public void snooze(long reminderId, long triggerDateTime) {
        // The same instant is recorded as the reminder's last-change time.
        reminderDao.snooze(reminderId, triggerDateTime, System.currentTimeMillis());
        // The row is read back after the snooze. A deleted id gives null, and nothing more
        // happens. Example: a reminder marked COMPLETED is moved to its new time, then set to
        // PENDING and updated a second time.
        Reminder reminder = reminderDao.getById(reminderId);
        if (reminder != null && !"PENDING".equals(reminder.getStatus())) {
            reminder.setStatus("PENDING");
            reminderDao.update(reminder);
        }
    }

    /** Deletes the completed reminders created before the cutoff. */
    public void deleteOldReminders(long cutoff) {
        reminderDao.deleteCompletedBefore(cutoff);
    }
}
