/*
 * Holds a released flag for one pooled object: FactoryPool sets it to true on release and false on
 * acquire, and throwIfReleased throws IllegalStateException while it is true.
 */
package app.pool;

import androidx.annotation.NonNull;

public abstract class ReleaseTracker {
  public abstract void setReleased(boolean isReleased);
  public abstract void throwIfReleased();

  @NonNull
  public static ReleaseTracker create() {
    return new Impl();
  }

  public static class Impl extends ReleaseTracker {
    /**
     * volatile makes a flag set by one thread visible to a check on another.
     */
    public volatile boolean isReleased;

    public Impl() {
    }

    @Override
    public void setReleased(boolean isReleased) {
      this.isReleased = isReleased;
    }

    @Override
    public void throwIfReleased() {
      if (this.isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
