package recycler;

import android.view.View;

/**
 * Settings shared by the app's list adapters: whether rows with a hidden part animate it, and the
 * binder that puts a reused row's hidden part back to its closed state.
 */
public class RecyclerConfig {
    public static RecyclerConfig instance;
    public boolean animationEnabled = true;
    public boolean initialized;
    public Binder binder;

    public static RecyclerConfig getInstance() {
        if (instance == null) {
            synchronized (RecyclerConfig.class) {
                if (instance == null) {
                    instance = new RecyclerConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Safe to call many times; the binder is made once.
     */
    public void initialize() {
        if (!initialized) {
            binder = new Binder();
            initialized = true;
        }
    }

    public Binder getBinder() {
        initialize();
        return binder;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    /**
     * A row holder with a part that is hidden until the row opens.
     */
    public interface HiddenViewProvider {
        View getHiddenView();
    }

    public class Binder {
        /**
         * A reused holder may come from an opened row: its hidden part is closed again.
         */
        public void bind(HiddenViewProvider holder, int position) {
            View hidden = holder.getHiddenView();
            if (hidden != null) {
                hidden.animate().cancel();
                hidden.setVisibility(View.GONE);
                hidden.setAlpha(0f);
            }
        }
    }
}
