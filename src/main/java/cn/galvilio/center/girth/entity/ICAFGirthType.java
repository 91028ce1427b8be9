/*
 * Defines integer codes for body girth parts, plus codes for a score, the waist-hip ratio and
 * custom parts, and builds the ordered id lists that callers work from. Fixed lists are rebuilt on
 * each call from array literals and returned as ICAFGirthPart objects, strings or boxed integers.
 * Custom parts come from the girth custom object of the shared ICAFCommonlyCenter singleton. Each
 * array sets the order callers receive, and the order differs from list to list, so changing one
 * array leaves the others as they are.
 */
package cn.galvilio.center.girth.entity;

import cn.galvilio.base.common.ICAFCommonlyCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ICAFGirthType implements Serializable {

    public static final int Head = 1; // 头
    public static final int Neck = 2; // 脖颈

    public static final int Shoulder = 3; // 肩膀
    public static final int Chest = 4; // 胸围

    public static final int ArmLeft = 5; // 左臂围
    public static final int ArmRight = 6; // 右臂围

    public static final int Waist = 7; // 腰围
    public static final int Hip = 8; // 腹(臀)围

    public static final int ThighLeft = 9; // 左大腿
    public static final int ThighRight = 10; // 右大腿

    public static final int CalfLeft = 11; // 左小腿
    public static final int CalfRight = 12; // 右小腿

    /**
     * These codes sit outside the 1 to 12 range used for body parts. CustomPart appears only in
     * getAllTypeList, and Score appears in none of the lists below.
     */
    public static final int WaitsButtRatio = 200; // 腰臀比
    public static final int CustomPart = 100;
    public static final int Score = 300;



    /**
     * Builds a fresh range list and scans it linearly, stopping at the first match. For example,
     * isRangeType(5) is true, while Head (1), Neck (2) and CustomPart (100) give false.
     */
    public static boolean isRangeType(int type) {
        boolean isRange = false;
        List<ICAFGirthPart> allTypes = getRangeTypeList();
        for (ICAFGirthPart part : allTypes ) {
            if (part.getType_id() == type) {
                isRange = true;
                break;
            }
        }
        return isRange;
    }

    public static List<ICAFGirthPart> getCustomShowPart() {
        // A null or empty list from the shared custom object is replaced by a new empty ArrayList,
        // so this method never returns null.
        List<ICAFGirthPart> allParts = ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set();;
        if (null == allParts || allParts.size() <= 0) {
            allParts = new ArrayList<ICAFGirthPart>();
        }
        return allParts;
    }

    /**
     * Fourteen entries: the twelve body parts in head-to-calf order, then CustomPart and
     * WaitsButtRatio. Each call returns a new list.
     */
    public static List<ICAFGirthPart> getAllTypeList() {
        // 按照出现的先后顺序，后续如果修改顺序或增加类型，请遵循该顺序！！！
        int allTypes [] = {Head, Neck, Shoulder, Chest, ArmLeft, ArmRight, Waist, Hip,
                ThighLeft, ThighRight, CalfLeft, CalfRight, CustomPart, WaitsButtRatio};
        List<ICAFGirthPart> allTypeList = new ArrayList<>();
        for (int type : allTypes) {
            allTypeList.add(new ICAFGirthPart(type));
        }
        return allTypeList;
    }
    /**
     * Leaves out Head, Neck and CustomPart from the full list, giving eleven entries. isRangeType
     * depends on exactly this set.
     */
    public static List<ICAFGirthPart> getRangeTypeList() {
        // 按照出现的先后顺序，后续如果修改顺序或增加类型，请遵循该顺序！！！
        int rangeTypes [] = {Shoulder, Chest, ArmLeft, ArmRight, Waist, Hip,
                ThighLeft, ThighRight, CalfLeft, CalfRight, WaitsButtRatio};
        List<ICAFGirthPart> rangeTypeList = new ArrayList<>();
        for (int type : rangeTypes) {
            rangeTypeList.add(new ICAFGirthPart(type));
        }
        return rangeTypeList;
    }

    /**
     * Twelve body parts, with Waist and Hip placed ahead of the arms, and no ratio or custom
     * entry.
     */
    public static List<ICAFGirthPart> getDefaultTypeList() {
        int rangeTypes [] = {Head, Neck, Shoulder, Chest, Waist, Hip, ArmLeft,   ArmRight,  ThighLeft,
                ThighRight, CalfLeft, CalfRight };
        List<ICAFGirthPart> defaultTypeList = new ArrayList<>();
        for (int type : rangeTypes) {
            defaultTypeList.add(new ICAFGirthPart(type));
        }
        return defaultTypeList;
    }

    // 默认值数组
    public static int [] getDefaultIds () {
        // The array literal creates a new array on each call, so a caller can change the returned
        // array without affecting later calls. Its order matches getDefaultTypeList.
        int rangeTypes [] = {Head, Neck, Shoulder, Chest, Waist, Hip,
                ArmLeft,   ArmRight,  ThighLeft, ThighRight, CalfLeft, CalfRight };
        return rangeTypes;
    }

    /**
     * Turns each default id into text in the same order, giving "1", "2", "3", "4", "7", "8", "5",
     * "6", "9", "10", "11", "12".
     */
    public static ArrayList<String> getDefaultStrIds() {
        ArrayList<String> chartStrIds = new ArrayList<>();
        int[] defaultDbIds = getDefaultIds();
        for (int id : defaultDbIds) {
            chartStrIds.add(String.valueOf(id));
        }
        return chartStrIds;
    }

    /**
     * The same twelve defaults as getDefaultIds, with WaitsButtRatio (200) appended as the
     * thirteenth entry.
     */
    public static int [] getDetailDefaultIndex () {
        int rangeTypes [] = {Head, Neck, Shoulder, Chest, Waist, Hip,
                ArmLeft,   ArmRight,  ThighLeft, ThighRight, CalfLeft, CalfRight, WaitsButtRatio };
        return rangeTypes;
    }


    /**
     * Returns only the combined ids of the custom parts, or an empty list when the shared custom
     * object has no parts or a null list.
     */
    public static List<String> getChartCustomIds() {
        List<String> chartStrIds = new ArrayList<>();
        List<ICAFGirthPart> allCustomParts =
                ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set();
        if (null != allCustomParts && allCustomParts.size() > 0) {
            for (ICAFGirthPart part : allCustomParts) {
                chartStrIds.add(part.getCombineId());
            }
        }
        return chartStrIds;
    }

    /**
     * Puts the twelve default ids first, as strings, then appends the combined id of each custom
     * part, so the first twelve entries are always the same.
     */
    public static List<String> getChartStrAllIds() {
        List<String> chartStrIds = new ArrayList<>();
        int[] defaultDbIds = getDefaultIds();
        for (int id : defaultDbIds) {
            chartStrIds.add(String.valueOf(id));
        }

        List<ICAFGirthPart> allCustomParts =
                ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set();
        if (null != allCustomParts && allCustomParts.size() > 0) {
            for (ICAFGirthPart part : allCustomParts) {
                chartStrIds.add(part.getCombineId());
            }
        }
        return  chartStrIds;
    }

    /**
     * Boxes the default ids into a new list in the same order as getDefaultIds.
     */
    public static List<Integer> getChartDefaultIntIds() {
        int[] defaultDbIds = getDefaultIds();
        List<Integer> dbList = new ArrayList<>();
        for (int index:defaultDbIds) {
            dbList.add(index);
        }
        return dbList;
    }

    // 标准部位
    public static List<Integer> getStandardIds() {
        // Arrays.asList returns a fixed-size list, so set works but add or remove throws
        // UnsupportedOperationException. It has the same eleven members as getRangeTypeList, with
        // the arms placed after Waist and Hip.
        List<Integer> standardIds = Arrays.asList(Shoulder, Chest, Waist, Hip, ArmLeft,   ArmRight,  ThighLeft,
                ThighRight, CalfLeft, CalfRight, WaitsButtRatio);
        return standardIds;
    }

    // 首页分数卡片
    public static int [] getHomeCardIds() {
        // Places Chest, Waist and Hip first, then Head, Neck, Shoulder and the limbs, for twelve
        // entries with no ratio.
        int rangeTypes [] = {Chest, Waist, Hip, Head, Neck, Shoulder, ArmLeft,   ArmRight, ThighLeft, ThighRight,
                CalfLeft, CalfRight };
        return rangeTypes;

    }
}
