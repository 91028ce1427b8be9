package app.bodyindex;

/**
 * Ranges for a woman (any sex but 1): where a data source holds one table per sex, the second one
 * is used.
 */
public class ImperialRangeProvider extends MetricRangeProvider {

    @Override
    public double[] pickBySex(double[] male, double[] female) {
        return female;
    }
}
