package app.image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A factory that produces the listener to use once a resource is ready, given the
 * {@link DataSource} it was retrieved from and whether it is the first resource.
 *
 * @param <R> the type of the resource
 */
public interface TransitionFactory<R> {

    /**
     * Returns the listener to use for a resource loaded from the given data source.
     *
     * @param dataSource The source the data was retrieved from (possibly remote, possibly from cache).
     * @param isFirstResource {@code true} if the resource is the first one in its container.
     */
    ResourceRequestListener<R> build(DataSource dataSource, boolean isFirstResource);
}
