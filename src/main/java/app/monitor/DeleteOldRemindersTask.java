/*
 * Wraps a single call of ReminderRepository.deleteOldReminders so that it can be submitted to an
 * executor as a Runnable.
 */
package app.monitor;

/**
 * Kind 1: deletes the completed reminders created before the cutoff, on the repository's executor.
 */
public final class DeleteOldRemindersTask implements Runnable {
    public final ReminderRepository repository;
    public final long cutoff;
    public final int kind;

    public DeleteOldRemindersTask(ReminderRepository repository, long cutoff, int kind) {
        this.repository = repository;
        this.cutoff = cutoff;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1 makes run do nothing.
        if (kind == 1) {
            repository.deleteOldReminders(cutoff);
        }
    }
}
