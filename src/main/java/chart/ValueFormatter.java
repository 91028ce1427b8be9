package chart;

import chart.component.AxisBase;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarEntry;

/**
 * Base formatter for chart labels. Every method ends in formatValue, so a subclass that overrides
 * only formatValue changes every label kind at once.
 */
public abstract class ValueFormatter {

  /**
   * Formats a value that is drawn as an axis label.
   *
   * @param value float to be formatted
   * @param axis  axis the label belongs to
   * @return the formatted value
   */
  public String formatAxisLabel(float value, AxisBase axis) {
    // The axis argument is ignored here and is available to subclasses.
    return formatValue(value);
  }

  /**
   * Formats the value of a bar entry.
   */
  public String formatBarEntry(BarEntry barEntry) {
    return formatValue(barEntry.getY());
  }

  /**
   * Formats a single value that belongs to the given bar entry.
   */
  public String formatBarValue(float value, BarEntry entry) {
    return formatValue(value);
  }


  public String formatBubbleEntry(BubbleEntry bubbleEntry) {
    return formatValue(bubbleEntry.getSize());
  }

  public String formatCandleEntry(CandleEntry candleEntry) {
    return formatValue(candleEntry.getHigh());
  }

  /**
   * Turns a number into a label; the other methods delegate here.
   *
   * @param value float to be formatted
   * @return the formatted value
   */
  public String formatValue(float value) {
    // Default output is Float.toString, e.g. 1.5f gives "1.5" and 1e8f gives "1.0E8".
    return String.valueOf(value);
  }

  /**
   * Formats a value that belongs to the given pie entry.
   *
   * @param value float to be formatted
   * @param pieEntry the entry the value belongs to
   * @return the formatted value
   */
  public String formatPieValue(float value, PieEntry pieEntry) {
    return formatValue(value);
  }

  /**
   * Formats the value of a general entry.
   */
  public String formatEntry(Entry e) {
    return formatValue(e.getY());
  }

  /**
   * Formats the value of a radar entry.
   */
  public String formatRadarEntry(RadarEntry e) {
    return formatValue(e.getY());
  }
}
