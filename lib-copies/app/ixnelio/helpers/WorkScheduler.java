/*
 * Contract for schedulers that cancel work by spec id, schedule work definitions and report
 * limited capacity.
 */
package app.ixnelio.helpers;

import app.monitor.WorkDefinition;

public interface WorkScheduler {
    void cancel(String workSpecId);

    void schedule(WorkDefinition... workSpecs);

    boolean hasLimitedCapacity();
}
