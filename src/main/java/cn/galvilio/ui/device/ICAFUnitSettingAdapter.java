/*
 * Binds each unit row to a list item layout that shows the row name as its title and the current
 * unit on the right, with the left icon hidden. A row with a null or empty value shows "- -" in
 * place of the unit.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.text.TextUtils;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.List;

public class ICAFUnitSettingAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public ICAFUnitSettingAdapter(Context context, List<ICAFRvCommonInfo> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_unit_setting;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {

        ICMListItemLayout listItemLayout = holder.getView(R.id.list_item_unit_setting);
        listItemLayout.setLeftIconGasViewVis(false);
        // TextUtils.isEmpty treats both null and "" as empty, so a row without a label still draws
        // the placeholder.
        if (TextUtils.isEmpty(item.getValue())) {
            listItemLayout.setInfoTextRight("- -");
        } else {
            listItemLayout.setInfoTextRight(item.getValue());
        }
        listItemLayout.setTitleText(item.getName());
    }
}
