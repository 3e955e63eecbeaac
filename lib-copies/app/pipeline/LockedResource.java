/*
 * Wraps another resource so that a recycle requested while locked is only recorded and is carried
 * out later by unlock. Both methods synchronize on the wrapper, and each first runs the state
 * verifier. Once the wrapped resource is actually recycled, the field is cleared and the wrapper
 * goes back to the shared pool.
 */
package app.pipeline;

import app.calls.dao.ChildViewHelper;
import async.HasDataSource;
import async.PoolFactory;
import async.StateVerifier;
import factories.InstanceFactory;

/**
 * A Resource wrapper that holds back recycling of a wrapped resource while it is locked;
 * {@link #unlock()} carries out a recycle that was requested in the meantime.
 */
@SuppressWarnings({ "PMD.UseVarargs", "PMD.LinguisticNaming" })
public final class LockedResource<Z> implements Resource<Z>, HasDataSource {
  public static final ChildViewHelper<LockedResource<?>> POOL = PoolFactory.create(20, new InstanceFactory(13));
  
  public final StateVerifier stateVerifier = new StateVerifier();
  public Resource<Z> resource;
  public boolean isLocked;
  public boolean isRecycled;
  
  @Override
  public final StateVerifier getSource() {
    return stateVerifier;
  }
  
  @Override
  public final int getSize() {
    return resource.getSize();
  }
  
  @Override
  public final Class<Z> getResourceClass() {
    return resource.getResourceClass();
  }
  
  // When unlocked, the wrapped resource is recycled and the field is nulled. After that, getSize,
  // getResourceClass and get would throw until a new resource is assigned.
  @Override
  public final synchronized void recycle() {
    stateVerifier.verify();
    isRecycled = true;
    if(!isLocked) {
      resource.recycle();
      resource = null;
      POOL.recycle(this);
    }
  }
  
  // Calling unlock when not locked throws. Recycle is reentered under the same monitor, which Java
  // allows.
  public final synchronized void unlock() {
    stateVerifier.verify();
    if(!isLocked) {
      throw new IllegalStateException("Already unlocked");
    }
    isLocked = false;
    if(isRecycled) recycle();
  }
  
  @Override
  public final Z get() {
    return resource.get();
  }
  
}
