/*
 * Extends AppCompatEditText with behaviour selected by an integer inputStyle from 0 to 7, read
 * from attributes or given to setInputStyle. initAttrs reads the attributes, sets the default
 * background and runs initStyle. initStyle sets the icons, font, masking and the default
 * listeners. onTextChanged then shows or hides the clear icon, or parses the quantity.
 * onTouchEvent checks whether a finger was lifted over the left or right icon area and calls the
 * matching listener. In quantity style, icon taps, typing and setCount all keep count within 0 to
 * 999. The one-argument constructor never runs initStyle, so no style applies until setInputStyle.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;

public class ICMEditText extends AppCompatEditText {

    //输入框样式
    public final int styleNone = 0;
    /**
     * These values are the inputStyle numbers that initStyle, onTextChanged and onTouchEvent
     * switch on.
     */
    public final int styleBoldFont = 1;
    public final int styleNumberFont = 2;

    /**
     * 密码样式
     */
    public final int stylePassword = 3;
    public final int stylePasswordLight = 4;
    //数量输入框
    public final int styleQuantity = 5;

    public final int styleSearch = 6;

    public final int styleClear = 7;

    //清除按钮
    public Drawable clearDrawable;

    /**
     * Captured from the XML compound drawables in initStyle unless a style replaces it; its
     * intrinsic width also sets the left tap area.
     */
    public Drawable leftDrawable;

    public Drawable rightDrawable;
    //密码开关按钮
    public Drawable eyeDrawable;
    //左侧图标点击监听
    public OnIconClickListener leftIconListener;
    //右侧图标点击监听
    public OnIconClickListener rightIconListener;

    //密码监听在Drawable有效
    public OnPasswordToggleListener passwordToggleListener;
    //清除监听
    public OnClearListener clearListener;
    //字体样式
    public int fontStyle;
    //字体颜色,普通样式
    public int textColorValue;
    //输入框样式
    public int inputStyle;
    //数据输入计数器
    public int count = 0;
    public final int maxCount = 999;
    //输入框文本监听,setCount时暂时移除
    public TextWatcher textWatcher;

    public interface OnIconClickListener {
        void onIconClick();
    }

    public interface OnClearListener {
        void onClear();
    }

    public interface OnPasswordToggleListener {
        void onToggle();
    }

    /**
     * Skips initAttrs, so inputStyle stays 0 and the listeners stay null until setInputStyle is
     * called.
     */
    public ICMEditText(Context context) {
        super(context);
    }

    public ICMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public ICMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        // Only the latest watcher is remembered; watchers added earlier stay attached and are not
        // detached by setCount.
        textWatcher = watcher;
    }

    public final void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Indices are positions within the ICMEditText styleable array and must follow its
        // attribute order.
        TypedArray array = getContext().obtainStyledAttributes(attrs, styleable.ICMEditText);
        inputStyle = array.getInteger(2, 0);
        // −1 is the "no colour given" marker tested in initStyle.
        textColorValue = array.getInt(1, -1);
        fontStyle = array.getInt(0, -1);
        array.recycle();
        // This runs before initStyle, so the light styles can replace it with icm_edit_bg_light.
        // setInputStyle does not reapply it.
        setBackgroundResource(R.drawable.ic_icm_bg_edit);
        // Needs inputStyle, textColorValue and fontStyle already read, so it must stay after the
        // reads above.
        initStyle();
    }


    /**
     * 样式
     */
    public final void initStyle() {
        // A fixed 14sp that overrides any textSize given in XML.
        setTextSize(14.0f);
        if (textColorValue != -1) {
            setTextColor(getResources().getColor(R.color.icm_input_border_color));
        }

        setGravity(Gravity.CENTER_VERTICAL);
        // The XML icons are captured before the switch clears them. onTextChanged re-adds
        // leftDrawable, so for the clear styles an XML left icon returns on the first text change.
        Drawable[] compoundDrawables = getCompoundDrawables();
        leftDrawable = compoundDrawables[0];
        rightDrawable = compoundDrawables[2];
        switch (inputStyle) {
            case styleNone:
                break;
            case styleBoldFont:
                //正常样式
                clearDrawable = ResourceUtils.getDrawable(R.drawable.icm_login_icon_empty_black);

                // Clears all icons; the clear icon is added later by onTextChanged once text
                // exists.
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setCompoundDrawablePadding(10);
                break;
            case styleNumberFont:
                clearDrawable = ResourceUtils.getDrawable(R.drawable.icm_login_icon_empty_white);
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setCompoundDrawablePadding(10);
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.icm_edit_bg_light);
                break;
            case stylePassword:
                eyeDrawable = getResources().getDrawable(R.drawable.icm_eye_close);

                setCompoundDrawablesWithIntrinsicBounds(null, null, eyeDrawable, null);
                setCompoundDrawablePadding(10);
                // Starts masked; the toggle below detects this state by comparing with the same
                // shared instance.
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case stylePasswordLight:
                eyeDrawable = getResources().getDrawable(R.drawable.icm_login_icon_close_white);
                setCompoundDrawablesWithIntrinsicBounds(null, null, eyeDrawable, null);
                setCompoundDrawablePadding(10);
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                setTextColor(getResources().getColor(R.color.white));
                setBackgroundResource(R.drawable.icm_edit_bg_light);
                break;
            case styleQuantity:
                leftDrawable = getResources().getDrawable(R.drawable.icm_shop_icon_quantitypicker_off);
                rightDrawable = getResources().getDrawable(R.drawable.icm_shop_icon_quantitypicker_on);
                setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
                setCompoundDrawablePadding(10);
                setGravity(Gravity.CENTER);
                // setText also triggers onTextChanged, which re-parses the same value into count;
                // a new view shows "0".
                setText(count + "");
                setTextColor(getResources().getColor(R.color.icm_text_color));
                setInputType(InputType.TYPE_CLASS_NUMBER);
                // The cursor is hidden but placed at the end, so typed digits append to the shown
                // number.
                setCursorVisible(false);

                setSelection((count + "").length());

                setPadding(DensityUtils.dp2px(14f), 0, DensityUtils.dp2px(14f), 0);
                setWidth(DensityUtils.dp2px(100f));
                setHeight(DensityUtils.dp2px(40f));

                // Decrements stop at 0; count changes before setText, and the parse in
                // onTextChanged then gives the same number.
                leftIconListener = new OnIconClickListener() {
                    @Override
                    public void onIconClick() {
                        if (count > 0) {
                            setText("" + --count);
                        }
                    }
                };

                rightIconListener = new OnIconClickListener() {
                    @Override
                    public void onIconClick() {
                        // Increment stops at maxCount.
                        if (count < maxCount) {
                            setText("" + ++count);
                        }
                    }
                };

                break;
            case styleSearch:
                //搜索输入框
                clearDrawable = ResourceUtils.getDrawable(R.drawable.icm_login_icon_empty_black);
                leftDrawable = ResourceUtils.getDrawable(R.drawable.ic_food_search);
                setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                setCompoundDrawablePadding(10);
                setPadding(DensityUtils.dp2px(14), 0, 0, 0);
                break;
            case styleClear:
                clearDrawable = ResourceUtils.getDrawable(R.drawable.icm_login_icon_empty_black);
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setCompoundDrawablePadding(10);
                break;
            default:
                break;
        }
        // Created for every style, but onTouchEvent calls it only for the two password styles.
        passwordToggleListener = new OnPasswordToggleListener() {
            @Override
            public void onToggle() {
                if (getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //显示密码样式
                    eyeDrawable = inputStyle == stylePassword ? getResources().getDrawable(R.drawable.icm_eye_open) : getResources().getDrawable(R.drawable.icm_login_icon_open_white);
                    setCompoundDrawablesWithIntrinsicBounds(null, null, eyeDrawable, null);
                    setCompoundDrawablePadding(10);
                } else {
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //隐藏密码样式
                    eyeDrawable = inputStyle == stylePassword ? getResources().getDrawable(R.drawable.icm_eye_close) : getResources().getDrawable(R.drawable.icm_login_icon_close_white);
                    setCompoundDrawablesWithIntrinsicBounds(null, null, eyeDrawable, null);
                    setCompoundDrawablePadding(10);
                }
                if (getText() != null) {
                    // Puts the cursor back at the end after the masking changes.
                    setSelection(getText().toString().length());
                }
            }
        };

        clearListener = new OnClearListener() {
            @Override
            public void onClear() {
                setText("");
            }
        };
        Typeface font;
        switch (fontStyle) {
            case 1:
                //英文黑体字样
                font = FontUtils.getTypeface("fonts/GravityBold.otf");
                break;
            case 2:
                //数字字体
                font = FontUtils.getTypeface("fonts/DinNumber.ttf");
                break;
            default:
                //英文标准字体
                font = FontUtils.getTypeface("fonts/GravityNormal.otf");
                break;
        }
        // A null typeface leaves the current font unchanged.
        if (font != null) {
            setTypeface(font);
        }
        // Applied for every style, after the font, so the hint colour does not depend on
        // inputStyle.
        setHintTextColor(ResourceUtils.getColor(R.color.icm_gray_c2c2));
    }


    /**
     * @param gravity 文本对齐方式
     */
    public void setEdTextGravity(int gravity) {
        setGravity(gravity);
    }

    /**
     * The count parameter here hides the field, which is why the quantity branch writes
     * this.count.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        switch (inputStyle) {
            case styleNone:
                break;
            case styleBoldFont:
            case styleNumberFont:
            case styleClear: {
                //控制清除图标的显示与隐藏
                if (!TextUtils.isEmpty(text)) {
                    // leftDrawable is passed again so the left icon survives while the clear icon
                    // is toggled.
                    setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, clearDrawable, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                }
            }
            break;
            case stylePassword:
                break;
            case stylePasswordLight:
                break;
            case styleQuantity:
                // Empty text leaves count unchanged, so after deleting all digits the next icon
                // tap continues from the previous number.
                if (!TextUtils.isEmpty(text)) {
                    // Text too long for an int makes Integer.parseInt throw; such a value is above maxCount.
                    try {
                        // Typing "1500" parses to 1500, and the check below caps count at 999.
                        this.count = Integer.parseInt(text.toString());
                    } catch (NumberFormatException e) {
                        this.count = maxCount;
                    }
                    if (this.count > maxCount) {
                        this.count = maxCount;
                    }
                }
                break;
            case styleSearch:
                if (!TextUtils.isEmpty(text)) {
                    setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, clearDrawable, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is tested; down and move events go straight to the default handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (inputStyle) {
                case styleNone:
                    // The right tap zone runs from the view width minus the icon width minus the
                    // right padding up to the edge; width 300, icon 48 and padding 20 give x
                    // between 232 and 300. The compound-drawable check means nothing fires while
                    // no right icon is shown.
                    if (rightDrawable != null && event.getX() > (getWidth() - rightDrawable.getIntrinsicWidth() - getPaddingRight())
                            && (event.getX() < getWidth()) && getCompoundDrawables()[2] != null && rightIconListener != null) {
                        rightIconListener.onIconClick();
                        cancelLongPress();
                        return true;
                    }
                    break;
                case styleBoldFont:
                    if (clearDrawable != null && event.getX() > (getWidth() - clearDrawable.getIntrinsicWidth() - getPaddingRight())
                            && (event.getX() < getWidth()) && getCompoundDrawables()[2] != null && clearListener != null) {
                        clearListener.onClear();
                        cancelLongPress();
                        return true;
                    }
                    break;
                case styleNumberFont:
                    if (clearDrawable != null && event.getX() > (getWidth() - clearDrawable.getIntrinsicWidth() - getPaddingRight())
                            && (event.getX() < getWidth()) && getCompoundDrawables()[2] != null && clearListener != null) {
                        clearListener.onClear();
                        cancelLongPress();
                        return true;
                    }
                    break;
                case stylePassword:
                case stylePasswordLight:
                    // Both password styles share the same eye-icon hit test and toggle.
                    if (eyeDrawable != null && event.getX() > (getWidth() - eyeDrawable.getIntrinsicWidth() - getPaddingRight())
                            && (event.getX() < getWidth()) && getCompoundDrawables()[2] != null && passwordToggleListener != null) {
                        passwordToggleListener.onToggle();
                        cancelLongPress();
                        return true;
                    }
                    break;
                case styleQuantity:
                    // The right icon (increment) is tested before the left icon (decrement); a
                    // lift matching neither falls through to normal editing.
                    if (rightDrawable != null && event.getX() > (getWidth() - rightDrawable.getIntrinsicWidth() - getPaddingRight())
                            && (event.getX() < getWidth()) && getCompoundDrawables()[2] != null && rightIconListener != null) {
                        rightIconListener.onIconClick();
                        cancelLongPress();
                        return true;
                    }
                    // The left zone runs from x = 0 up to the icon width plus the left padding.
                    if (leftDrawable != null && (event.getX() < (leftDrawable.getIntrinsicWidth() + getPaddingLeft()))
                            && event.getX() > 0 && getCompoundDrawables()[0] != null && leftIconListener != null) {
                        leftIconListener.onIconClick();
                        cancelLongPress();
                        return true;
                    }
                    break;
                case styleClear:
                case styleSearch:
                    // The clear icon is only set while text exists, so a tap there does nothing on
                    // an empty field.
                    if (clearDrawable != null && event.getX() > (getWidth() - clearDrawable.getIntrinsicWidth() - getPaddingRight())
                            && (event.getX() < getWidth()) && getCompoundDrawables()[2] != null && clearListener != null) {
                        clearListener.onClear();
                        cancelLongPress();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
            // Returning true above consumes icon taps; any other touch keeps the normal
            // text-editing behaviour.
            return super.onTouchEvent(event);
    }


    public void setHint(String hint) {
        //设置提示字体
        SpannableString spannableString = new SpannableString(hint);
        Typeface typefaceOblique = FontUtils.getTypeface("fonts/GravityNormal.otf");
        TypefaceSpan typefaceSpanOblique = new TypefaceSpan(typefaceOblique);
        spannableString.setSpan(typefaceSpanOblique, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The SpannableString argument selects the CharSequence overload, so this does not call
        // itself again.
        setHint(spannableString);
    }


    /**
     * Rerunning initStyle re-reads the icons now shown as leftDrawable and rightDrawable. It also
     * recreates the clear and toggle listeners, and for quantity style it replaces any custom icon
     * listeners.
     */
    public void setInputStyle(int inputStyle) {
        this.inputStyle = inputStyle;
        initStyle();
        this.invalidate();
    }

    /**
     * In quantity style, initStyle overwrites this listener, so it must be set after any
     * setInputStyle call.
     */
    public void setOnRightIconClickListener(OnIconClickListener rightIconListener) {
        this.rightIconListener = rightIconListener;
    }

    public void setOnLeftIconClickListener(OnIconClickListener leftIconListener) {
        this.leftIconListener = leftIconListener;
    }


    /**
     * 设置背景
     */
    public void setBackgroundRes(int res) {
        // −1 means "keep the current background" and is ignored.
        if (res != -1) {
            setBackgroundResource(res);
        }
    }

    /**
     * 清空所有drawable
     */
    public void clearCompoundDrawables() {
        // For the clear-icon styles, the next text change puts icons back.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * 设置数量
     */
    public void setCount(int num) {
        // Clamps into 0 to 999: 1200 becomes 999 and −3 becomes 0.
        if (num > maxCount) {
            num = maxCount;
        } else if (num < 0) {
            num = 0;
        }
        this.count = num;
        // The watcher is detached during setText so it is not told of the change. onTextChanged
        // still runs because it is an override, and re-adding goes through the overridden method.
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
            setText("" + num);
            addTextChangedListener(textWatcher);
        } else {
            setText("" + num);
        }
        // Puts the cursor after the last digit; 25 gives position 2.
        setSelection((num + "").length());
    }

}
