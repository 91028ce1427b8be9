package app.bodyindex;

import java.util.HashMap;

/**
 * Band thresholds and reference values of the body indexes, by index tag.
 */
public interface RangeProvider {
    /** Ascending thresholds between the bands of the index; empty when it has none. */
    double[] getRanges(int tag);

    /** The index's reference values (its standard span, or the user's age for body age). */
    double[] getValues(int tag);

    HashMap<Integer, double[]> getAllRanges();

    HashMap<Integer, double[]> getAllValues();

    /** Takes the ranges and values from this data source at the next refresh. */
    void setSource(DataSource source);

    /** Rebuilds the tables from the data source. */
    void refresh();
}
