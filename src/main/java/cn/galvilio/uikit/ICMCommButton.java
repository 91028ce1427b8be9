/*
 * A button built on ICMTextButton whose look comes from one style number (0 to 6), read from XML
 * or defaulting to 0. setButtonStyle applies that style's colors for the normal, pressed and
 * disabled states, along with its font, size, shape and gravity, then calls updateColors. Each
 * case sets only what it lists, so values it leaves alone keep whatever an earlier style or the
 * XML set. setEnabled reapplies the stored style, so parts that depend on the enabled state, such
 * as style 6's icon, follow it.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;

public class ICMCommButton extends ICMTextButton {

  /**
   * Set only from XML; setButtonStyle does not store its argument, so setEnabled reapplies this
   * value and not one passed to setButtonStyle later.
   */
  public int buttonStyle;

  public ICMCommButton(Context context) {
    this(context, null);
  }

  public ICMCommButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The other two constructors chain here, so the style is always applied once after the
   * superclass has read its own attributes.
   */
  public ICMCommButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readStyleAttributes(context, attrs);
  }

  private void readStyleAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.IcmCommButton);
      // Without the attribute, or with null attrs, the style stays 0, the primary look.
      buttonStyle = a.getInteger(0, 0);

      a.recycle();
    }

    // 设置默认样式
    setButtonStyle(buttonStyle);
  }


  /**
   * Unknown values change nothing except the closing updateColors call.
   */
  public void setButtonStyle(int style) {
    switch (style) {
      case 0:
        // primary button
        // 按钮背景色
        setBgColor(ResourceUtils.getColor(R.color.ic_button_primary_background_color_normal));
        // 按下时按钮背景色
        setBgColorPress(ResourceUtils.getColor(R.color.ic_button_primary_background_color_pressed));
        // 禁用时按钮背景色
        setBgColorDisabled(ResourceUtils.getColor(R.color.ic_button_primary_background_color_disable));
        // 文字颜色
        setButtonTextColor(ResourceUtils.getColor(R.color.ic_button_primary_label_color_normal));
        // 按下时文字颜色
        setTextColorPress(ResourceUtils.getColor(R.color.ic_button_primary_label_color_pressed));
        // 禁用时文字颜色
        setTextColorDisabled(ResourceUtils.getColor(R.color.ic_button_primary_label_color_disable));
        // The primary style has no border; it is set to 0 explicitly in case an earlier style set
        // one.
        setBorderWidth(0);
        FontUtils.setFontStyle(this, R.style.ic_button_primary_label_font);

        // Tablets get half the screen width; phones get the screen width minus 14 dp on each side.
        // At density 3 on a 1080 px screen that is 1080 - 2 × 42 = 996 px.
        if (CommonUtil.isTablet(getContext())) {
          setWidth(CommonUtil.getScreenWidth() / 2);
        } else {
          setWidth(CommonUtil.getScreenWidth() - 2 * DensityUtils.dpToPx(14.0F));
        }

        // Fixed 48 dp height, the same for the primary, secondary and destructive styles.
        setHeight(DensityUtils.dpToPx(48.0F));
        setButtonShape(2);
        setRadians(getResources().getDimensionPixelSize(R.dimen.ic_button_primary_corner_radius));

        // Index 0 is the left compound drawable. With a left icon only vertical centering is set,
        // so icon and text start at the left; without one the label is fully centered.
        if (getCompoundDrawables()[0] != null) {
          setGravity(Gravity.CENTER_VERTICAL);
        } else {
          setGravity(Gravity.CENTER);
        }

        break;
      // The secondary style has a transparent fill with a grey border. Its pressed text color
      // matches the normal one, and its border takes the pressed fill color when pressed.
      case 1:
        // secondary button
        setBgColor(ResourceUtils.getColor(R.color.transparent));
        setBgColorPress(ResourceUtils.getColor(R.color.ic_button_secondary_background_color_pressed));
        setBgColorDisabled(ResourceUtils.getColor(R.color.transparent));
        setButtonTextColor(ResourceUtils.getColor(R.color.ic_button_secondary_label_color_normal));
        setTextColorPress(ResourceUtils.getColor(R.color.ic_button_secondary_label_color_normal));
        setTextColorDisabled(ResourceUtils.getColor(R.color.ic_button_secondary_label_color_disable));
        FontUtils.setFontStyle(this, R.style.ic_button_secondary_label_font);

        if (CommonUtil.isTablet(getContext())) {
          setWidth(CommonUtil.getScreenWidth() / 2);
        } else {
          setWidth(CommonUtil.getScreenWidth() - 2 * DensityUtils.dpToPx(14.0F));
        }
        setHeight(DensityUtils.dpToPx(48.0F));
        setButtonShape(2);
        setRadians(getResources().getDimensionPixelSize(R.dimen.ic_button_secondary_corner_radius));
        setBorderWidth(getResources().getDimensionPixelSize(R.dimen.ic_button_secondary_corner_width));
        setBorderColor(ResourceUtils.getColor(R.color.grey_400));
        setBorderColorPress(ResourceUtils.getColor(R.color.ic_button_secondary_background_color_pressed));

        if (getCompoundDrawables()[0] != null) {
          setGravity(Gravity.CENTER_VERTICAL);
        } else {
          setGravity(Gravity.CENTER);
        }
        break;

      // The destructive style follows the primary layout, with its own color and font resources.
      case 2:
        // destructive button
        setBgColor(ResourceUtils.getColor(R.color.ic_button_destructive_background_color_normal));
        setBgColorPress(ResourceUtils.getColor(R.color.ic_button_destructive_background_color_pressed));
        setBgColorDisabled(ResourceUtils.getColor(R.color.ic_button_destructive_background_color_disable));
        setButtonTextColor(ResourceUtils.getColor(R.color.ic_button_destructive_label_color_normal));
        setTextColorPress(ResourceUtils.getColor(R.color.ic_button_destructive_label_color_pressed));
        setTextColorDisabled(ResourceUtils.getColor(R.color.ic_button_destructive_label_color_disable));
        setBorderWidth(0);
        FontUtils.setFontStyle(this, R.style.ic_button_destructive_label_font);

        if (CommonUtil.isTablet(getContext())) {
          setWidth(CommonUtil.getScreenWidth() / 2);
        } else {
          setWidth(CommonUtil.getScreenWidth() - 2 * DensityUtils.dpToPx(14.0F));
        }
        setHeight(DensityUtils.dpToPx(48.0F));
        setButtonShape(2);
        setRadians(getResources().getDimensionPixelSize(R.dimen.ic_button_destructive_corner_radius));


        if (getCompoundDrawables()[0] != null) {
          setGravity(Gravity.CENTER_VERTICAL);
        } else {
          setGravity(Gravity.CENTER);
        }

        break;

      // A green pill with a white cart icon on the left. Text size is 14 sp and the width is left
      // to the layout. No disabled text color is set here.
      case 3:
        setBgColor(ResourceUtils.getColor(R.color.galvilio_green));
        setBgColorPress(ResourceUtils.getColor(R.color.ic_green_press));
        setBgColorDisabled(ResourceUtils.getColor(R.color.ic_gray_enable));
        setButtonTextColor(ResourceUtils.getColor(R.color.white));
        setTextColorPress(ResourceUtils.getColor(R.color.white));
        setTextSize(14);
        setHeight(DensityUtils.dpToPx(46.0F));
        setButtonShape(1);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(DensityUtils.dpToPx(8.0F));
        setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.icm_shop_shopcart_white), null, null, null);
        setPadding(DensityUtils.dpToPx(14.0F), 0, DensityUtils.dpToPx(14.0F), 0);
        FontUtils.setFont(this, "fonts/GravityBold.otf");
        break;

      // The inverse of style 3: white fill, green text and a green cart icon.
      case 4:
        setBgColor(ResourceUtils.getColor(R.color.white));
        setBgColorPress(ResourceUtils.getColor(R.color.ic_gray_press));
        setBgColorDisabled(ResourceUtils.getColor(R.color.ic_gray_enable));
        setButtonTextColor(ResourceUtils.getColor(R.color.galvilio_green));
        setTextColorPress(ResourceUtils.getColor(R.color.galvilio_green));
        setTextSize(14);
        setHeight(DensityUtils.dpToPx(46.0F));
        setButtonShape(1);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(DensityUtils.dpToPx(8.0F));
        setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.icm_shop_shopcart_green), null, null, null);
        setPadding(DensityUtils.dpToPx(14.0F), 0, DensityUtils.dpToPx(14.0F), 0);
        FontUtils.setFont(this, "fonts/GravityBold.otf");
        break;
      // A text-only link. Every fill is transparent, and the 1 px border is transparent too, so
      // only the label colors change between states.
      case 5:
        // link button
        setBgColor(ResourceUtils.getColor(R.color.transparent));
        // 按下时按钮背景色
        setBgColorPress(ResourceUtils.getColor(R.color.transparent));
        // 禁用时按钮背景色
        setBgColorDisabled(ResourceUtils.getColor(R.color.transparent));
        // 文字颜色
        setButtonTextColor(ResourceUtils.getColor(R.color.ic_button_link_label_color_normal));
        // 按下时文字颜色
        setTextColorPress(ResourceUtils.getColor(R.color.ic_button_link_label_color_pressed));
        // 禁用时文字颜色
        setTextColorDisabled(ResourceUtils.getColor(R.color.ic_button_link_label_color_disable));
        FontUtils.setFontStyle(this, R.style.ic_button_link_label_font);

        setHeight(DensityUtils.dpToPx(46.0F));
        setButtonShape(2);
        setBorderWidth(1);
        setBorderColor(ResourceUtils.getColor(R.color.transparent));
        setBorderColorDisabled(ResourceUtils.getColor(R.color.transparent));
        break;

      // The add icon's SVG depends on isEnabled() at the moment this runs, which is why setEnabled
      // reapplies the style.
      case 6:
        setBgColor(ResourceUtils.getColor(R.color.white));
        // 按下时按钮背景色
        setBgColorPress(ResourceUtils.getColor(R.color.grey_900_20));
        // 禁用时按钮背景色
        setBgColorDisabled(ResourceUtils.getColor(R.color.white));
        //+ 图标
        if (isEnabled()) {
          setIcon("svg/icm_add_cell_new.svg",
              0, DensityUtils.dpToPx(22.0F), DensityUtils.dpToPx(22.0F));
        } else {
          setIcon("svg/icm_add_cell_new_disable.svg",
              0, DensityUtils.dpToPx(22.0F), DensityUtils.dpToPx(22.0F));
        }
        setPadding(DensityUtils.dpToPx(18.0F), 0, DensityUtils.dpToPx(18.0F), 0);
        setCompoundDrawablePadding(DensityUtils.dpToPx(16.0F));
        // A large 28 sp label that sits left-aligned after the icon.
        setTextSize(28);
        // 文字颜色
        setButtonTextColor(ResourceUtils.getColor(R.color.ic_button_link_label_color_normal));
        // 按下时文字颜色
        setTextColorPress(ResourceUtils.getColor(R.color.ic_button_link_label_color_pressed));
        // 禁用时文字颜色
        setTextColorDisabled(ResourceUtils.getColor(R.color.ic_button_link_label_color_disable));
        FontUtils.setFontStyle(this, R.style.ic_button_link_label_font);

        setHeight(DensityUtils.dpToPx(64.0F));
        setButtonShape(0);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        break;
      default:
        break;
    }

    // Runs for every style value, unknown ones included.
    updateColors();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    setButtonStyle(buttonStyle);
  }
}
