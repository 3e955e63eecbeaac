/*
 * Builds ChildViewHelper instances from a BoundedPool of the requested size, the given Provider,
 * the shared static callback and the fixed value 6.
 */
package async;

import app.calls.dao.ChildViewHelper;

import lambdas.IndexedCallback;
import pools.BoundedPool;

public abstract class PoolFactory {

    /**
     * Created once when the class loads and shared by every helper that create returns.
     */
    public static final IndexedCallback pool = new IndexedCallback(1);

    public static ChildViewHelper create(int kSize, Provider provider) {
        return new ChildViewHelper(new BoundedPool(kSize), provider, pool, 6);
    }
}
