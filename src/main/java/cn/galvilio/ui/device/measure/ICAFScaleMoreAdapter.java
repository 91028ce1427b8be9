/*
 * Shows a "more" menu in which every row uses the same item layout, filled from the row's
 * ICAFRvCommonInfo. Toggling a row's checkable control is forwarded to an external listener
 * together with the row position. skipSeconds controls the value text of the row whose id is 9804,
 * and setSkipSeconds rebinds just that row.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.scale_item.ICMScaleItemMoreLayout;

import java.util.List;

import listener.OnCheckedChangeListener;

public class ICAFScaleMoreAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    public int primaryColor = ResourceUtils.getColor(R.color.colorPrimary);
    /**
     * A negative value hides the value text. Any value of 0 or more is shown with a translated
     * seconds suffix.
     */
    public int skipSeconds = -1;
    /**
     * A linear scan that returns the first row whose id matches. It returns -1 for a null or empty
     * list, or when no row matches.
     */
    public static int indexOfId(List<ICAFRvCommonInfo> mDatas, int id){
        int index = -1;
        if (mDatas == null || mDatas.size() <= 0) return  index;
        for (int i = 0; i < mDatas.size(); i ++){
            if (mDatas.get(i).getId() == id){
                return i;
            }
        }
        return index;
    }
    public void setSkipSeconds(int skipSeconds) {
        this.skipSeconds = skipSeconds;
        notifyItemChangedSafe(indexOfId(getDataList(), 9804));
    }

    public void notifyItemChangedSafe(int index) {
        if (index == -1) return;
        notifyItemChanged(index);
    }

    public OnCheckedChangeListener listener;

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public ICAFScaleMoreAdapter(Context mContext, List<ICAFRvCommonInfo> mDatas) {
        super(mContext, mDatas);
    }

    public ICAFScaleMoreAdapter(Context mContext, List<ICAFRvCommonInfo> mDatas, int primaryColor) {
        super(mContext, mDatas);
        this.primaryColor = primaryColor;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_more;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo info, int position) {
        ICMScaleItemMoreLayout layout = holder.getView(R.id.v_scale_item_more);
        layout.setOnCheckedListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked, int id) {
                if (listener != null)
                    listener.onCheckedChanged(isChecked, position);
            }
        });
        layout.setDotVisi(info.hasDot());
        // Each bind overwrites the item's value. For example, skipSeconds 5 on row 9804 gives "5"
        // plus the suffix, and every other row gets an empty string.
        info.setValue(info.getId() == 9804 && skipSeconds >= 0 ? (skipSeconds + TranslatedStrings.getStringById(R.string.skip_jump_second)) : "");
        layout.setData(info);
        // The divider line is hidden only on the last row.
        layout.setLineVisi(position != getItemCount() - 1);
        layout.setIconColor(primaryColor);
    }
}
