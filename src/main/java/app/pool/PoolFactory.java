/*
 * Wraps an androidx Pools.Pool so that acquire always hands back an object: when the underlying
 * pool is empty, a Factory builds a new one, and release runs a Resetter before returning the
 * object to the pool. Objects implementing Poolable have their ReleaseTracker marked unreleased on
 * acquire and released on release, so their owners can call throwIfReleased to catch use after
 * return. The list-pool helpers keep ArrayLists in a SynchronizedPool and clear them on release.
 * One shared no-op resetter serves every element type through an unchecked cast.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class PoolFactory {
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createPool(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    return wrapPool(pool, factory, PoolFactory.<T>getNoOpResetter());
  }

  @NonNull
  public static <T> Pools.Pool<T> wrapPool(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  @NonNull
  public static <T> Resetter<T> getNoOpResetter() {
    // The cast works for any T because the shared resetter never touches its argument.
    return (Resetter<T>) NO_OP_RESETTER;
  }

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(
      int maxPoolSize, @NonNull Factory<T> factory) {
    // maxPoolSize caps how many released objects are kept, not how many can be created, since the
    // factory covers any shortfall.
    return createPool(new Pools.SynchronizedPool<T>(maxPoolSize), factory);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool() {
    // The default keeps up to 20 idle lists.
    return createListPoolWithSize(20);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> createListPoolWithSize(int size) {
    return wrapPool(new Pools.SynchronizedPool<List<T>>(size),
            new Factory<List<T>>() {
              @NonNull
              @Override
              public List<T> create() {
                return new ArrayList<T>();
              }
            }, new Resetter<List<T>>() {
      @Override
      public void reset(@NonNull List<T> object) {
        // Clearing on release means the next acquire gets an empty list that has already grown its
        // backing array.
        object.clear();
      }
    });
  }

  public static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
          // Do nothing.
        }
      };

  public interface Factory<T> {
    T create();
  }

  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  public interface Poolable {
    @NonNull
    ReleaseTracker getReleaseState();
  }

  public static final class FactoryPool<T> implements Pools.Pool<T> {
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final Pools.Pool<T> pool;

    public FactoryPool(
        @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
      // An androidx pool returns null when it holds nothing, which is the cue to build a fresh
      // instance.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          android.util.Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // This runs for both reused and newly built objects, so a recycled instance is always marked
      // live again.
      if (result instanceof Poolable) {
        ((Poolable) result).getReleaseState().setReleased(false);
      }
      return (T) result;
    }

    @Override
    public boolean release(@NonNull T object) {
      // The flag is set before the reset, so the object already reads as released while the
      // resetter runs.
      if (object instanceof Poolable) {
        ((Poolable) object).getReleaseState().setReleased(true);
      }
      resetter.reset(object);
      // SimplePool-based pools return false when full, and the object is then just dropped after
      // being reset. They throw if the same instance is released twice.
      return pool.release(object);
    }
  }
}
