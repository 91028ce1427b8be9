/*
 * Builds a titled, single-line text field by inflating a layout and keeping direct references to
 * its title, input, character counter, trailing label and error hint. Constructors run
 * initAttributes, which reads the input style and maximum length from XML, wires the children and
 * installs a focus listener that shows or hides the error hint. Text watching starts only after
 * setOnTextChangeListener registers this layout as a TextWatcher. From then on, afterTextChanged
 * refreshes the counter and, when the flags ask for it, validates the content. Validation writes
 * the shared valid flag that the focus listener reads. Most setters return this so calls can be
 * chained.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.PasswordUtils;
import cn.galvilio.ui.utils.ResourceUtils;

import listener.TextChangeListener;

public class ICMEditTextInputLayout extends FrameLayout implements TextWatcher {

    /**
     * Child views are found in initAttributes, so they are non-null only after construction
     * finishes; errorView is assigned after setShowMaxCount, which does not touch it.
     */
    public ICMCommonTextView titleView;
    public ICMEditText editText;
    public ICMCommonTextView countView;
    public ICMCommonTextView rightTextView;
    public ICMCommonTextView errorView;

    public TextChangeListener textChangeListener;
    /**
     * Stays 0 when the view is built without attributes, and 0 is then passed to setInputStyle;
     * with attributes and no value it becomes -1, and the call is skipped.
     */
    public int inputStyle = 0;
    public int maxCount = 0;
    public boolean validateFormatOnChange = false;
    public boolean validateTypeOnChange = false;
    /**
     * Written by validateType and validateFormat, and read by the focus listener when the field
     * loses focus.
     */
    public boolean valid = true;
    public boolean errorEnabled = false;

    public ICMEditTextInputLayout(@NonNull Context context) {
        this(context, null);
    }

    public ICMEditTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMEditTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here, so initAttributes runs exactly once per instance.
     */
    public ICMEditTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    /**
     * @param size  标题文字大小
     * @return      this
     */
    public ICMEditTextInputLayout setTitleTextSize(float size) {
        titleView.setTextSize(size);
        return this;
    }

    /**
     * @param padding   输入框右边（右侧文字）的padding  单位:dp
     * @return          this
     */
    public ICMEditTextInputLayout setRightText(String text, int padding) {
        // Sets the end padding that setShowMaxCount also sets, so whichever of the two is called
        // last decides the padding.
        editText.setPaddingRelative(0, 0, DensityUtils.dpToPx(padding), 0);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter reads the current length against maxCount, for example "7/20"; with maxCount
        // 0 it still writes "7/0" even though the counter was never made visible.
        countView.setText(editText.getText().length()+"/"+maxCount);
        // The listener check also guards the error and validation steps, so none of them run while
        // textChangeListener is null.
        if(textChangeListener != null) {
            textChangeListener.onTextChanged(s.toString());
            if(errorEnabled) {
                errorView.setVisibility(TextUtils.isEmpty(getEditTextContent()) ? View.GONE : View.VISIBLE );
            }
            // Both validators overwrite valid; when both flags are on, the format check runs
            // second and its result is the one kept.
            if(validateTypeOnChange) {
                validateType();
            }
            if(validateFormatOnChange) {
                validateFormat();
            }
        }
    }

    public ICMEditTextInputLayout clearText() {
        editText.clearCompoundDrawables();
        return this;
    }

    public ICMEditTextInputLayout setEditEnabled(boolean enalbed) {
        editText.setEnabled(enalbed);
        editText.setBackground(null);
        return this;
    }

    public ICMEditTextInputLayout setPasswordMode(boolean isPasswordMode) {
        if(isPasswordMode)
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        else
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        return this;
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            // The indices passed to the getters refer to positions in this styleable array, so
            // they must follow its attribute order.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.ICMEditTextInputLayout);
            inputStyle = typedArray.getInteger(0, -1);
            maxCount = typedArray.getInt(7, 0);
            typedArray.recycle();
        }
        // The layout is inflated without a parent and added afterwards, so its root layout params
        // are not taken from this FrameLayout.
        View v = View.inflate(getContext() , R.layout.icm_layout_error_edittext, null);
        titleView = v.findViewById(R.id.icm_error_edittext_title_tv);
        editText = v.findViewById(R.id.icm_error_edittext_edt);
        countView = v.findViewById(R.id.icm_error_edittext_count);
        rightTextView = v.findViewById(R.id.tv_edittext_right);
        if(inputStyle != -1)
            editText.setInputStyle(inputStyle);
        // Must come after countView is looked up, because a nonzero maxCount writes to and shows
        // the counter.
        setShowMaxCount(maxCount);
        editText.setSingleLine();
        errorView = v.findViewById(R.id.icm_error_edittext_error_hint);
        addView(v);
        editText.setOnFocusChangeListener((view, b) -> updateErrorVisibility(view,b));
    }

    /**
     * With focus, the hint is visible whenever there is text, whatever valid says; on blur it
     * stays visible only for non-empty text that failed the last validation. Nothing changes while
     * errorEnabled is false.
     */
    private void updateErrorVisibility(View view, boolean hasFocus) {
        if(errorEnabled) {
            if( hasFocus) {
                errorView.setVisibility(TextUtils.isEmpty(getEditTextContent()) ? View.GONE : View.VISIBLE);
            } else {
                boolean isEmpty = TextUtils.isEmpty(getEditTextContent());
                errorView.setVisibility(isEmpty || valid ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void validateFormat() {
        valid = PasswordUtils.isEmail(getEditTextContent());
        // Empty content always gets the neutral colour, even though valid may be false for it.
        if(!valid &&  !TextUtils.isEmpty(getEditTextContent()))
            errorView.setTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error));
        else
            errorView.setTextColor(ResourceUtils.getColor(R.color.icm_gray_7676));
    }

    public void validateType() {
        valid = PasswordUtils.isLengthValid(getEditTextContent());
        if(!valid &&  !TextUtils.isEmpty(getEditTextContent()))
            errorView.setTextColor(ResourceUtils.getColor(R.color.icm_text_common_red_error));
        else
            errorView.setTextColor(ResourceUtils.getColor(R.color.icm_gray_7676));
    }

    public ICMEditText getEditText() {
        return editText;
    }

    public String getEditTextContent() {
        return editText.getEditableText().toString();
    }

    public ICMEditTextInputLayout getFocus() {
        KeyboardUtils.showSoftInput(editText);
        return this;
    }

    /**
     * Each call adds this layout as a watcher again, so calling it twice makes afterTextChanged
     * run twice per edit; the listener itself is simply replaced.
     */
    public void setOnTextChangeListener(TextChangeListener l) {
        this.textChangeListener = l;
        editText.addTextChangedListener(this);
    }

    public void refresh() {
        invalidate();
    }

    public ICMEditTextInputLayout setErrorText(String text) {
        errorView.setText(text);
        // Empty text makes the hint INVISIBLE, which keeps its space, while the focus and
        // text-change paths use GONE, which frees it.
        if(TextUtils.isEmpty(text)) {
            errorView.setVisibility(View.INVISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ICMEditTextInputLayout setErrorTextColor(int color) {
        errorView.setTextColor(color);
        return this;
    }

    public ICMEditTextInputLayout setErrorEnabled(boolean enable) {
        errorEnabled = enable;
        return this;
    }

    /**
     * @param hint 提示文字
     * @return  this
     */
    public ICMEditTextInputLayout setHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    /**
     * @param color 提示字体颜色
     * @return  this
     */
    public ICMEditTextInputLayout setHintTextColor(int color) {
        editText.setHintTextColor(color);
        return this;
    }

    public ICMEditTextInputLayout setText(String text) {
        editText.setVisibility(View.VISIBLE);
        editText.setText(text);
        return this;
    }

    public ICMEditTextInputLayout clearBackground() {
        editText.setBackground(null);
        return this;
    }

    public ICMEditTextInputLayout setTextColor(int color) {
        editText.setTextColor(color);
        return this;
    }

    public ICMEditTextInputLayout setFontStyle(int fontStyle) {
        Typeface typeface;
        // 1 and 2 pick specific font assets and every other value falls back to the regular one;
        // if loading returns null, the current typeface is kept.
        switch (fontStyle) {
            case 1:
                typeface = FontUtils.loadTypeface("fonts/GravityBold.otf");
                break;
            case 2:
                typeface = FontUtils.loadTypeface("fonts/DinNumber.ttf");
                break;
            default:
                typeface = FontUtils.loadTypeface("fonts/GravityNormal.otf");
                break;
        }
        if(typeface != null) {
            editText.setTypeface(typeface);
        }
        return this;
    }

    public void setShowMaxCount(int max) {
        maxCount = max;
        // A max of 0 leaves the filters, padding and counter as they are; any other value replaces
        // all existing input filters with a single length filter, reserves 35dp of end padding for
        // the counter and shows it, for example "0/20".
        if (max != 0) {
            editText.setFilters((new InputFilter[]{
                    new InputFilter.LengthFilter(max)
            }));
            editText.setPaddingRelative(0,0, DensityUtils.dpToPx(35),0);
            countView.setText(editText.getText().length()+"/"+max);
            countView.setVisibility(View.VISIBLE);
        }
    }

    public ICMEditTextInputLayout setLines(int lines) {
        editText.setLines(lines);
        return this;
    }

    /**
     * 设置文字 editText
     * @param size  字体大小
     * @return  this
     */
    public ICMEditTextInputLayout setTextSize(float size) {
        editText.setTextSize(size);
        return this;
    }

    public ICMEditTextInputLayout setErrorTextSize(float size) {
        errorView.setTextSize(size);
        return this;
    }

    public ICMEditTextInputLayout setEditHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    public ICMEditTextInputLayout setValidateFormatOnChange(boolean onChange) {
        validateFormatOnChange = onChange;
        return this;
    }

    public ICMEditTextInputLayout setValidateTypeOnChange(boolean onChange) {
        validateTypeOnChange = onChange;
        return this;
    }

    public ICMEditTextInputLayout setTitleText(String text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
        return this;
    }
}
