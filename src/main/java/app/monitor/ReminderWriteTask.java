/*
 * Performs one database write of a reminder through ReminderRepository, chosen by action, so that
 * it can run on a background executor.
 */
package app.monitor;

import com.bradevio.ixnelio.models.Reminder;

/**
 * One write of a reminder on the repository's executor: 0 updates, 1 inserts (and sets the new
 * id), any other action deletes.
 */
public final class ReminderWriteTask implements Runnable {
    public final ReminderRepository repository;
    public final Reminder reminder;
    public final int action;

    public ReminderWriteTask(ReminderRepository repository, Reminder reminder, int action) {
        this.repository = repository;
        this.reminder = reminder;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                repository.update(reminder);
                return;
            case 1:
                // The insert's row id is written back into the same Reminder object. That happens
                // on the thread running the task, so code on another thread should not read the id
                // until the task has finished.
                reminder.setId(repository.insert(reminder));
                return;
            default:
                // Every action other than 0 and 1, negative ones included, deletes.
                repository.delete(reminder);
        }
    }
}
