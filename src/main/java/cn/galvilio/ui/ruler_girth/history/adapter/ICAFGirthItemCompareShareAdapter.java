/*
 * Builds the shareable version of a two-measurement comparison as one list with five view types.
 * Type 6 is a top banner with the active user's nickname and avatar, type 2 is the time-gap header
 * with both dates, and types 0 and 7 are index rows. Type 7 marks the last row, and 602 is a
 * slogan footer. The compare header gets rounded corners with one flag and the last row gets them
 * with the opposite flag, so the header, the rows and the last row form one white card between the
 * coloured banner and the footer.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMSvgImageView;

import app.units.DateUtils2;
import app.ui.style.ViewStyler;
import app.imageloader.ImageLoader;

import java.util.List;

public class ICAFGirthItemCompareShareAdapter extends RecyclerAdatper<ICAFBodyIndexInfo> {

    public ICAFGirthItemCompareShareAdapter(Context context, List<ICAFBodyIndexInfo> items) {
        super(context, items);
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
            case 7:
                return R.layout.icm_adapter_common_compare_list;
            case 2:
                return R.layout.icm_adapter_common_compare_header;
            case 602:
                return R.layout.icm_adapter_skip_share_footer;
            case 6:
                return R.layout.icm_adapter_skip_share_header;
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
        if (holder.getItemViewType() == 6) {
            ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
            holder.setBackgroundColor(R.id.con_header, ResourceUtils.getColor(R.color.colorPrimaryGirth));

            holder.setText(R.id.tv_measured_data, TranslatedStrings.getStringById(R.string.scale_history_share_measured_data));
            // The time field is hidden with INVISIBLE, so it keeps its space in the banner.
            holder.setVisibility(R.id.tv_time, View.INVISIBLE);

            // With no active user, the name and avatar keep whatever the layout already shows.
            if (activeUser != null) {
                ICMSvgImageView imageView = holder.getView(R.id.iv_user);
                holder.setText(R.id.tv_username, activeUser.getNickname());
                ImageLoader.loadUrlWithShapes(getAdapterContext(), activeUser.getAvatar(), imageView, ImageShapes.CIRCLE);
            }
        } else if (holder.getItemViewType() == 2) {
            ConstraintLayout consLyCompareHeader = holder.getView(R.id.consly_compare_header);
            // White background with corner radius argument 8; the boolean is true here and false
            // for the type 7 row below, so the two ends of the card are rounded differently.
            consLyCompareHeader.setBackground(ViewStyler.createSplitCornerDrawable(Color.WHITE, true, 8));

            holder.setBackgroundResource(R.id.rl_compared_days, R.drawable.ic_bg_girth_data_compare_flag);
            holder.setTextColor(R.id.tv_days, ResourceUtils.getColor(R.color.colorPrimaryGirth));
            holder.setTextColor(R.id.tv_days_unit, ResourceUtils.getColor(R.color.colorPrimaryGirth));

            long rightTime = item.getRight_measured_time();
            long leftTime = item.getLeft_measured_time();

            // The times are divided by 60 separately, so the gap counts minute boundaries crossed
            // rather than elapsed seconds. For example, left 100,000 and right 100,030 give 1,667
            // − 1,666 = 1 minute, although only 30 seconds passed.
            int intervalMinutes = (int) (rightTime / 60 - leftTime / 60);

            int intervalHours = intervalMinutes / 60;

            int intervalDays = intervalHours / 24;

            // Shows the largest unit whose value is not zero: 1,500 minutes gives 25 hours and
            // then 1 day, so the row shows "1" with the day text.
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
        } else if (holder.getItemViewType() == 602) {
            holder.setBackgroundColor(R.id.ll_footer, ResourceUtils.getColor(R.color.colorPrimaryGirth));
            holder.setText(R.id.tv_share_slogan, TranslatedStrings.getStringById(R.string.scale_history_share_slogan));
        } else if (holder.getItemViewType() == 0 || holder.getItemViewType() == 7) {
            ConstraintLayout consLyRoot = holder.getView(R.id.con_list_compare_root);
            holder.setText(R.id.tv_item_name, item.getStrIndexName());
            holder.setText(R.id.tv_value_left, item.getLeftValue());
            holder.setText(R.id.tv_value_right, item.getRightValue());
            holder.setText(R.id.tv_gap, item.getCompareResult());
            holder.setTextColor(R.id.tv_gap, ResourceUtils.getColor(R.color.colorPrimaryGirth));

            AppCompatImageView appCompatImageView = holder.getView(R.id.iv_up_and_down);
            if (item.getCompareResultDouble() > 0)
                appCompatImageView.setImageResource(R.drawable.ic_up_and_down);
            else
                appCompatImageView.setImageResource(R.drawable.ic_down);

            appCompatImageView.setColorFilter(ResourceUtils.getColor(R.color.colorPrimaryGirth));

            // The arrow shows only when both original values are positive and the difference is
            // not zero; otherwise it stays INVISIBLE to keep the column aligned.
            appCompatImageView.setVisibility((item.getLeftValueOrigin() > 0 && item.getRightValueOrigin() > 0 && item.getCompareResultDouble() != 0) ? View.VISIBLE : View.INVISIBLE);

            // 列表最后一项使用底部圆角背景
            if (holder.getItemViewType() == 7) {
                consLyRoot.setBackground(ViewStyler.createSplitCornerDrawable(Color.WHITE, false, 8));
            } else {
                // Ordinary rows get a plain white fill, so the middle of the card has no corners.
                consLyRoot.setBackgroundColor(Color.WHITE);
            }
        }


    }

}
