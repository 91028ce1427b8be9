/*
 * A RelativeLayout that inflates a comparison card showing how far one measurement differs from a
 * reference one in weight, BMI and body-fat rate. bindCompared computes each difference, using
 * invalidValue whenever either side is missing or not positive. It then drives icon and unit
 * visibility, the trend icons, the value texts and the reference time from those differences. The
 * body-fat column is hidden and BMI moved left when either weight passes
 * DeviceUtils.isSubTypeOneWeight.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.DateUtils2;
import app.units.UnitConverter;

import app.ui.style.ViewStyler;

public class ICMScaleItemComparedLayout extends RelativeLayout {

    // Marks a difference that could not be computed
    public final double invalidValue = -10001;

    /**
     * Preset in every value slot at the start of each bind, so a null comparedWeight leaves all
     * three showing this.
     */
    public final String placeholderText = "--";

    public AppCompatImageView weightIcon;

    public AppCompatImageView bmiIcon;

    public AppCompatImageView bfrIcon;

    public ICMCommonTextView titleView;

    public ICMCommonTextView weightTitle;

    public ICMCommonTextView bmiTitle;

    public ICMCommonTextView bfrTitle;

    public ICMCommonTextView weightValue;

    public ICMCommonTextView bmiValue;

    public ICMCommonTextView bfrValue;

    public ICMCommonTextView weightUnit;

    public ICMCommonTextView bfrUnit;

    public ICMCommonTextView timeView;

    public LinearLayoutCompat bmiInsideLayout;

    public LinearLayoutCompat bfrLayout;

    public RelativeLayout comparedLayout;

    public ICMScaleItemComparedLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleItemComparedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemComparedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * true hides the body-fat column and pins the BMI block left; false shows the column and
     * centers BMI. The cast needs bmiInsideLayout to sit inside a LinearLayoutCompat, and
     * setLayoutParams is called again so the gravity change is applied.
     */
    private void setBfrVisi(boolean gone) {
        if (bfrLayout == null || bmiInsideLayout == null) {
            return;
        }
        bfrLayout.setVisibility(gone ? GONE : VISIBLE);
        LinearLayoutCompat.LayoutParams bmiParams = (LinearLayoutCompat.LayoutParams) bmiInsideLayout.getLayoutParams();
        bmiParams.gravity = gone ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
        bmiInsideLayout.setLayoutParams(bmiParams);
    }

    public void initExtras() {
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_compared, this, true);
        weightIcon = view.findViewById(R.id.iv_scale_compared_weight);
        bmiIcon = view.findViewById(R.id.iv_scale_compared_bmi);
        bfrIcon = view.findViewById(R.id.iv_scale_compared_bfr);
        titleView = view.findViewById(R.id.tv_scale_compared_title);
        weightTitle = view.findViewById(R.id.tv_scale_compared_weight_title);
        bmiTitle = view.findViewById(R.id.tv_scale_compared_bmi_title);
        bfrTitle = view.findViewById(R.id.tv_scale_compared_bfr_title);
        weightValue = view.findViewById(R.id.tv_scale_compared_weight_value);
        bmiValue = view.findViewById(R.id.tv_scale_compared_bmi_value);
        bfrValue = view.findViewById(R.id.tv_scale_compared_bfr_value);
        weightUnit = view.findViewById(R.id.tv_scale_compared_weight_unit);
        bfrUnit = view.findViewById(R.id.tv_scale_compared_bfr_unit);
        bmiInsideLayout = view.findViewById(R.id.ll_scale_compared_bmi_inside);
        bfrLayout = view.findViewById(R.id.ll_scale_compared_bfr);
        timeView = view.findViewById(R.id.tv_scale_compared_time);
        comparedLayout = view.findViewById(R.id.rl_compared);
        initExtras();
        setTitleTexts();
    }

    /**
     * Either argument may be null; then all four differences become invalidValue, icons and units
     * are hidden and every value shows the placeholder. The unit comes from the shared
     * ICAFCommonlyCenter, not from the weights.
     */
    public void bindCompared(ICAFWeight comparedWeight, ICAFWeight referenceWeight) {
        int unit = ICAFCommonlyCenter.getInstance().getUnitWeight();
        double weightDiff;
        double leftWeightDiff;
        double bmiDiff;
        double bfrDiff;
        if (comparedWeight != null && referenceWeight != null) {
            // Each weight is read under unit codes 0 and 2. The code 2 values only feed the
            // leftWeightDiff argument of formatWeightWithType.
            double compareWeightL = UnitConverter.parseDouble(UnitConverter.formatWeightEntity(comparedWeight, 0));
            double compareLeftWeightL = UnitConverter.parseDouble(UnitConverter.formatWeightEntity(comparedWeight, 2));
            double referenceWeightL = UnitConverter.parseDouble(UnitConverter.formatWeightEntity(referenceWeight, 0));
            double referenceLeftWeightL = UnitConverter.parseDouble(UnitConverter.formatWeightEntity(referenceWeight, 2));
            // A difference is kept only when both readings parse to more than zero. Example:
            // compared 70.4 and reference 71.0 give about -0.6, shown as 0.6 beside a trend icon
            // chosen from -0.6.
            weightDiff = (compareWeightL > 0 && referenceWeightL > 0) ? (compareWeightL - referenceWeightL) : invalidValue;
            leftWeightDiff = (compareLeftWeightL > 0 && referenceLeftWeightL > 0) ? (compareLeftWeightL - referenceLeftWeightL) : invalidValue;
            double compareBmiD = UnitConverter.parseDouble(comparedWeight.getBmi());
            double referenceBmiD = UnitConverter.parseDouble(referenceWeight.getBmi());
            bmiDiff = (compareBmiD > 0 && referenceBmiD > 0) ? (compareBmiD - referenceBmiD) : invalidValue;
            double compareBfrD = UnitConverter.parseDouble(comparedWeight.getPbf());
            double referenceBfrD = UnitConverter.parseDouble(referenceWeight.getPbf());
            bfrDiff = (compareBfrD > 0 && referenceBfrD > 0) ? (compareBfrD - referenceBfrD) : invalidValue;
        } else {
            weightDiff = invalidValue;
            leftWeightDiff = invalidValue;
            bmiDiff = invalidValue;
            bfrDiff = invalidValue;
        }
        // Either weight being of sub type one is enough to hide the body-fat column for the pair.
        boolean isThreeDimensions = DeviceUtils.isSubTypeOneWeight(comparedWeight) || DeviceUtils.isSubTypeOneWeight(referenceWeight);
        setBfrVisi(isThreeDimensions);
        // BMI has no unit view, so only its icon is toggled, while weight and body fat toggle icon
        // and unit together.
        weightIcon.setVisibility(weightDiff == invalidValue ? GONE : VISIBLE);
        weightUnit.setVisibility(weightDiff == invalidValue ? GONE : VISIBLE);
        bmiIcon.setVisibility(bmiDiff == invalidValue ? GONE : VISIBLE);
        bfrIcon.setVisibility(bfrDiff == invalidValue ? GONE : VISIBLE);
        bfrUnit.setVisibility(bfrDiff == invalidValue ? GONE : VISIBLE);
        // The signed difference picks the icon, so direction is carried by the icon while the
        // texts below show only magnitudes.
        weightIcon.setImageResource(CommonUtil.getCompareTrendIcon(weightDiff));
        bmiIcon.setImageResource(CommonUtil.getCompareTrendIcon(bmiDiff));
        bfrIcon.setImageResource(CommonUtil.getCompareTrendIcon(bfrDiff));
        weightValue.setText(placeholderText);
        bmiValue.setText(placeholderText);
        bfrValue.setText(placeholderText);
        if (comparedWeight != null) {
            // Math.abs also applies to leftWeightDiff, which is turned from invalidValue into
            // 10001 when it alone is invalid; the division always comes from comparedWeight.
            weightValue.setText(weightDiff == invalidValue ? placeholderText : UnitConverter.formatWeightWithType(Math.abs(weightDiff), Math.abs(leftWeightDiff), unit, UnitConverter.getWeightDivision(comparedWeight, unit)));
            // The body-fat text carries no percent sign; that comes from bfrUnit.
            bmiValue.setText(bmiDiff == invalidValue ? placeholderText : UnitConverter.formatWeightWithSuffix(Math.abs(bmiDiff), "", -1));
            bfrValue.setText(bfrDiff == invalidValue ? placeholderText : UnitConverter.formatWeightWithSuffix(Math.abs(bfrDiff), "", -1));
        }
        // The caption shows the reference measurement's time and is blank when there is no
        // reference or its time is zero or less.
        timeView.setText(referenceWeight == null || referenceWeight.getMeasure_time() <= 0 ? "" : DateUtils2.formatDateTime(referenceWeight.getMeasure_time()));
        // Unit texts are set on every bind even when their views were just hidden, so they are
        // right once a later bind shows them.
        bfrUnit.setText("%");
        weightUnit.setText(UnitConverter.getWeightUnit(unit));
    }

    public void setTitleTexts() {
        titleView.setText(TranslatedStrings.getStringById(R.string.scale_weight_card_compared));
        weightTitle.setText(TranslatedStrings.getStringById(R.string.scale_body_index_weight));
        bmiTitle.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bmi));
        bfrTitle.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate));
    }

    public void setData(Object data) {
    }

    /**
     * Does nothing if comparedLayout was not found; otherwise ViewStyler attaches the listener to
     * that view.
     */
    public void setViewsOnClickListener(OnClickListener listener) {
        if (comparedLayout == null) {
            return;
        }
        ViewStyler.setClickListenerAll(listener, comparedLayout);
    }
}
