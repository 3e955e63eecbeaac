/*
 * Posting this runnable only moves work to a background thread: run itself returns at once and
 * does no checking.
 */
package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A service's periodic check: each run hands TaskRunner kind to a background thread, with this
 * runnable (and so target, the service) as its target. The check posts the next run itself.
 */
public final class PeriodicRunnable implements Runnable {
    /**
     * It is static, so every instance shares one thread and the checks of all services queue
     * behind each other.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    public final Object target;
    public final int kind;

    public PeriodicRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        BACKGROUND.execute(new TaskRunner(kind, this));
    }
}
