package cn.galvilio.ui.history.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ICAFApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers with the event bus while attached to a RecyclerView and unregisters on detach. The
 * recyclerView field is non-null only in between.
 */
public abstract class ICAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Resolved once, when the class loads.
     */
    public static ICAFApplication app = (ICAFApplication) ICAFApplication.getAppContext();
    public RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getDefault().register(this);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
        this.recyclerView = null;
    }


    /**
     * The base class ignores the object. Subclasses override this to act on it.
     */
    @Subscribe
    public void onEvent(Object obj) {
    }
}
