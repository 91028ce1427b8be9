/*
 * Shows where the active user's latest height falls against a seven-value standard for the user's
 * sex and age in months. It uses seven SD labels and values above a bar of seven coloured
 * segments, with a ball moved along the bar. setData stores the measurement and unit. updateView
 * then derives the age in months, hides the block outside 0 to 228 months, and otherwise calls
 * updateStandardValues, which fills the value labels and calls updateBallPosition. The four
 * dimension fields start as screen-width estimates, are replaced once by measured widths after the
 * first layout pass, and that pass calls updateView again.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFLorriLix;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.ui.style.ViewStyler;
import app.units.UnitConverter;
import app.units.GaugeAnimator;
import app.units.DateUtils2;
import app.ruler.HeightRulerHelper;
import app.log.LogManager;
import router.RouterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Height analysis block.
 */
public class ICMHeightAnalysisLayout extends RelativeLayout {
    public static final String TAG = "ICMHeightAnalysisLayout";
    /**
     * Read in applyRangeColors during initViews and used later by updateView to tint the gender
     * icon, so applyRangeColors has to run before the first updateView.
     */
    public int themeColor;
    public ICMCommonTextView titleView;
    public ICMCommonTextView sourceView;
    public AppCompatImageView genderView;
    public ICMCommonTextView ageMonthView;
    public ICMCommonTextView ageMonthUnitView;
    public LinearLayoutCompat rangeLayout;
    public AppCompatImageView ballView;
    public List<ICMCommonTextView> sdLabelViews = new ArrayList<>();
    public List<ICMCommonTextView> sdValueViews = new ArrayList<>();
    public View rangeOneView;
    public View rangeTwoView;
    public View rangeThreeView;
    public View rangeFourView;
    public View rangeFiveView;
    public View rangeSixView;
    public View rangeSevenView;
    public RelativeLayout rootLayout;
    
    /**
     * Latest measurement; null until setData receives an ICAFHeight, and while null the block is
     * hidden and taps do nothing.
     */
    public ICAFHeight height;
    /**
     * Unit code passed to UnitConverter.formatDistance for the SD values; re-read from the common
     * center on every setData.
     */
    public int unitHeight = 1;
    
    // Layout dimensions
    public float BALL_RADIO = CommonUtil.dpToPx(5f); // 1/2 of ball width
    /**
     * These four fields are estimates used only until onGlobalLayout replaces them with measured
     * widths. RANGE_MIDDLE is the width of the fourth, middle segment view, which the ball maths
     * steps over; the ball's full travel is 2 * RANGE_WIDTH - 2 * BALL_RADIO.
     */
    public float RANGE_MIDDLE = CommonUtil.dpToPx(1f); // 1dp middle spacing
    public float RANGE_ITEM = (CommonUtil.getScreenWidth() - CommonUtil.dpToPx(93f)) / 6; // Each range segment
    public float RANGE_WIDTH = (CommonUtil.getScreenWidth() - CommonUtil.dpToPx(92f)) / 2; // Half range width

    // ==================== Constructors ====================

    public ICMHeightAnalysisLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMHeightAnalysisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMHeightAnalysisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    // ==================== Initialization ====================

    /**
     * Initialize views and click handlers.
     */
    public void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_height_analysis_layout, this, true);
        titleView = view.findViewById(R.id.tv_height_analysis_title);
        sourceView = view.findViewById(R.id.tv_height_analysis_source);
        genderView = view.findViewById(R.id.iv_height_analysis_gender);
        ageMonthView = view.findViewById(R.id.tv_height_analysis_age_month);
        ageMonthUnitView = view.findViewById(R.id.tv_height_analysis_age_month_unit);
        rangeLayout = view.findViewById(R.id.ll_range);
        ballView = view.findViewById(R.id.iv_ball);
        sdLabelViews.clear();
        // Labels and values are both added in -3SD to +3SD order, so index i lines up with
        // standard.getList().get(i) and with getRangeText(i).
        sdLabelViews.add(view.findViewById(R.id.tv_n_3sd));
        sdLabelViews.add(view.findViewById(R.id.tv_n_2sd));
        sdLabelViews.add(view.findViewById(R.id.tv_n_1sd));
        sdLabelViews.add(view.findViewById(R.id.tv_0sd));
        sdLabelViews.add(view.findViewById(R.id.tv_1sd));
        sdLabelViews.add(view.findViewById(R.id.tv_2sd));
        sdLabelViews.add(view.findViewById(R.id.tv_3sd));
        sdValueViews.clear();
        sdValueViews.add(view.findViewById(R.id.tv_n_3sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_n_2sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_n_1sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_0sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_1sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_2sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_3sd_value));
        rangeOneView = view.findViewById(R.id.v_range_one);
        rangeTwoView = view.findViewById(R.id.v_range_two);
        rangeThreeView = view.findViewById(R.id.v_range_three);
        rangeFourView = view.findViewById(R.id.v_range_four);
        rangeFiveView = view.findViewById(R.id.v_range_five);
        rangeSixView = view.findViewById(R.id.v_range_six);
        rangeSevenView = view.findViewById(R.id.v_range_seven);

        rootLayout = view.findViewById(R.id.rl_root);
        rootLayout.setOnClickListener(v -> openStandardSource(v));

        // Apply colors
        applyRangeColors();
        setLabelTexts();

        // Setup layout observer for dynamic calculations
        rangeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the measuring runs once, after the first layout pass,
                // and not on every later layout.
                rangeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Replaces the estimates with measured sizes: half the ball's width, the middle
                // segment's width, the first outer segment as the width of every outer segment,
                // and half the bar. updateView then places the ball again using them.
                BALL_RADIO = ballView.getMeasuredWidth() / 2f;
                RANGE_MIDDLE = rangeFourView.getMeasuredWidth();
                RANGE_ITEM = rangeOneView.getMeasuredWidth();
                RANGE_WIDTH = rangeLayout.getMeasuredWidth() / 2f;
                updateView();
            }
        });
    }

    /**
     * Apply height range colors to views.
     */
    public void applyRangeColors() {
        themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();
        // The two end segments get half-rounded backgrounds, with the boolean differing between
        // the two ends, while the five inner ones get flat colours; colour index k belongs to
        // segment k + 1.
        rangeOneView.setBackground(ViewStyler.createHalfRoundedDrawable(HeightRulerHelper.getRangeColors()[0], true, 4));
        rangeTwoView.setBackgroundColor(HeightRulerHelper.getRangeColors()[1]);
        rangeThreeView.setBackgroundColor(HeightRulerHelper.getRangeColors()[2]);
        rangeFourView.setBackgroundColor(HeightRulerHelper.getRangeColors()[3]);
        rangeFiveView.setBackgroundColor(HeightRulerHelper.getRangeColors()[4]);
        rangeSixView.setBackgroundColor(HeightRulerHelper.getRangeColors()[5]);
        rangeSevenView.setBackground(ViewStyler.createHalfRoundedDrawable(HeightRulerHelper.getRangeColors()[6], false, 4));
    }

    // ==================== Actions ====================
    /**
     * Open standard source screen.
     */
    private void openStandardSource(View view) {
        if (height == null) {
            return;
        }

        // Passes the stored measurement as a serializable extra under PAGE_TRANSPORT_VALUE_HEIGHT
        // to the standard source route.
        RouterManager.getInstance()
                .build("/ic_common/page/device_ruler_height_standard_source")
                .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", height)
                .navigation();
    }

    /**
     * Update the ball position based on the height value and standard range.
     */
    public final void updateBallPosition(long height, ICAFLorriLix standard) {
        // Needs exactly seven standard values, one per SD boundary; any other list leaves the ball
        // and its colour as they were.
        if (standard == null || standard.getList() == null || standard.getList().size() != 7) {
            return;
        }

        // Brings the stored distance to the standard's scale, matching updateStandardValues, which
        // multiplies standard values by 100 before formatting them.
        double heightValue = (double) height / 100.0;
        int rangeLevel = HeightRulerHelper.classifyHeight(heightValue, standard.getList());
        float translationX = 0;

        // Apart from the three special codes, rangeLevel is used as the index of the lower bound,
        // so the else branch reads list[k] and list[k + 1] and needs k from 0 to 5. After this
        // chain rangeLevel instead indexes the seven range colours.
        if (rangeLevel == HeightRulerHelper.belowRangeCode) {
            // Below lowest - position at start
            translationX = 0;
            rangeLevel = 0;
        } else if (rangeLevel == HeightRulerHelper.aboveRangeCode) {
            // Above highest - position at end
            rangeLevel = HeightRulerHelper.getRangeColors().length - 1;
            // Rightmost travel: the ball stops one ball width before the bar's end, e.g.
            // RANGE_WIDTH 150 and BALL_RADIO 5 give 290.
            translationX = RANGE_WIDTH * 2 - BALL_RADIO * 2;
        } else if (rangeLevel == HeightRulerHelper.exactMedianCode) {
            // Exact match - position at center
            translationX = (RANGE_WIDTH - BALL_RADIO);
            // Colour index 3 is the middle segment, the one the centred ball sits on.
            rangeLevel = 3;
        } else {
            double startHeight = standard.getList().get(rangeLevel);
            double endHeight = standard.getList().get(rangeLevel + 1);

            // Calculate proportional position within range
            double heightRatio = (heightValue - startHeight) / (endHeight - startHeight);
            float itemWidth = RANGE_ITEM;
            // Fraction of the gap covered, scaled to one outer segment; e.g. bounds 100 and 110
            // with heightValue 104 give a ratio of 0.4, so 0.4 * RANGE_ITEM.
            float subtranslationX = (float) (heightRatio * itemWidth);

            // Gaps 3 to 5 lie right of the middle segment, so the offset adds RANGE_MIDDLE and the
            // colour index shifts up by one to skip the middle colour. With RANGE_ITEM 50,
            // RANGE_MIDDLE 3, BALL_RADIO 5 and ratio 0.4, gap 4 gives 4*50+3+20-5 = 218 with
            // colour 5, and gap 1 gives 50+20-5 = 65 with colour 1. Subtracting BALL_RADIO centres
            // the ball on the point.
            if (rangeLevel > 2) {
                // Past middle point - add middle spacing
                translationX = rangeLevel * itemWidth + RANGE_MIDDLE + subtranslationX - BALL_RADIO;
                rangeLevel = rangeLevel + 1;
            } else {
                // Before middle point
                translationX = rangeLevel * itemWidth + subtranslationX - BALL_RADIO;
            }
        }

        // Clamp to valid range
        translationX = translationX < 0 ? 0 :
                (translationX > RANGE_WIDTH * 2 - BALL_RADIO * 2) ? RANGE_WIDTH * 2 - BALL_RADIO * 2 : translationX;

        // Update ball appearance
        Drawable drawable = ViewStyler.createStrokedRoundedRect(Color.WHITE, CommonUtil.dpToPx(3), HeightRulerHelper.getRangeColors()[rangeLevel], CommonUtil.dpToPx(5));
        // The ball drawable is rebuilt on every call from white and the chosen segment colour, so
        // its colour follows the range it sits in.
        ballView.setImageDrawable(drawable);

        // The offset was clamped to 0 through 2 * RANGE_WIDTH - 2 * BALL_RADIO above, so a point
        // at the very start of gap 0, whose offset is -BALL_RADIO, lands at 0; GaugeAnimator
        // slides the ball there.
        GaugeAnimator.animateTranslationX(translationX, ballView);
    }

    /**
     * Update standard SD values.
     */
    public final void updateStandardValues(int ageMon, int selectSex, long height) {
        // Standards are keyed by age in months within each sex; an age with no entry gives null,
        // and the method returns without touching the labels or the ball.
        HashMap<Integer, ICAFLorriLix> sexStandards = ICAFCommonlyCenter.getInstance().getHashMapLorriLixBySex(selectSex);
        ICAFLorriLix standard = sexStandards.get(ageMon);

        if (standard == null || standard.getList() == null || standard.getList().size() != 7) {
            return;
        }

        for (int i = 0; i < sdValueViews.size(); i++) {
            // Scales each standard value by 100 and truncates it, e.g. 87.456 becomes 8745, the
            // same scale as the stored distance.
            double standardHeight = (int) (standard.getList().get(i) * 100);
            sdValueViews.get(i).setText(UnitConverter.formatDistance((int) standardHeight, unitHeight));
        }
        updateBallPosition(height, standard);
    }

    public final void updateView() {
        ICAFUser user = ICAFCommonlyCenter.getInstance().getUserActive();

        // Restores the estimated geometry if measuring produced a zero ball radius, before any
        // position is computed.
        initDimensions();
        LogManager.verbose("RULER_HEIGHT", TAG, "BALL_RADIO:" + BALL_RADIO
                + " RANGE_MIDDLE:" + RANGE_MIDDLE + " RANGE_ITEM:" + RANGE_ITEM);

        int monthAge = -1;
        long subHeight = 0;
        // Age is derived only when there is a measurement, an active user and a positive distance;
        // otherwise monthAge stays -1 and the block hides.
        if (height != null && user != null && height.getDistance() > 0) {
            monthAge = DateUtils2.monthsSinceDate(user.getBirthday(), height.getMeasure_time());
            subHeight = height.getDistance();
        }

        // Ages 0 to 228 months are shown; monthAge is non-negative only when user was non-null, so
        // user is always non-null in this branch.
        if (monthAge >= 0 && monthAge <= 228) {
            setVisibility(VISIBLE);
            // Sex code 2 shows the female icon, and any other code shows the male icon.
            genderView.setImageResource(user.getSex() == 2 ? R.drawable.img_icon_female : R.drawable.img_icon_male);
            ViewStyler.tintImagesFilled(themeColor, genderView);
            ageMonthView.setText(HeightRulerHelper.formatFeetInches(monthAge));
            updateStandardValues(monthAge, user.getSex(), subHeight);
        } else {
            setVisibility(GONE);
        }
    }

    public final void initDimensions() {
        // Only fills the fields when BALL_RADIO is not positive, which can follow a zero measured
        // ball width; the field initialisers already hold these same estimates.
        if (BALL_RADIO > 0) {
            return;
        }
        BALL_RADIO = CommonUtil.dpToPx(5); // 1/2 of 10dp ball width
        RANGE_MIDDLE = CommonUtil.dpToPx(1); // 1dp middle spacing
        RANGE_ITEM = (CommonUtil.getScreenWidth() - CommonUtil.dpToPx(93)) / 6; // Each range segment
        RANGE_WIDTH = (CommonUtil.getScreenWidth() - CommonUtil.dpToPx(92)) / 2; // Half range width
    }

    /**
     * Set localized text values.
     */
    public void setLabelTexts() {
        titleView.setText(TranslatedStrings.getStringById(R.string.ruler_height_height_analysis));
        sourceView.setText(TranslatedStrings.getStringById(R.string.ruler_height_height_analysis_source));
        ageMonthUnitView.setText(TranslatedStrings.getStringById(R.string.ruler_height_height_analysis_year_month));
        for (int i = 0; i < sdLabelViews.size(); i++) {
            sdLabelViews.get(i).setText(HeightRulerHelper.getRangeText(i));
        }
    }

    // ==================== Public Methods ====================

    /**
     * Set data for the latest height measurement.
     */
    public void setData(Object data) {
        // Anything other than an ICAFHeight, including null, clears the stored measurement, which
        // then hides the block in updateView.
        if (data != null && data instanceof ICAFHeight) {
            height = (ICAFHeight) data;
        } else {
            height = null;
        }

        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        updateView();
    }
}
