/*
 * Captures a repository, a reminder id and a trigger time at construction, and when run passes the
 * id and time to ReminderRepository.snooze. Nothing is returned or checked.
 */
package snooze;

import app.monitor.ReminderRepository;

/**
 * Moves one reminder to a new trigger time, on the repository's executor: a snooze, or the next
 * occurrence of a repeating reminder.
 */
public final class SnoozeRunnable implements Runnable {
    public final ReminderRepository repository;
    public final long reminderId;
    public final long triggerTime;

    public SnoozeRunnable(ReminderRepository repository, long reminderId, long triggerTime) {
        this.repository = repository;
        this.reminderId = reminderId;
        this.triggerTime = triggerTime;
    }

    @Override
    public void run() {
        repository.snooze(reminderId, triggerTime);
    }
}
