/*
 * A compound view that shows one height reading: its formatted value, its measurement time, a
 * connection status strip, a ruler positioned at the value, and a save button. Two readings are
 * held, an edited one and a measured one, and the edited one wins whenever it is set. Every public
 * setter stores its input and then calls updateViews, which pushes the whole current state into
 * the child views. initView must find all children before its first updateViews call, because that
 * method dereferences them.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import app.units.DateUtils2;
import app.units.UnitConverter;

import app.ui.style.ViewStyler;

public class ICMHeightMeasuringLayout extends RelativeLayout {

  /**
   * Field initializers run after super() but before the constructor calls initView, so the first
   * updateViews already sees the unit from ICAFCommonlyCenter.
   */
  public int unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
  /**
   * Passed unchanged to the connection status layout on every updateViews.
   */
  public int connectStatus = 1005;

  public ICMCommonTextView valueText;
  public ICMCommonTextView unitText;
  public ICMTextButton saveButton;
  public AppCompatImageView editImage;
  public ICMCommonTextView measureTimeText;
  public ICMConnectStatusLayout connectStatusLayout;
  public ICMHeightRulerLayout rulerLayout;

  public ICAFHeight measuredHeight;
  public ICAFHeight editHeight;

  public ICMHeightMeasuringLayout(Context context) {
    super(context);
    initView(context, null);
  }

  public ICMHeightMeasuringLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ICMHeightMeasuringLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  /**
   * Prefers the edited reading over the measured one and returns null only when neither is set.
   */
  private ICAFHeight getEfficientHeight() {
    if (editHeight != null) {
      return editHeight;
    }
    if (measuredHeight != null) {
      return measuredHeight;
    }
    return null;
  }

  /**
   * Falls back to 0 so the ruler can still be set up before any reading exists.
   */
  private double getRulerValue() {
    ICAFHeight efficientHeight = getEfficientHeight();
    if (efficientHeight != null) {
      return UnitConverter.heightValue(efficientHeight, unitHeight);
    }
    return 0;
  }

  /**
   * Stays an empty string when there is no reading or its measure time is not positive, which
   * blanks the time text.
   */
  private String getRulerShowMeasureTime() {
    String rulerShowMeasureTime = "";
    ICAFHeight efficientHeight = getEfficientHeight();
    if (efficientHeight != null && efficientHeight.getMeasure_time() > 0) {
      rulerShowMeasureTime = DateUtils2.formatDateTime(efficientHeight.getMeasure_time());
    }
    return rulerShowMeasureTime;
  }

  private String getRulerShowValue() {
    return UnitConverter.formatHeightEntity(getEfficientHeight(), unitHeight);
  }

  public void applyTheme() {
    int themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();
    editImage.setBackgroundDrawable(ViewStyler.createRoundedRect(themeColor, CommonUtil.dpToPx(8.0f)));
    saveButton.setBgColor(themeColor);
  }

  public void initView(Context context, AttributeSet attrs) {
    // Inflating with this as the attached parent puts the layout's views directly under this
    // RelativeLayout, so findViewById on the result finds them.
    View inflate = LayoutInflater.from(context).inflate(R.layout.icm_view_height_measuring_layout, this, true);
    valueText = inflate.findViewById(R.id.tv_height_value);
    unitText = inflate.findViewById(R.id.tv_height_unit_cm);
    saveButton = inflate.findViewById(R.id.bt_save);
    editImage = inflate.findViewById(R.id.iv_height_edit);
    measureTimeText = inflate.findViewById(R.id.tv_height_measure_time);
    connectStatusLayout = inflate.findViewById(R.id.v_connect_status_layout);
    rulerLayout = inflate.findViewById(R.id.v_ruler_layout);
    // State is pushed first, then colours, then translated texts; updateViews does not touch the
    // unit or save texts, so applyTexts must still run afterwards.
    updateViews();
    applyTheme();
    applyTexts();
  }

  /**
   * The status and ruler layouts are null-checked here, but the text views and save button are
   * not.
   */
  public final void updateViews() {
    if (connectStatusLayout != null) {
      connectStatusLayout.setConnectStatusView(connectStatus);
    }
    if (rulerLayout != null) {
      rulerLayout.setupRuler(getRulerValue(), unitHeight);
    }
    valueText.setText(getRulerShowValue());
    measureTimeText.setText(getRulerShowMeasureTime());
    // The unit label, whose text is the cm string, is shown only for unit 1 and is removed from
    // layout for any other unit.
    unitText.setVisibility(unitHeight == 1 ? VISIBLE : GONE);
    // Saving is possible only once an edited reading exists; a measured reading alone leaves the
    // button disabled.
    saveButton.setEnabled(editHeight != null);
  }

  /**
   * The edited reading comes first in the parameter list and takes priority when both are
   * non-null.
   */
  public void setMeasuredHeights(ICAFHeight editHeight, ICAFHeight measuredHeight) {
    this.editHeight = editHeight;
    this.measuredHeight = measuredHeight;
    updateViews();
  }

  /**
   * 刷新需要显示的文字。
   */
  public void applyTexts() {
    unitText.setText(TranslatedStrings.getStringById(R.string.unit_height_cm));
    saveButton.setText(TranslatedStrings.getStringById(R.string.common_save));
  }

  public void setData(Object obj) {}

  public void setConnectStatusView(int connectStatus) {
    this.connectStatus = connectStatus;
    updateViews();
  }

  public void setUnitHeight(int unitHeight) {
    this.unitHeight = unitHeight;
    updateViews();
  }

  /**
   * The same listener serves the edit image, the save button and the status layout's views, so it
   * has to tell them apart by the clicked view.
   */
  public void setViewsOnClickListener(OnClickListener onClickListener) {
    ViewStyler.setClickListenerAll(onClickListener, editImage, saveButton);
    connectStatusLayout.setViewsOnClickListener(onClickListener);
  }
}
