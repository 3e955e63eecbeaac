/*
 * Runs one database write for a recurring message and keeps its WorkManager schedule in step. The
 * DAO call always comes first and the scheduling second, so work is queued with the stored row's
 * id.
 */
package app.tasks;

import app.monitor.RecurringMessageRepository;

import com.bradevio.ixnelio.models.RecurringMessage;

import com.bradevio.ixnelio.workers.RecurringMessageWorker;

import androidx.work.WorkManager;

import app.calls.dao.SubscriptionManager;

/**
 * One write of a recurring message on the repository's executor: 0 inserts (and sets the new id)
 * and enqueues its first run, 1 updates and enqueues its run anew, any other action deletes.
 */
public final class RecurringMessageWriteTask implements Runnable {
    public final RecurringMessageRepository repository;
    public final RecurringMessage message;
    public final int action;

    public RecurringMessageWriteTask(RecurringMessageRepository repository, RecurringMessage message, int action) {
        this.repository = repository;
        this.message = message;
        this.action = action;
    }

    @Override
    public final void run() {
        // The DAO is fetched from the repository's database on each run, on whatever thread runs
        // this task.
        SubscriptionManager dao = repository.database.getRecurringMessageDao();
        switch (this.action) {
            case 0:
                // The insert returns the new row id as a long. It is narrowed to int and set on
                // the message before scheduling, so the schedule and its tag see the stored id.
                message.setId((int) dao.insertRecurringMessage(message));
                RecurringMessageWorker.scheduleNextRun(repository.context, message);
                return;
            case 1:
                dao.saveRecurringMessage(message);
                // The edited message's run replaces the one that was pending.
                WorkManager.getInstance(repository.context).cancelAllWorkByTag("recurring_message_" + message.getId());
                RecurringMessageWorker.scheduleNextRun(repository.context, message);
                return;
            default:
                dao.deleteRecurringMessage(message);
        }
    }
}
