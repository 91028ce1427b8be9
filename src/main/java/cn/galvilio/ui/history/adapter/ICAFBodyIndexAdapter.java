/*
 * Binds each body index entry into one fixed row layout with an icon, a name, a value with its
 * unit and a colored status dot. An entry flagged to show an evaluation hides the value and unit
 * texts and shows one evaluation text that holds the same value.
 */
package cn.galvilio.ui.history.adapter;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

public class ICAFBodyIndexAdapter extends RecyclerAdatper<ICAFBodyIndexInfo> {
    @Override
    public int getLayoutId(int i) {
        return R.layout.icm_adapter_scale_data_detail_list;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFBodyIndexInfo bodyIndexInfo, int i) {
        holder.setImageResource(R.id.iv_icon, bodyIndexInfo.getnIconRes());

        AppCompatImageView ivDot = holder.getView(R.id.iv_dot);

        ivDot.setColorFilter(bodyIndexInfo.getStatusColor());

        holder.setText(R.id.tv_data_name, bodyIndexInfo.getStrIndexName());
        holder.setText(R.id.tv_data_value, bodyIndexInfo.getValue());
        holder.setText(R.id.tv_data_unit, bodyIndexInfo.getUnit());
        // Color.TRANSPARENT is 0, so any entry whose status color is 0 gets no dot.
        holder.setVisible(R.id.iv_dot, bodyIndexInfo.getStatusColor() != Color.TRANSPARENT);
        holder.setVisible(R.id.tv_data_value, !bodyIndexInfo.isShowEvaluateValue());
        holder.setVisible(R.id.tv_data_unit, !bodyIndexInfo.isShowEvaluateValue());
        holder.setVisible(R.id.tv_scale_data_item_weight_evaluate_value, bodyIndexInfo.isShowEvaluateValue());

        // The evaluation text is only written when it is shown, so while hidden it keeps whatever
        // the recycled view last held.
        if (bodyIndexInfo.isShowEvaluateValue()) {
            holder.setText(R.id.tv_scale_data_item_weight_evaluate_value, bodyIndexInfo.getValue());
        }
    }

    protected ICAFBodyIndexAdapter() {
        super(null, null);
    }
}
