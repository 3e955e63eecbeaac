package app.tasks;

import app.monitor.RecurringMessageRepository;

import com.bradevio.ixnelio.models.RecurringMessage;

import dao.RecurringMessageDaoImpl;

/**
 * One write of a recurring message on the repository's executor: 0 inserts (and sets the new id),
 * 1 updates, any other action deletes.
 */
public final class RecurringMessageDeleteTask implements Runnable {
    public final RecurringMessageRepository repository;
    public final RecurringMessage message;
    public final int action;

    public RecurringMessageDeleteTask(RecurringMessageRepository repository, RecurringMessage message, int action) {
        this.repository = repository;
        this.message = message;
        this.action = action;
    }

    @Override
    public final void run() {
        RecurringMessageDaoImpl dao = repository.database.getRecurringMessageDao();
        switch (this.action) {
            case 0:
                message.setId((int) dao.insert(message));
                return;
            case 1:
                dao.update(message);
                return;
            default:
                dao.delete(message);
        }
    }
}
