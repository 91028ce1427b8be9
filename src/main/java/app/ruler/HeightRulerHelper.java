/*
 * Supplies display helpers for the height ruler screen: feet-and-inches formatting, classification
 * of a height against seven reference values, the colours and labels for those seven reference
 * levels, and the entries of the screen's popup menu. classifyHeight returns a band index or one
 * of three negative codes. The colour and text arrays are resolved once when the class loads.
 */
package app.ruler;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.ArrayList;
import java.util.List;

public class HeightRulerHelper {
    /**
     * The negative codes cannot collide with a band index, which is always in 0..5. These fields
     * are not final, so they can be reassigned.
     */
    public static int aboveRangeCode = -200;
    public static int belowRangeCode = -100;
    public static int exactMedianCode = -300;
    /**
     * The colours mirror around the middle entry, so levels equally far from the centre share a
     * colour.
     */
    public static final int[] rangeColors = {ResourceUtils.getColor(R.color.icm_color_height_range_one), ResourceUtils.getColor(R.color.icm_color_height_range_two), ResourceUtils.getColor(R.color.icm_color_height_range_three), ResourceUtils.getColor(R.color.icm_color_height_range_four), ResourceUtils.getColor(R.color.icm_color_height_range_three), ResourceUtils.getColor(R.color.icm_color_height_range_two), ResourceUtils.getColor(R.color.icm_color_height_range_one)};
    /**
     * Labels run from -3 SD to +3 SD, and index 3 is the 0 SD median.
     */
    public static final int[] rangeTexts = {R.string.ruler_height_height_analysis_n_3sd, R.string.ruler_height_height_analysis_n_2sd, R.string.ruler_height_height_analysis_n_1sd, R.string.ruler_height_height_analysis_0sd, R.string.ruler_height_height_analysis_1sd, R.string.ruler_height_height_analysis_2sd, R.string.ruler_height_height_analysis_3sd};

    /**
     * Integer division gives whole feet and the remainder gives inches, so 70 becomes "5 : 10". A
     * negative input keeps the sign on both parts, so -14 becomes "-1 : -2".
     */
    public static String formatFeetInches(int inches) {
        return (inches / 12) + " : " + (inches % 12);
    }

    /**
     * Produces the same split without spaces, so 70 becomes "5:10".
     */
    public static String formatFeetInchesCompact(int inches) {
        return (inches / 12) + ":" + (inches % 12);
    }

    // Returns the index of the band between the seven reference values, or one of the special codes
    public static int classifyHeight(double value, List<Double> list) {
        // A null list or one without exactly seven values returns 0, which callers cannot tell
        // apart from the lowest band.
        if (list == null || list.size() != 7) {
            return 0;
        }
        // With references 80, 84, 88, 92, 96, 100 and 104, the value 79 gives belowRangeCode and
        // 104 gives aboveRangeCode, because the top reference itself counts as above.
        if (value < list.get(0).doubleValue()) {
            return belowRangeCode;
        }
        if (value >= list.get(list.size() - 1).doubleValue()) {
            return aboveRangeCode;
        }
        // The exact median is checked before the band search, so 92 gives exactMedianCode rather
        // than band 3.
        if (value == list.get(3).doubleValue()) {
            return exactMedianCode;
        }
        // Each band includes its lower bound and excludes its upper bound, so 90 in the example
        // falls in band 2.
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).doubleValue() <= value && value < list.get(i + 1).doubleValue()) {
                return i;
            }
        }
        // This is reached only when no band matched, for example with a NaN value or an unsorted
        // list.
        return 0;
    }

    /**
     * The shared array itself is returned, so any write to it changes the colours seen by every
     * caller.
     */
    public static int[] getRangeColors() {
        return rangeColors;
    }

    /**
     * A new list is built on each call, with item ids 303 to 306, each paired with an icon and a
     * label translated at call time.
     */
    public static List<ICAFRvCommonInfo> getPopupMenuItems() {
        List<ICAFRvCommonInfo> items = new ArrayList<>();
        items.add(new ICAFRvCommonInfo(303, R.drawable.ic_icm_svg_scale_home_pop_device_manager, TranslatedStrings.getStringById(R.string.scale_more_device_manager)));
        items.add(new ICAFRvCommonInfo(304, R.drawable.ic_icm_svg_scale_home_pop_single_share, TranslatedStrings.getStringById(R.string.scale_home_single_share)));
        items.add(new ICAFRvCommonInfo(305, R.drawable.ic_icm_svg_scale_home_pop_contrast_share, TranslatedStrings.getStringById(R.string.common_compare)));
        items.add(new ICAFRvCommonInfo(306, R.drawable.ic_icm_svg_skip_home_pop_faq, TranslatedStrings.getStringById(R.string.scale_more_faq)));
        return items;
    }

    /**
     * Valid indexes are 0 to 6. The negative codes from classifyHeight throw
     * ArrayIndexOutOfBoundsException if passed here.
     */
    public static String getRangeText(int index) {
        return TranslatedStrings.getStringById(rangeTexts[index]);
    }
}
