/*
 * A TextView that applies a custom font file chosen by an integer XML attribute. When inflated
 * from XML, loadAttributes maps the four style constants to their font files and anything else to
 * the normal font, and keeps the current typeface if loading returns null. The one-argument
 * constructor reads no attributes, so those views keep the default typeface until setTypeface(int)
 * is called.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.galvilio.ajidohealth.R;
import cn.galvilio.ui.utils.FontUtils;

public class ICMCommonTextView extends AppCompatTextView {

  public final String tag = ICMCommonTextView.class.getSimpleName();

  /**
   * These are final fields with constant initializers, so they work as the case labels below.
   */
  public final int fontStyleNormal = 0;
  public final int fontStyleBold = 1;
  public final int fontStyleDin = 2;
  public final int fontStyleDinBold = 3;

  public ICMCommonTextView(Context context) {
    super(context);
  }

  public ICMCommonTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    init(context, attrs);
  }

  public ICMCommonTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init(context, attrs);
  }


  public final void init(Context context, AttributeSet attrs) {
    loadAttributes(context, attrs);
  }

  public final void loadAttributes(Context context, AttributeSet attrs) {
    // Position 0 of the styleable array holds the font style; when it is missing the normal font
    // is used.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ICMCommonTextView);
    int fontStyle = typedArray.getInt(0, fontStyleNormal);
    Typeface typeface;
    switch (fontStyle) {
      case fontStyleBold:
        typeface = FontUtils.loadTypeface("fonts/GravityBold.otf");
        break;

      case fontStyleDin:
        typeface = FontUtils.loadTypeface("fonts/DinNumber.ttf");
        break;

      case fontStyleDinBold:
        typeface = FontUtils.loadTypeface("fonts/DinNumberBold.ttf");
        break;

      case fontStyleNormal:
      default:
        typeface = FontUtils.loadTypeface("fonts/GravityNormal.otf");
        break;
    }

    // A null typeface leaves the view's current one in place.
    if (typeface != null) {
      setTypeface(typeface);
    }

    typedArray.recycle();
  }

  /**
   * Overloads TextView's setTypeface(Typeface) for choosing a font at runtime with the same style
   * constants.
   */
  public void setTypeface(int fontStyle) {
    Typeface typeface;
    switch (fontStyle) {
      case fontStyleBold:
        typeface = FontUtils.loadTypeface("fonts/GravityBold.otf");
        break;

      case fontStyleDin:
        typeface = FontUtils.loadTypeface("fonts/DinNumber.ttf");
        break;

      case fontStyleNormal:
      default:
        typeface = FontUtils.loadTypeface("fonts/GravityNormal.otf");
        break;
    }

    setTypeface(typeface);
  }
}
