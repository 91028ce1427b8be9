/*
 * Draws a table of standard heights by age in months, with one row per item and seven value
 * columns. Position 0 is a header row that shows the range labels, and every other row shows its
 * item's values in the current height unit. A row gets a check mark and a white background when
 * its age equals selectedAgeMonth. updateSelectedAge sets that age and the unit, but it does not
 * redraw the list.
 */
package cn.galvilio.ui.ruler_height.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFLorriLix;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.ruler.HeightRulerHelper;
import app.units.DateUtils2;
import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.List;

public class ICAFRulerLorriLixAdapter extends RecyclerAdatper<ICAFLorriLix> {

    /**
     * -1 is the initial value and the value updateSelectedAge sets when the user or height is
     * missing.
     */
    public int selectedAgeMonth = -1;
    public int unitHeight = 1;

    public ICAFRulerLorriLixAdapter(Context mContext,
                                         List<ICAFLorriLix> mData) {
        super(mContext, mData);
    }

    /**
     * Seven cells, one per column. Index i here also picks the range color, the header label and
     * the item's list value, so the three sources must stay in this order.
     */
    public static final int[] ageTextIds = {
            R.id.tv_standard_n_3sd, R.id.tv_standard_n_2sd,
            R.id.tv_standard_n_1sd, R.id.tv_standard_0sd,
            R.id.tv_standard_1sd, R.id.tv_standard_2sd,
            R.id.tv_standard_3sd
    };

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_height_standard_source;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFLorriLix info, int position) {
        LinearLayoutCompat llAge = holder.getView(R.id.ll_age);
        ICMCommonTextView tvAge = holder.getView(R.id.tv_standard_age);
        AppCompatImageView ivCheck = holder.getView(R.id.iv_standard_check);

        List<ICMCommonTextView> ageTextList = new ArrayList<>();
        for (int i = 0; i < ageTextIds.length; i++) {
            ICMCommonTextView tvAgeX = holder.getView(ageTextIds[i]);
            // The getRangeColors array needs at least seven entries, or this indexing goes past
            // its end.
            tvAgeX.setBackgroundColor(
                    HeightRulerHelper.getRangeColors()[i]);
            ageTextList.add(tvAgeX);
        }

        // Each bind resets the background and hides the check first, because recycled holders
        // would otherwise keep the highlight from an earlier selected row.
        llAge.setBackgroundColor(ResourceUtils.getColor(R.color.icm_color_gray_eaeaea));
        ivCheck.setVisibility(View.GONE);

        // the first row is the header
        if (position == 0) {
            tvAge.setText(TranslatedStrings.getStringById(R.string.ruler_height_height_analysis_year_month));
            for (int i = 0; i < ageTextList.size(); i++) {
                ICMCommonTextView tv = ageTextList.get(i);
                tv.setText(HeightRulerHelper.getRangeText(i));
            }
        } else {
            // The header row's item data is never read, so position 0 can hold any item.
            tvAge.setText(HeightRulerHelper.formatFeetInchesCompact(info.getAge_month()));
            for (int i = 0; i < ageTextList.size(); i++) {
                ICMCommonTextView tv = ageTextList.get(i);
                // Non-header items need at least seven list values, matching ageTextIds.
                double cm = info.getList().get(i);
                // The value is scaled by 100 and truncated toward zero before formatting, for
                // example 87.654 becomes 8765.
                long mm = (long) (cm * 100);
                tv.setText(UnitConverter.formatDistance(mm, unitHeight));
            }
            if (info.getAge_month() == selectedAgeMonth) {
                ivCheck.setVisibility(View.VISIBLE);
                llAge.setBackgroundColor(Color.WHITE);
            }
        }
    }

    public void updateSelectedAge(ICAFHeight height, ICAFUser user) {
        if (user == null || height == null) {
            selectedAgeMonth = -1;
        } else {
            // The age is the number of months from the birthday to the time the height was
            // measured, which is then compared with each row's getAge_month.
            selectedAgeMonth = DateUtils2.monthsSinceDate(user.getBirthday(), height.getMeasure_time());
        }
        final ICAFCommonlyCenter commonlyCenter = ICAFCommonlyCenter.getInstance();
        // The unit is taken from the shared settings here, so cells show the new unit only after
        // this call and a redraw.
        unitHeight = commonlyCenter.getUnitHeight();
    }
}
