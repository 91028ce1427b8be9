/*
 * Builds the data behind the scale home screen: electrode rows with value, unit and status, a
 * percentage picker's option columns, the home popup menu entries, the ordered home card list, and
 * titled items for card and body-index sorting screens. formatRowValues chains the row selectors,
 * the formatters and the status helpers into one result. buildCardList turns type ids into items
 * through createItemForType and the create*Item factories. Instance methods read state that
 * depends on the constructor: the no-arg constructor fills titleResIds, while the Context
 * constructor sets labelSource and leaves titleResIds empty. Methods titled from titleResIds
 * therefore need the first form, and methods titled from labelSource need the second.
 */
package app.scale.cards;

import android.content.Context;
import android.os.Bundle;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.units.BodyIndexRanges;

import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.measure.BodyIndexConfig;

/**
 * 主页卡片、弹窗项目等列表的数据构造。
 */
public class ScaleCardItems {

    /**
     * Home card type id to title string resource. Only initTitleResIds fills it, so it stays an
     * empty map on instances built with the Context constructor, and titleResIds.get then returns
     * null for every id.
     */
    public HashMap<Integer, Integer> titleResIds = new HashMap<>();
    // 体指标标题的数据源
    public BodyIndexConfig labelSource;

    /**
     * Leaves labelSource null, so every label-source builder except buildItemsFromLabels would
     * throw when it dereferences labelSource.
     */
    public ScaleCardItems() {
        initTitleResIds();
    }

    /**
     * Compute display value, unit suffix, status text and status color for an electrode row.
     */
    public static Object[] formatRowValues(int rowIndex, ICAFElectrode electrode, boolean isMuscle, boolean showPercent, int sex, int unit) {
        // The row's raw value feeds both the percent text and the status lookups, while the kg
        // value feeds only the weight text. Rows 0 to 4 are left arm, right arm, whole body, left
        // leg and right leg; any other row gives 0.0 for both.
        double rawValue = selectElectrodeValue(electrode, rowIndex, isMuscle);
        String kgText = formatDecimal(selectElectrodeKg(electrode, rowIndex, isMuscle), unit);
        String percentText = formatPercent(rawValue);
        // With showPercent true the row shows the percent text and the "%" suffix; otherwise it
        // shows the kg value formatted for unit, with that unit's weight suffix.
        String displayValue = showPercent ? percentText : kgText;
        String suffix = unitSuffix(showPercent, unit);
        String statusText = formatValueString(rowIndex, isMuscle, sex, rawValue);
        int statusVal = formatIntValue(rowIndex, isMuscle, sex, rawValue);
        // The positions are fixed: display text, suffix, status text, then the status color boxed
        // as an Integer. Callers must read and cast by index.
        return new Object[]{displayValue, suffix, statusText, statusVal};
    }

    /**
     * Status text for the row value.
     */
    public static String formatValueString(int rowIndex, boolean isMuscle, int sex, double value) {
        // Fat rows (isMuscle false) always use range B whatever the row. Muscle rows 0 and 1 use
        // the range chosen by sex, and any other muscle row uses range C; for example isMuscle
        // true with rowIndex 3 is judged against range C.
        if (!isMuscle) {
            return BodyIndexRanges.getStatusText(value, BodyIndexRanges.getDefaultRangeB());
        }
        switch (rowIndex) {
            case 0:
            case 1:
                return BodyIndexRanges.getStatusText(value, BodyIndexRanges.getRangeBySex(sex));
            default:
                return BodyIndexRanges.getStatusText(value, BodyIndexRanges.getDefaultRangeC());
        }
    }

    /**
     * Status color for the row value.
     */
    public static int formatIntValue(int rowIndex, boolean isMuscle, int sex, double value) {
        // Range selection mirrors formatValueString exactly, so the status text and its color
        // always come from the same range. Change both methods together.
        if (!isMuscle) {
            return BodyIndexRanges.getStatusColor(value, BodyIndexRanges.getDefaultRangeB());
        }
        switch (rowIndex) {
            case 0:
            case 1:
                return BodyIndexRanges.getStatusColor(value, BodyIndexRanges.getRangeBySex(sex));
            default:
                return BodyIndexRanges.getStatusColor(value, BodyIndexRanges.getDefaultRangeC());
        }
    }

    /**
     * Select electrode value by row.
     */
    public static double selectElectrodeValue(ICAFElectrode electrode, int rowIndex, boolean isMuscle) {
        // isMuscle picks the muscle getter for the row, otherwise the plain one. The row order
        // must match selectElectrodeKg so that a row's percent and kg describe the same body part.
        switch (rowIndex) {
            case 0:
                return isMuscle ? electrode.getLeft_arm_muscle() : electrode.getLeft_arm();
            case 1:
                return isMuscle ? electrode.getRight_arm_muscle() : electrode.getRight_arm();
            case 2:
                return isMuscle ? electrode.getAll_body_muscle() : electrode.getAll_body();
            case 3:
                return isMuscle ? electrode.getLeft_leg_muscle() : electrode.getLeft_leg();
            case 4:
                return isMuscle ? electrode.getRight_leg_muscle() : electrode.getRight_leg();
            default:
                return 0.0;
        }
    }

    /**
     * Select electrode kg by row.
     */
    public static double selectElectrodeKg(ICAFElectrode electrode, int rowIndex, boolean isMuscle) {
        // Same row-to-body-part order as selectElectrodeValue, reading the kg getters instead.
        switch (rowIndex) {
            case 0:
                return isMuscle ? electrode.getLeft_arm_muscle_kg() : electrode.getLeft_arm_kg();
            case 1:
                return isMuscle ? electrode.getRight_arm_muscle_kg() : electrode.getRight_arm_kg();
            case 2:
                return isMuscle ? electrode.getAll_body_muscle_kg() : electrode.getAll_body_kg();
            case 3:
                return isMuscle ? electrode.getLeft_leg_muscle_kg() : electrode.getLeft_leg_kg();
            case 4:
                return isMuscle ? electrode.getRight_leg_muscle_kg() : electrode.getRight_leg_kg();
            default:
                return 0.0;
        }
    }

    /**
     * Suffix for display value.
     */
    public static String unitSuffix(boolean showPercent, int unit) {
        // Percent display uses the literal "%"; weight display asks UnitConverter for the suffix
        // of the caller's unit code.
        return showPercent ? "%" : UnitConverter.getWeightUnit(unit);
    }

    /**
     * Format value for the given unit.
     */
    public static String formatDecimal(double value, int unit) {
        // Passes an empty suffix so only the number comes back; unitSuffix supplies the suffix
        // separately.
        return UnitConverter.formatWeightWithSuffix(value, "", unit);
    }

    /**
     * Format the percentage value.
     */
    public static String formatPercent(double value) {
        // Always formats with the fixed unit code 4 and ignores the user's unit.
        return UnitConverter.formatWeightWithSuffix(value, "", 4);
    }

    /**
     * Build picker options for a percentage value.
     */
    public static List<List<String>> buildPickerOptions() {
        // Three picker columns: whole numbers "3" to "70" (68 entries), tenths ".0" to ".9" (10
        // entries), and a single "%". Picking 25, .4 and % reads as 25.4%.
        List<String> wholeOptions = new ArrayList<>();
        List<String> tenthOptions = new ArrayList<>();
        List<String> unitOptions = new ArrayList<>();
        for (int i = 3; i <= 70; i++) {
            wholeOptions.add(String.valueOf(i));
        }
        for (int i = 0; i <= 9; i++) {
            tenthOptions.add("." + i);
        }
        unitOptions.add("%");
        List<List<String>> pickerList = new ArrayList<>();
        pickerList.add(wholeOptions);
        pickerList.add(tenthOptions);
        pickerList.add(unitOptions);
        return pickerList;
    }

    /**
     * Build home popup items.
     */
    public static List<ICAFRvCommonInfo> buildHomePopItems() {
        // getWeightLast must return a record here, because getWeight_kg is called on it further
        // down; the single-share entry is built from it.
        List<ICAFRvCommonInfo> homePopItems = new ArrayList<>();
        ICAFWeight icafWeight = ICAFCommonlyCenter.getInstance().getWeightLast();
        // The device manager entry carries an empty route and a null bundle.
        homePopItems.add(new ICAFRvCommonInfo(R.drawable.ic_icm_svg_scale_home_pop_device_manager,
                TranslatedStrings.getStringById(R.string.scale_more_device_manager), "", null));
        Bundle bContrast = new Bundle();
        // The compare entry opens the history page with flag 2 under this key.
        bContrast.putInt("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", 2);
        homePopItems.add(new ICAFRvCommonInfo(R.drawable.ic_icm_svg_scale_home_pop_contrast_share,
                TranslatedStrings.getStringById(R.string.common_compare), "/ic_common/page/device_scale_weight_data_history", bContrast));

        // The bundle carries the last weight record. The route is left empty when its weight is
        // not above zero; a weight_kg of 0.0 gives "".
        Bundle bSingleShare = new Bundle();
        bSingleShare.putSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", icafWeight);
        homePopItems.add(new ICAFRvCommonInfo(R.drawable.ic_icm_svg_scale_home_pop_single_share,
                TranslatedStrings.getStringById(R.string.scale_home_single_share),
                icafWeight.getWeight_kg() > 0.0 ? "/ic_common/page/device_scale_weight_data_detail" : "", bSingleShare));
        // Module management uses the four-argument constructor, so it carries no bundle.
        homePopItems.add(new ICAFRvCommonInfo(R.drawable.ic_icm_svg_scale_home_pop_module_management,
                TranslatedStrings.getStringById(R.string.scale_home_module_management), "/ic_common/page/device_scale_home_card_custom_set"));
        // Popup entries come out in the order device manager, compare, single share, module
        // management, FAQ. FAQ uses the constructor that takes a leading int before the icon.
        homePopItems.add(new ICAFRvCommonInfo(4,
                R.drawable.ic_icm_svg_skip_home_pop_faq,
                TranslatedStrings.getStringById(R.string.scale_more_faq),
                "/ic_common/page/web_view"));
        return homePopItems;
    }

    /**
     * Only creates labelSource and never calls initTitleResIds, so titleResIds stays empty on this
     * instance.
     */
    public ScaleCardItems(Context context) {
        labelSource = new BodyIndexConfig(context);
    }

    /**
     * 初始化首页卡片类型到标题 resId 的映射。
     */
    public final void initTitleResIds() {
        // clear drops any keys added through the public field before the fixed entries are put.
        // Keys 1 to 5 match defaultSortIds and the cases in createItemForType, which lets
        // buildMissingItems and buildItemsForLabels find a title for each default card.
        titleResIds.clear();
        titleResIds.put(1, R.string.scale_weight_card_compared);
        titleResIds.put(2, R.string.scale_weight_card_body_index);
        titleResIds.put(4, R.string.scale_weight_card_baby_mode);
        titleResIds.put(3, R.string.scale_weight_card_trend);
        titleResIds.put(5, R.string.scale_weight_card_target);
    }

    /**
     * Items for default body index ids that are not in the given sort list.
     */
    public List<ICAFRvCommonInfo> buildUnselectedItems(List<Integer> sortIds) {
        // Defaults come from the shared center, and the output keeps their order while dropping
        // ids already in sortIds. With defaults [1, 2, 3] and sortIds [2] the result is items for
        // 1 and 3.
        List<Integer> ids = ICAFCommonlyCenter.getInstance().getColorScaleBodyIndexSortDefault();
        List<ICAFRvCommonInfo> items = new ArrayList<>();
        for (Integer id : ids) {
            // List.contains compares with equals, so boxed ids match by value. The scan is linear
            // per id.
            if (!sortIds.contains(id)) {
                items.add(new ICAFRvCommonInfo(id, TranslatedStrings.getStringById(labelSource.getTitleResMap().get(id))));
            }
        }
        return items;
    }

    /**
     * Resolve items for explicit ids, titled from the label source.
     */
    public List<ICAFRvCommonInfo> buildItemsForIds(List<Integer> ids) {
        // One item per input id, in input order, with duplicates kept. labelSource must be set.
        List<ICAFRvCommonInfo> items = new ArrayList<>();
        for (Integer id : ids) {
            items.add(new ICAFRvCommonInfo(id, TranslatedStrings.getStringById(labelSource.getTitleResMap().get(id))));
        }
        return items;
    }

    /**
     * Resolve items for ids, titled from the titleResIds map.
     */
    public List<ICAFRvCommonInfo> buildItemsForLabels(List<Integer> ids) {
        // Only ids 1 to 5 have titles in titleResIds; for any other id, get returns null.
        List<ICAFRvCommonInfo> items = new ArrayList<>();
        for (Integer id : ids) {
            items.add(new ICAFRvCommonInfo(id, TranslatedStrings.getStringById(titleResIds.get(id))));
        }
        return items;
    }

    /**
     * Items for the config's type ids that are missing from the given list, titled from the label source.
     */
    public List<ICAFRvCommonInfo> buildMissingFromStatic(List<Integer> all) {
        // The reference list is BodyIndexConfig's static default types, not the shared center's
        // sort defaults used by buildUnselectedItems. Missing ids are collected first and only
        // then turned into titled items, keeping the defaults' order.
        List<Integer> ids = BodyIndexConfig.getDefaultTypes();
        List<Integer> missing = new ArrayList<>();
        for (Integer id : ids) {
            if (!all.contains(id)) {
                missing.add(id);
            }
        }
        List<ICAFRvCommonInfo> remainingItems = new ArrayList<>();
        for (Integer id : missing) {
            remainingItems.add(new ICAFRvCommonInfo(id, TranslatedStrings.getStringById(labelSource.getTitleResMap().get(id))));
        }
        return remainingItems;
    }

    /**
     * Resolve items for ids, titled from the label source; empty when there is no label source.
     */
    public List<ICAFRvCommonInfo> buildItemsFromLabels(List<Integer> ids) {
        List<ICAFRvCommonInfo> items = new ArrayList<>();
        // This is the only label-source builder that tolerates a missing labelSource; it returns
        // an empty list instead of throwing.
        if (labelSource == null) {
            return items;
        }
        for (Integer id : ids) {
            items.add(new ICAFRvCommonInfo(id, TranslatedStrings.getStringById(labelSource.getTitleResMap().get(id))));
        }
        return items;
    }

    /**
     * Resolve titles for default card ids missing in the assigned list, uses titleResIds map.
     */
    public List<ICAFRvCommonInfo> buildMissingItems(List<Integer> assignedIds) {
        // Compares against the fixed ids 1 to 5. With assignedIds [1, 3] the missing items are 2,
        // 4 and 5, titled from titleResIds, so the instance must come from the no-arg constructor.
        List<Integer> all = defaultSortIds();
        List<Integer> missingIds = new ArrayList<>();
        for (Integer id : all) {
            if (!assignedIds.contains(id)) {
                missingIds.add(id);
            }
        }
        List<ICAFRvCommonInfo> missingItems = new ArrayList<>();
        for (Integer id : missingIds) {
            missingItems.add(new ICAFRvCommonInfo(id, TranslatedStrings.getStringById(titleResIds.get(id))));
        }
        return missingItems;
    }

    /**
     * Convert adapter list into id list.
     */
    public static List<Integer> toIdList(List<ICAFRvCommonInfo> items) {
        // Keeps the adapter order, so the result can be stored as a sort order and passed back to
        // the builders.
        List<Integer> ids = new ArrayList<>();
        for (ICAFRvCommonInfo item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Find position of ICAFRvCommonInfo by id.
     */
    public static int indexOfId(List<ICAFRvCommonInfo> items, int id) {
        // Returns -1 for a null or empty list. With duplicate ids the first position wins.
        if (items == null || items.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Find position of ICAFRvCommonInfo by viewType.
     */
    public static int indexOfViewType(List<ICAFRvCommonInfo> items, int viewType) {
        // Same contract as indexOfId, matched on viewType instead of id.
        if (items == null || items.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == viewType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Card item with view type 4.
     */
    public static ICAFRvCommonInfo createDividerItem() {
        // Each factory returns a new object, so list entries are never shared between lists.
        ICAFRvCommonInfo icafRvCommonInfo = new ICAFRvCommonInfo();
        icafRvCommonInfo.setViewType(4);
        return icafRvCommonInfo;
    }

    /**
     * Balance card item used in home card list.
     */
    public static ICAFRvCommonInfo createBalanceItem() {
        ICAFRvCommonInfo icafRvCommonInfo = new ICAFRvCommonInfo();
        icafRvCommonInfo.setViewType(108);
        return icafRvCommonInfo;
    }

    /**
     * Electrode card item used in home card list.
     */
    public static ICAFRvCommonInfo createElectrodeItem() {
        ICAFRvCommonInfo icafRvCommonInfo = new ICAFRvCommonInfo();
        icafRvCommonInfo.setViewType(101);
        return icafRvCommonInfo;
    }

    /**
     * Electrode detail card item used in home card list.
     */
    public static ICAFRvCommonInfo createElectrodeDetailItem() {
        ICAFRvCommonInfo icafRvCommonInfo = new ICAFRvCommonInfo();
        icafRvCommonInfo.setViewType(107);
        return icafRvCommonInfo;
    }

    /**
     * Create a card item for the given viewType; null for unknown types.
     */
    public static ICAFRvCommonInfo createItemForType(int viewType) {
        // Type ids 1 to 5 map one-to-one onto the card factories, matching defaultSortIds. Unknown
        // ids give null, which buildCardList skips.
        switch (viewType) {
            case 1:
                return createWeightItem();
            case 2:
                return createHeightItem();
            case 3:
                return createBodyItem();
            case 4:
                return createDividerItem();
            case 5:
                return createGirthItem();
            default:
                return null;
        }
    }

    /**
     * Build home card list: electrode (or electrode detail) card, optional balance card, then the cards for the ids.
     */
    public static List<ICAFRvCommonInfo> buildCardList(ICAFWeight icafWeight, List<Integer> ids) {
        List<ICAFRvCommonInfo> items = new ArrayList<>();
        // The first card is always an electrode card, even with no weight record. It is the detail
        // card (view type 107) only when the record's electrode value is 8 and its electrode data
        // has values; any other electrode value gives the plain card (101). Short-circuiting means
        // getIcafElectrode is read only when the electrode value is 8.
        if (icafWeight != null && icafWeight.getElectrode() == 8 && icafWeight.getIcafElectrode().isHadValues()) {
            items.add(createElectrodeDetailItem());
        } else {
            items.add(createElectrodeItem());
        }
        // The balance card (108) is added only when there is a record whose balance data has
        // values; getIcafBalance must not return null.
        if (icafWeight != null && icafWeight.getIcafBalance().isHadValues()) {
            items.add(createBalanceItem());
        }
        // Cards follow the ids in order and unknown ids are dropped. With ids [3, 9, 1] and a null
        // record the list is view types 101, 3, 1.
        if (ids != null && ids.size() > 0) {
            for (Integer id : ids) {
                ICAFRvCommonInfo item = createItemForType(id);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Card item with view type 1.
     */
    public static ICAFRvCommonInfo createWeightItem() {
        ICAFRvCommonInfo icafRvCommonInfo = new ICAFRvCommonInfo();
        icafRvCommonInfo.setViewType(1);
        return icafRvCommonInfo;
    }

    /**
     * Card item with view type 3.
     */
    public static ICAFRvCommonInfo createBodyItem() {
        ICAFRvCommonInfo icafRvCommonInfo = new ICAFRvCommonInfo();
        icafRvCommonInfo.setViewType(3);
        return icafRvCommonInfo;
    }

    /**
     * Card item with view type 5.
     */
    public static ICAFRvCommonInfo createGirthItem() {
        ICAFRvCommonInfo icafRvCommonInfo = new ICAFRvCommonInfo();
        icafRvCommonInfo.setViewType(5);
        return icafRvCommonInfo;
    }

    /**
     * Card item with view type 2.
     */
    public static ICAFRvCommonInfo createHeightItem() {
        ICAFRvCommonInfo icafRvCommonInfo = new ICAFRvCommonInfo();
        icafRvCommonInfo.setViewType(2);
        return icafRvCommonInfo;
    }

    /**
     * Default sort ids for home card.
     */
    public static List<Integer> defaultSortIds() {
        // A new mutable list on each call, so callers may change it freely. The values must stay
        // aligned with titleResIds keys and createItemForType cases.
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(5);
        return list;
    }
}
