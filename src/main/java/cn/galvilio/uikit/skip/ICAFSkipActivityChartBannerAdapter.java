/*
 * Binds one chart-mode label per banner page and highlights only the page whose index equals
 * selectedPosition. The selected page gets white bold text on the girth colour, and every other
 * page gets grey normal text on white. setSelectedPosition stores the new index and asks the
 * banner to rebind that page and its direct neighbours.
 */
package cn.galvilio.uikit.skip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ShadowPadding6DpLayout;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

public class ICAFSkipActivityChartBannerAdapter extends BaseBannerAdapter<ICAFRvCommonInfo> {

    /**
     * Starts at 0, so the first page is drawn as selected until setSelectedPosition is called.
     */
    public int selectedPosition = 0;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_skip_activity_chart_data_banner;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void bindData(BaseViewHolder<ICAFRvCommonInfo> holder, ICAFRvCommonInfo data, int position, int pageSize) {
        ShadowPadding6DpLayout shadowPadding6DpLayout = holder.findViewById(R.id.sp6_layout);
        ICMCommonTextView tv_skip_chart_mode = holder.findViewById(R.id.tv_skip_chart_mode);

        // The page index is compared directly with selectedPosition, so the highlight follows the
        // stored index and not anything inside the data item.
        boolean isSelected = selectedPosition == position;

        tv_skip_chart_mode.setText(data.getName());
        tv_skip_chart_mode.setTextColor(ResourceUtils.getColor(isSelected ? R.color.white : R.color.grey_700));
        tv_skip_chart_mode.setTypeface(isSelected ? Typeface.BOLD : Typeface.NORMAL);
        shadowPadding6DpLayout.setShadowBgColor(isSelected ? ViewStyler.getGirthColor() : Color.WHITE);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Only the new index and the pages directly before and after it are rebound. A previous
        // selection two or more pages away keeps its old look until it is bound again.
        notifyItemChanged(selectedPosition);
        // The bounds checks keep the neighbours within 0 and getData().size() - 1. For example,
        // selecting 0 in a list of three rebinds pages 0 and 1 only.
        if (selectedPosition - 1 >= 0) {
            notifyItemChanged(selectedPosition - 1);
        }
        if (selectedPosition + 1 < getData().size()) {
            notifyItemChanged(selectedPosition + 1);
        }
    }
}
