/*
 * Runnable that wraps one reminder in a ReminderWriteTask and hands it to the repository's
 * executor, so the actual write happens later on that executor's thread. The action code picks
 * which ReminderWriteTask code is passed on.
 */
package app.calllog.viewmodel;

import android.util.Log;

import app.monitor.ReminderRepository;
import app.monitor.ReminderWriteTask;

import com.bradevio.ixnelio.models.Reminder;


public final class ReminderInsertTask implements Runnable {
    // Selects which repository write is queued for the reminder
    public final int action;
    public final Reminder reminder;
    public final ReminderViewModel viewModel;

    public ReminderInsertTask(ReminderViewModel reminderViewModel, Reminder reminder, int action) {
        this.action = action;
        this.viewModel = reminderViewModel;
        this.reminder = reminder;
    }

    @Override
    public final void run() {
        // The codes are remapped, not passed through: action 0 queues code 1, action 1 queues code
        // 0, and any other action queues code 2.
        switch (this.action) {
            case 0: {
                ReminderViewModel reminderViewModel = this.viewModel;
                // Only this branch catches failures, such as the executor refusing the task; in
                // the other branches they propagate out of run.
                try {
                    ReminderRepository repository = reminderViewModel.repository;
                    ReminderWriteTask task = new ReminderWriteTask(repository, reminder, 1);
                    repository.executor.execute(task);
                } catch (Exception e) {
                    Log.e("ReminderViewModel", "Error inserting reminder", e);
                }
                return;
            }
            case 1: {
                ReminderRepository repository = this.viewModel.repository;
                ReminderWriteTask task = new ReminderWriteTask(repository, reminder, 0);
                repository.executor.execute(task);
                return;
            }
            default: {
                ReminderRepository repository = this.viewModel.repository;
                ReminderWriteTask task = new ReminderWriteTask(repository, this.reminder, 2);
                repository.executor.execute(task);
                return;
            }
        }
    }
}
