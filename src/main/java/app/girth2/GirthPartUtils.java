/*
 * Helpers for lists of girth parts: wrapping parts into common info items and back, and finding a
 * part by name or creating a custom one. They also copy at most 100 parts, sorted newest first
 * when trimming. A type id of 100 marks a custom part, both when findOrCreatePart creates one and
 * when containsCustomPart matches by name.
 */
package app.girth2;

import android.text.TextUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.girth.entity.ICAFGirthPart;

import app.units.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * girth 部位相关工具类
 * Support: 提供部位列表的拷贝、过滤、排序与判定等辅助能力
 */
public class GirthPartUtils {
    /**
     * 将 ICAFGirthPart 转换为公共信息项
     */
    public static ICAFRvCommonInfo toCommonInfo(ICAFGirthPart part) {
        ICAFRvCommonInfo info = new ICAFRvCommonInfo();
        info.setName(part.getType_name());
        info.setData(part);
        return info;
    }

    /**
     * 根据名称在已有列表中查找，若无则创建自定义部位
     */
    public static ICAFGirthPart findOrCreatePart(String name, List<ICAFGirthPart> allPartList) {
        // An empty or null name yields null rather than a new part.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Optional<ICAFGirthPart> optional = allPartList.stream()
                .filter(part -> hasSameName(name, part))
                .findFirst();
        ICAFGirthPart part = optional.isPresent() ? optional.get() : null;
        // A name not found creates a custom part (type id 100) whose custom id and update time
        // both come from the current time in seconds.
        if (null == part) {
            int now = DateUtils2.currentTimeSeconds();
            part = new ICAFGirthPart(100, String.valueOf(now), now, name, 0);
        } else {
            // A found part is removed from the caller's list, so the list no longer holds what is
            // returned; a newly created part leaves the list unchanged.
            allPartList.remove(part);
        }
        return part;
    }

    /**
     * 限制最大数量并重新创建部位对象
     */
    public static List<ICAFGirthPart> copyLimitedParts(List<ICAFGirthPart> allPartList) {
        if (null == allPartList || allPartList.size() <= 0) {
            return new ArrayList<>();
        }
        final int maxLimit = 100;
        // Sorting happens only when trimming is needed and reorders the caller's list in place:
        // 150 parts are sorted newest first and the first 100 copied, while 80 parts are copied in
        // their given order.
        if (allPartList.size() > maxLimit) {
            sortByUpdateTime(allPartList);
        }
        int count = allPartList.size() > maxLimit ? maxLimit : allPartList.size();
        List<ICAFGirthPart> list = new ArrayList<>();
        if (count > 0) {
            for (int index = 0; index < count; index++) {
                ICAFGirthPart original = allPartList.get(index);
                // Copies keep type id, custom id, update time and name, with the last constructor
                // argument reset to 0.
                ICAFGirthPart copy = new ICAFGirthPart(
                        original.getType_id(),
                        original.getType_custom_id(),
                        original.getUpdate_time(),
                        original.getType_name(),
                        0
                );
                list.add(copy);
            }
        }
        return list;
    }

    /**
     * 从公共信息列表中提取部位原始数据
     */
    public static List<ICAFGirthPart> unwrapParts(List<ICAFRvCommonInfo> list) {
        List<ICAFGirthPart> parts = new ArrayList<>();
        if (null == list) {
            return parts;
        }
        for (ICAFRvCommonInfo info : list) {
            // Each item's data must be an ICAFGirthPart, or the cast throws.
            parts.add((ICAFGirthPart) info.getData());
        }
        return parts;
    }

    /**
     * 判定指定名称的自定义部位是否存在
     */
    public static boolean containsCustomPart(String name, List<ICAFRvCommonInfo> list) {
        if (TextUtils.isEmpty(name) || null == list) {
            return false;
        }
        List<ICAFGirthPart> parts = unwrapParts(list);
        return parts.stream().anyMatch(part -> isCustomPartNamed(name, part));
    }

    /**
     * 判定名称是否匹配
     */
    public static boolean hasSameName(String name, ICAFGirthPart part) {
        return name.equals(part.getType_name());
    }

    /**
     * 判定是否为自定义部位且名称相符
     */
    public static boolean isCustomPartNamed(String name, ICAFGirthPart part) {
        return part.getType_id() == 100 && name.equals(part.getType_name());
    }

    /**
     * 比较更新时间（降序）
     */
    public static int compareUpdateTime(ICAFGirthPart a, ICAFGirthPart b) {
        // Returns b minus a: for a at time 10 and b at time 20 the result is 10, so b sorts first.
        return b.getUpdate_time() - a.getUpdate_time();
    }

    /**
     * 按更新时间降序排序
     */
    public static void sortByUpdateTime(List<ICAFGirthPart> list) {
        if (null == list || list.size() <= 0) {
            return;
        }
        Collections.sort(list, (a, b) -> compareUpdateTime(a, b));
    }

}
