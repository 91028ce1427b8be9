/*
 * Wraps an ICMRulerSelectView and configures its scale range, start value and tick label style
 * from a height unit code. The ruler starts with scrolling stopped and becomes scrollable only
 * after setChooseResultListener attaches a listener. setupRuler does a full configuration, while
 * setRulerValue only moves the range and value and keeps the earlier text size and formatter.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

import app.units.UnitConverter;

import formatter.ValueFormatter;

public class ICMHeightRulerLayout extends RelativeLayout {

  public ICMRulerSelectView rulerView;
  /**
   * Read by getMaxScale, so it must be assigned before the scale range is set.
   */
  public int unitType = 1;

  public ICMHeightRulerLayout(Context context) {
    super(context);
    initView(context, null);
  }

  public ICMHeightRulerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ICMHeightRulerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private int getMinScale() {
    return 0;
  }

  private int getMaxScale() {
    // Unit 1 gives a 0 to 254 range; any other unit gives 0 to 100.
    return unitType != 1 ? 100 : 254;
  }

  public void setData(Object obj) {}

  public void setupViews() {}

  public void afterInit() {}

  public void initView(Context context, AttributeSet attrs) {
    View inflate = LayoutInflater.from(context).inflate(R.layout.icm_view_height_ruler_layout, this, true);
    rulerView = inflate.findViewById(R.id.ruler_view);
    // Scrolling stays locked until a result listener is attached, so a ruler without a listener
    // only displays its value.
    rulerView.setStopScroll(true);
    setupViews();
    afterInit();
  }

  /**
   * 设置尺标的范围、初始值和刻度文字格式。
   */
  public void setupRuler(double value, int unitHeight) {
    // Stored before getMaxScale runs so the range matches the new unit.
    unitType = unitHeight;
    rulerView.setMinScale(getMinScale());
    rulerView.setMaxScale(getMaxScale());
    rulerView.setFirstScale((float)value);
    ValueFormatter valueFormatter = new ValueFormatter() {
      @Override
      public String format(int value) {
        return UnitConverter.formatFeetInchesTenths(value);
      }
    };
    // Unit 2 gets 12dp tick numbers; every other unit gets 16dp.
    rulerView.setScaleNumTextSize(CommonUtil.dpToPx(unitType == 2 ? 12.0f : 16.0f));
    // Passing null for units other than 2 clears any formatter left from an earlier unit 2 setup.
    rulerView.setValueFormatter(unitHeight != 2 ? null : valueFormatter);
  }

  /**
   * 设置尺标的值。
   *
   * @param value 尺标值
   */
  public void setRulerValue(double value, int unitHeight) {
    // Unlike setupRuler, this leaves the tick text size and value formatter as they were.
    unitType = unitHeight;
    rulerView.setMinScale(getMinScale());
    rulerView.setMaxScale(getMaxScale());
    rulerView.setFirstScale((float)value);
  }

  /**
   * Attaching the listener also unlocks scrolling, so callers only receive results from a ruler
   * they have made scrollable this way.
   */
  public void setChooseResultListener(ICMRulerSelectView.OnChooseResulterListener listener) {
    rulerView.setOnChooseResulterListener(listener);
    //允许滚动
    rulerView.setStopScroll(false);
  }

  public void setGirthLargerColor(int largerColor) {
    rulerView.setLargeScaleColor(largerColor);
  }
}
