package chart;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Supplies one lower value per data set and may use the provider's chart-wide bounds.
 */
public interface MinimumCalculator {

  /**
   * Calculates the minimum value for the given data set belonging to the given data provider.
   *
   * @param dataSet      the data set belonging to the given data provider
   * @param dataProvider the data provider
   * @return the suitable minimum for the data set
   */
  float calculateMinimum(ILineDataSet dataSet, LineDataProvider dataProvider);
}
