package app.ixnelio.helpers;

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
    void onExecuted(K0.j_2 key, boolean needsReschedule);
}
