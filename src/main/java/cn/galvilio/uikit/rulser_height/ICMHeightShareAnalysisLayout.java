/*
 * A card that analyses one height against a seven-value reference set for the active user's sex
 * and age in months. setData stores the height and unit, and updateContent fills the value, age
 * and gender views. When the age qualifies, updateStandard labels the seven reference values and
 * updateBallPosition slides a coloured ball along a seven-segment bar to where the height falls.
 * Segment sizes start as screen-based estimates and are replaced by measured widths after the
 * first layout pass, which then redraws the content. Tapping the card opens a reference page for
 * the current height.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.graphics.Color;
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

import router.RouterManager;

import app.units.DateUtils2;
import app.units.GaugeAnimator;
import app.units.UnitConverter;

import app.ui.style.ViewStyler;

import app.log.LogManager;

import app.ruler.HeightRulerHelper;

import java.util.ArrayList;
import java.util.List;

public class ICMHeightShareAnalysisLayout extends RelativeLayout {

  public static final String TAG = "ICMHeightShareAnalysisLayout";

  public ICAFHeight height;
  public int unit = 1;

  public ICMCommonTextView titleText;
  public ICMCommonTextView valueText;
  public ICMCommonTextView ageMonthText;
  public ICMCommonTextView valueUnitText;
  public ICMCommonTextView ageMonthUnitText;
  public AppCompatImageView genderImage;
  public AppCompatImageView ballImage;
  public LinearLayoutCompat rangeLayout;
  public RelativeLayout rootLayout, bottomLayout;
  public View rangeOne, rangeTwo, rangeThree, rangeFour, rangeFive, rangeSix, rangeSeven;
  public int themeColor;
  public List<ICMCommonTextView> sdTextViews = new ArrayList<>();
  public List<ICMCommonTextView> sdValueViews = new ArrayList<>();

  /**
   * The next three fields are estimates used until the global layout listener replaces them with
   * measured sizes.
   */
  public float ballRadius = CommonUtil.dpToPx(5);//球半径
  public float rangeMiddle = CommonUtil.dpToPx(1);//范围指示居中距离
  /**
   * With screen width W, each of the six outer segments is (W - 93dp)/6 and 2 * rangeWidth = W -
   * 92dp, so six segments plus the 1dp middle exactly fill the bar.
   */
  public float rangeItem = (CommonUtil.getScreenWidth() - CommonUtil.dpToPx(93)) / 6;
  public float rangeWidth = (CommonUtil.getScreenWidth() - CommonUtil.dpToPx(92)) / 2;

  public ICMHeightShareAnalysisLayout(Context context) {
    super(context);
    initView(context, null);
  }

  public ICMHeightShareAnalysisLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ICMHeightShareAnalysisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  /**
   * Does nothing without a height; otherwise the height is passed as a serializable extra to the
   * routed page.
   */
  private void onRootClick(View view) {
    if (height == null) {
      return;
    }
    RouterManager.getInstance()
                 .build("/ic_common/page/device_ruler_height_standard_source")
                 .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT",
                            height)
                 .navigation();
  }

  public void applyTheme() {
    themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();
    // The seven segments use the seven range colours in order, with the first and last given
    // half-rounded drawables using opposite flags so the bar's ends are rounded.
    rangeOne.setBackground(
        ViewStyler.createHalfRoundedDrawable(HeightRulerHelper.getRangeColors()[0], true, 4));
    rangeTwo.setBackgroundColor(HeightRulerHelper.getRangeColors()[1]);
    rangeThree.setBackgroundColor(HeightRulerHelper.getRangeColors()[2]);
    rangeFour.setBackgroundColor(HeightRulerHelper.getRangeColors()[3]);
    rangeFive.setBackgroundColor(HeightRulerHelper.getRangeColors()[4]);
    rangeSix.setBackgroundColor(HeightRulerHelper.getRangeColors()[5]);
    rangeSeven.setBackground(
        ViewStyler.createHalfRoundedDrawable(HeightRulerHelper.getRangeColors()[6], false,
            4));
  }

  public void initView(Context context, AttributeSet attrs) {
    View inflate =
        LayoutInflater.from(context).inflate(R.layout.icm_view_height_share_analysis_layout, this, true);
    titleText = inflate.findViewById(R.id.tv_height_analysis_title);
    valueText = inflate.findViewById(R.id.tv_height_analysis_value);
    valueUnitText = inflate.findViewById(R.id.tv_height_analysis_value_unit);
    genderImage = inflate.findViewById(R.id.iv_height_analysis_gender);
    ageMonthText = inflate.findViewById(R.id.tv_height_analysis_age_month);
    ageMonthUnitText = inflate.findViewById(R.id.tv_height_analysis_age_month_unit);
    rangeLayout = inflate.findViewById(R.id.ll_range);
    bottomLayout = inflate.findViewById(R.id.rl_bottom);
    ballImage = inflate.findViewById(R.id.iv_ball);//圆点图标
    //3SD
    sdTextViews.clear();
    sdTextViews.add(inflate.findViewById(R.id.tv_n_3sd));
    sdTextViews.add(inflate.findViewById(R.id.tv_n_2sd));
    sdTextViews.add(inflate.findViewById(R.id.tv_n_1sd));
    sdTextViews.add(inflate.findViewById(R.id.tv_0sd));
    sdTextViews.add(inflate.findViewById(R.id.tv_1sd));
    sdTextViews.add(inflate.findViewById(R.id.tv_2sd));
    sdTextViews.add(inflate.findViewById(R.id.tv_3sd));
    //标准值
    sdValueViews.clear();
    sdValueViews.add(inflate.findViewById(R.id.tv_n_3sd_value));
    sdValueViews.add(inflate.findViewById(R.id.tv_n_2sd_value));
    sdValueViews.add(inflate.findViewById(R.id.tv_n_1sd_value));
    sdValueViews.add(inflate.findViewById(R.id.tv_0sd_value));
    sdValueViews.add(inflate.findViewById(R.id.tv_1sd_value));
    sdValueViews.add(inflate.findViewById(R.id.tv_2sd_value));
    sdValueViews.add(inflate.findViewById(R.id.tv_3sd_value));
    //各段视图
    rangeOne = inflate.findViewById(R.id.v_range_one);
    rangeTwo = inflate.findViewById(R.id.v_range_two);
    rangeThree = inflate.findViewById(R.id.v_range_three);
    rangeFour = inflate.findViewById(R.id.v_range_four);
    rangeFive = inflate.findViewById(R.id.v_range_five);
    rangeSix = inflate.findViewById(R.id.v_range_six);
    rangeSeven = inflate.findViewById(R.id.v_range_seven);
    //根布局
    rootLayout = inflate.findViewById(R.id.rl_root);
    rootLayout.setBackground(ViewStyler.createRoundedRect(Color.WHITE, CommonUtil.dpToPx(8.0f)));
    rootLayout.setOnClickListener(view -> onRootClick(view));
    applyTheme();
    setTexts();
    // Measured widths are only known after layout, so the real geometry is read here and the ball
    // is placed again.
    rangeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed first so this runs only once, on the first layout pass.
        rangeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        //初始化尺寸
        ballRadius = ballImage.getMeasuredWidth() / 2f;
        // The fourth segment is the narrow middle piece, so its width is the gap added for
        // positions right of the median.
        rangeMiddle = rangeFour.getMeasuredWidth();
        rangeItem = rangeOne.getMeasuredWidth();
        rangeWidth = rangeLayout.getMeasuredWidth() / 2f;
        updateContent();
      }
    });
  }

  /**
   * Positions the ball in pixels along the bar and tints it with the colour of the segment it
   * lands in. Reference sets whose list does not have exactly seven values are ignored.
   */
  public final void updateBallPosition(long distance, ICAFLorriLix item) {
    if (item == null || item.getList() == null || item.getList().size() != 7) {
      return;
    }
    int colorIndex;
    // Distance is divided by 100 to get the scale of the reference values; for example 10530
    // becomes 105.3.
    double realDataCM = distance / 100d;
    float ballTranslationX;
    Double range = realDataCM;
    int index = HeightRulerHelper.classifyHeight(realDataCM, item.getList());
    if (index == HeightRulerHelper.belowRangeCode) {
      //未达到最小值
      ballTranslationX = 0;
      colorIndex = 0;
    } else if (index == HeightRulerHelper.aboveRangeCode) {
      //超过最大值
      ballTranslationX = (rangeWidth * 2) - (ballRadius * 2);
      colorIndex = HeightRulerHelper.getRangeColors().length - 1;
    } else if (index == HeightRulerHelper.exactMedianCode) {
      // An exact median hit centres the ball on the bar and uses the middle colour.
      ballTranslationX = rangeWidth - ballRadius;
      colorIndex = 3;
    } else {
      Double rangeStart = item.getList().get(index);
      Double rangeDiff = item.getList().get(index + 1) - rangeStart;
      // Linear interpolation inside the band: with index 4 running from 100 to 110, a value of 105
      // and rangeItem 50, diff is 25 and the offset is 50 * 4 + 25 = 225, plus rangeMiddle.
      float diff = (float)((range - rangeStart) / rangeDiff * rangeItem);
      //范围值偏移量
      float rangeTranslationX = rangeItem * index + diff;
      // Bands from index 3 upward lie right of the middle segment, so its width is added.
      if (index > 2) {
        rangeTranslationX += rangeMiddle;
      }
      ballTranslationX = rangeTranslationX - ballRadius;
      // Colour indices skip 3, which belongs to the middle segment, so band 4 uses colour 5.
      colorIndex = index > 2 ? index + 1 : index;
    }
    //防止球跑出视图以外
    if (ballTranslationX < 0) {
      ballTranslationX = 0;
    }
    //防止球跑出视图以外
    if (ballTranslationX > ((rangeWidth * 2) - (ballRadius * 2))) {
      ballTranslationX = (rangeWidth * 2) - (ballRadius * 2);
    }
    ballImage.setImageDrawable(
        ViewStyler.createStrokedRoundedRect(Color.WHITE, CommonUtil.dpToPx(3),
            HeightRulerHelper.getRangeColors()[colorIndex], CommonUtil.dpToPx(5)));
    // The ball is animated from its current translation instead of jumping.
    GaugeAnimator.animateTranslationX(ballTranslationX, ballImage);
  }

  /**
   * Returns silently when there is no reference set with seven values for this sex and age,
   * leaving the previous labels and ball untouched.
   */
  public final void updateStandard(int ageMonth, int sex, long distance) {
    ICAFLorriLix item = ICAFCommonlyCenter.getInstance()
                                                .getHashMapLorriLixBySex(sex)
                                                .get(ageMonth);
    if (item == null || item.getList() == null || item.getList().size() != 7) {
      return;
    }
    for (int i = 0; i < sdValueViews.size(); i++) {
      // Reference values are multiplied by 100 and truncated to an integer for formatDistance; for
      // example 75.36 becomes 7536.
      int cm = (int)(item.getList().get(i) * 100d);
      sdValueViews.get(i).setText(UnitConverter.formatDistance(cm, unit));
    }
    updateBallPosition(distance, item);
  }

  public final void updateContent() {
    ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
    LogManager.verbose("RULER_HEIGHT", TAG,
        "BALL_RADIO:" + ballRadius + " " + "RANGE_MIDDLE:" + rangeMiddle + " RANGE_ITEM:" + rangeItem);
    valueText.setText(UnitConverter.formatHeightEntity(height, unit));
    valueUnitText.setText(UnitConverter.getLengthUnit(unit));
    // -1 marks the case with no usable height or user, which hides the reference section.
    int ageMonth = -1;
    long distance = 0;
    if (height != null && activeUser != null && height.getDistance() > 0) {
      ageMonth = DateUtils2.monthsSinceDate(activeUser.getBirthday(), height.getMeasure_time());
      distance = height.getDistance();
    }
    //超过228个月，不显示标准参考值
    if (ageMonth == -1 || ageMonth > 228) {
      bottomLayout.setVisibility(GONE);
    } else {
      bottomLayout.setVisibility(VISIBLE);
      // The active user is non-null here, because ageMonth can only change inside the branch that
      // checks it.
      int resourceId =
          activeUser.getSex() == 2 ? R.drawable.img_icon_female : R.drawable.img_icon_male;
      genderImage.setImageResource(resourceId);
      ViewStyler.tintImagesFilled(themeColor, genderImage);
      ageMonthText.setText(HeightRulerHelper.formatFeetInches(ageMonth));
      updateStandard(ageMonth, activeUser.getSex(), distance);
    }
  }

  /**
   * 刷新需要显示的文字。特别是标题控件。
   */
  public void setTexts() {
    titleText.setText(TranslatedStrings.getStringById(R.string.ruler_height_home_height));
    ageMonthUnitText.setText(TranslatedStrings.getStringById(R.string.ruler_height_height_analysis_year_month));
    valueUnitText.setText(TranslatedStrings.getStringById(R.string.unit_height_cm));
    // Labels are taken by index, in the same order as sdTextViews was filled.
    for (int i = 0; i < sdTextViews.size(); i++) {
      sdTextViews.get(i).setText(HeightRulerHelper.getRangeText(i));
    }
  }

  /**
   * Anything that is not an ICAFHeight, including null, clears the height.
   */
  public void setData(Object obj) {
    if (obj != null && obj instanceof ICAFHeight) {
      height = (ICAFHeight)obj;
    } else {
      height = null;
    }
    // The unit is read again on every setData so a changed global unit shows on the next refresh.
    unit = ICAFCommonlyCenter.getInstance().getUnitHeight();
    updateContent();
  }
}
