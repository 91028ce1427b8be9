/*
 * Combines an inflated hint label, a non-focusable bordered background view and an edit text into
 * a floating-label input. initView reads styling from XML and installs a focus listener. On each
 * focus change, that listener swaps the background colours and border width, and it floats the
 * hint up or drops it down only when the field is empty. onMeasure works out how far the hint must
 * move so that, when scaled, it sits above the text. initView returns immediately when attrs is
 * null, so a view built in code without attributes has no inflated children, and all the child
 * fields stay null.
 */
package cn.galvilio.uikit;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;

public class ICMHintInputView extends FrameLayout {

    public TextView hintView;
    public ICMTextButton backgroundButton;
    public AppCompatEditText editText;
    /**
     * Holds the caller's listener, because setOnFocusChangeListener is overridden to store it
     * rather than attach it; the inner edit text's listener calls it after its own handling.
     */
    public View.OnFocusChangeListener focusChangeListener;

    /**
     * Filled in by onMeasure; both stay 0 until a measure pass, so an earlier animateHintUp would
     * only scale the hint without moving it.
     */
    public float hintOffsetX;
    public float hintOffsetY;

    public int unfocusedBgColor;
    public int focusedBgColor;
    public int unfocusedBorderColor;
    public int focusedBorderColor;
    public int unfocusedBorderWidth;
    public int focusedBorderWidth;
    public int cornerRadius;
    public int startMargin;

    public float hintScale = 0.7f;
    public int endMargin;

    public ICMHintInputView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICMHintInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMHintInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void animateHintDown() {
        ViewCompat.animate(hintView)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setDuration(300)
                .start();

        // ObjectAnimator calls setTextColor with interpolated ints, and the ArgbEvaluator blends
        // each colour channel separately instead of interpolating the packed int as one number.
        final ValueAnimator va = ObjectAnimator.ofInt(hintView,"textColor", 0xff22262b, 0xff6a737d);
        va.setDuration(300);
        va.setEvaluator(new ArgbEvaluator());
        va.setRepeatCount(0);
        va.start();
    }

    public void animateHintUp() {
        ViewCompat.animate(hintView)
                .scaleX(hintScale)
                .scaleY(hintScale)
                .translationX(-hintOffsetX)
                .translationY(-hintOffsetY)
                .setDuration(300)
                .start();

        final ValueAnimator va = ObjectAnimator.ofInt(hintView,"textColor", 0xff6a737d, 0xff22262b);
        va.setDuration(300);
        va.setEvaluator(new ArgbEvaluator());
        va.setRepeatCount(0);
        va.start();
    }

    public final void initFocusListener() {

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    backgroundButton.setBgColor(focusedBgColor);
                    backgroundButton.setBorderColor(focusedBorderColor);
                    backgroundButton.setBorderWidth(focusedBorderWidth);

                } else {
                    backgroundButton.setBgColor(unfocusedBgColor);
                    backgroundButton.setBorderColor(unfocusedBorderColor);
                    backgroundButton.setBorderWidth(unfocusedBorderWidth);
                }

                // When text is present the hint is already up, so only an empty field animates in
                // either direction.
                if (TextUtils.isEmpty(editText.getText())){
                    if (hasFocus) {
                        animateHintUp();
                    }else {
                        animateHintDown();
                    }
                }

                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        });
    }

    @SuppressLint("ResourceType")
    public final void initView(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        // Inflating with this as the root attaches the layout directly, so the returned view is
        // this layout itself.
        View view = View.inflate(context, R.layout.icm_layout_hint_fly_edittext, this);
        hintView = view.findViewById(R.id.tv_hint);
        backgroundButton = view.findViewById(R.id.tv_background);
        editText = view.findViewById(R.id.et_content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.IcmHintInputView);
        unfocusedBgColor = typedArray.getColor(8, 0xffffffff);
        focusedBgColor = typedArray.getColor(9, 0xffffffff);
        unfocusedBorderColor = typedArray.getColor(10, 0xffffffff);
        focusedBorderColor = typedArray.getColor(11, 0xff00d0b9);
        unfocusedBorderWidth = typedArray.getDimensionPixelOffset(12, 0);
        focusedBorderWidth = typedArray.getDimensionPixelOffset(13, DensityUtils.dpToPx(2));
        cornerRadius = typedArray.getDimensionPixelOffset(14, DensityUtils.dpToPx(4));
        hintScale = typedArray.getFloat(18, hintScale);
        startMargin = typedArray.getDimensionPixelOffset(16, DensityUtils.dpToPx(12));
        endMargin = typedArray.getDimensionPixelOffset(17, DensityUtils.dpToPx(12));
        String hintFromTextAttr = typedArray.getString(3);
        // Falls back to a second string attribute when the first one is missing or empty.
        if (TextUtils.isEmpty(hintFromTextAttr)){
            hintFromTextAttr = typedArray.getString(15);
        }
        //输入最大行数
        int maxLines = typedArray.getInteger(4, -1);
        //最大输入字符
        int maxLength = typedArray.getInteger(5, -1);
        //输入类型
        int inputStyle = typedArray.getInteger(6, InputType.TYPE_CLASS_TEXT);
        //设置用省略
        int ellipsize = typedArray.getInt(2, -1);
        //字色
        int textColor = typedArray.getColor(1, 0xff22262b);
        //字大小
        float textSize = typedArray.getDimensionPixelOffset(0, DensityUtils.spToPx(17));
        //光标样式
        Drawable drawable = typedArray.getDrawable(7);
        typedArray.recycle();

        hintView.setText(hintFromTextAttr);
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // setTextCursorDrawable exists only from API 29, so on older devices the attribute is read
        // but ignored.
        if (Build.VERSION.SDK_INT >= 29) {
            if (drawable != null) {
                editText.setTextCursorDrawable(drawable);
            }
        }

        // With an unfocused border width of 0, the background keeps its layout defaults, and the
        // start and end margins are not applied to the hint or the input.
        if (unfocusedBorderWidth != 0) {
            backgroundButton.setVisibility(VISIBLE);
            backgroundButton.setBgColor(unfocusedBgColor);
            backgroundButton.setBorderColor(unfocusedBorderColor);
            backgroundButton.setBorderWidth(unfocusedBorderWidth);
            if (cornerRadius > 0) {
                backgroundButton.setButtonShape(2);
                backgroundButton.setRadians(cornerRadius);
            }
            FrameLayout.LayoutParams lp = (LayoutParams) hintView.getLayoutParams();
            lp.setMargins(startMargin, 0, endMargin, 0);
            hintView.setLayoutParams(lp);
            LayoutParams editParams = (LayoutParams) editText.getLayoutParams();
            editParams.setMargins(startMargin,editParams.topMargin, endMargin, editParams.bottomMargin);
            editText.setLayoutParams(editParams);
        }
        // Keeping the background out of focus and clicks lets touches and focus go to the edit
        // text, whose listener drives the styling.
        backgroundButton.setFocusable(false);
        backgroundButton.setFocusableInTouchMode(false);
        backgroundButton.setClickable(false);

        if (maxLines > 0) {
            editText.setMaxLines(maxLines);
        }

        // Values 1 to 4 map to START, MIDDLE, END and MARQUEE; any other value, including the
        // default -1, leaves ellipsizing unchanged.
        switch (ellipsize) {
            case 1:
                editText.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                editText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                editText.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 4:
                editText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
        }

        if (maxLength > 0) {
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        editText.setInputType(inputStyle);
        FontUtils.applyTypeface(hintView, "fonts/GravityBold.otf");

        initFocusListener();
        // Posted so the background redraws after the first layout pass, once it has a size for its
        // shape.
        post(new Runnable() {
            @Override
            public void run() {
                backgroundButton.refresh();
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public int getInputType() {
        return editText.getInputType();
    }

    public int getSelectionStart() {
        return editText.getSelectionStart();
    }

    public Editable getText() {
        return editText.getText();
    }

    public TransformationMethod getTransformationMethod(){
        return editText.getTransformationMethod();
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a hint 200px wide at scale 0.7 shrinks by 60px, 30px on each side, so
        // hintOffsetX is 30; a hint 60px tall gives hintOffsetY of 40.
        hintOffsetX = (hintView.getMeasuredWidth() * (1 - hintScale)) / 2;
        hintOffsetY = hintView.getMeasuredHeight() * 2 / 3f;
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        editText.setOnKeyListener(listener);
    }

    public void setSelection(int position) {
        editText.setSelection(position);
    }

    public void setText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // Measuring with unspecified specs gives the hint a measured size, so the offsets
            // exist before the animation runs even if no layout has happened yet. Empty text never
            // animates the hint back down here.
            measure(0,0);
            animateHintUp();
        }

        editText.setText(text);

    }

    public void setTransformationMethod(TransformationMethod method) {
        editText.setTransformationMethod(method);
    }
}
