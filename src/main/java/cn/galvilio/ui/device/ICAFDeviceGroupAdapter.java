/*
 * Fills each row of the supported device category list from one layout, showing the category name
 * as the title and its icon resource on the left.
 */
package cn.galvilio.ui.device;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.List;

public class ICAFDeviceGroupAdapter extends RecyclerAdatper<ICAFSupportDeviceCategoryData> {
    public ICAFDeviceGroupAdapter(Context context, List<ICAFSupportDeviceCategoryData> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_device_group_support;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFSupportDeviceCategoryData item, int position) {
        // Every view type maps to the same layout, so this id is always present.
        ICMListItemLayout views = holder.getView(R.id.icm_device_group_item);
        views.setTitleText(item.getName());
        views.setLeftIcon1(item.getIconResources());
    }
}
