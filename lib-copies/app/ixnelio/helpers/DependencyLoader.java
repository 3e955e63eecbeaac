/*
 * Callable that, when called, runs a query on the WorkDatabase held by the owner, keyed by the
 * stored work-spec id. It appends that query's list result to the caller's list, then returns a
 * second query by the same id.
 */
package app.ixnelio.helpers;

import C0.i;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DependencyLoader implements Callable {
    public final i owner;
    public final ArrayList dependencies;
    public final String workSpecId;

    public DependencyLoader(i owner, ArrayList dependencies, String workSpecId) {
        this.owner = owner;
        this.dependencies = dependencies;
        this.workSpecId = workSpecId;
    }

    @Override
    public final Object call() {
        i listenerHolder = this.owner;
        WorkDatabase database = listenerHolder.e;
        K0.t_2 workSpecDao = database.v();
        String workSpecId = this.workSpecId;
        ArrayList dependentWorkIds = workSpecDao.k(workSpecId);
        ArrayList dependencyList = this.dependencies;
        // The caller's list is changed in place, so after call() returns the caller holds the
        // appended entries alongside the returned value.
        dependencyList.addAll(dependentWorkIds);
        return database.u().k(workSpecId);
    }
}
