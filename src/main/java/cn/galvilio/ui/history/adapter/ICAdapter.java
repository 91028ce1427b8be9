package cn.galvilio.ui.history.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ICAFApplication;

import app.cache.c;
import app.cache.l_2;

/**
 * Registers with c.c() while attached to a RecyclerView and unregisters on detach. The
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
        c.c().o(this);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        c.c().q(this);
        this.recyclerView = null;
    }


    /**
     * The base class ignores the object. Subclasses override this to act on it.
     */
    @l_2
    public void onEvent(Object obj) {
    }
}
