/*
 * Turns girth (body circumference) records into display items for the detail list, summary, home
 * card, chart and comparison screens, and supplies colours, icons and backgrounds for each
 * measurement state. Raw values go from a height record through buildGirthValueMap into
 * integer-keyed maps: 1 to 12 are the standard parts, 200 is the waist-to-hip ratio and 100 stands
 * for custom parts. From there they become ICAFBodyIndexInfo or LabeledValue items, whose viewType
 * selects the row layout. Reference ranges come from getIndexRatio and getRangeBounds, and
 * findRangeIndex maps a value onto one of the three getStatusColors segments. Custom parts are
 * keyed by their combined id string, and the class has no fields, so each call works only on its
 * arguments and shared settings.
 */
package app.girth2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import girth.chart.LabeledValue;

import app.ui.style.ViewStyler;

/**
 * 围度部位工具类
 */
public class GirthIndexUtils {

    /**
     * 根据单位类型将围度原始值转换为目标单位的数值
     *
     * @param originalValue 原始值
     * @param unitHeight    单位类型（1=公制，其他=英制）
     * @param precision     精度数组 [公制精度, 英制精度]
     * @return 转换后的数值
     */
    public static double convertLength(int originalValue, int unitHeight, int[] precision) {
        // Unit 1 selects metric and any other value takes the imperial branch; precision must hold
        // an entry at the index that branch reads, or the array access throws.
        boolean isMetric = unitHeight == 1;
        int value;
        if (isMetric) {
            int cmPrecision = precision[0];
            // The metric branch divides the raw value by 100 before UnitConverter.toTenths, so
            // 7480 becomes 74.8.
            value = UnitConverter.toTenths(originalValue / 100.0F);
        } else {
            int inPrecision = precision[1];
            // The imperial branch multiplies by 3937 in int arithmetic and then divides by one
            // million, so 7480 gives 29448760 / 1e6 = 29.44876 before toTenths.
            value = UnitConverter.toTenths(originalValue * 3937 / 1E06F);
        }
        // The int from toTenths is widened to double on return, so the result carries no more
        // detail than toTenths produced.
        return value;
    }

    /**
     * 按围度状态与体重秤步骤选取对应的值
     *
     * @param girthState   围度测量状态（0=未测量，1=测量完成，2=测量中）
     * @param step         体重秤步骤
     * @param measured     测量完成时的值
     * @param measuring    测量中（步骤 1006）时的值
     * @param notMeasuring 未测量（步骤 1006）时的值
     * @param noConnect    其他情况的值
     * @return 选中的值
     */
    public static synchronized <T> T selectByState(int girthState, int step, T measured, T measuring,
                                                   T notMeasuring, T noConnect) {
        // State 1 is tested before the step, so a finished measurement returns measured on any
        // step.
        if (girthState == 1) {
            return measured;
        }
        // The measuring and not-measured values apply only at step 1006; state 2 at step 1005
        // falls through to noConnect.
        if (girthState == 2 && step == 1006) {
            return measuring;
        }
        if (girthState == 0 && step == 1006) {
            return notMeasuring;
        }
        // Any other state, and state 0 or 2 outside step 1006, ends here.
        return noConnect;
    }

    /**
     * 根据围度状态码返回对应颜色
     *
     * @param measureState 围度测量状态
     * @param step         体重秤步骤
     * @return 颜色 int 值
     */
    public static int getStateColor(int measureState, int step) {
        // Only state 2 at step 1006 yields white; every other combination resolves to grey_700.
        return selectByState(measureState, step,
                ResourceUtils.getColor(R.color.grey_700),
                Color.WHITE,
                ResourceUtils.getColor(R.color.grey_700),
                ResourceUtils.getColor(R.color.grey_700));
    }

    /**
     * This is the same grey that getStateColor returns outside the measuring case.
     */
    public static int getDefaultColor() {
        return ResourceUtils.getColor(R.color.grey_700);
    }

    /**
     * 构建围度详情列表
     */
    public static void fillBodyIndexList(List<ICAFBodyIndexInfo> listInfo,
                                         HashMap<Integer, Integer> dataMap,
                                         HashMap<Integer, Integer> typeName,
                                         HashMap<Integer, Integer> typeIcon,
                                         ICAFUser user,
                                         int heightUnit,
                                         int[] precision) {
        // The order of this detail index array fixes the order of the rows that are added to
        // listInfo.
        int[] detailIndex = ICAFGirthType.getDetailDefaultIndex();

        // Waist (7) and hip (8) are read before the loop because the ratio row (200) needs both,
        // wherever it falls in the order; missing entries stay 0.
        int origWaist = 0, origHip = 0;
        if (dataMap.get(7) != null) {
            origWaist = dataMap.get(7);
        }
        if (dataMap.get(8) != null) {
            origHip = dataMap.get(8);
        }

        // A part missing from dataMap still gets a row with value 0; rows without a value are
        // dropped later by buildValidItems.
        for (int index : detailIndex) {
            int origValue = 0;
            if (dataMap.get(index) != null) {
                origValue = dataMap.get(index);
            }

            ICAFBodyIndexInfo item = new ICAFBodyIndexInfo();
            // Only standard ids get a reference range and status colours; other rows keep whatever
            // defaults the item has.
            if (ICAFGirthType.getStandardIds().contains(index)) {
                // The range is always computed with model 1, the metric branch, whatever
                // heightUnit is passed in.
                double[] range = getRangeBounds(index, 1, precision, user);
                item.setBodyIndexRange(range);
                // 设置底色
                int[] colors = getStatusColors();
                int showIndex = 0;
                // For the ratio row the compared value is waist over hip, because the *10.0
                // factors cancel: waist 8000 and hip 10000 give 0.8, which lands on index 1 of
                // [0.8, 0.9], the green segment. With no hip value showIndex stays 0.
                if (index == 200) {
                    if (origHip > 0) {
                        double whrValue = origWaist * 10.0 / (origHip * 10.0);
                        showIndex = findRangeIndex(whrValue, range);
                    }
                } else {
                    // Other parts compare the raw value divided by 100 against the converted
                    // bounds.
                    double doubleValue = origValue / 100.0;
                    showIndex = findRangeIndex(doubleValue, range);
                }
                // findRangeIndex returns 0 up to the range length, so a two-bound range and three
                // colours always pick one: blue below min, green inside, orange at or above max.
                if (showIndex != -1 && colors.length > showIndex) {
                    item.setStatusColor(colors[showIndex]);
                    item.setBodyIndexSupportColor(colors);
                }
            }

            item.setnIndexType(index);
            item.setStrIndexName(TranslatedStrings.getStringById(typeName.get(index)));
            item.setnIconRes(typeIcon.get(index));
            // The ratio row shows a unitless number; every other row shows a formatted length with
            // the height unit.
            if (index == 200) {
                fillWhrValue(item, origWaist, origHip);
            } else {
                item.setValue(UnitConverter.formatWeight(origValue, heightUnit, precision));
                item.setValueOrigin(origValue);
                item.setUnit(UnitConverter.getHeightUnit(heightUnit));
            }
            // 802 marks an ordinary detail row; callers may restyle the first and last rows
            // afterwards.
            item.setViewType(802);
            listInfo.add(item);
        }
    }

    /**
     * 填充腰臀比值
     */
    public static void fillWhrValue(ICAFBodyIndexInfo item, int origWaist, int origHip) {
        double whrValue;
        if (origHip > 0) {
            // The same cancelling *10.0 as in fillBodyIndexList makes this waist divided by hip,
            // so 9000 / 10000 gives 0.9.
            whrValue = origWaist * 10.0 / (origHip * 10.0);
            item.setValue(UnitConverter.formatOneDecimal(whrValue));
            item.setValueOrigin(whrValue);
        } else {
            // Without a hip value the ratio shows as 0.0 with origin 0, which buildValidItems then
            // filters out.
            item.setValue("0.0");
            item.setValueOrigin(0.0);
        }
        item.setUnit("");
    }

    /**
     * 从 ICAFHeight 构建围度数据 Map
     */
    public static HashMap<Integer, Integer> buildGirthValueMap(ICAFHeight girthItem){
        // A null record yields an empty map, so callers' lookups return null, which they treat as
        // 0 or skip.
        HashMap<Integer, Integer> map = new HashMap<>();
        if (girthItem != null) {
            // Keys 1 to 12 are the fixed standard part ids that the name and icon maps below also
            // use.
            ICAFGirthExt data = girthItem.getGirthExt();
            map.put(1, data.getHead());
            map.put(2, data.getNeck());
            map.put(3, data.getShoulder());
            map.put(4, data.getChest());
            map.put(5, data.getArm_l());
            map.put(6, data.getArm_r());
            map.put(7, data.getWaist());
            map.put(8, data.getHip());
            map.put(9, data.getThigh_l());
            map.put(10, data.getThigh_r());
            map.put(11, data.getCalf_l());
            map.put(12, data.getCalf_r());
        }
        return map;
    }

    /**
     * 构建自定义围度数据 Map
     */
    public static HashMap<String, Integer> buildCustomValueMap(List<ICAFGirthPart> list) {
        // If two parts share a combined id, the later one in the list overwrites the earlier
        // value.
        HashMap<String, Integer> map = new HashMap<>();
        for (ICAFGirthPart item : list) {
            map.put(item.getCombineId(), item.getValue());
        }
        return map;
    }

    /**
     * 获取摘要数据（最多2项）
     */
    public static List<LabeledValue> getSummaryItems(ICAFHeight girthItem) {
        // Standard parts are taken first, in getDefaultIds order, and custom parts fill any slot
        // that is left; only values above zero count.
        List<LabeledValue> result = new ArrayList<>();
        int[] defaultIds = ICAFGirthType.getDefaultIds();
        HashMap<Integer, Integer> nameMap = buildNameResMap();
        HashMap<Integer, Integer> valueMap = buildGirthValueMap(girthItem);
        for (int id : defaultIds) {
            Integer value = valueMap.get(id);
            if (value != null && value > 0) {
                LabeledValue item = new LabeledValue();
                item.setValue(value);
                item.setId(String.valueOf(id));
                item.setLabel(TranslatedStrings.getStringById(nameMap.get(id)));
                result.add(item);
            }
            // The cap is checked after every id, so the method returns as soon as the second item
            // has been added.
            if (result.size() == 2) {
                return result;
            }
        }
        // Custom parts are read straight from the record, while the standard ones come through
        // buildGirthValueMap.
        List<ICAFGirthPart> custom = girthItem.getGirthExt().getList_custom();
        for (int i = 0; i < custom.size(); i++) {
            ICAFGirthPart part = custom.get(i);
            if (part.getValue() > 0) {
                LabeledValue item = new LabeledValue();
                // A custom item carries the part's own name and its combined id, while a standard
                // item uses its numeric id as text.
                item.setLabel(part.getType_name());
                item.setValue(part.getValue());
                item.setId(part.getCombineId());
                result.add(item);
            }
            if (result.size() == 2) {
                return result;
            }
        }
        return result;
    }

    /**
     * 获取主页卡片数据（最多3项）
     */
    public static List<LabeledValue> getHomeCardItems(ICAFHeight girthItem) {
        // This uses the same selection as getSummaryItems, but draws from the home card id list
        // and stops at three items.
        List<LabeledValue> result = new ArrayList<>();
        int[] cardIds = ICAFGirthType.getHomeCardIds();
        HashMap<Integer, Integer> nameMap = buildNameResMap();
        HashMap<Integer, Integer> valueMap = buildGirthValueMap(girthItem);
        for (int id : cardIds) {
            Integer value = valueMap.get(id);
            if (value != null && value > 0) {
                LabeledValue item = new LabeledValue();
                item.setValue(value);
                item.setId(String.valueOf(id));
                item.setLabel(TranslatedStrings.getStringById(nameMap.get(id)));
                result.add(item);
            }
            if (result.size() == 3) {
                return result;
            }
        }
        // Reached only when fewer than three standard parts had a positive value.
        List<ICAFGirthPart> custom = girthItem.getGirthExt().getList_custom();
        for (int i = 0; i < custom.size(); i++) {
            ICAFGirthPart part = custom.get(i);
            if (part.getValue() > 0) {
                LabeledValue item = new LabeledValue();
                item.setLabel(part.getType_name());
                item.setValue(part.getValue());
                item.setId(part.getCombineId());
                result.add(item);
            }
            if (result.size() == 3) {
                return result;
            }
        }
        return result;
    }

    // 用仪表盘分段区间、区间：[min,max]，左闭右开
    public static int findRangeIndex(double value, double[] ranges) {

        // A null or empty bounds array maps every value to index 0.
        if (ranges == null || ranges.length <= 0) {
            // 检查范围数组有效性
            return 0;
        }
        // Results run from 0 to ranges.length: 0 below the first bound, ranges.length at or above
        // the last, and i + 1 for a value in [ranges[i], ranges[i+1]).
        if(value < ranges[0]){
            // 小于最小值
            return 0;
        }
        // With bounds [0.8, 0.9], 0.7 gives 0, 0.85 gives 1, and both 0.9 and 0.95 give 2.
        if(value >= ranges[ranges.length - 1]){
            // 大于最大值
            return ranges.length;
        }
        // Each interval is closed on the left and open on the right, so a value equal to an inner
        // bound belongs to the interval that starts at it.
        for (int i = 0; i < ranges.length; i++) {
            int end = i + 1;
            if (end >= ranges.length) {
                break;
            }
            if (ranges[i] <= value && value < ranges[end]) {
                return end;
            }
        }
        // Reached when no interval matched, for example with NaN, which fails every comparison
        // above.
        return 0;
    }

    /**
     * 构建部位详情图标映射
     */
    public static HashMap<Integer, Integer> buildDetailIconMap() {
        // These are the detail-screen icons: 100 serves every custom part, and the ratio id 200
        // has no entry.
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, R.drawable.ic_icm_svg_girth_part_detail_header);
        map.put(2, R.drawable.ic_icm_svg_girth_part_detail_neck);
        map.put(3, R.drawable.ic_icm_svg_girth_part_detail_shoulder);
        map.put(4, R.drawable.ic_icm_svg_girth_part_detail_chest);
        map.put(5, R.drawable.ic_icm_svg_girth_part_detail_arm_left);
        map.put(6, R.drawable.ic_icm_svg_girth_part_detail_arm_right);
        map.put(7, R.drawable.ic_icm_svg_girth_part_detail_waist);
        map.put(8, R.drawable.ic_icm_svg_girth_part_detail_hip);
        map.put(9, R.drawable.ic_icm_svg_girth_part_detail_thigh_left);
        map.put(10, R.drawable.ic_icm_svg_girth_part_detail_thigh_right);
        map.put(11, R.drawable.ic_icm_svg_girth_part_detail_calf_left);
        map.put(12, R.drawable.ic_icm_svg_girth_part_detail_calf_right);
        map.put(100, R.drawable.ic_icm_svg_girth_part_detail_custome);
        return map;
    }

    /**
     * 构建图表选择项列表
     */
    public static List<ICAFBodyIndexInfo> buildChartItems() {
        // Standard chart entries come first, with their numeric id as text, followed by custom
        // parts with their combined id and the shared custom icon.
        List<ICAFBodyIndexInfo> items = new ArrayList<>();
        List<Integer> defaultIds = ICAFGirthType.getChartDefaultIntIds();
        List<ICAFGirthPart> customParts = ICAFGirthType.getCustomShowPart();
        HashMap<Integer, Integer> iconMap = buildIndexIconMap();
        HashMap<Integer, Integer> nameMap = buildNameResMap();
        for (Integer id : defaultIds) {
            // The id is stored as text, so standard and custom entries share one string id form.
            ICAFBodyIndexInfo info = new ICAFBodyIndexInfo(String.valueOf(id), TranslatedStrings.getStringById(nameMap.get(id)), iconMap.get(id));
            items.add(info);
        }
        for (ICAFGirthPart item : customParts) {
            String combineId = item.getCombineId();
            ICAFBodyIndexInfo info = new ICAFBodyIndexInfo(combineId, item.getType_name(), R.drawable.ic_icm_girth_custom);
            items.add(info);
        }
        return items;
    }

    /**
     * 构建对比结果列表，首项为测量时间
     * 包含默认部位 + 自定义部位的差值计算
     */
    public static List<ICAFBodyIndexInfo> buildCompareItems(ICAFHeight oldItem, ICAFHeight newItem) {
        // Precision comes from the old record and is used to format both sides and the difference.
        int[] girth_index = ICAFGirthType.getDefaultIds();
        // heightUnit is the app-wide setting, not a value stored in either record.
        int heightUnit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        HashMap<Integer, Integer> nameMap = buildNameResMap();
        int[] precision = UnitConverter.getGirthPrecisions(oldItem);
        // The unit string is appended in parentheses to every row name, custom rows included.
        String unitStr = "(" + UnitConverter.getHeightUnit(heightUnit) + ")";
        HashMap<Integer, Integer> oldMap = buildGirthValueMap(oldItem);
        HashMap<Integer, Integer> newMap = buildGirthValueMap(newItem);

        // 通过 viewType 区分展示样式
        List<ICAFBodyIndexInfo> list = new ArrayList<>();
        for (int type : girth_index) {
            // A part missing on either side counts as 0.
            int left = oldMap.get(type) == null ? 0 : oldMap.get(type);
            int right = newMap.get(type) == null ? 0 : newMap.get(type);
            // diff is new minus old and keeps its sign in the double field; old 7000 and new 7250
            // give 250.
            int diff = right - left;
            ICAFBodyIndexInfo item = new ICAFBodyIndexInfo();
            item.setnIndexType(type);
            item.setCompareResultDouble(diff);
            item.setStrIndexName(TranslatedStrings.getStringById(nameMap.get(type)) + unitStr);
            item.setLeftValueOrigin(left);
            item.setRightValueOrigin(right);
            item.setLeftValue(UnitConverter.formatWeight(left, heightUnit, precision));
            item.setRightValue(UnitConverter.formatWeight(right, heightUnit, precision));
            // The shown difference is formatted from the absolute value, so the direction is only
            // in the signed field.
            item.setCompareResult(UnitConverter.formatWeight(left > 0 && right > 0, Math.abs(diff), heightUnit, precision));
            // If either side is missing, the difference text is replaced by "--".
            if (left == 0 || right == 0) {
                item.setCompareResult("--");
            }
            item.setViewType(0);
            list.add(item);
        }

        ICAFGirthExt oldGirthExt = oldItem.getGirthExt();
        ICAFGirthExt newGirthExt = newItem.getGirthExt();
        List<ICAFGirthPart> oldList = oldGirthExt.getList_custom();
        List<ICAFGirthPart> newList = newGirthExt.getList_custom();
        HashMap<String, Integer> oldCustomMap = buildCustomValueMap(oldList);
        HashMap<String, Integer> newCustomMap = buildCustomValueMap(newList);
        // Custom rows follow the standard ones, starting with every part of the old record,
        // matched to the new record by combined id and set to 0 where the new record lacks it.
        for (ICAFGirthPart value : oldList) {
            Integer left = oldCustomMap.get(value.getCombineId());
            Integer right = newCustomMap.get(value.getCombineId());
            int leftValue = left == null ? 0 : left;
            int rightValue = right == null ? 0 : right;
            int diff = rightValue - leftValue;
            ICAFBodyIndexInfo item = new ICAFBodyIndexInfo();
            item.setCompareResultDouble(diff);
            item.setStrIndexName(value.getType_name() + unitStr);
            item.setLeftValueOrigin(leftValue);
            item.setRightValueOrigin(rightValue);
            item.setLeftValue(UnitConverter.formatWeight(leftValue, heightUnit, precision));
            item.setRightValue(UnitConverter.formatWeight(rightValue, heightUnit, precision));
            item.setCompareResult(UnitConverter.formatWeight(leftValue > 0 && rightValue > 0, Math.abs(diff), heightUnit, precision));
            if (leftValue == 0 || rightValue == 0) {
                item.setCompareResult("--");
            }
            item.setViewType(0);
            list.add(item);
        }
        // Parts found only in the new record come next, so a part present in both gets no second
        // row here; its left side is always 0, so the difference shows "--".
        for (ICAFGirthPart value : newList) {
            if (!oldCustomMap.containsKey(value.getCombineId())) {
                Integer left = oldCustomMap.get(value.getCombineId());
                Integer right = newCustomMap.get(value.getCombineId());
                int leftValue = left == null ? 0 : left;
                int rightValue = right == null ? 0 : right;
                int diff = rightValue - leftValue;
                ICAFBodyIndexInfo item = new ICAFBodyIndexInfo();
                item.setCompareResultDouble(diff);
                item.setStrIndexName(value.getType_name() + unitStr);
                item.setLeftValueOrigin(leftValue);
                item.setRightValueOrigin(rightValue);
                item.setLeftValue(UnitConverter.formatWeight(leftValue, heightUnit, precision));
                item.setRightValue(UnitConverter.formatWeight(rightValue, heightUnit, precision));
                item.setCompareResult(UnitConverter.formatWeight(leftValue > 0 && rightValue > 0, Math.abs(diff), heightUnit, precision));
                if (leftValue == 0 || rightValue == 0) {
                    item.setCompareResult("--");
                }
                item.setViewType(0);
                list.add(item);
            }
        }
        // The header row with both measure times is inserted at index 0 only after all data rows
        // exist, with viewType 2.
        ICAFBodyIndexInfo topItem = new ICAFBodyIndexInfo();
        topItem.setLeft_measured_time(oldItem.getMeasure_time());
        topItem.setRight_measured_time(newItem.getMeasure_time());
        topItem.setViewType(2);
        list.add(0, topItem);
        return list;
    }

    /**
     * 构建对比结果列表（首尾追加间隔项）
     */
    public static List<ICAFBodyIndexInfo> buildCompareItemsWithPadding(ICAFHeight oldItem, ICAFHeight newItem) {
        // The last element of the comparison list, normally the final data row, gets viewType 7
        // before the padding goes in.
        List<ICAFBodyIndexInfo> list = buildCompareItems(oldItem, newItem);
        list.get(list.size()-1).setViewType(7);
        ICAFBodyIndexInfo topItem = new ICAFBodyIndexInfo();
        ICAFBodyIndexInfo endItem = new ICAFBodyIndexInfo();
        topItem.setViewType(6);
        endItem.setViewType(602);
        // A type 6 spacer goes before the time header and a 602 footer after the last row, so the
        // result has two more elements than buildCompareItems returns.
        list.add(0, topItem);
        list.add(endItem);
        return list;
    }

    /**
     * 构建单条数据列表
     *
     */
    public static List<ICAFBodyIndexInfo> buildSingleItems(ICAFHeight girthItem) {
        // The valid rows arrive with the last one already marked 803; the branches below may
        // restyle the first and last rows.
        List<ICAFBodyIndexInfo> list = buildValidItems(girthItem);
        // A single valid row gets 804. With more rows the first row gets 801 and the last gets
        // 803; no rows get nothing. The header and footer are added afterwards so these indexes
        // refer to data rows only.
        if (list.size() == 1) {
            list.get(0).setViewType(804);
        } else if (list.size() > 1) {
            list.get(0).setViewType(801);
            list.get(list.size()-1).setViewType(803);
        }
        // The header carries the record's measure time and uses viewType 2; the footer uses 602.
        ICAFBodyIndexInfo topItem = new ICAFBodyIndexInfo();
        topItem.setMeasured_time(girthItem.getMeasure_time());
        ICAFBodyIndexInfo endItem = new ICAFBodyIndexInfo();
        topItem.setViewType(2);
        endItem.setViewType(602);
        list.add(endItem);
        list.add(0, topItem);
        return list;
    }

    /**
     * 构建过滤后的有效数据列表（仅包含值大于0的项）
     *
     */
    public static List<ICAFBodyIndexInfo> buildValidItems(ICAFHeight item) {
        // The unit comes from the app setting, while precision comes from the record itself.
        int heightUnit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        // A user is rebuilt from the sex, height and birthday stored on the record, so reference
        // ranges follow the values at measurement time rather than the current profile.
        ICAFUser user = new ICAFUser();
        user.setSex(item.getSex());
        user.setHeight(item.getHeight());
        user.setBirthday(item.getBirthday());
        HashMap<Integer, Integer> typeIcon = buildIndexIconMap();
        HashMap<Integer, Integer> typeName = buildNameResMap();
        ICAFGirthExt dataSummary = item.getGirthExt();
        int[] precision = UnitConverter.getGirthPrecisions(item);
        List<ICAFGirthPart> customData = dataSummary.getList_custom();
        HashMap<Integer, Integer> dataMap = buildGirthValueMap(item);

        List<ICAFBodyIndexInfo> tmpValidItems = new ArrayList<>();
        // Standard parts and the ratio row go in first, in detail order, and custom parts are
        // appended after them.
        fillBodyIndexList(tmpValidItems, dataMap, typeName, typeIcon, user, heightUnit, precision);

        // A null custom list adds no custom rows.
        if (customData != null) {
            for (ICAFGirthPart part : customData) {
                ICAFBodyIndexInfo items = new ICAFBodyIndexInfo();
                // Custom rows get no reference range or status colour, only their value, name and
                // the shared custom icon.
                items.setShowEvaluateValue(true);
                items.setnIndexType(part.getType_id());
                items.setnIndexSubType(part.getType_custom_id());
                items.setStrIndexName(part.getType_name());
                items.setnIconRes(R.drawable.ic_icm_girth_custom);
                items.setValue(UnitConverter.formatWeight(part.getValue(), heightUnit, precision));
                items.setValueOrigin(part.getValue());
                items.setUnit(UnitConverter.getHeightUnit(heightUnit));
                items.setViewType(802);
                tmpValidItems.add(items);
            }
        }

        List<ICAFBodyIndexInfo> validItems = new ArrayList<>();
        // Only rows with a positive origin value are kept; for the ratio row that needs both waist
        // and hip above zero.
        for (ICAFBodyIndexInfo info : tmpValidItems) {
            if (info.getValueOrigin() > 0) {
                validItems.add(info);
            }
        }
        if (validItems.size() > 0) {
            // 最后一项标记为列表底部
            validItems.get(validItems.size()-1).setViewType(803);
        }
        return validItems;
    }

    /**
     * 获取围度类型图标映射（类型 -> 图标资源ID）
     *
     * @return HashMap<类型, 资源ID>
     */
    public static HashMap<Integer, Integer> buildIndexIconMap() {
        // Unlike buildDetailIconMap, this map includes the ratio id 200.
        HashMap<Integer, Integer> icon = new HashMap<>();
        icon.put(1, R.drawable.ic_icm_girth_head_circumference);
        icon.put(2, R.drawable.ic_icm_girth_neck);
        icon.put(3, R.drawable.ic_icm_girth_shoulder);
        icon.put(4, R.drawable.ic_icm_girth_chest);
        icon.put(5, R.drawable.ic_icm_girth_arm_left);
        icon.put(6, R.drawable.ic_icm_girth_arm_right);
        icon.put(7, R.drawable.ic_icm_girth_waistline);
        icon.put(8, R.drawable.ic_icm_girth_hip);
        icon.put(9, R.drawable.ic_icm_girth_thigh_left);
        icon.put(10, R.drawable.ic_icm_girth_thigh_right);
        icon.put(11, R.drawable.ic_icm_girth_calf_left);
        icon.put(12, R.drawable.ic_icm_girth_calf_right);
        icon.put(200, R.drawable.ic_icm_girth_whr);
        icon.put(100, R.drawable.ic_icm_girth_custom);
        return icon;
    }

    /**
     * 获取围度名称的字符串映射（类型 -> 显示名称）
     *
     * @return HashMap<类型字符串, 名称>
     */
    public static HashMap<String, String> buildNameMap() {
        // Keys are strings so that custom parts can sit under their combined id next to the
        // standard numeric ids.
        HashMap<String, String> typeName = new HashMap<>();
        typeName.put(String.valueOf(1), TranslatedStrings.getStringById(R.string.ruler_girth_part_head));
        typeName.put(String.valueOf(2), TranslatedStrings.getStringById(R.string.ruler_girth_part_neck));
        typeName.put(String.valueOf(3), TranslatedStrings.getStringById(R.string.ruler_girth_part_shoulder));
        typeName.put(String.valueOf(4), TranslatedStrings.getStringById(R.string.ruler_girth_part_chest));
        typeName.put(String.valueOf(7), TranslatedStrings.getStringById(R.string.ruler_girth_part_Waist));
        typeName.put(String.valueOf(8), TranslatedStrings.getStringById(R.string.ruler_girth_part_hip));
        typeName.put(String.valueOf(5), TranslatedStrings.getStringById(R.string.ruler_girth_part_arm_left));
        typeName.put(String.valueOf(6), TranslatedStrings.getStringById(R.string.ruler_girth_part_arm_right));
        typeName.put(String.valueOf(9), TranslatedStrings.getStringById(R.string.ruler_girth_part_thigh_left));
        typeName.put(String.valueOf(10), TranslatedStrings.getStringById(R.string.ruler_girth_part_thigh_right));
        typeName.put(String.valueOf(11), TranslatedStrings.getStringById(R.string.ruler_girth_part_calf_left));
        typeName.put(String.valueOf(12), TranslatedStrings.getStringById(R.string.ruler_girth_part_calf_right));
        typeName.put(String.valueOf(200), TranslatedStrings.getStringById(R.string.ruler_girth_waist_to_hip));
        // Custom names are stored text, not resources, and are added last, so a combined id equal
        // to a standard key's text would replace that name.
        List<ICAFGirthPart> customGirths = ICAFGirthType.getCustomShowPart();
        for (ICAFGirthPart customGirth : customGirths) {
            typeName.put(customGirth.getCombineId(), customGirth.getType_name());
        }
        return typeName;
    }

    /**
     * 获取围度名称的整型映射（类型 -> 名称资源ID）
     *
     * @return HashMap<类型, 名称资源ID>
     */
    public static HashMap<Integer, Integer> buildNameResMap() {
        // Holds resource ids for the standard parts and the ratio only, with no entry for custom
        // parts.
        HashMap<Integer, Integer> typeName = new HashMap<>();
        typeName.put(1, R.string.ruler_girth_part_head);
        typeName.put(2, R.string.ruler_girth_part_neck);
        typeName.put(3, R.string.ruler_girth_part_shoulder);
        typeName.put(4, R.string.ruler_girth_part_chest);
        typeName.put(7, R.string.ruler_girth_part_Waist);
        typeName.put(8, R.string.ruler_girth_part_hip);
        typeName.put(5, R.string.ruler_girth_part_arm_left);
        typeName.put(6, R.string.ruler_girth_part_arm_right);
        typeName.put(9, R.string.ruler_girth_part_thigh_left);
        typeName.put(10, R.string.ruler_girth_part_thigh_right);
        typeName.put(11, R.string.ruler_girth_part_calf_left);
        typeName.put(12, R.string.ruler_girth_part_calf_right);
        typeName.put(200, R.string.ruler_girth_waist_to_hip);
        return typeName;
    }

    // 仪表盘分段颜色（蓝-绿-橙）
    public static int[] getStatusColors() {
        // The three colours match the three indexes that findRangeIndex yields for a two-bound
        // range: below, inside and above.
        return new int[]{
                ResourceUtils.getColor(R.color.wl_body_index_status_blue_light),
                ResourceUtils.getColor(R.color.wl_body_index_status_green),
                ResourceUtils.getColor(R.color.wl_body_index_status_orange),
        };
    }

    // 获取共性状态图标
    public static int getStatusIcon(int girthState, int step) {
        // Follows selectByState, so the done icon shows for state 1 on any step.
        return selectByState(girthState, step,
                R.drawable.ic_icm_girth_item_status_done,
                R.drawable.ic_icm_girth_item_status_measuing,
                R.drawable.ic_icm_girth_item_status_no_measuring,
                R.drawable.ic_icm_girth_item_status_no_connect);
    }

    /**
     * 获取编辑状态图标
     *
     * @param editable 是否可编辑
     * @return 图标 int 值
     */
    public static int getEditIcon(boolean editable) {
        // A non-editable row reuses the not-measured status icon.
        return editable ? R.drawable.ic_icm_girth_item_status_manual_edit : R.drawable.ic_icm_girth_item_status_no_measuring;
    }

    // 获取测量已完成背景
    public static Drawable getRoundPrimaryBackground() {
        // Primary colour passed with alpha value 39 and 8 dp corners; this background marks a
        // finished or selected item.
        return ViewStyler.createAlphaRoundedRect(ResourceUtils.getColor(R.color.colorPrimaryGirth), 39, CommonUtil.dpToPx(8.0F));
    }

    // 描边背景
    public static Drawable getOutlineBackground() {
        // Transparent fill with a 1 dp grey_200 stroke and 8 dp corners.
        return ViewStyler.createStrokedRoundedRect(Color.TRANSPARENT, CommonUtil.dpToPx(1.0F), ResourceUtils.getColor(R.color.grey_200), CommonUtil.dpToPx(8.0F));
    }

    // 默认背景
    public static Drawable getDefaultBackground() {
        // Flat grey fill with 8 dp corners and no stroke.
        return ViewStyler.createRoundedRect(ResourceUtils.getColor(R.color.icm_gray_f6f8), CommonUtil.dpToPx(8.0F));
    }

    /**
     * Opaque primary fill, used for state 2 at step 1006.
     */
    public static Drawable getPrimaryBackground() {
        return ViewStyler.createRoundedRect(ResourceUtils.getColor(R.color.colorPrimaryGirth), CommonUtil.dpToPx(8.0F));
    }


    // 获取状态对应背景
    public static Drawable getStatusBackground(int girthState, int step) {
        // Unlike selectByState, states 0 and 2 outside step 1006 get the default background, and
        // any unknown state gets null, so callers must handle a null drawable.
        switch (girthState) {
            case 0:
                if (step == 1006) {
                    return getOutlineBackground();
                } else {
                    return getDefaultBackground();
                }
            case 1:
                // A finished measurement uses the translucent primary background on any step.
                return getRoundPrimaryBackground();
            case 2:
                if (step == 1006) {
                    return getPrimaryBackground();
                } else {
                    return getDefaultBackground();
                }
            default:
                return null;
        }
    }

    /**
     * 获取可点背景（选中/未选中）
     *
     * @param isSelected 是否选中
     * @return 背景
     */
    public static Drawable getSelectorBackground(boolean isSelected) {
        // Selected items share the translucent primary look of finished ones, and unselected items
        // use the outline.
        return isSelected ? getRoundPrimaryBackground() : getOutlineBackground();
    }

    /**
     * 获取围度部位的标准值（身高 × 部位占比）
     *
     * @param gt      围度部位
     * @param profile 用户信息
     * @return profile 为空或部位无占比时返回0
     */
    public static double getIndexRatio(int gt, ICAFUser profile) {
        // Returns 0 for a null profile, for parts with no ratio case (head 1, neck 2, the ratio
        // 200 and other ids) and for a height of 0 or less.
        double ret = 0;
        double ratio = 0;
        if (profile == null) {
            return ret;
        }
        switch (gt) {
            case 3:
                // Sex 2 picks the first value of each pair, and any other sex value takes the
                // second.
                if (profile.getSex() == 2) {
                    ratio = 0.55;
                } else {
                    ratio = 0.59;
                }
                break;
            case 5:
            // Both arms use 0.21 whatever the sex.
            case 6:
                ratio = 0.21;
                break;
            case 4:
                if (profile.getSex() == 2) {
                    ratio = 0.53;
                } else {
                    ratio = 0.6;
                }
                break;
            case 7:
                if (profile.getSex() == 2) {
                    ratio = 0.37;
                } else {
                    ratio = 0.44;
                }
                break;
            case 8:
                if (profile.getSex() == 2) {
                    ratio = 0.54;
                } else {
                    ratio = 0.53;
                }
                break;
            case 9:
            case 10:
                if (profile.getSex() == 2) {
                    ratio = 0.3;
                } else {
                    ratio = 0.32;
                }
                break;
            case 11:
            case 12:
                if (profile.getSex() == 2) {
                    ratio = 0.18;
                } else {
                    ratio = 0.2;
                }
                break;
        }
        if (ratio > 0 && profile.getHeight() > 0) {
            // Height 170 with sex 1 gives 170 × 0.6 = 102 for chest (4); sex 2 gives 170 × 0.37 =
            // 62.9 for waist (7).
            ret = profile.getHeight() * ratio;
        }
        return ret;
    }

    /**
     * 获取部位的取值范围数组
     * 腰臀比(200)：性别为2时 [0.75, 0.85]，否则 [0.8, 0.9]
     * 其他部位按标准值正负5%
     *
     * @param gt            围度部位
     * @param model         1 为公制，其他为英制
     * @param precision     精度，公制、英制
     * @param commonProfile 用户信息
     * @return 数组
     */
    public static double[] getRangeBounds(int gt, int model, int[] precision, ICAFUser commonProfile) {
        double min;
        double max;
        // The ratio bounds are returned unscaled and do not depend on model or precision.
        if (gt == 200) {
            //腰臀比
            double[] range = getWaistToHipRange(commonProfile);
            min = range[0];
            max = range[1];
        } else {
            double height = GirthIndexUtils.getIndexRatio(gt, commonProfile);
            // This check comes after getIndexRatio, which already returns 0 for a null profile, so
            // a null profile yields [0, 0].
            if (commonProfile == null) {
                return new double[]{0, 0};
            }
            //正负5%
            min = height * 0.95;
            // A standard value of 102 gives bounds of about 96.9 and 107.1 before conversion; a
            // part with no ratio gives two equal bounds from 0.
            max = height * 1.05;

            // Each bound is multiplied by 10 and truncated to int before convertLength, so
            // anything past the first decimal is dropped before the branch scaling.
            min = convertLength((int) (min * 10), model, precision);
            max = convertLength((int) (max * 10), model, precision);
        }
        return new double[]{min, max};
    }

    /**
     * 获取腰臀比范围
     */
    public static double[] getWaistToHipRange(ICAFUser commonProfile) {
        // A null profile is treated as sex 2, giving [0.75, 0.85].
        int sex = commonProfile != null ? commonProfile.getSex() : 2;
        if (sex == 2) {
            return new double[]{0.75, 0.85};
        }
        return new double[]{0.8, 0.9};
    }
}
