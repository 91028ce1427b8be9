/*
 * Builds the display setup for body index readings: label arrays, color arrays, and maps from
 * integer index ids to labels, colors, title, icon and explanation resources, units, default
 * values and flag values. The arrays are filled by loadLevelLabels or loadEvaluateLabels and by
 * loadColorSets or loadExtendedColors. initAll then copies the current array references into the
 * id-keyed maps, so the load methods must run first or the maps hold the empty default arrays.
 * Reassigning an array field after initAll does not reach the maps. findRangeIndex turns a value
 * into a band index, and getApplicableIndexes picks which ids a WeightRecord2 shows.
 */
package app.bodyindex;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.weight2.WeightRecord2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract so that a subclass supplies getLevelColors and computeIndexList. Everything else,
 * including the shared maps and their setup order, lives here.
 */
public abstract class BodyIndexConfig {

    /**
     * Every label array starts empty, so a map entry built before the load methods run holds a
     * zero-length array. Several fields are later pointed at one shared array instance, so writing
     * an element through one field changes what the others show.
     */
    public String[] weightLevels = {};

    /**
     * Filled by loadLevelLabels and, differently, by loadEvaluateLabels. Each field then keeps
     * whichever of the two assignments ran last.
     */
    public String[] bmiLevels = {};
    public String[] bfrLevels = {};
    public String[] bfrLevelsAlt = {};
    public String[] fatLevels = {};
    public String[] muscleLevels = {};
    public String[] waterLevels = {};
    public String[] boneLevels = {};
    public String[] visceralLevels = {};
    public String[] proteinLevels = {};

    public String[] excellentLevels = {};
    public String[] muscleLevelsAlt = {};
    public String[] visceralLevelsAlt = {};
    public String[] proteinLevelsAlt = {};
    public String[] excellenceLevels = {};
    public String[] substandardLevels = {};

    /**
     * whrLevels, unusedLevels, bodyTypeLevels and extraLevels are not assigned by either load
     * method here. ppLevels is set only by loadEvaluateLabels.
     */
    public String[] insufficientLevels = {};
    public String[] metabolicLevels = {};
    public String[] whrLevels = {};
    public String[] ffmLevels = {};
    public String[] unusedLevels = {};
    public String[] obesityLevels = {};

    /**
     * bodyTypeLevels and ppLevels still go into levelLabels under ids 9 and 12, so those entries
     * are empty unless something assigns these fields before initLevelLabels.
     */
    public String[] bodyTypeLevels = {};
    public String[] ppLevels = {};
    public String[] extraLevels = {};

    /**
     * Packed color ints resolved through ContextCompat.getColor. Fields that neither loadColorSets
     * nor loadExtendedColors assigns, such as whrAltColors and ffmAltColors, stay zero-length.
     */
    public int[] weightColors = {};
    public int[] bmiColors = {};
    public int[] bfrColors = {};
    public int[] bfrRateColors = {};
    public int[] fatColors = {};
    public int[] muscleColors = {};
    public int[] waterColors = {};
    public int[] boneColors = {};
    public int[] visceralColors = {};
    public int[] proteinColors = {};
    public int[] bmrColors = {};
    public int[] ffmColors = {};
    public int[] hrColors = {};
    public int[] hrIndexColors = {};
    public int[] whrColors = {};
    public int[] ppColors = {};
    public int[] obesityColors = {};
    public int[] bodyTypeColors = {};
    public int[] whrAltColors = {};
    public int[] rosmColors = {};
    public int[] vfColors = {};
    public int[] unusedColors = {};
    public int[] ffmAltColors = {};
    public int[] waterAltColors = {};
    public int[] sfColors = {};
    public int[] boneAltColors = {};


    /**
     * Each map is keyed by an index id from 1 to 26. levelLabels and colorSets hold references to
     * the arrays above, not copies.
     */
    public HashMap<Integer, String[]> levelLabels = new HashMap<>();
    public HashMap<Integer, int[]> colorSets = new HashMap<>();
    /**
     * These three maps hold Android resource ids, string ids for explanations and titles and
     * drawable ids for icons, filled by initExplanations, initIcons and initTitles.
     */
    public HashMap<Integer, Integer> explanationIds = new HashMap<>();
    public HashMap<Integer, Integer> iconIds = new HashMap<>();
    public HashMap<Integer, Integer> titleIds = new HashMap<>();
    /**
     * defaultValues and units share the same ten mass-type ids, filled by fillDefaultValues and
     * fillUnits. units also gets fixed entries from initUnits.
     */
    public HashMap<Integer, Integer> defaultValues = new HashMap<>();
    public HashMap<Integer, String> units = new HashMap<>();
    public HashMap<Integer, Integer> flagValues = new HashMap<>();

    /**
     * Each getter returns the live map itself, so a caller that puts or removes entries changes
     * this config for every other reader.
     */
    public HashMap<Integer, Integer> getExplanationIds() {
        return this.explanationIds;
    }

    public HashMap<Integer, Integer> getIconIds() {
        return this.iconIds;
    }

    public HashMap<Integer, Integer> getTitleIds() {
        return this.titleIds;
    }

    public HashMap<Integer, int[]> getColorSets() {
        return this.colorSets;
    }

    public HashMap<Integer, String[]> getLevelLabels() {
        return this.levelLabels;
    }

    public HashMap<Integer, Integer> getDefaultValues() {
        return this.defaultValues;
    }

    public HashMap<Integer, String> getUnits() {
        return this.units;
    }

    // Band of value among ascending thresholds: 0 below the first, length at or above the last.
    public int findRangeIndex(double value, double[] thresholds) {
        // A null or empty threshold array yields 0, the same index as a value below the first
        // threshold.
        if (thresholds != null && thresholds.length > 0) {
            // With thresholds {18.5, 24, 28}, a value of 17 returns 0 and a value of 30 returns 3,
            // the array length, so the result ranges from 0 to length inclusive.
            if (value < thresholds[0]) {
                return 0;
            } else if (value >= thresholds[thresholds.length - 1]) {
                return thresholds.length;
            }
            // Scans adjacent pairs for the half-open interval [thresholds[i], thresholds[i+1])
            // that holds the value. For 25 with the example thresholds, pair 0 fails and pair 1
            // matches, giving 2.
            int count = 0;

            while (count < thresholds.length) {
                // When the scan reaches the last threshold without a match, it returns 0. This
                // happens for NaN, which fails every comparison, and for thresholds that are not
                // ascending.
                if (count + 1 >= thresholds.length) {
                    return 0;
                } else {
                    if (thresholds[count] <= value && value < thresholds[count + 1]) {
                        return count + 1;
                    }

                    ++count;
                }
            }

            return 0;
        } else {
            return 0;
        }
    }

    public HashMap<Integer, Integer> getFlagValues() {
        return this.flagValues;
    }

    /**
     * Implemented by a subclass to pick colors for a record. The shown code neither calls it nor
     * defines what its array holds.
     */
    public abstract int[] getLevelColors(WeightRecord2 weightRecord2);

    /**
     * Implemented by a subclass to produce the index ids for a record, separate from
     * getApplicableIndexes below.
     */
    public abstract ArrayList<Integer> computeIndexList(WeightRecord2 weightRecord2);

    /**
     * Each label comes from TranslatedStrings.getStringById at call time, so calling this again
     * after a language change rebuilds the arrays. initLevelLabels must be rerun for the maps to
     * see the new arrays.
     */
    public void loadLevelLabels(Context context) {
        // Three entries: low, standard and high.
        this.weightLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_high)};
        // Four entries, unlike the three-entry arrays that follow.
        this.bmiLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_underweight),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_normal),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_overweight),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_obese)};
        this.bfrLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_high)};
        // Same instance as bfrLevels, not a copy, so ids 4 and 3 share one array in levelLabels.
        this.bfrLevelsAlt = this.bfrLevels;
        // Three entries: low, standard and over-high, the same pattern as the visceral, muscle,
        // fat, ffm, protein and water arrays. Each of those is still its own instance.
        this.boneLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high)};
        this.visceralLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high)};
        // Aliases visceralLevels, so ids 11 and 10 share one array.
        this.visceralLevelsAlt = this.visceralLevels;
        this.muscleLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high)};
        // Aliases muscleLevels, so ids 20 and 25 share one array.
        this.muscleLevelsAlt = this.muscleLevels;
        this.fatLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high)};
        // Uses normal and excellent rather than standard and over-high for its second and third
        // entries.
        this.excellentLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_normal),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_excellent)};
        this.ffmLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high)};
        this.proteinLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high)};
        // Aliases proteinLevels. Any later element write to either field shows through both, as
        // the assignments just below do.
        this.proteinLevelsAlt = this.proteinLevels;
        // Two entries, substandard then standard.
        this.substandardLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_substandard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard)};
        // excellenceLevels gets two labels below: excellent and over-high.
        this.excellenceLevels = new String[2];
        // The first and last writes fill excellenceLevels. The middle write rewrites the shared
        // protein array in place, so proteinLevelsAlt keeps the low, standard and over-high labels.
        this.excellenceLevels[0] = TranslatedStrings.getStringById(R.string.scale_body_index_status_excellent);
        this.proteinLevels[1] = TranslatedStrings.getStringById(R.string.scale_body_index_status_standard);
        this.excellenceLevels[1] = TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high);
        // waterLevels is built here as its own three-entry array. loadEvaluateLabels later
        // replaces it with the weightLevels instance.
        this.waterLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_standard),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high)};
        // Five entries: a status string first, then four report_evaluate strings, all looked up by
        // resource id only.
        this.insufficientLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_insufficient),
                TranslatedStrings.getStringById(R.string.report_evaluate_low),
                TranslatedStrings.getStringById(R.string.report_evaluate_standard),
                TranslatedStrings.getStringById(R.string.report_evaluate_over_high),
                TranslatedStrings.getStringById(R.string.report_evaluate_high)};
        // Three entries with normal in the middle, matching excellentLevels in its first two
        // slots.
        this.metabolicLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_low),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_normal),
                TranslatedStrings.getStringById(R.string.scale_body_index_status_over_high)};
        // Seven obesity labels, while loadColorSets gives obesityColors only five colors, so the
        // two arrays have different lengths.
        this.obesityLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_obesity_Level_status_low),
                TranslatedStrings.getStringById(R.string.scale_obesity_Level_status_standard),
                TranslatedStrings.getStringById(R.string.scale_obesity_Level_status_high),
                TranslatedStrings.getStringById(R.string.scale_obesity_Level_status_pre_obesity),
                TranslatedStrings.getStringById(R.string.scale_obesity_Level_status_level_i),
                TranslatedStrings.getStringById(R.string.scale_obesity_Level_status_level_ii),
                TranslatedStrings.getStringById(R.string.scale_obesity_Level_status_level_iii)
        };
    }

    /**
     * Resolves each color once per call through ContextCompat.getColor against the given context.
     * Only fields assigned below change.
     */
    public void loadColorSets(Context context) {
        int blue_light = ContextCompat.getColor(context, R.color.wl_body_index_status_blue_light);
        int green = ContextCompat.getColor(context, R.color.wl_body_index_status_green);
        int orange = ContextCompat.getColor(context, R.color.wl_body_index_status_orange);
        int red = ContextCompat.getColor(context, R.color.wl_body_index_status_red);
        int red_deep = ContextCompat.getColor(context, R.color.wl_body_index_status_red_deep);
        int red_dark = ContextCompat.getColor(context, R.color.wl_body_index_status_red_dark);
        int blue = ContextCompat.getColor(context, R.color.wl_body_index_status_blue);
        int green_deep = ContextCompat.getColor(context, R.color.wl_body_index_status_green_deep);
        // Three colors, matching the three-entry weightLevels.
        this.weightColors = new int[]{blue_light, green, red};
        this.bmiColors = new int[]{blue_light, green, orange, red};
        // bfrColors and bfrRateColors get equal contents but separate instances.
        this.bfrColors = new int[]{green_deep, green, orange, red};
        this.bfrRateColors = new int[]{green_deep, green, orange, red};
        // Two colors, while loadLevelLabels gives boneLevels three entries.
        this.boneColors = new int[]{green, red};
        this.fatColors = new int[]{blue_light, green, green_deep};
        this.muscleColors = new int[]{blue_light, green, green_deep};
        this.bmrColors = new int[]{blue_light, green, green_deep};
        this.ffmColors = new int[]{blue_light, green, green_deep};
        this.visceralColors = new int[]{blue_light, green, green_deep};
        this.proteinColors = new int[]{blue_light, green, red};
        // hrColors aliases visceralColors and hrIndexColors aliases proteinColors, so ids 10 and
        // 11, and ids 16 and 17, share one array in colorSets.
        this.hrColors = this.visceralColors;
        this.hrIndexColors = this.proteinColors;
        // Two colors. whrColors and boneColors are likewise two-entry arrays.
        this.ppColors = new int[]{blue_light, green_deep};
        this.whrColors = new int[]{green_deep, orange};
        // Five colors in this order: blue, light blue, green, red and deep red.
        this.obesityColors = new int[]{blue, blue_light, green, red, red_deep};
        this.bodyTypeColors = new int[]{blue_light, green, red};
        this.rosmColors = new int[]{blue_light, green, green_deep};
        this.waterColors = new int[]{blue_light, green, red};
        // sfColors and boneAltColors are set here, but initColorSets puts neither into colorSets.
        this.sfColors = new int[]{blue_light, green, orange};
        this.boneAltColors = new int[]{red, orange, blue_light, green, green_deep};
    }

    /**
     * Runs loadLevelLabels first, so any field not reassigned below keeps its status label. The
     * rest are replaced with report_evaluate strings from getStringOrDefault, which takes a string
     * key plus a fallback resource id.
     */
    public void loadEvaluateLabels(Context context) {
        this.loadLevelLabels(context);
        // Low, standard and over-high. waterLevels, metabolicLevels and bfrLevelsAlt are all
        // pointed at this one array below.
        this.weightLevels = new String[]{TranslatedStrings.getStringOrDefault("report_evaluate_low", R.string.report_evaluate_low), TranslatedStrings.getStringOrDefault("report_evaluate_standard", R.string.report_evaluate_standard), TranslatedStrings.getStringOrDefault("report_evaluate_over_high", R.string.report_evaluate_over_high)};
        this.waterLevels = this.weightLevels;
        // Local array shared by seven fields further down, so all seven refer to a single
        // three-entry instance.
        String[] excellentLabels = new String[]{TranslatedStrings.getStringOrDefault("report_evaluate_low", R.string.report_evaluate_low), TranslatedStrings.getStringOrDefault("report_evaluate_standard", R.string.report_evaluate_standard), TranslatedStrings.getStringOrDefault("report_evaluate_excellent", R.string.report_evaluate_excellent)};
        // Same three labels as excellentLabels, but a separate instance.
        this.ppLevels = new String[]{TranslatedStrings.getStringOrDefault("report_evaluate_low", R.string.report_evaluate_low), TranslatedStrings.getStringOrDefault("report_evaluate_standard", R.string.report_evaluate_standard), TranslatedStrings.getStringOrDefault("report_evaluate_excellent", R.string.report_evaluate_excellent)};
        // Four entries: thin, standard, overweight and severely overweight. bfrLevels later
        // aliases this array.
        this.bmiLevels = new String[]{TranslatedStrings.getStringOrDefault("report_evaluate_thin", R.string.report_evaluate_thin), TranslatedStrings.getStringOrDefault("report_evaluate_standard", R.string.report_evaluate_standard), TranslatedStrings.getStringOrDefault("report_evaluate_overweight", R.string.report_evaluate_overweight), TranslatedStrings.getStringOrDefault("report_evaluate_severely_overweight", R.string.report_evaluate_severely_overweight)};
        // Replaces the two-entry excellenceLevels built by loadLevelLabels with a new two-entry
        // array of the same shape.
        this.excellenceLevels = new String[]{TranslatedStrings.getStringOrDefault("report_evaluate_excellent", R.string.report_evaluate_excellent), TranslatedStrings.getStringOrDefault("report_evaluate_over_high", R.string.report_evaluate_over_high)};
        // Two entries, low then excellent, replacing the substandard and standard pair.
        this.substandardLevels = new String[]{TranslatedStrings.getStringOrDefault("report_evaluate_low", R.string.report_evaluate_low), TranslatedStrings.getStringOrDefault("report_evaluate_excellent", R.string.report_evaluate_excellent)};
        // A fresh array, so the element write made to proteinLevels in loadLevelLabels no longer
        // applies. proteinLevelsAlt is re-pointed to match.
        this.proteinLevels = new String[]{TranslatedStrings.getStringOrDefault("report_evaluate_low", R.string.report_evaluate_low), TranslatedStrings.getStringOrDefault("report_evaluate_standard", R.string.report_evaluate_standard), TranslatedStrings.getStringOrDefault("report_evaluate_over_high", R.string.report_evaluate_over_high)};
        this.proteinLevelsAlt = this.proteinLevels;
        // metabolicLevels now shares weightLevels.
        this.metabolicLevels = this.weightLevels;
        // Rebuilt with the same five getStringById lookups as loadLevelLabels, giving a new
        // instance with the same contents.
        this.insufficientLevels = new String[]{
                TranslatedStrings.getStringById(R.string.scale_body_index_status_insufficient),
                TranslatedStrings.getStringById(R.string.report_evaluate_low),
                TranslatedStrings.getStringById(R.string.report_evaluate_standard),
                TranslatedStrings.getStringById(R.string.report_evaluate_over_high),
                TranslatedStrings.getStringById(R.string.report_evaluate_high)};
        // These seven fields all end up on the excellentLabels instance, so ids 11, 10, 19, 18,
        // 20, 25 and 5 show the same labels.
        this.visceralLevels = excellentLabels;
        this.visceralLevelsAlt = excellentLabels;
        this.fatLevels = excellentLabels;
        this.excellentLevels = excellentLabels;
        this.muscleLevels = excellentLabels;
        this.muscleLevelsAlt = excellentLabels;
        this.ffmLevels = excellentLabels;
        // bfrLevels now shares bmiLevels' four entries, while bfrLevelsAlt shares weightLevels'
        // three.
        this.bfrLevels = this.bmiLevels;
        // Two entries, standard and high, replacing the three-entry boneLevels from
        // loadLevelLabels.
        this.boneLevels = new String[]{TranslatedStrings.getStringOrDefault("report_evaluate_standard", R.string.report_evaluate_standard), TranslatedStrings.getStringOrDefault("report_evaluate_high", R.string.report_evaluate_high)};
        this.bfrLevelsAlt = this.weightLevels;
    }

    /**
     * Runs loadColorSets first, then re-resolves the same eight colors and overwrites most color
     * fields. sfColors and boneAltColors keep the values from that first call.
     */
    public void loadExtendedColors(Context context) {
        this.loadColorSets(context);
        int blue_light = ContextCompat.getColor(context, R.color.wl_body_index_status_blue_light);
        int green = ContextCompat.getColor(context, R.color.wl_body_index_status_green);
        int orange = ContextCompat.getColor(context, R.color.wl_body_index_status_orange);
        int red = ContextCompat.getColor(context, R.color.wl_body_index_status_red);
        int red_deep = ContextCompat.getColor(context, R.color.wl_body_index_status_red_deep);
        int red_dark = ContextCompat.getColor(context, R.color.wl_body_index_status_red_dark);
        int blue = ContextCompat.getColor(context, R.color.wl_body_index_status_blue);
        int green_deep = ContextCompat.getColor(context, R.color.wl_body_index_status_green_deep);
        // These assignments repeat the contents set by loadColorSets but create new instances.
        this.weightColors = new int[]{blue_light, green, red};
        this.bmiColors = new int[]{blue_light, green, orange, red};
        this.bfrColors = new int[]{green_deep, green, orange, red};
        this.boneColors = new int[]{green, red};
        this.fatColors = new int[]{blue_light, green, green_deep};
        this.muscleColors = new int[]{blue_light, green, green_deep};
        this.visceralColors = new int[]{blue_light, green, green_deep};
        this.proteinColors = new int[]{blue_light, green, red};
        // waterAltColors is assigned only here, so id 12 in colorSets is empty unless this method
        // runs before initColorSets.
        this.waterAltColors = new int[]{blue_light, green, green_deep};
        // Unlike loadColorSets, bmrColors aliases fatColors and ffmColors aliases muscleColors.
        // Ids 18 and 19, and ids 25 and 20, then share one array each.
        this.bmrColors = this.fatColors;
        this.ffmColors = this.muscleColors;
        this.hrColors = this.visceralColors;
        this.hrIndexColors = this.proteinColors;
        // bfrRateColors differs from bfrColors here, light blue, green and red, while
        // loadColorSets gives both the same four colors.
        this.bfrRateColors = new int[]{blue_light, green, red};
        this.ppColors = new int[]{blue_light, green_deep};
        this.whrColors = new int[]{green_deep, orange};
        this.obesityColors = new int[]{blue, blue_light, green, red, red_deep};
        this.bodyTypeColors = new int[]{blue_light, green, red};
        // Six colors, stored under id 15 by initColorSets. This is the only place unusedColors is
        // filled.
        this.unusedColors = new int[]{blue_light, green, green_deep, red, red_deep, red_dark};
        this.rosmColors = new int[]{blue_light, green, green_deep};
        this.waterColors = new int[]{blue_light, green, red};
    }

    /**
     * Puts fixed integer flags for seven ids. Ids without an entry, for example 2, return null
     * from get.
     */
    public final void initFlagValues() {
        this.flagValues.put(1, 1);
        this.flagValues.put(23, 1);
        this.flagValues.put(24, 2);
        this.flagValues.put(7, 0);
        this.flagValues.put(6, 0);
        this.flagValues.put(13, 0);
        this.flagValues.put(8, 0);
    }

    /**
     * Stores whatever array each field references at this moment. The load methods must therefore
     * run first, and a later load call needs this method run again. Ids 9 and 24 map to
     * ffmAltColors and whrAltColors, which neither load method assigns, so they stay empty unless
     * set elsewhere. Ids 8, 23 and 26 get no entry.
     */
    public final void initColorSets() {
        this.colorSets.put(1, this.weightColors);
        this.colorSets.put(2, this.bmiColors);
        this.colorSets.put(4, this.bfrColors);
        this.colorSets.put(3, this.bfrRateColors);
        this.colorSets.put(19, this.fatColors);
        this.colorSets.put(20, this.muscleColors);
        this.colorSets.put(21, this.waterColors);
        this.colorSets.put(22, this.boneColors);
        this.colorSets.put(11, this.visceralColors);
        this.colorSets.put(17, this.proteinColors);
        this.colorSets.put(18, this.bmrColors);
        this.colorSets.put(25, this.ffmColors);
        this.colorSets.put(10, this.hrColors);
        this.colorSets.put(16, this.hrIndexColors);
        this.colorSets.put(7, this.whrColors);
        this.colorSets.put(6, this.ppColors);
        this.colorSets.put(13, this.obesityColors);
        this.colorSets.put(14, this.bodyTypeColors);
        this.colorSets.put(24, this.whrAltColors);
        this.colorSets.put(5, this.rosmColors);
        this.colorSets.put(15, this.unusedColors);
        this.colorSets.put(9, this.ffmAltColors);
        this.colorSets.put(12, this.waterAltColors);
    }

    /**
     * Covers 22 ids. Ids 8, 9, 15 and 23 have no explanation, so get returns null for them.
     */
    public final void initExplanations() {
        this.explanationIds.put(1, R.string.scale_body_index_weight_explanation);
        this.explanationIds.put(2, R.string.scale_body_index_bmi_explanation);
        this.explanationIds.put(4, R.string.scale_body_index_bfr_explanation);
        this.explanationIds.put(19, R.string.scale_body_index_rom_explanation);
        this.explanationIds.put(20, R.string.scale_body_index_rosm_explanation);
        this.explanationIds.put(21, R.string.scale_body_index_sf_explanation);
        this.explanationIds.put(22, R.string.scale_body_index_vf_explanation);
        this.explanationIds.put(11, R.string.scale_body_index_water_explanation);
        this.explanationIds.put(17, R.string.scale_body_index_pp_explanation);
        this.explanationIds.put(18, R.string.scale_body_index_rom_kg_explanation);
        this.explanationIds.put(25, R.string.scale_body_index_rosm_explanation);
        this.explanationIds.put(10, R.string.scale_body_index_water_kg_explanation);
        this.explanationIds.put(16, R.string.scale_body_index_pp_kg_explanation);
        this.explanationIds.put(7, R.string.scale_body_index_age_explanation);
        this.explanationIds.put(6, R.string.scale_body_index_bmr_explanation);
        this.explanationIds.put(13, R.string.scale_body_index_hr_explanation);
        this.explanationIds.put(14, R.string.scale_body_index_hr_index_explanation);
        this.explanationIds.put(24, R.string.scale_body_index_whr_explanation);
        this.explanationIds.put(3, R.string.scale_body_index_bfr_kg_explanation);
        this.explanationIds.put(5, R.string.scale_body_index_bm_explanation);
        this.explanationIds.put(12, R.string.scale_body_index_ffm_kg_explanation);
        this.explanationIds.put(26, R.string.scale_body_index_health_weight_explanation);
    }

    /**
     * Covers every id from 1 to 26, each with its own drawable.
     */
    public final void initIcons() {
        this.iconIds.put(1, R.drawable.ic_icm_svg_weight_weight);
        this.iconIds.put(2, R.drawable.ic_icm_svg_weight_bmi);
        this.iconIds.put(3, R.drawable.ic_icm_svg_weight_bfr_kg);
        this.iconIds.put(4, R.drawable.ic_icm_svg_weight_bfr_rate);
        this.iconIds.put(5, R.drawable.ic_icm_svg_weight_bm_kg);
        this.iconIds.put(6, R.drawable.ic_icm_svg_weight_bmr);
        this.iconIds.put(7, R.drawable.ic_icm_svg_weight_body_age);
        this.iconIds.put(8, R.drawable.ic_icm_svg_weight_body_score);
        this.iconIds.put(9, R.drawable.ic_icm_svg_weight_body_type);
        this.iconIds.put(10, R.drawable.ic_icm_svg_weight_body_water_kg);
        this.iconIds.put(11, R.drawable.ic_icm_svg_weight_body_water_rate);
        this.iconIds.put(12, R.drawable.ic_icm_svg_weight_ffm_kg);
        this.iconIds.put(13, R.drawable.ic_icm_svg_weight_hr);
        this.iconIds.put(14, R.drawable.ic_icm_svg_weight_hr_index);
        this.iconIds.put(15, R.drawable.ic_icm_svg_weight_obesity_level);
        this.iconIds.put(16, R.drawable.ic_icm_svg_weight_pp_kg);
        this.iconIds.put(17, R.drawable.ic_icm_svg_weight_pp_rate);
        this.iconIds.put(18, R.drawable.ic_icm_svg_weight_rom_kg);
        this.iconIds.put(19, R.drawable.ic_icm_svg_weight_rom_rate);
        this.iconIds.put(20, R.drawable.ic_icm_svg_weight_rosm_rate);
        this.iconIds.put(25, R.drawable.ic_icm_svg_weight_rosm_kg);
        this.iconIds.put(21, R.drawable.ic_icm_svg_weight_sf);
        this.iconIds.put(22, R.drawable.ic_icm_svg_weight_vf);
        this.iconIds.put(23, R.drawable.ic_icm_svg_weight_weight_control);
        this.iconIds.put(24, R.drawable.ic_icm_svg_weight_whr);
        this.iconIds.put(26, R.drawable.ic_icm_svg_weight_health_weight);
    }

    /**
     * Covers every id from 1 to 26. Ids 1 and 26 use separate title resources.
     */
    public final void initTitles() {
        this.titleIds.put(1, R.string.scale_body_index_weight);
        this.titleIds.put(2, R.string.scale_body_index_bmi);
        this.titleIds.put(4, R.string.scale_body_index_bfr_rate);
        this.titleIds.put(19, R.string.scale_body_index_rom_rate);
        this.titleIds.put(20, R.string.scale_body_index_rosm_rate);
        this.titleIds.put(21, R.string.scale_body_index_sf);
        this.titleIds.put(22, R.string.scale_body_index_vf);
        this.titleIds.put(11, R.string.scale_body_index_water_rate);
        this.titleIds.put(17, R.string.scale_body_index_pp_rate);
        this.titleIds.put(18, R.string.scale_body_index_rom_kg);
        this.titleIds.put(25, R.string.scale_body_index_rosm_kg);
        this.titleIds.put(10, R.string.scale_body_index_water_kg);
        this.titleIds.put(16, R.string.scale_body_index_pp_kg);
        this.titleIds.put(7, R.string.scale_body_index_body_age);
        this.titleIds.put(6, R.string.scale_body_index_bmr);
        this.titleIds.put(13, R.string.scale_body_index_hr);
        this.titleIds.put(14, R.string.scale_body_index_hr_index);
        this.titleIds.put(24, R.string.scale_body_index_whr);
        this.titleIds.put(3, R.string.scale_body_index_bfr_kg);
        this.titleIds.put(5, R.string.scale_body_index_bm_kg);
        this.titleIds.put(12, R.string.scale_body_index_ffm_kg);
        this.titleIds.put(26, R.string.scale_body_index_health_weight);
        this.titleIds.put(15, R.string.scale_body_index_obesity_level);
        this.titleIds.put(9, R.string.scale_body_index_body_type);
        this.titleIds.put(8, R.string.scale_body_index_body_score);
        this.titleIds.put(23, R.string.scale_body_index_weight_control);
    }

    /**
     * Like initColorSets, this captures array references at call time and must follow a load
     * method. Ids 8, 23 and 26 get no label entry.
     */
    public final void initLevelLabels() {
        this.levelLabels.put(1, this.weightLevels);
        this.levelLabels.put(2, this.bmiLevels);
        this.levelLabels.put(4, this.bfrLevels);
        this.levelLabels.put(3, this.bfrLevelsAlt);
        this.levelLabels.put(19, this.fatLevels);
        this.levelLabels.put(20, this.muscleLevels);
        this.levelLabels.put(21, this.waterLevels);
        this.levelLabels.put(22, this.boneLevels);
        this.levelLabels.put(11, this.visceralLevels);
        this.levelLabels.put(17, this.proteinLevels);
        this.levelLabels.put(18, this.excellentLevels);
        this.levelLabels.put(25, this.muscleLevelsAlt);
        this.levelLabels.put(10, this.visceralLevelsAlt);
        this.levelLabels.put(16, this.proteinLevelsAlt);
        this.levelLabels.put(7, this.excellenceLevels);
        this.levelLabels.put(6, this.substandardLevels);
        this.levelLabels.put(13, this.insufficientLevels);
        this.levelLabels.put(14, this.metabolicLevels);
        this.levelLabels.put(24, this.whrLevels);
        this.levelLabels.put(5, this.ffmLevels);
        this.levelLabels.put(15, this.obesityLevels);
        this.levelLabels.put(9, this.bodyTypeLevels);
        this.levelLabels.put(12, this.ppLevels);
    }

    /**
     * Fixed units for ids whose unit does not depend on the mass unit. The first four get an empty
     * string, so get returns a non-null value. Ids 7, 8 and 24 appear neither here nor in
     * fillUnits, so they return null.
     */
    public final void initUnits() {
        this.units.put(15, "");
        this.units.put(9, "");
        this.units.put(2, "");
        this.units.put(22, "");
        this.units.put(4, "%");
        this.units.put(19, "%");
        this.units.put(20, "%");
        this.units.put(21, "%");
        this.units.put(11, "%");
        this.units.put(17, "%");
        this.units.put(6, "kcal");
        this.units.put(13, "BPM");
        this.units.put(14, "L/Min/M²");
    }

    /**
     * Writes the same unit to the ten mass-type ids, none of which initUnits touches. A later call
     * with another unit string overwrites just those ten entries.
     */
    public void fillUnits(String unit) {
        this.units.put(1, unit);
        this.units.put(18, unit);
        this.units.put(25, unit);
        this.units.put(10, unit);
        this.units.put(16, unit);
        this.units.put(3, unit);
        this.units.put(5, unit);
        this.units.put(12, unit);
        this.units.put(26, unit);
        this.units.put(23, unit);
    }

    /**
     * Uses the same ten ids as fillUnits. initAll passes 0, and any other id has no default entry.
     */
    public void fillDefaultValues(int value) {
        this.defaultValues.put(1, value);
        this.defaultValues.put(18, value);
        this.defaultValues.put(25, value);
        this.defaultValues.put(10, value);
        this.defaultValues.put(16, value);
        this.defaultValues.put(3, value);
        this.defaultValues.put(5, value);
        this.defaultValues.put(12, value);
        this.defaultValues.put(26, value);
        this.defaultValues.put(23, value);
    }

    /**
     * Builds every id-keyed map from the current field values. The order among these calls does
     * not change the result, because fillUnits and initUnits write disjoint ids. The label and
     * color load methods must come before this.
     */
    public void initAll() {
        this.initLevelLabels();
        this.initColorSets();
        this.initTitles();
        this.initIcons();
        this.fillUnits("kg");
        this.fillDefaultValues(0);
        this.initUnits();
        this.initExplanations();
        this.initFlagValues();
    }

    /**
     * A null selected-id list gives an empty result. In every other path the result is never empty
     * and holds at least id 2 unless the selected ids are copied.
     */
    public ArrayList<Integer> getApplicableIndexes(WeightRecord2 weightRecord) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (weightRecord.getSelectedIds() == null) {
            return ids;
        }
        // Passes only when a weight object exists and weight_kg is not <= 0. The negated test also
        // lets NaN through. A missing or non-positive weight falls back to id 2 alone.
        if (weightRecord.getWeight() != null && !(weightRecord.getWeight().getWeight_kg() <= 0.0)) {
            // When getMaxValue() is 2, the record yields id 2, plus id 4 if getDoublePbf() is
            // above zero. For example, a pbf of 21.5 gives [2, 4] and a pbf of 0 gives [2].
            if (weightRecord.getMaxValue() == 2) {
                ids.add(2);
                if (weightRecord.getWeight().getDoublePbf() > 0.0) {
                    ids.add(4);
                }
            } else if (weightRecord.getWeight().getDoublePbf() <= 0.0) {
                ids.add(2);
            } else {
                // Otherwise copies the record's selected ids in their list order, keeping any
                // duplicates, into the new list. Changes to the returned list do not touch the
                // record's own list.
                ids.addAll(weightRecord.getSelectedIds());
            }
        } else {
            ids.add(2);
        }
        return ids;
    }
}
