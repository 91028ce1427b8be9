package app.image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Shared listener and factory that ignore the loaded resource; one instance of each serves every
 * resource type.
 */
public class NoOpRequestListener<R> implements ResourceRequestListener<R> {

    /** A statically typed no op listener for requests that don't need a transition. */
    public static final NoOpRequestListener<?> NO_OP_LISTENER = new NoOpRequestListener<>();

    /** A statically typed no op factory for transitions that don't need to transition. */
    public static final TransitionFactory<?> NO_OP_FACTORY = new NoOpTransitionFactory<>();
    /** Returns a no op factory for transitions that don't need to transition. */
    public static <R> TransitionFactory<R> noOpFactory() {
        // Unchecked cast; the factory never touches R, so the single shared instance fits any
        // type.
        return (TransitionFactory<R>) NO_OP_FACTORY;
    }

    @Override
    public boolean onResourceReady(R resource, ResourceRequestListener.Target2 target) {
        return false;
    }

    /** A no op factory for requests that don't need to transition. */
    public static class NoOpTransitionFactory<R> implements TransitionFactory<R> {
        @Override
        public ResourceRequestListener<R> build(DataSource dataSource, boolean isFirstResource) {
            return (ResourceRequestListener<R>) NO_OP_LISTENER;
        }
    }
}
