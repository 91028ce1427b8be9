/*
 * Banner adapter that draws each body index as a card with a name, a value and a unit. The card
 * whose position equals selectedPosition gets white text on highlightColor, and the other cards
 * use the default text colors with background value -1. Changing the selection redraws the new
 * position and its neighbours.
 */
package cn.galvilio.ui.device.measure;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ShadowPadding6DpLayout;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

public class ICAFScaleTrendBannerAdapter extends BaseBannerAdapter<ICAFBodyIndexInfo> {

    /**
     * Starts at 0, so the first card is highlighted until setSelectedPosition is called.
     */
    public int selectedPosition = 0;

    public int highlightColor;

    public ICAFScaleTrendBannerAdapter(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_trend_banner;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void bindData(BaseViewHolder<ICAFBodyIndexInfo> holder, ICAFBodyIndexInfo data, int position, int viewType) {
        boolean selected = selectedPosition == position;

        ShadowPadding6DpLayout shadow = holder.findViewById(R.id.sp6_layout);
        TextView indexText = (ICMCommonTextView) holder.findViewById(R.id.tv_scale_trend_banner_name);
        TextView valueText = (ICMCommonTextView) holder.findViewById(R.id.tv_scale_trend_banner_value);
        TextView unitText = (ICMCommonTextView) holder.findViewById(R.id.tv_scale_trend_banner_unit);

        indexText.setText(data.getStrIndexName());
        // TextUtils.isEmpty is true for both null and "", so either one is shown as "--".
        valueText.setText(TextUtils.isEmpty(data.getValue()) ? "--" : data.getValue());
        unitText.setText(data.getUnit());

        indexText.setTextColor(ResourceUtils.getColor(selected ? R.color.white : R.color.icm_black_262626));
        valueText.setTextColor(ResourceUtils.getColor(selected ? R.color.white : R.color.icm_text_color));
        unitText.setTextColor(ResourceUtils.getColor(selected ? R.color.white : R.color.icm_text_color));

        // The shadow background is the only place highlightColor is used.
        shadow.setShadowBgColor(selected ? highlightColor : -1);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Redraws the new position and its immediate neighbours. The neighbour indexes are kept within
     * 0 and getData().size() - 1.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
        int preIndex = selectedPosition - 1;
        if (preIndex >= 0) {
            notifyItemChanged(preIndex);
        }
        // For example, with 5 items, selecting 4 redraws 4 and 3; nextIndex 5 is not below the
        // size, so it is skipped.
        int nextIndex = selectedPosition + 1;
        if (nextIndex < getData().size()) {
            notifyItemChanged(nextIndex);
        }
    }
}
