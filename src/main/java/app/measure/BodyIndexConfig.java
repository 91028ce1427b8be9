package app.measure;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.units.UnitConverter;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.ui.utils.TranslatedStrings;
import measure.CompositionIndexConfig;

/**
 * The body indexes the trend pages and cards know: their order, title, unit, unit name and
 * decimals. Indexes measured as a weight follow the weight unit set with setWeightUnit.
 */
public class BodyIndexConfig {
    /** Every index, in display order. */
    public static final List<Integer> INDEX_TYPES = Arrays.asList(1, 2, 4, 3, 19, 18, 20, 25, 11, 10, 17, 16, 22, 21,
            5, 12, 6, 7, 9, 8, 26, 23, 15, 13, 14);
    /** Indexes measured as a weight. */
    public static final List<Integer> WEIGHT_TYPES = Arrays.asList(1, 3, 5, 10, 12, 16, 18, 23, 25, 26);
    /** Indexes given in percent. */
    public static final List<Integer> PERCENT_TYPES = Arrays.asList(4, 11, 17, 19, 20, 21);
    /** Indexes shown without decimals. */
    public static final List<Integer> WHOLE_TYPES = Arrays.asList(6, 7, 9, 13);

    public final HashMap<Integer, Integer> nameResMap = new HashMap<>();
    public final HashMap<Integer, Integer> unitMap = new HashMap<>();
    public final HashMap<Integer, String> unitNameMap = new HashMap<>();
    public final HashMap<Integer, Integer> decimalMap = new HashMap<>();

    public BodyIndexConfig(Context context) {
        nameResMap.putAll(new CompositionIndexConfig(context).getTitleIds());
        for (Integer type : INDEX_TYPES) {
            decimalMap.put(type, WHOLE_TYPES.contains(type) ? 0 : 1);
        }
        setWeightUnit(0);
    }

    public static List<Integer> getIndexTypes() {
        return INDEX_TYPES;
    }

    /** The indexes a scale page shows unless the user chose others: all but the weight itself. */
    public static List<Integer> getDefaultTypes() {
        return new ArrayList<>(INDEX_TYPES.subList(1, INDEX_TYPES.size()));
    }

    public static List<Integer> getDefaultIndexIds() {
        return getDefaultTypes();
    }

    /** The user's saved index order (setting "AccountScaleBodyIndexSort"), else the default. */
    public static List<Integer> getScaleBodyIndexSort() {
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        ICAFAccountSetting setting = center == null ? null : center.getSetting("AccountScaleBodyIndexSort");
        if (setting != null && !TextUtils.isEmpty(setting.getCls_content())) {
            List<Integer> list = ICAFJson.toJavaList(setting.getCls_content(), Integer.class);
            if (list != null && !list.isEmpty()) {
                return list;
            }
        }
        return getDefaultTypes();
    }

    public static List<Integer> getSelectedIds() {
        return getScaleBodyIndexSort();
    }

    public static List<Integer> getIndexSetting() {
        return getScaleBodyIndexSort();
    }

    /** 0 kg, 1 jin, 2 lb, 3 st:lb. */
    public void setWeightUnit(int weightUnit) {
        for (Integer type : INDEX_TYPES) {
            if (WEIGHT_TYPES.contains(type)) {
                unitMap.put(type, weightUnit);
                unitNameMap.put(type, UnitConverter.getWeightUnit(weightUnit));
            } else {
                unitMap.put(type, -1);
                unitNameMap.put(type, PERCENT_TYPES.contains(type) ? "%" : type == 6 ? "kcal" : type == 13 ? "BPM"
                        : type == 14 ? "L/Min/M²" : "");
            }
        }
    }

    public HashMap<Integer, Integer> getUnitMap() {
        return unitMap;
    }

    public HashMap<Integer, String> getUnitNameMap() {
        return unitNameMap;
    }

    public HashMap<Integer, Integer> getDecimalMap() {
        return decimalMap;
    }

    public HashMap<Integer, Integer> getNameResMap() {
        return nameResMap;
    }

    public HashMap<Integer, Integer> getTitleResMap() {
        return nameResMap;
    }

    /** One entry per index, in display order, with its type, name, unit and decimals. */
    public List<ICAFBodyIndexInfo> getIndexInfos() {
        List<ICAFBodyIndexInfo> infos = new ArrayList<>();
        for (Integer type : INDEX_TYPES) {
            ICAFBodyIndexInfo info = new ICAFBodyIndexInfo();
            info.setnIndexType(type);
            info.setStrIndexType(String.valueOf(type));
            Integer nameRes = nameResMap.get(type);
            info.setStrIndexName(nameRes == null ? "" : TranslatedStrings.getStringById(nameRes));
            info.setnUnit(unitMap.get(type));
            info.setUnit(unitNameMap.get(type));
            info.setDecimal(decimalMap.get(type));
            infos.add(info);
        }
        return infos;
    }
}
