/*
 * Shows two girth measurements side by side. A type 2 header shows the time between them and both
 * dates, and each type 0 row shows one index's left and right values, their difference and a
 * direction arrow tinted with the girth colour. Both types read their data from the same
 * ICAFBodyIndexInfo items, and getItemViewType takes the type from each item.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.units.DateUtils2;

import java.util.List;

public class ICAFGirthItemCompareAdapter extends RecyclerAdatper<ICAFBodyIndexInfo> {

    public ICAFGirthItemCompareAdapter(Context context, List<ICAFBodyIndexInfo> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.icm_adapter_common_compare_list;
            case 2:
                return R.layout.icm_adapter_common_compare_header;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFBodyIndexInfo item, int position) {
        if (holder.getItemViewType() == 2) {
            holder.setBackgroundResource(R.id.rl_compared_days, R.drawable.ic_bg_girth_data_compare_flag);
            holder.setTextColor(R.id.tv_days, ResourceUtils.getColor(R.color.colorPrimaryGirth));
            holder.setTextColor(R.id.tv_days_unit, ResourceUtils.getColor(R.color.colorPrimaryGirth));

            long rightTime = item.getRight_measured_time();
            long leftTime = item.getLeft_measured_time();

            // Each time is divided by 60 before subtracting, which treats the times as seconds and
            // drops leftover seconds. For example, left 0 and right 7,260 give 121 minutes, then 2
            // hours, then 0 days.
            int intervalMinutes = (int) (rightTime / 60 - leftTime / 60);

            int intervalHours = intervalMinutes / 60;

            int intervalDays = intervalHours / 24;

            // Shows the largest unit whose value is not zero. Integer division truncates, so 47
            // hours shows as 1 day, and the example above shows "2" with the hour text.
            if (intervalDays != 0) {
                holder.setText(R.id.tv_days, String.valueOf(intervalDays));
                holder.setText(R.id.tv_days_unit, TranslatedStrings.getStringById(R.string.scale_history_compared_day));
            } else if (intervalHours != 0) {
                holder.setText(R.id.tv_days, String.valueOf(intervalHours));
                holder.setText(R.id.tv_days_unit, TranslatedStrings.getStringById(R.string.scale_history_compared_hour));
            } else {
                holder.setText(R.id.tv_days, String.valueOf(intervalMinutes));
                holder.setText(R.id.tv_days_unit, TranslatedStrings.getStringById(R.string.scale_history_compared_minute));
            }

            holder.setText(R.id.tv_date_left, DateUtils2.formatDateTimeShort(item.getLeft_measured_time()));
            holder.setText(R.id.tv_year_left, DateUtils2.formatYear(item.getLeft_measured_time()));
            holder.setText(R.id.tv_date_right, DateUtils2.formatDateTimeShort(item.getRight_measured_time()));
            holder.setText(R.id.tv_year_right, DateUtils2.formatYear(item.getRight_measured_time()));
        } else if (holder.getItemViewType() == 0) {
            holder.setText(R.id.tv_item_name, item.getStrIndexName());
            holder.setText(R.id.tv_value_left, item.getLeftValue());
            holder.setText(R.id.tv_value_right, item.getRightValue());
            holder.setText(R.id.tv_gap, item.getCompareResult());
            holder.setTextColor(R.id.tv_gap, ResourceUtils.getColor(R.color.colorPrimaryGirth));

            AppCompatImageView appCompatImageView = holder.getView(R.id.iv_up_and_down);
            // A positive difference gets the up-and-down drawable; zero or negative gets the down
            // drawable.
            if (item.getCompareResultDouble() > 0)
                appCompatImageView.setImageResource(R.drawable.ic_up_and_down);
            else
                appCompatImageView.setImageResource(R.drawable.ic_down);

            appCompatImageView.setColorFilter(ResourceUtils.getColor(R.color.colorPrimaryGirth));

            // The arrow appears only when both original values are positive and the difference is
            // not zero. INVISIBLE keeps its space, so the gap column stays aligned.
            appCompatImageView.setVisibility((item.getLeftValueOrigin() > 0 && item.getRightValueOrigin() > 0 && item.getCompareResultDouble() != 0) ? View.VISIBLE : View.INVISIBLE);
        }


    }

}
