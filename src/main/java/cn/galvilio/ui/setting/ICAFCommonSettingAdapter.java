/*
 * Binds one ICAFRvCommonInfo per row into an ICMListItemLayout: title at size 15, enabled state,
 * toggle and arrow flags, plus optional right-hand info text and a cap on the left text width. The
 * account, customer service and privacy activities in this package each pass their own item list
 * to it.
 */
package cn.galvilio.ui.setting;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.List;

public class ICAFCommonSettingAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public ICAFCommonSettingAdapter(Context context, List<ICAFRvCommonInfo> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_common_setting_list;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        ICMListItemLayout listItemView = holder.getView(R.id.common_list_item);
        listItemView.setEnabled(item.isEnable());
        listItemView.setTitleText(item.getName());
        listItemView.setTitleTextSize(15);
        // A null right text skips this whole block, so the grey size-15 info text and style 1 are
        // applied only to rows that carry such text.
        if (item.getRightInfoText() != null) {
            listItemView.setInfoTextRight(item.getRightInfoText());
            listItemView.setInfoTextRightColor(ResourceUtils.getColor(R.color.grey_500));
            listItemView.setInfoTextRightSize(15);
            listItemView.setStyle(1);
        }

        // The toggle and arrow flags are set on every bind, whatever the item's other fields hold.
        listItemView.setHasToggle(item.isHasToggle());
        listItemView.setHasArrow(item.isHasArrow());

        // A width of zero or less leaves the layout's own limit in place.
        if (item.getLeftInfoMaxWidth() > 0) {
            listItemView.setLeftTextInfoMaxWidth(item.getLeftInfoMaxWidth());
        }
    }
}
