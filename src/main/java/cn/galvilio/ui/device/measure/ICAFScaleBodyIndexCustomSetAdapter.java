/*
 * Row adapter for the body-index settings lists, where removable selects shown-list mode (option
 * handle visible, remove icon) or hidden-list mode (handle gone, add icon). moveItem reorders the
 * data list for drag sorting, and a tap on the add/remove icon is forwarded with the row's
 * position to the listener the activity sets.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

/**
 * 拖拽。
 */
public class ICAFScaleBodyIndexCustomSetAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
  /**
   * True for the shown list; it sets the handle visibility and which icon each row shows.
   */
  public boolean removable;

  public ICAFScaleBodyIndexCustomSetAdapter(
      Context context, List<ICAFRvCommonInfo> dataList, boolean removable) {
    super(context, dataList);
    this.removable = removable;
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.icm_adapter_scale_body_index_custom_set;
  }

  /**
   * Removes and then reinserts, so items between the positions shift by one: moving index 1 to 3
   * in [a,b,c,d,e] gives [a,c,d,b,e].
   */
  @Override
  public void moveItem(int fromPosition, int toPosition) {
    ICAFRvCommonInfo info = getDataList().get(fromPosition);
    getDataList().remove(fromPosition);
    getDataList().add(toPosition, info);
    notifyItemMoved(fromPosition, toPosition);
  }

  @Override
  public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo model, int position) {
    holder
        .getView(R.id.iv_scale_weight_index_custom_option)
        .setVisibility(removable ? View.VISIBLE : View.GONE);
    ICMCommonTextView titleView =
        (ICMCommonTextView) holder.getView(R.id.tv_scale_weight_index_custom_title);

    AppCompatImageView addOrRemoveView =
        holder.getView(R.id.iv_scale_weight_index_custom_add_or_remove);
    addOrRemoveView.setImageResource(
        removable
            ? R.drawable.ic_icm_svg_weight_index_custom_set_remove
            : R.drawable.ic_icm_svg_weight_index_custom_set_add);

    titleView.setText(model.getName());
    // The current adapter position is read at click time and passed to the listener registered
    // through setLongClickListener.
    holder.setOnClickListener(
        R.id.iv_scale_weight_index_custom_add_or_remove,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (getLongClickListener() != null) {
              getLongClickListener().onItemClick(v, holder.getAdapterPosition());
            }
          }
        });
  }
}
