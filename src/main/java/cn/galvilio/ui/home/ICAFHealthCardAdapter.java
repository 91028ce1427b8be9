/*
 * Binds the Health tab's cards in a RecyclerView. Each item's id serves as its view type, so
 * getLayoutId and bindItem switch on the same numbers, and every other id falls to the manager
 * layout. The item supplies only the icon and name. Each bind method reads the current records and
 * units from the ICAFCommonlyCenter singleton at bind time, so a card shows newer data only after
 * it is rebound. A card with no record shows "- -" placeholders.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.text.TextUtils;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.NumberUtils;

import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Health tab's rows: one home card per type (1 weight, 2 girth, 3 rope, 4 height, 5 kitchen
 * scale) filled from the common center, and the card-manager row (type 0).
 */
public class ICAFHealthCardAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    public ICAFHealthCardAdapter(Context context, List<ICAFRvCommonInfo> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // Any id outside 1 to 5 gets the manager layout together with its text binding.
        return getItem(position).getId();
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.icm_item_home_card_scale;
            case 2:
                return R.layout.icm_item_home_card_girth;
            case 3:
                return R.layout.icm_item_home_card_rope;
            case 4:
                return R.layout.icm_item_home_card_height;
            case 5:
                return R.layout.icm_item_home_card_kitchen;
            default:
                // This covers type 0 and any unknown id; the layout must contain tv_card_manage,
                // which bindItem sets.
                return R.layout.icm_item_home_card_manage;
        }
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        switch (item.getId()) {
            case 1:
                // The casts need each card layout's root view to be that card class; any other
                // root throws ClassCastException here.
                bindScale((ICAFHomeCardViewScale) holder.getRootView(), item);
                break;
            case 2:
                bindGirth((ICAFHomeCardViewGirth) holder.getRootView(), item);
                break;
            case 3:
                bindRope((ICAFHomeCardViewRope) holder.getRootView(), item);
                break;
            case 4:
                bindHeight((ICAFHomeCardViewHeight) holder.getRootView(), item);
                break;
            // The kitchen card shows only its icon and name and reads nothing from the center.
            case 5:
                ICAFHomeCardViewKitchen kitchen = (ICAFHomeCardViewKitchen) holder.getRootView();
                kitchen.setTopLeftIv(item.getIconResId());
                kitchen.setTopLeftText(item.getName());
                break;
            default:
                holder.setText(R.id.tv_card_manage, item.getName());
        }
    }

    public final void bindScale(ICAFHomeCardViewScale card, ICAFRvCommonInfo item) {
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        int unit = center.getUnitWeight();
        card.setTopLeftIv(item.getIconResId());
        card.setTopLeftText(item.getName());
        ICAFUser user = center.getUserActive();
        // With no active user the nickname becomes an empty string, not null.
        card.setTopLeft1Text(user == null ? "" : user.getNickname());
        String target = user == null ? null : user.getTarget_weight();
        // An empty or null target shows the placeholder. Otherwise the text is parsed with 0.0 as
        // the fallback and formatted in the current weight unit with an empty suffix.
        card.setTargetWeightText(TextUtils.isEmpty(target) ? "- -" : UnitConverter.formatWeightWithSuffix(NumberUtils.toDouble(target, 0.0d), "", unit));
        card.setTargetWeightUnitText(UnitConverter.getWeightUnit(unit));

        ICAFWeight weight = center.findLatestWeightByUserId(center.getUserActiveID());
        // The copy lets the add and subList below work without touching the center's own list.
        List<ICAFWeight> trend = new ArrayList<>(center.getListAllWeightData());
        // The latest reading is looked up by the active user's id, while the trend uses all weight
        // data, so the trend can draw even after the values are reset.
        if (weight == null) {
            card.resetValues();
        } else {
            card.setWeightText(UnitConverter.formatWeightEntity(weight, unit));
            card.setWeightUnitText(UnitConverter.getWeightUnit(unit));
            card.setBmiText(weight.getBmi());
            card.setFatText(weight.getPbf());
            card.setFatTextUnit("%");
            // measure_time is in seconds and the formatter takes milliseconds; for example, 90
            // becomes 90000.
            card.setWeightTime(DateUtils2.formatDate(weight.getMeasure_time() * 1000L, "yyyy-MM-dd HH:mm"));
            // An empty history with a latest reading still yields a one-point trend.
            if (trend.isEmpty()) {
                trend.add(weight);
            }
        }
        // The trend shows the last seven readings.
        List<ICAFWeight> last = trend.subList(Math.max(0, trend.size() - 7), trend.size());
        // With 10 readings the start is max(0, 3) = 3, giving indices 3 to 9; with 4 readings the
        // start is 0 and all four pass. The sublist is a view on trend, and its size is passed as
        // the count.
        card.bindWeights(last, last.size());
    }

    public final void bindGirth(ICAFHomeCardViewGirth card, ICAFRvCommonInfo item) {
        card.setTopLeftIv(item.getIconResId());
        card.setTopLeftText(item.getName());
        ICAFHeight girth = ICAFCommonlyCenter.getInstance().getMainUserGirthLast();
        // A record without girth extras counts as no data: the data size is set to 0 and the time
        // to the placeholder.
        if (girth == null || girth.getGirthExt() == null) {
            card.setDataSize(0);
            card.setTopRightText("- -");
            return;
        }
        int unit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        String unitText = UnitConverter.getLengthUnit(unit);
        ICAFGirthExt ext = girth.getGirthExt();
        // Three values follow, chest, waist and hip, each formatted in the user's height unit.
        card.setDataSize(3);
        card.setLeftBottomText(UnitConverter.formatDistance(ext.getChest(), unit));
        card.setLeftBottomTextUnit(unitText);
        card.setCenterBottomText(UnitConverter.formatDistance(ext.getWaist(), unit));
        card.setCenterBottomTextUnit(unitText);
        card.setRightBottomText(UnitConverter.formatDistance(ext.getHip(), unit));
        card.setRightBottomTextUnit(unitText);
        card.setTopRightText(DateUtils2.formatDate(girth.getMeasure_time() * 1000L, "yyyy-MM-dd HH:mm"));
    }

    public final void bindRope(ICAFHomeCardViewRope card, ICAFRvCommonInfo item) {
        card.setTopLeftIv(item.getIconResId());
        card.setTopLeftText(item.getName());
        ICAFSkip skip = ICAFCommonlyCenter.getInstance().getSkipLast();
        if (skip == null) {
            card.setLeftBottomText("- -");
            card.setCenterBottomText("- -");
            card.setRightBottomText("- -");
            card.setTopRightText("- -");
            return;
        }
        card.setLeftBottomText(String.valueOf(skip.getSkip_count()));
        // time is in seconds and is scaled to milliseconds for the elapsed formatter; for example,
        // 125 becomes 125000.
        card.setCenterBottomText(DateUtils2.formatElapsed(skip.getTime() * 1000L));
        card.setRightBottomText(UnitConverter.formatOneDecimal(skip.getCalories_burned()));
        card.setRightBottomTextUnit("kcal");
        card.setTopRightText(DateUtils2.formatDate(skip.getMeasure_time() * 1000L, "yyyy-MM-dd HH:mm"));
    }

    public final void bindHeight(ICAFHomeCardViewHeight card, ICAFRvCommonInfo item) {
        card.setTopLeftIv(item.getIconResId());
        card.setTopLeftText(item.getName());
        ICAFHeight height = ICAFCommonlyCenter.getInstance().getMainUserHeightLast();
        if (height == null) {
            card.setLeftBottomText("- -");
            card.setTopRightText("- -");
            return;
        }
        int unit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        // The height record is formatted in the same height unit whose label is set next.
        card.setLeftBottomText(UnitConverter.formatHeightEntity(height, unit));
        card.setLeftBottomTextUnit(UnitConverter.getLengthUnit(unit));
        card.setTopRightText(DateUtils2.formatDate(height.getMeasure_time() * 1000L, "yyyy-MM-dd HH:mm"));
    }
}
