package app.ixnelio.helpers;

import app.monitor.WorkId;

/**
 * Implementations are called while the holder's lock is held.
 */
public interface ExecutionListener {
    /**
     * Callback method that gets invoked when the work identified by {@code key} is
     * finished.
     *
     * @param key              for this execution
     * @param needsReschedule indicates whether the work should be rescheduled
     */
    void onExecuted(WorkId key, boolean needsReschedule);
}
