/*
 * A ruler for setting a height, with a text that shows the value under the ruler. Each ruler
 * scroll or choose callback string is parsed, converted to an integer distance for the current
 * unit, stored, sent to an optional listener and shown formatted. setHeightAndUnit sets the unit
 * and positions the ruler; it should run before the user scrolls so the conversions use the right
 * unit.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

import app.units.UnitConverter;

import app.log.LogManager;

public class ICMHeightSetRulerLayout extends RelativeLayout {

  public ICMCommonTextView valueText;
  public ICMCommonTextView unitText;
  public ICMHeightRulerLayout rulerLayout;
  /**
   * Remains 0 until the first ruler callback; it is not derived from the height passed to
   * setHeightAndUnit.
   */
  public int distance;
  public int unitType = 1;
  public OnRulerChangeListener rulerChangeListener;

  public ICMHeightSetRulerLayout(Context context) {
    super(context);
    initView(context, null);
  }

  public ICMHeightSetRulerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ICMHeightSetRulerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  public void setData(Object obj) {}

  public void setupViews() {}

  public void initView(Context context, AttributeSet attrs) {
    View inflate = LayoutInflater.from(context).inflate(R.layout.icm_view_height_set_ruler_layout, this, true);
    valueText = inflate.findViewById(R.id.tv_scale_target_value);
    unitText = inflate.findViewById(R.id.tv_scale_target_unit);
    rulerLayout = inflate.findViewById(R.id.v_ruler_layout);
    // Scroll and final choose are handled the same way, so the value text and listener follow the
    // ruler while it moves. Attaching this listener is also what lets the ruler scroll.
    rulerLayout.setChooseResultListener(new ICMRulerSelectView.OnChooseResulterListener() {
      @Override
      public void onScrollResult(String result) {
        setTvTargetValue(result);
      }

      @Override
      public void onChooseResult(String result) {
        setTvTargetValue(result);
      }
    });
    setupViews();
    setUnitText();
  }

  public void setUnitText() {
    unitText.setText(TranslatedStrings.getStringById(R.string.unit_height_cm));
  }

  /**
   * Only the unit label and the ruler change here; the value text and distance are updated by the
   * next ruler callback.
   */
  public void setHeightAndUnit(ICAFHeight height, int unitHeight) {
    unitType = unitHeight;
    double value = 0;
    if (height != null) {
      value = UnitConverter.heightValue(height, unitHeight);
    }
    // As in the measuring layout, the cm label is visible only for unit 1.
    unitText.setVisibility(unitHeight == 1 ? VISIBLE : GONE);
    rulerLayout.setupRuler(value, unitHeight);
  }

  /**
   * The listener is told before the text changes, and it receives the converted integer distance,
   * not the raw ruler string.
   */
  private void setTvTargetValue(String value) {
    double doubleValue = UnitConverter.parseDouble(value);
    distance = UnitConverter.toRawDistance(doubleValue, unitType);
    if (rulerChangeListener != null) {
      rulerChangeListener.onRulerChanged(distance);
    }
    // Redisplays from the converted integer, so the text shows the stored distance formatted for
    // the unit rather than the raw ruler string.
    setTvTargetValue(distance);
    LogManager.verbose(
        "RULER_HEIGHT", ICMHeightSetRulerLayout.class.getSimpleName(),
        "setOnChooseResulterListener()" + " " + "result:" + value + "  distance:" + distance);
  }

  private void setTvTargetValue(int distance) {
    valueText.setText(UnitConverter.formatDistance(distance, unitType));
  }

  public int getDistance() {
    return distance;
  }

  public void setOnRulerChangeListener(OnRulerChangeListener listener) {
    this.rulerChangeListener = listener;
  }

  public interface OnRulerChangeListener {
    void onRulerChanged(int distance);
  }
}
