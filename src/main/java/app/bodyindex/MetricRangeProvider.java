/*
 * Builds two lookup tables keyed by index tag from a DataSource: ranges holds band thresholds and
 * values holds reference spans. refresh rebuilds both from the current source and picks between
 * paired tables through pickBySex, which subclasses override. The getters read the tables and
 * answer an empty array for a tag that has none.
 */
package app.bodyindex;

import java.util.HashMap;

/**
 * Ranges for a man (sex 1): where a data source holds one table per sex, the first one is used.
 */
public class MetricRangeProvider implements RangeProvider {
    public DataSource source;
    /**
     * Tags are shared by both tables: tag 1 maps to weightRange here and to weightReference in
     * values.
     */
    public final HashMap<Integer, double[]> ranges = new HashMap<>();
    public final HashMap<Integer, double[]> values = new HashMap<>();

    /** Of two tables, the one for this provider's sex. */
    public double[] pickBySex(double[] male, double[] female) {
        return male;
    }

    @Override
    public void setSource(DataSource source) {
        this.source = source;
    }

    /**
     * Null arrays are left out, so getRanges and getValues then report that tag as empty.
     */
    private static void put(HashMap<Integer, double[]> map, int tag, double[] value) {
        if (value != null) {
            map.put(tag, value);
        }
    }

    @Override
    public void refresh() {
        // Cleared first, so tags from an earlier source do not linger; with no source both tables
        // stay empty.
        ranges.clear();
        values.clear();
        if (source == null) {
            return;
        }
        put(ranges, 1, source.weightRange);
        put(ranges, 2, source.bmiStandards);
        put(ranges, 3, source.bfmRange);
        // Paired fields go through pickBySex: this class keeps fatIndexStandards for tag 4, while
        // ImperialRangeProvider keeps fatIndexStandardsAlt.
        put(ranges, 4, pickBySex(source.fatIndexStandards, source.fatIndexStandardsAlt));
        put(ranges, 5, source.boneRange);
        put(ranges, 10, source.waterMassRange);
        put(ranges, 11, source.waterPercentRange);
        put(ranges, 12, pickBySex(source.leanWeightRangeA, source.leanWeightRangeB));
        put(ranges, 15, source.bmiStandardRange);
        put(ranges, 16, source.proteinMassRange);
        put(ranges, 17, source.proteinPercentRange);
        put(ranges, 18, source.muscleMassRange);
        put(ranges, 19, source.musclePercentRange);
        put(ranges, 20, source.smmPercentRange);
        put(ranges, 21, source.fatStandardRange);
        put(ranges, 22, source.visceralStandard);
        put(ranges, 24, pickBySex(source.ratioRange, source.ratioStandard));
        put(ranges, 25, source.smmRange);
        put(ranges, 26, source.healthWeightRange);
        put(values, 1, source.weightReference);
        put(values, 3, source.bfmReference);
        put(values, 5, source.boneReference);
        // Tag 7 exists only in values, and it takes fatPercentRange rather than a reference field.
        put(values, 7, source.fatPercentRange);
        put(values, 10, source.waterMassReference);
        put(values, 11, source.waterPercentReference);
        put(values, 16, source.proteinMassReference);
        put(values, 17, source.proteinPercentReference);
        put(values, 18, source.muscleMassReference);
        put(values, 19, source.musclePercentReference);
        put(values, 20, source.smmPercentReference);
        put(values, 25, source.smmReference);
    }

    @Override
    public double[] getRanges(int tag) {
        double[] range = ranges.get(tag);
        // Each miss returns a new empty array, never null.
        return range == null ? new double[0] : range;
    }

    @Override
    public double[] getValues(int tag) {
        double[] value = values.get(tag);
        return value == null ? new double[0] : value;
    }

    @Override
    public HashMap<Integer, double[]> getAllRanges() {
        // The live table is returned, so changes by the caller affect later lookups until the next
        // refresh.
        return ranges;
    }

    @Override
    public HashMap<Integer, double[]> getAllValues() {
        return values;
    }
}
