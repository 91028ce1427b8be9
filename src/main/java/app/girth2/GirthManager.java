/*
 * One shared instance holds two lists of measurement options, each built from the default parts
 * plus the custom part set and refilled in place. Stored height records supply each option's old
 * value, newest first. applyOption and readValue map type ids 1 to 12 onto fixed fields of a
 * record's girth extension, and id 100 onto its custom list. On the main list, show type 2 marks
 * the selected option, and commitSelected advances to the next option at 0.
 */
package app.girth2;

import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.utils.TranslatedStrings;

import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GirthManager {
    public static volatile GirthManager instance = null;

    /**
     * Both lists are cleared and refilled in place, so references returned by the getters keep
     * seeing the current options.
     */
    public List<ICAFGirthOption> mainOptions = new ArrayList<>();
    public List<ICAFGirthOption> secondaryOptions = new ArrayList<>();

    /**
     * Index 0 holds the cm precision and index 1 the inch precision, as taken from a height
     * record.
     */
    public int[] precision = UnitConverter.defaultPrecisions();
    public ICAFGirthOption selectedOption;
    public int tempValue;

    /**
     * Double-checked lock on GirthManager.class; the volatile field lets the unlocked first check see a
     * fully built instance.
     */
    public static GirthManager getInstance() {
        if (instance == null) {
            synchronized (GirthManager.class) {
                if (instance == null) {
                    instance = new GirthManager();
                }
            }
        }
        return instance;
    }


    public static GirthManager peekInstance() {
        return instance;
    }

    /**
     * A null record does nothing, but the options list itself must be non-null.
     */
    public static void applyOptions(ICAFHeight height, List<ICAFGirthOption> options) {
        if (height == null) {
            return;
        }
        for (ICAFGirthOption option : options) {
            applyOption(height.getGirthExt(), option);
        }
    }

    /**
     * Negative values are stored as 0, so type id 7 with new value -5 calls setWaist(0); ids other
     * than 1 to 12 and 100 change nothing.
     */
    public static void applyOption(ICAFGirthExt target, ICAFGirthOption option) {
        if (target == null || option == null || option.getRulerCustomInfo() == null) {
            return;
        }

        int value = option.getnNewValue();
        if (value < 0) {
            value = 0;
        }

        int typeId = option.getRulerCustomInfo().getType_id();
        switch (typeId) {
            case 1:
                target.setHead(value);
                return;
            case 2:
                target.setNeck(value);
                return;
            case 3:
                target.setShoulder(value);
                return;
            case 4:
                target.setChest(value);
                return;
            case 5:
                target.setArm_l(value);
                return;
            case 6:
                target.setArm_r(value);
                return;
            case 7:
                target.setWaist(value);
                return;
            case 8:
                target.setHip(value);
                return;
            case 9:
                target.setThigh_l(value);
                return;
            case 10:
                target.setThigh_r(value);
                return;
            case 11:
                target.setCalf_l(value);
                return;
            case 12:
                target.setCalf_r(value);
                return;
            case 100:
                // type id 100 marks a user-defined part, stored in the custom list
                ICAFGirthPart part = new ICAFGirthPart(100, option.getRulerCustomInfo().getType_custom_id(), option.getRulerCustomInfo().getType_name(), value);
                // Each call appends a new part, even when one with the same custom id is already
                // present.
                target.getList_custom().add(part);
                return;
            default:
        }
    }

    /**
     * Returns the first match in list order and skips options without ruler info. Other ids match
     * on type id and ignore customId; id 100 needs a non-empty customId, so findOption(100, null,
     * list) returns null.
     */
    public static ICAFGirthOption findOption(int typeId, String customId, List<ICAFGirthOption> options) {
        if (options == null || options.size() <= 0) {
            return null;
        }

        for (ICAFGirthOption option : options) {
            if (option.getRulerCustomInfo() == null) {
                continue;
            }

            boolean typeMatch = typeId != 100 && option.getRulerCustomInfo().getType_id() == typeId;
            boolean customMatch = typeId == 100
                    && !TextUtils.isEmpty(customId)
                    && customId.equals(option.getRulerCustomInfo().getType_custom_id());

            if (typeMatch || customMatch) {
                return option;
            }
        }

        return null;
    }

    /**
     * Reads the field that applyOption writes for the same type id; unknown ids give 0.
     */
    public static int readValue(ICAFHeight height, ICAFGirthOption option) {
        if (height == null || option == null) {
            return 0;
        }

        ICAFGirthExt ext = height.getGirthExt();
        int typeId = option.getRulerCustomInfo().getType_id();
        switch (typeId) {
            case 1:
                return ext.getHead();
            case 2:
                return ext.getNeck();
            case 3:
                return ext.getShoulder();
            case 4:
                return ext.getChest();
            case 5:
                return ext.getArm_l();
            case 6:
                return ext.getArm_r();
            case 7:
                return ext.getWaist();
            case 8:
                return ext.getHip();
            case 9:
                return ext.getThigh_l();
            case 10:
                return ext.getThigh_r();
            case 11:
                return ext.getCalf_l();
            case 12:
                return ext.getCalf_r();
            case 100:
                return findCustomValue(option, ext);
            default:
                return 0;
        }
    }

    /**
     * Returns the value of the first custom part with the option's custom id, or 0 if the option
     * or record has none.
     */
    public static int findCustomValue(ICAFGirthOption option, ICAFGirthExt ext) {
        if (option == null
                || option.getRulerCustomInfo().getType_id() != 100
                || TextUtils.isEmpty(option.getRulerCustomInfo().getType_custom_id())
                || ext == null
                || ext.getList_custom() == null
                || ext.getList_custom().size() <= 0) {
            return 0;
        }

        for (ICAFGirthPart part : ext.getList_custom()) {
            if (option.getRulerCustomInfo().getType_custom_id().equals(part.getType_custom_id())) {
                return part.getValue();
            }
        }

        return 0;
    }


    /**
     * If the latest record's precision pair is rejected, setPrecision keeps the current pair.
     */
    public void loadMainValues() {
        List<ICAFHeight> heights = ICAFCommonlyCenter.getInstance().getListAllGirthData();
        ICAFHeight latest = ICAFCommonlyCenter.getInstance().getActiveUserHeightLast();
        fillMainFromHeights(heights);
        if (latest != null) {
            setPrecision(new int[]{latest.getGirthPrecision_cm(), latest.getGirthPrecision_in()});
        }
    }

    public void loadSecondaryValues() {
        List<ICAFHeight> heights = ICAFCommonlyCenter.getInstance().getListAllGirthData();
        ICAFHeight latest = ICAFCommonlyCenter.getInstance().getActiveUserHeightLast();
        fillSecondaryFromHeights(heights);
        if (latest != null) {
            setPrecision(new int[]{latest.getGirthPrecision_cm(), latest.getGirthPrecision_in()});
        }
    }

    public final void fillMainFromHeights(List<ICAFHeight> heights) {
        fillOldValues(heights, mainOptions);
    }

    public final void fillSecondaryFromHeights(List<ICAFHeight> heights) {
        fillOldValues(heights, secondaryOptions);
    }

    // Walks the records from newest to oldest, taking the latest positive value for each option
    public final void fillOldValues(List<ICAFHeight> heights, List<ICAFGirthOption> options) {
        if (options == null || options.size() <= 0) {
            return;
        }

        // Reset first, so a value from an earlier fill cannot survive once the records no longer
        // hold it.
        for (ICAFGirthOption option : options) {
            option.setnOldValue(0);
        }

        if (heights == null || heights.size() <= 0) {
            return;
        }

        // With a last record of waist 80 and hip 0, and a hip of 95 in the record before it, the
        // result is waist 80 and hip 95, and the walk stops there.
        for (int i = heights.size() - 1; i >= 0; i--) {
            ICAFHeight height = heights.get(i);
            for (ICAFGirthOption option : options) {
                // A zero read from a newer record leaves the option open, so an older positive
                // value can still replace it.
                if (option.getnOldValue() > 0) {
                    continue;
                }
                option.setnOldValue(readValue(height, option));
            }
            if (allFilled(options)) {
                return;
            }
        }
    }

    public final boolean allFilled(List<ICAFGirthOption> options) {
        if (options == null || options.size() <= 0) {
            return false;
        }
        for (ICAFGirthOption option : options) {
            if (option.getnOldValue() <= 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * The previous option objects are dropped, together with any values and show types they held.
     */
    public void reloadMainOptions() {
        mainOptions.clear();
        mainOptions.addAll(buildOptions());
    }

    public void reloadSecondaryOptions() {
        secondaryOptions.clear();
        secondaryOptions.addAll(buildOptions());
    }

    public void resolveMainOptions() {
        resolveOptions(mainOptions);
    }

    public void resolveSecondary() {
        resolveOptions(secondaryOptions);
    }

    // Rebuilds the list from the current part set, keeping existing option objects where they still match
    public final void resolveOptions(List<ICAFGirthOption> target) {
        // This copy is needed because target is cleared next, and the old objects are looked up
        // afterwards.
        List<ICAFGirthOption> old = new ArrayList<>();
        old.addAll(target);

        target.clear();
        target.addAll(buildOptions());

        for (int i = 0; i < target.size(); i++) {
            ICAFGirthOption newOption = target.get(i);
            // A matching old object replaces the fresh one, so its values and show type survive;
            // options whose part is gone are dropped.
            ICAFGirthOption oldOption = findOption(
                    newOption.getRulerCustomInfo().getType_id(),
                    newOption.getRulerCustomInfo().getType_custom_id(),
                    old
            );
            if (oldOption != null) {
                target.set(i, oldOption);
            }
        }
    }

    /**
     * The previously selected option keeps its show type, because only switchSelection resets it.
     * Passing null clears the selection.
     */
    public void select(ICAFGirthOption option) {
        selectedOption = option;
        if (selectedOption == null) {
            return;
        }
        selectedOption.setnTempValue(tempValue);
        selectedOption.setnShowType(2);
    }

    public void commitSelected() {
        if (selectedOption == null) {
            return;
        }
        // The next option must be found before the show type changes to 1, because nextOption
        // finds the current position by show type 2.
        ICAFGirthOption next = nextOption();
        selectedOption.setnNewValue(selectedOption.getnTempValue());
        selectedOption.setnShowType(1);
        // Selects the next open option, or clears the selection when none is left.
        select(next);
    }

    /**
     * Drops the uncommitted temp value and shows 1 if a positive value is committed, otherwise 0.
     */
    public void switchSelection(ICAFGirthOption option) {
        if (selectedOption != null) {
            selectedOption.setnShowType(selectedOption.getnNewValue() > 0 ? 1 : 0);
            selectedOption.setnTempValue(selectedOption.getnNewValue());
        }
        select(option);
    }

    /**
     * Scans the size - 1 other entries circularly for show type 0: with 4 options and index 2
     * selected, it checks 3, 0 and 1.
     */
    public ICAFGirthOption nextOption() {
        int currentIndex = findSelectedIndex();
        if (currentIndex == -1) {
            return null;
        }

        for (int i = 0; i < mainOptions.size() - 1; i++) {
            currentIndex++;
            if (currentIndex > mainOptions.size() - 1) {
                currentIndex = 0;
            }
            if (mainOptions.get(currentIndex).getnShowType() == 0) {
                return mainOptions.get(currentIndex);
            }
        }

        return null;
    }

    /**
     * Returns the selected option, otherwise the first one at show type 0, or null.
     */
    public ICAFGirthOption getDefaultOption() {
        int index = findSelectedIndex();
        if (index == -1) {
            for (int i = 0; i < mainOptions.size(); i++) {
                if (mainOptions.get(i).getnShowType() == 0) {
                    return mainOptions.get(i);
                }
            }
            return null;
        }
        return mainOptions.get(index);
    }

    /**
     * The loop does not stop early, so the last index at show type 2 wins.
     */
    public int findSelectedIndex() {
        int index = -1;
        for (int i = 0; i < mainOptions.size(); i++) {
            if (mainOptions.get(i).getnShowType() == 2) {
                index = i;
            }
        }
        return index;
    }

    public double getWaistHipRatio() {
        return computeRatio(mainOptions);
    }

    /**
     * Each side prefers a positive new value over the old one: 80 over 100 gives 0.8, and a
     * missing or non-positive side gives 0.
     */
    public final double computeRatio(List<ICAFGirthOption> options) {
        ICAFGirthOption waist = findOption(7, null, options);
        ICAFGirthOption hip = findOption(8, null, options);
        if (waist == null || hip == null) {
            return 0.0D;
        }

        double waistValue = waist.getnNewValue() > 0 ? waist.getnNewValue() : waist.getnOldValue();
        double hipValue = hip.getnNewValue() > 0 ? hip.getnNewValue() : hip.getnOldValue();

        if (waistValue > 0.0D && hipValue > 0.0D) {
            return UnitConverter.roundTo2Decimals(waistValue / hipValue);
        }
        return 0.0D;
    }

    public final List<ICAFGirthOption> buildOptions() {
        List<ICAFGirthOption> options = new ArrayList<>();

        // Default parts come first and custom parts follow, which fixes the order that nextOption
        // walks.
        List<ICAFGirthPart> type = ICAFGirthType.getDefaultTypeList();
        type.addAll(ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set());

        HashMap<Integer, Integer> map = GirthIndexUtils.buildNameResMap();

        for (ICAFGirthPart part : type) {
            if (part.getType_id() >= 1 && part.getType_id() <= 12) {
                // Only ids 1 to 12 get a translated name from the resource map; custom parts keep
                // their own names.
                part.setType_name(TranslatedStrings.getStringById(map.get(part.getType_id())));
            }
            ICAFGirthOption option = new ICAFGirthOption(part, 0);
            options.add(option);
        }

        return options;
    }

    /**
     * The second entry is not checked, and the array is kept as passed.
     */
    public void setPrecision(int[] precision) {
        if (precision == null || precision.length != 2 || precision[0] <= 0) {
            return;
        }
        this.precision = precision;
    }

    public List<ICAFGirthOption> getMainOptions() {
        return mainOptions;
    }

    public List<ICAFGirthOption> getSecondaryOptions() {
        return secondaryOptions;
    }

    public int[] getPrecision() {
        return precision;
    }

    public ICAFGirthOption getSelectedOption() {
        return selectedOption;
    }

    public int getTempValue() {
        return tempValue;
    }

    public void setTempValue(int tempValue) {
        this.tempValue = tempValue;
    }

    public boolean isNoneSelected() {
        return selectedOption == null;
    }

    /**
     * Only committed new values count; old values taken from records do not.
     */
    public boolean hasMainValue() {
        return anyPositive(mainOptions);
    }

    public boolean hasSecondaryValue() {
        return anyPositive(secondaryOptions);
    }

    public final boolean anyPositive(List<ICAFGirthOption> options) {
        for (ICAFGirthOption option : options) {
            if (option.getnNewValue() > 0) {
                return true;
            }
        }
        return false;
    }
}
