/*
 * Generic RecyclerView adapter base that keeps a list of items, inflates rows from getLayoutId and
 * fills them through the subclass's bindItem. When a subclass returns a nonzero getPrimaryViewId,
 * holders are built with the primary and secondary views and the duration, and RecyclerConfig's
 * binder runs on each bind. The click listener is attached to each row's root on bind. The
 * long-click and child-click listeners are only stored and returned here.
 */
package cn.galvilio.ui.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.ResourceUtils;

import java.util.List;

import listener.ItemClickListener;
import listener.ResourceStrings;

import recycler.RecyclerConfig;
import app.adapter.RecyclerItemBinder;

public abstract class RecyclerAdatper<T> extends RecyclerView.Adapter<RecyclerHolder> {
    public final Context context;

    public List<T> data;

    public RecyclerItemBinder clickListener;
    public ItemClickListener longClickListener;

    public ResourceStrings childClickListener;

    /**
     * Read once when the adapter is built, so a later change to the color resource is not picked
     * up.
     */
    public int primaryColor = ResourceUtils.getColor(R.color.colorPrimary);


    public RecyclerAdatper(Context context, List<T> data) {
        this.context = context;
        this.data = data;

        RecyclerConfig.getInstance().initialize();
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(RecyclerHolder holder, T item, int position);

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        // The base class returns 0, so the shared binder runs only for subclasses that name a
        // primary view.
        if (getPrimaryViewId() != 0) {
            RecyclerConfig.getInstance().getBinder().bind(holder, position);
        }

        bindItem(holder, getItem(position), position);
        if (clickListener != null) {
            // The listener is set again on each bind. The position is the row's place in the last
            // layout, read at click time, so a row moved since its bind (for example by moveItem)
            // reports where it is shown now.
            holder.getRootView().setOnClickListener(view -> onItemClick(holder, holder.getLayoutPosition(), view));
        }
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the row its layout params.
        View rootView = getLayoutInflater().inflate(getLayoutId(viewType), parent, false);

        View primaryView = rootView.findViewById(getPrimaryViewId());
        View secondaryView = rootView.findViewById(getSecondaryViewId());

        // When no primary view is found, the plain holder is used and the animation setting is not
        // written.
        if (primaryView == null) {
            return new RecyclerHolder(rootView);
        }

        // Written to the shared RecyclerConfig instance each time such a holder is created, not
        // kept per adapter.
        RecyclerConfig.getInstance().setAnimationEnabled(isAnimationEnabled());
        return new RecyclerHolder(rootView, primaryView, secondaryView, getAnimDuration());
    }

    /**
     * No bounds check: a position outside the list makes List.get throw.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return data != null ? data.size() : 0;
    }

    /**
     * 获取默认视图 ID
     */
    public int getPrimaryViewId() {
        return 0;
    };

    /**
     * 获取辅助视图 ID.
     */
    public int getSecondaryViewId() {
        return 0;
    }

    /**
     * 获取动画执行时间.
     */
    public int getAnimDuration() {
        return 90;
    }

    /**
     * 是否开启动画.
     */
    public boolean isAnimationEnabled() {
        return true;
    }

    public void setClickListener(RecyclerItemBinder clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(ItemClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public ItemClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setChildClickListener(ResourceStrings childClickListener) {
        this.childClickListener = childClickListener;
    }

    public ResourceStrings getChildClickListener() {
        return childClickListener;
    }

    public Context getAdapterContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 替换数据
     */
    public void replaceData(List<T> data) {
        if (data == null) {
            if (this.data != null) {
                this.data.clear();
            }
        } else {
            this.data = data;
        }

        notifyDataSetChanged();
    }

    /**
     * 设置数据，不刷新
     */
    public void setDataSilently(List<T> data) {
        if (data == null) {
            if (this.data != null) {
                this.data.clear();
            }
        } else {
            this.data = data;
        }
    }

    public List<T> getDataList() {
        return data;
    }

    /**
     * Removes first, then inserts into the shortened list. With [A,B,C], moving 0 to 2 gives [B,C]
     * and then [B,C,A], which matches what notifyItemMoved(0, 2) tells the RecyclerView.
     */
    public void moveItem(int fromPosition, int toPosition) {
        T entity = getDataList().get(fromPosition);
        getDataList().remove(fromPosition);
        getDataList().add(toPosition, entity);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void onItemClick(RecyclerHolder holder, int position, View view) {
        clickListener.convert(holder, position);
    }
}
