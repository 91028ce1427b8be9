/*
 * Binds each feedback category to a list item layout showing the category's icon, tinted with
 * themeColor, and its name. themeColor starts as the app's primary colour until the page calls
 * setThemeColor. Every row uses one layout, and each bind sets the same gas visibility flags and a
 * title size of 15.
 */
package cn.galvilio.ui.feedback;

import android.content.Context;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.List;

/**
 * 反馈类别列表适配器
 */
public class ICAFFeedbackCategoryAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    //
    // 字段
    //
    public int themeColor = ViewStyler.getPrimaryColor();

    //
    // 构造
    //
    public ICAFFeedbackCategoryAdapter(Context context, List<ICAFRvCommonInfo> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_feedback_question_list;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo data, int position) {
        ICMListItemLayout item = holder.getView(R.id.feedback_question_item);

        // The icon is tinted with themeColor, so setThemeColor must be called before binding for
        // the theme colour to show.
        item.setLeftIcon1Animated(data.getIconResId(), this.themeColor);
        item.setTitleText(data.getName());
        item.setLeftIconGasViewVis(false);
        item.setTitleGasVis(true);
        item.setTitleTextSize(15);
    }

    public void setThemeColor(int color) {
        this.themeColor = color;
    }
}
