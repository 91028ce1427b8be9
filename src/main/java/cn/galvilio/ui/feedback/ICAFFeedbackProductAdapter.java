/*
 * Adapter that binds each ICAFRvCommonInfo to one list row. Each row shows the item's icon, tinted
 * with iconColor, and its name as the title. iconColor starts as the styler's primary color and
 * can be replaced through setIconColor, which only affects rows bound after the change.
 */
package cn.galvilio.ui.feedback;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.List;

import app.ui.style.ViewStyler;

public class ICAFFeedbackProductAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public int iconColor = ViewStyler.getPrimaryColor();

    public ICAFFeedbackProductAdapter(Context context, List<ICAFRvCommonInfo> infos) {
        super(context, infos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_feedback_category;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo mData, int position) {
        ICMListItemLayout layout = holder.getView(R.id.category_list);
        // The left gas view is hidden and the title gas view is shown on every bind, because
        // holders are recycled and may keep settings from an earlier row.
        layout.setLeftIconGasViewVis(false);
        layout.setTitleGasVis(true);
        layout.setLeftIcon1Animated(mData.getIconResId(), iconColor);
        layout.setTitleText(mData.getName());
    }

    public void setIconColor(int color) {
        iconColor = color;
    }
}
