/*
 * Implements ExecutionListener by packing its four stored collaborators and the finished
 * execution's id into a CallTask, then running that task on the stored executor instead of on the
 * calling thread.
 */
package app.ixnelio.helpers;

import androidx.work.impl.WorkDatabase;

import app.monitor.WorkId;
import workapi.WorkConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public final class ExecutorWorkCallback implements ExecutionListener {
    public final Executor executor;
    public final List schedulers;
    public final WorkDatabase workDatabase;
    public final WorkConfiguration workSpecStore;

    public ExecutorWorkCallback(Executor executor, List schedulers, WorkConfiguration workSpecStore, WorkDatabase workDatabase) {
        this.executor = executor;
        this.schedulers = schedulers;
        this.workSpecStore = workSpecStore;
        this.workDatabase = workDatabase;
    }

    // Cancels and reschedules work on the executor once an execution finishes.
    @Override
    public final void onExecuted(WorkId execution, boolean needsReschedule) {
        // Kind 0 selects CallTask's default branch. The arguments map by position to target,
        // argument, second argument and extra.
        CallTask task = new CallTask(this.schedulers, execution, this.workSpecStore, this.workDatabase, 0);
        this.executor.execute(task);
    }
}
