/*
 * Shows a weight card made of labels, value texts and a LineChart of weights over time. initViews
 * inflates the layout and sets the titles. Callers fill the texts through the setters and call
 * bindWeights, which runs configureChart, turns each ICAFWeight into an Entry indexed by list
 * position, and calls refreshChart. refreshChart takes the y range from the entries, pads it with
 * applyAxisRange, and builds the styled line data set. The entries list is shared state between
 * bindWeights and refreshChart, and refreshChart can add points to it.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.github.mikephil.charting.utils.Utils;

public class ICAFHomeCardViewScale extends FrameLayout {

    public ICMCommonTextView titleRecent;
    public ICMCommonTextView trendTitle;
    public ICMCommonTextView titleTarget;
    public ICMCommonTextView titleBmi;
    public ICMCommonTextView titleBfp;
    public ICMCommonTextView topLeftText;
    public ICMCommonTextView topLeft1Text;
    public ICMCommonTextView weightTime;
    public ICMSvgImageView topLeftIcon;
    public LineChart trendChart;

    public ICMCommonTextView fatText;
    public ICMCommonTextView bmiText;
    public ICMCommonTextView weightText;
    public ICMCommonTextView targetWeightText;
    public ICMCommonTextView fatTextUnit;
    public ICMCommonTextView weightUnitText;
    public ICMCommonTextView targetWeightUnitText;

    /**
     * Chart points, with x as the index in the bound list and y as the weight in kilograms.
     * bindWeights clears and refills the list, and refreshChart pads it to three points when it
     * holds only one.
     */
    public final ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Stored by bindWeights from its argument; refreshChart and the axis code here don't read it.
     */
    public int dataCount;

    /**
     * Set from ViewStyler's primary color in initViews; it colors the line, circles, value text
     * and fill.
     */
    public int themeColor;

    /**
     * Rebuilds the chart from entries. Call it after entries is filled, because both the y range
     * and the single-point padding depend on the list's size.
     */
    public final void refreshChart() {
        this.trendChart.zoomToCenter(0.0F, 0.0F);
        double[] compute;
        // One point has no spread, so the range is its value plus and minus 5. For 70 kg that is
        // 65 to 75, a spread of 10, which applyAxisRange pads by 10 to give an axis of 55 to 85.
        if (this.entries.size() == 1) {
            compute = new double[]{this.entries.get(0).getY() - (float) 5, this.entries.get(0).getY() + (float) 5};
        } else {
            compute = this.computeRange(this.entries);
        }
        // computeRange returns min first, so the two indices are swapped to match applyAxisRange's
        // max-then-min order. With no entries, computeRange gives 0 and 0, which yields an axis of
        // 0 to 2.
        this.applyAxisRange(compute[1], compute[0]);
        this.trendChart.setViewPortOffsets(10.0F, 0.0F, 10.0F, 10.0F);

        // A lone point is copied to x 1 and x 2 so a flat line is drawn. Entries then holds three
        // points, so a later call without rebinding takes the computeRange path.
        if (this.entries.size() == 1) {
            Entry first = this.entries.get(0);
            this.entries.add(new Entry(1.0F, first.getY()));
            this.entries.add(new Entry(2.0F, first.getY()));
        }

        LineDataSet set = new LineDataSet(this.entries, "");
        set.setCubicIntensity(0.2F);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setColor(this.themeColor);
        Typeface fontStyle = FontUtils.getTypeface("fonts/GravityBold.otf");
        set.setValueTypeface(fontStyle);
        set.setValueTextColor(this.themeColor);
        set.setCircleColor(this.themeColor);
        set.setLineWidth(1.0F);
        set.setCircleRadius(3.0F);
        set.setCircleHoleRadius(1.5F);
        set.setDrawCircles(true);
        set.setDrawFilled(true);
        // 0 is a fully transparent color, so highlights draw nothing visible.
        set.setHighLightColor(0);
        set.setFillDrawable(ViewStyler.createFadeGradient(this.themeColor));
        set.setFillColor(this.themeColor);

        set.setDrawValues(false);
        // This check runs after the two fill calls above, so it decides which fill is applied
        // last: the fade gradient from API 18 on, the plain theme color before that.
        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set.setFillDrawable(ViewStyler.createFadeGradient(this.themeColor));
        } else {
            set.setFillColor(this.themeColor);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // An empty entries list yields LineData with no data sets, and the else branch below
        // handles that case by clearing the chart.
        if (entries.size() > 0)
            dataSets.add(set);
        LineData lineData = new LineData(dataSets);
        this.trendChart.notifyDataSetChanged();
        if (entries.size() > 0) {
            // The x maximum is set 0.3 past the last point so that point isn't drawn on the right
            // edge; for three points at x 0 to 2 the axis ends at 2.3.
            this.trendChart.getXAxis().setAxisMaximum(lineData.getXMax() + 0.3f);
            this.trendChart.setData(lineData);
            this.trendChart.invalidate();
        } else {
            // Clearing drops the old data so the no-data text shows, localized through
            // TranslatedStrings.
            this.trendChart.clear();
            this.trendChart.setNoDataText(TranslatedStrings.getStringById(R.string.common_no_data));
        }
    }

    /**
     * Copies the y values, sorts the copy, and returns {min, max} from its two ends; for 70.5, 68
     * and 72 it returns {68, 72}. An empty list gives {0, 0}, and a single value is returned as
     * both min and max. The input list keeps its order.
     */
    public double[] computeRange(final ArrayList<Entry> data) {
        double min = 0.0;
        double max = 0.0;
        final ArrayList<Float> values = new ArrayList<>();

        for (Entry temp : data) {
            values.add(temp.getY());
        }
        Collections.sort(values);

        if (values.size() > 1) {
            min = values.get(0);
            max = values.get(values.size() - 1);
        } else if (values.size() > 0) {
            min = values.get(0);
            max = values.get(0);
        }
        return new double[]{min, max};
    }


    /**
     * Every constructor goes through initViews, so the child view fields are bound once
     * construction returns.
     */
    public ICAFHomeCardViewScale(@NonNull final Context context) {
        super(context);
        initViews(context, null);
    }

    public ICAFHomeCardViewScale(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICAFHomeCardViewScale(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public final void initViews(final Context context, final AttributeSet attrs) {
        themeColor = ViewStyler.getPrimaryColor();
        // With attachToRoot true, the layout is added to this view and rootView is this view
        // itself, so the lookups below search the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_common_home_card_view_scale, this, true);
        topLeftIcon = rootView.findViewById(R.id.card_view_drawable_left);
        topLeftText = rootView.findViewById(R.id.card_view_title_left);
        topLeft1Text = rootView.findViewById(R.id.card_view_title_left_2);
        weightTime = rootView.findViewById(R.id.card_view_title_right);
        trendChart = rootView.findViewById(R.id.card_bottom_right_chart);
        fatText = rootView.findViewById(R.id.card_view_bfp);
        bmiText = rootView.findViewById(R.id.card_view_bmi);
        weightText = rootView.findViewById(R.id.card_view_weight);
        targetWeightText = rootView.findViewById(R.id.card_view_target);
        fatTextUnit = rootView.findViewById(R.id.card_view_bfp_unit);
        weightUnitText = rootView.findViewById(R.id.card_view_weight_unit);
        targetWeightUnitText = rootView.findViewById(R.id.card_view_target_unit);
        titleBfp = rootView.findViewById(R.id.card_view_title_bfp);
        titleBmi = rootView.findViewById(R.id.card_view_title_bmi);
        trendTitle = rootView.findViewById(R.id.card_view_trend_title);
        titleRecent = rootView.findViewById(R.id.card_view_title_recent);
        titleTarget = rootView.findViewById(R.id.card_view_title_target);

        // Titles come from TranslatedStrings rather than from the layout, and refreshTitles
        // repeats these five calls.
        titleRecent.setText(TranslatedStrings.getStringById(R.string.common_recent));
        trendTitle.setText(TranslatedStrings.getStringById(R.string.scale_home_trend));
        titleBmi.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bmi));
        titleBfp.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate));
        titleTarget.setText(TranslatedStrings.getStringById(R.string.scale_weight_card_target));
    }

    /**
     * Runs at the start of bindWeights, before refreshChart replaces the data. The getData check
     * therefore sees the previous data set and is skipped on the first bind; refreshChart then
     * sets the x maximum again from the new data.
     */
    public final void configureChart() {
        trendChart.setNoDataTextColor(getResources().getColor(R.color.grey_500));
        trendChart.getDescription().setEnabled(false);
        trendChart.setDrawGridBackground(false);
        trendChart.setDrawBorders(false);
        trendChart.setTouchEnabled(false);
        trendChart.setDragEnabled(false);
        trendChart.setScaleEnabled(false);
        trendChart.setDoubleTapToZoomEnabled(false);
        trendChart.setHighlightPerDragEnabled(false);
        if (trendChart.getData() != null) {
            trendChart.getXAxis().setAxisMaximum(((LineData) trendChart.getData()).getXMax() + 0.3f);
        }
        trendChart.setPinchZoom(true);
        // Replays a one-second animation on both axes each time this runs, which means on every
        // bindWeights.
        trendChart.animateXY(1000, 1000);

        Legend l = trendChart.getLegend();
        l.setForm(Legend.LegendForm.NONE);

        XAxis xAxis = trendChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawAxisLine(false);

        YAxis leftAxis = trendChart.getAxisLeft();
        leftAxis.setEnabled(false);

        YAxis rightAxis = trendChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setLabelCount(7, false);
    }

    /**
     * Each ICAFWeight becomes one Entry in list order, so the first item is drawn leftmost;
     * weight_kg is narrowed to float.
     */
    public void bindWeights(List<ICAFWeight> scaleList, int dataCount) {
        configureChart();
        this.dataCount = dataCount;
        // Made visible on every bind, even for an empty list, where refreshChart shows the no-data
        // text instead.
        trendChart.setVisibility(View.VISIBLE);
        entries.clear();
        for (int i = 0; i < scaleList.size(); i++) {
            entries.add(new Entry(i, (float) scaleList.get(i).getWeight_kg()));
        }
        refreshChart();
    }

    // Pads the right axis around the data range; the padding grows with the spread and the minimum never drops below zero.
    public final void applyAxisRange(final double max, final double min) {

        // Bands by spread (max minus min): up to 2 pads by 2, up to 5 by 4, up to 10 and up to 20
        // by 10, up to 30 by 20, up to 40 by 50, up to 50 by 80, and beyond that by 100. For 68
        // and 72 the spread of 4 gives 64 to 76; for 1 and 3 the minimum would be -1 and is set to
        // 0.
        if ((float) max - (float) min <= 2) {
            // The first two bands clamp when the padded minimum is zero or below, the later ones
            // only when it is below zero; an exact zero gives the same result either way.
            if ((min - 2) <= 0) {
                this.trendChart.getAxisRight().setAxisMinimum(0);
            } else {
                this.trendChart.getAxisRight().setAxisMinimum((float) min - 2);
            }
            this.trendChart.getAxisRight().setAxisMaximum((float) max + 2);
        } else if ((float) max - (float) min <= 5) {
            if ((min - 4) <= 0) {
                this.trendChart.getAxisRight().setAxisMinimum(0);
            } else {
                this.trendChart.getAxisRight().setAxisMinimum((float) min - 4);
            }
            this.trendChart.getAxisRight().setAxisMaximum((float) max + 4);
        } else if ((float) max - (float) min <= 10) {
            if ((min - 10) < 0) {
                this.trendChart.getAxisRight().setAxisMinimum(0);
            } else {
                this.trendChart.getAxisRight().setAxisMinimum((float) min - 10);
            }
            this.trendChart.getAxisRight().setAxisMaximum((float) max + 10);
        } else if ((float) max - (float) min <= 20) {
            if ((min - 10) < 0) {
                this.trendChart.getAxisRight().setAxisMinimum(0);
            } else {
                this.trendChart.getAxisRight().setAxisMinimum((float) min - 10);
            }
            this.trendChart.getAxisRight().setAxisMaximum((float) max + 10);
        } else if ((float) max - (float) min <= 30) {
            if ((min - 20) < 0) {
                this.trendChart.getAxisRight().setAxisMinimum(0);
            } else {
                this.trendChart.getAxisRight().setAxisMinimum((float) min - 20);
            }
            this.trendChart.getAxisRight().setAxisMaximum((float) max + 20);
        } else if ((float) max - (float) min <= 40) {
            if ((min - 50) < 0) {
                this.trendChart.getAxisRight().setAxisMinimum(0);
            } else {
                this.trendChart.getAxisRight().setAxisMinimum((float) min - 50);
            }
            this.trendChart.getAxisRight().setAxisMaximum((float) max + 50);
        } else if ((float) max - (float) min <= 50) {
            if ((min - 80) < 0) {
                this.trendChart.getAxisRight().setAxisMinimum(0);
            } else {
                this.trendChart.getAxisRight().setAxisMinimum((float) min - 80);
            }
            this.trendChart.getAxisRight().setAxisMaximum((float) max + 80);
        } else {
            if ((min - 100) < 0) {
                this.trendChart.getAxisRight().setAxisMinimum(0);
            } else {
                this.trendChart.getAxisRight().setAxisMinimum((float) min - 100);
            }
            this.trendChart.getAxisRight().setAxisMaximum((float) max + 100);
        }
    }

    public void refreshTitles() {
        titleRecent.setText(TranslatedStrings.getStringById(R.string.common_recent));
        trendTitle.setText(TranslatedStrings.getStringById(R.string.scale_home_trend));
        titleBmi.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bmi));
        titleBfp.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate));
        titleTarget.setText(TranslatedStrings.getStringById(R.string.scale_weight_card_target));
    }

    public ICMSvgImageView getTopLeftIv() {
        return topLeftIcon;
    }

    /**
     * Shows "- -" placeholders and blanks the unit texts; the target weight texts, top-left texts
     * and chart are left unchanged.
     */
    public void resetValues() {
        bmiText.setText("- -");
        fatText.setText("- -");
        weightText.setText("- -");
        weightUnitText.setText("");
        fatTextUnit.setText("");
        weightTime.setText("- -");
    }

    public void setBmiText(String bmiText) {
        this.bmiText.setText(bmiText);
    }

    public void setFatText(String fatText) {
        this.fatText.setText(fatText);
    }

    public void setFatTextUnit(String fatTextUnit) {
        this.fatTextUnit.setText(fatTextUnit);
    }

    public void setTargetWeightText(String targetWeightText) {
        this.targetWeightText.setText(targetWeightText);
    }

    public void setTargetWeightUnitText(String targetWeightUnitText) {
        this.targetWeightUnitText.setText(targetWeightUnitText);
    }

    public void setTopLeft1Text(String topLeft1Text) {
        this.topLeft1Text.setText(topLeft1Text);
    }

    /**
     * Takes a drawable resource id and passes it to setImageResource.
     */
    public void setTopLeftIv(int topLeftIvId) {
        this.topLeftIcon.setImageResource(topLeftIvId);
    }

    public void setTopLeftText(String topLeftText) {
        this.topLeftText.setText(topLeftText);
    }

    public void setWeightText(String weightText) {
        this.weightText.setText(weightText);
    }

    public void setWeightTime(String weightTime) {
        this.weightTime.setText(weightTime);
    }

    public void setWeightUnitText(String weightUnitText) {
        this.weightUnitText.setText(weightUnitText);
    }
}
