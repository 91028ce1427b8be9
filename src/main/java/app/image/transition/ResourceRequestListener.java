/*
 * Callback contract taking a resource and a memberless Target2.
 */
package app.image.transition;

public interface ResourceRequestListener<R> {

    boolean onResourceReady(R model, Target2 target);

    interface Target2 {

    }
}
