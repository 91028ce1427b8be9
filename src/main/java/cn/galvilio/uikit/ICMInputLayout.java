/*
 * Builds a text-input box from the icm_input_layout layout, which holds a bordered background, the
 * input view, a search icon, a cancel label and a right-hand icon. Construction inflates these
 * children and reads style, hint and initial text from XML attributes. It then installs a text
 * watcher and calls applyStyle. The numeric style field decides which focus handler, click handler
 * and child visibility applyStyle wires up, and setStyle changes the field and reruns applyStyle
 * later. Focus handlers switch the background border between its focused and normal look. The
 * shared clearIcon acts as the clear button, a dropdown arrow or a password-visibility toggle,
 * depending on the style.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.FontUtils;

public class ICMInputLayout extends RelativeLayout {
    /**
     * Bordered view drawn behind the input; its border color and width show the focus and error
     * state.
     */
    public ICMTextButton background;
    public ICMHintInputView inputView;
    public TextView cancelView;
    public ImageView searchIcon;
    /**
     * Right-hand icon that clears the text in most styles; it becomes the dropdown arrow in style
     * 6 and the password eye in style 7.
     */
    public ICMSvgImageView clearIcon;
    public String hint;
    public String initialText;
    /**
     * Mode number read from attribute index 2, defaulting to 0; applyStyle handles 0 and 2 to 7,
     * and other values such as 1 keep the inflated defaults.
     */
    public int style;
    /**
     * Arrow state for style 6; it starts false, so the first tap turns the arrow 180 degrees.
     */
    public boolean arrowDown;

    // ===================== 焦点变化处理 =====================
    /**
     * 样式 3：获得焦点时显示取消按钮和清除按钮，失去焦点时隐藏
     * @param view 输入框
     * @param hasFocus 输入框是否获得焦点
     */
    private void onFocusShowCancel(View view, boolean hasFocus) {
        // On focus, the clear icon appears only when there is text to clear.
        if (hasFocus) {
            applyFocusedBorder();
            cancelView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.inputView.getText())) {
                this.clearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            applyUnfocusedBorder();
            cancelView.setVisibility(View.GONE);
            this.clearIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 样式 2 的取消按钮点击（空实现）
     * @param view 右侧 Cancel 按钮
     */
    private void onCancelClick(View view) {
    }

    /**
     * Style 0 handler: the border follows focus and blur hides the clear icon, while gaining focus
     * leaves the icon as the text watcher last set it.
     */
    private void onFocusDefault(View view, boolean hasFocus) {
        if (hasFocus) {
            applyFocusedBorder();
        } else {
            applyUnfocusedBorder();
            this.clearIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used by style 4: on focus the clear icon is shown only when the input holds text, and on
     * blur it is hidden.
     */
    private void onFocusShowClearAndCancel(View view, boolean hasFocus) {
        if (hasFocus) {
            applyFocusedBorder();
            if (!TextUtils.isEmpty(this.inputView.getText())) {
                this.clearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            applyUnfocusedBorder();
            this.clearIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used by style 2, with the same steps as onFocusShowClearAndCancel.
     */
    private void onFocusShowClear(View view, boolean hasFocus) {
        if (hasFocus) {
            applyFocusedBorder();
            if (!TextUtils.isEmpty(this.inputView.getText())) {
                this.clearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            applyUnfocusedBorder();
            this.clearIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used by style 5: only the border reacts to focus, and blur hides the clear icon.
     */
    private void onFocusHintChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            applyFocusedBorder();
        } else {
            applyUnfocusedBorder();
            this.clearIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used by style 7, where the icon is the visibility eye, so it is shown whenever the input
     * holds text, whatever the focus.
     */
    private void onFocusPassword(View view, boolean hasFocus) {
        if (hasFocus) {
            applyFocusedBorder();
        } else {
            applyUnfocusedBorder();
        }

        if (!TextUtils.isEmpty(this.inputView.getText())) {
            this.clearIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by style 6, whose arrow icon stays visible, so focus changes touch the border only.
     */
    private void onFocusBorderOnly(View view, boolean hasFocus) {
        if (hasFocus) {
            applyFocusedBorder();
        } else {
            applyUnfocusedBorder();
        }
    }

    // ===================== 公共工具方法 =====================
    /** 输入框获得焦点：激活边框颜色 + 边框宽度 */
    public final void applyFocusedBorder() {
        // The width comes from a dimension resource as whole pixels, so it scales with screen
        // density.
        this.background.setBorderColor(ResourceUtils.getColor(R.color.ic_input_cell_border_color_selected));
        this.background.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.ic_input_cell_border_width_selected));
    }

    /** 输入框失去焦点：还原边框颜色 + 边框宽度 */
    public final void applyUnfocusedBorder() {
        this.background.setBorderColor(ResourceUtils.getColor(R.color.ic_input_cell_border_color_normal));
        this.background.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.ic_input_cell_border_width_normal));
    }

    /** 清除输入框文本 */
    private void clearInput() {
        // Shared by the clear-click handlers of styles 0, 2, 3, 4 and 5.
        this.inputView.setText("");
    }


    // ===================== 样式切换：通过 style + setStyle(int) 改变自身交互行为 =====================
    /**
     * 根据当前样式配置各控件的可见性和监听器
     */
    public final void applyStyle() {
        // Listeners set here replace those from an earlier call, but visibility changes are not
        // undone: no case shows the search icon again, and style 7's masking stays until a caller
        // replaces the transformation method. Values not listed fall to default and change
        // nothing.
        switch (this.style) {
            case 0:
                // 默认样式：右侧清除按钮
                this.cancelView.setVisibility(View.GONE);
                this.inputView.setOnFocusChangeListener(this::onFocusDefault);
                this.clearIcon.setOnClickListener(this::clearInputDefault);
                break;
            case 2:
                // 带清除+取消按钮样式
                this.cancelView.setVisibility(View.VISIBLE);
                this.inputView.setOnFocusChangeListener(this::onFocusShowClear);
                this.clearIcon.setOnClickListener(this::clearInputOnClickStyle2);
                this.cancelView.setOnClickListener(this::onCancelClick);
                break;
            case 3:
                // 取消按钮仅在获得焦点时显示
                this.cancelView.setVisibility(View.GONE);
                this.inputView.setOnFocusChangeListener(this::onFocusShowCancel);
                this.clearIcon.setOnClickListener(this::clearInputOnClickStyle3);
                this.cancelView.setOnClickListener(this::onCancelClickStyle3);
                break;
            case 4:
                // 仅显示清除按钮，无图标、无取消
                this.searchIcon.setVisibility(View.GONE);
                this.cancelView.setVisibility(View.GONE);
                this.inputView.setOnFocusChangeListener(this::onFocusShowClearAndCancel);
                this.clearIcon.setOnClickListener(this::clearInputOnClick);
                break;
            case 5:
                // hint 设置在内部 EditText 上
                this.cancelView.setVisibility(View.GONE);
                this.searchIcon.setVisibility(View.GONE);
                // The wrapper's hint is blanked so that only the inner EditText shows this.hint; a
                // later setHint writes to the wrapper again, not to the inner field.
                this.inputView.setHint("");
                this.inputView.getEditText().setHint(this.hint);
                this.inputView.setOnFocusChangeListener(this::onFocusHintChanged);
                this.clearIcon.setOnClickListener(this::clearInputOnClickStyle5);
                break;
            case 6:
                // 下拉箭头样式
                this.searchIcon.setVisibility(View.GONE);
                // In this style the right-hand icon is a visible arrow, and its clicks rotate it
                // instead of clearing text.
                this.clearIcon.setSVG("svg/icm_down_arrow_icon.svg");
                this.clearIcon.setVisibility(View.VISIBLE);
                this.cancelView.setVisibility(View.GONE);
                this.inputView.setOnFocusChangeListener(this::onFocusBorderOnly);
                this.inputView.addTextWatcher(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        getActionListener(ICMInputLayout.this);
                    }

                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        getActionListener(ICMInputLayout.this);
                    }

                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        getActionListener(ICMInputLayout.this);
                    }
                });
                this.clearIcon.setOnClickListener(this::toggleArrowRotation);
                break;
            case 7:
                // 密码样式：右侧图标切换明文/密文
                this.cancelView.setVisibility(View.GONE);
                // The field starts masked; togglePasswordVisibility compares against this same
                // shared instance to tell the current mode.
                this.inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                this.clearIcon.setSVG("svg/icm_pwd_hide_icon.svg");
                this.clearIcon.setVisibility(View.VISIBLE);
                this.searchIcon.setVisibility(View.GONE);
                // The input type also marks the field as password text, alongside the masking
                // transformation set above.
                this.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.inputView.setOnFocusChangeListener(this::onFocusPassword);
                this.clearIcon.setOnClickListener(this::togglePasswordVisibility);
                break;
            default:
                break;
        }
    }

    // ===================== 清除按钮点击 =====================
    private void clearInputDefault(View view) {
        clearInput();
    }

    private void clearInputOnClickStyle2(View view) {
        clearInput();
    }

    private void clearInputOnClick(View view) {
        clearInput();
    }

    private void clearInputOnClickStyle3(View view) {
        clearInput();
    }

    private void clearInputOnClickStyle5(View view) {
        clearInput();
    }

    /**
     * 样式 3 的取消按钮点击（空实现）
     * @param v Cancel 按钮
     */
    private void onCancelClickStyle3(View v) {
    }

    /**
     * 切换右侧箭头旋转（样式 6）
     * @param view 箭头按钮
     */
    private void toggleArrowRotation(View view) {
        // Flip, then rotate: false to true gives 180 degrees and the next tap gives 0, so the icon
        // switches between two fixed angles and never builds up rotation.
        this.arrowDown = !this.arrowDown;
        if (this.arrowDown) {
            this.clearIcon.setRotation(180.0F);
        } else {
            this.clearIcon.setRotation(0.0F);
        }

    }

    /**
     * 切换密码显示/隐藏状态 + 更新图标（样式 7）
     * @param view 眼睛图标
     */
    private void togglePasswordVisibility(View view) {
        // 记录光标位置
        int cursorPosition = this.inputView.getSelectionStart();

        // Identity check against the shared singleton: any other method, including one set through
        // setTransformationMethod, counts as plain text and is switched back to masked.
        if (this.inputView.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            // 当前是密码模式 -> 明文
            this.clearIcon.setSVG("svg/icm_pwd_show_icon.svg");
            // HideReturnsTransformationMethod shows the characters unmasked and only replaces line
            // breaks, so the text becomes readable.
            this.inputView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // 当前是明文 -> 密码
            this.clearIcon.setSVG("svg/icm_pwd_hide_icon.svg");
            this.inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // 恢复光标位置
        this.inputView.setSelection(cursorPosition);
    }

    /** 未保存任何动作监听器，始终返回 null */
    public static ActionListener getActionListener(ICMInputLayout layout) {
        return null;
    }

    /**
     * These static accessors take the layout as an argument and read its fields directly; getStyle
     * reports the value last stored by the constructor or setStyle.
     */
    public static int getStyle(ICMInputLayout layout) {
        return layout.style;
    }

    public static ICMSvgImageView getClearIcon(ICMInputLayout layout) {
        return layout.clearIcon;
    }

    /**
     * Both shorter constructors delegate to the three-argument one with null attributes and
     * defStyleAttr 0, so initViews runs once per instance.
     */
    public ICMInputLayout(Context context) {
        this(context, null);
    }

    public ICMInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // Without attrs the children are still inflated; style, hint and initial text keep their
        // defaults.
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the children go inside this view and the returned rootView is
        // this layout, so the lookups below search its own children.
        View rootView = inflater.inflate(R.layout.icm_input_layout, this, true);
        if (attrs != null) {
            // Attribute indices 2, 1 and 0 supply style, hint and initial text. A missing style
            // defaults to 0 and missing strings stay null, and recycle hands the array back once
            // the values are copied out.
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.IcmInputLayout);
            this.style = typedArray.getInteger(2, 0);
            this.hint = typedArray.getString(1);
            this.initialText = typedArray.getString(0);
            typedArray.recycle();
        }
        // The children must be looked up before the hint, text and style steps below, since those
        // steps all dereference these fields.
        this.background = rootView.findViewById(R.id.tv_bg);
        this.inputView = rootView.findViewById(R.id.et_search);
        this.cancelView = rootView.findViewById(R.id.tv_right_cancel);
        this.clearIcon = rootView.findViewById(R.id.iv_clear);
        this.searchIcon = rootView.findViewById(R.id.iv_search_icon);
        FontUtils.applyTextAppearance(this.inputView, R.style.ic_input_content_font);
        if (!TextUtils.isEmpty(this.hint)) {
            this.inputView.setHint(this.hint);
        }

        // Initial text shows the clear icon at once; without it the icon starts INVISIBLE, which
        // unlike GONE keeps its space reserved.
        if (!TextUtils.isEmpty(this.initialText)) {
            this.inputView.setText(this.initialText);
            this.clearIcon.setVisibility(View.VISIBLE);
        } else {
            this.clearIcon.setVisibility(View.INVISIBLE);
        }

        this.inputView.addTextWatcher(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                getActionListener(ICMInputLayout.this);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                getActionListener(ICMInputLayout.this);
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Style is read on every change, so a later setStyle is honored. Styles 6 and 7
                // keep the icon visible as the arrow or the eye, and the rest show it only for
                // non-empty text: typing 'a' shows it, and deleting back to empty hides it.
                if (ICMInputLayout.this.style != 6 && ICMInputLayout.this.style != 7) {
                    if (TextUtils.isEmpty(text)) {
                        ICMInputLayout.this.clearIcon.setVisibility(INVISIBLE);
                    } else {
                        ICMInputLayout.this.clearIcon.setVisibility(VISIBLE);
                    }
                } else {
                    ICMInputLayout.this.clearIcon.setVisibility(VISIBLE);
                }

                getActionListener(ICMInputLayout.this);
            }
        });
        // Being focusable in touch mode lets a tap focus the field and fire the focus handlers
        // that applyStyle installs.
        this.inputView.setFocusable(true);
        this.inputView.setFocusableInTouchMode(true);
        this.inputView.setEnabled(true);
        this.inputView.measure(0, 0);
        // Runs last so it can override the visibility set above; for example, styles 6 and 7 force
        // the icon visible even with no initial text.
        this.applyStyle();
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        // The listener is registered on the input view, not on this container, so it receives the
        // keys typed into the field.
        this.inputView.setOnKeyListener(onKeyListener);
    }

    public void setOnActionListener(ActionListener listener) {
    }

    public void setInputType(int type) {
        this.inputView.setInputType(type);
    }

    public void setText(CharSequence text) {
        this.inputView.setText(text);
    }

    public void setHint(String hintString) {
        // Null or empty hints are ignored and the previous hint stays. The hint field is not
        // updated, so style 5 reapplied through setStyle still uses the hint from XML.
        if (!TextUtils.isEmpty(hintString)) {
            this.inputView.setHint(hintString);
        }

    }

    public void setErrorMode(boolean isError) {
        // Error mode uses red_core with the focused border width; turning it off restores the look
        // that matches the current focus. A later focus change overwrites the red border through
        // the focus handlers.
        if (isError) {
            this.background.setBorderColor(ResourceUtils.getColor(R.color.red_core));
            this.background.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.ic_input_cell_border_width_selected));
        } else if (this.inputView.hasFocus()) {
            this.applyFocusedBorder();
        } else {
            this.applyUnfocusedBorder();
        }

    }

    public void setSelection(int pos) {
        this.inputView.setSelection(pos);
    }

    public void setStyle(int newStyle) {
        // The mode is stored first because applyStyle and the text watcher both read this field.
        this.style = newStyle;
        this.applyStyle();
    }

    public ICMTextButton getBackgroundView() {
        return this.background;
    }

    public EditText getEditView() {
        // Returns the inner EditText of the input view, which is also where style 5 places its
        // hint.
        return this.inputView.getEditText();
    }

    public int getInputType() {
        return this.inputView.getInputType();
    }

    public int getSelectionStart() {
        return this.inputView.getSelectionStart();
    }

    public Editable getText() {
        return this.inputView.getText();
    }

    public TransformationMethod getTransformationMethod() {
        return this.inputView.getTransformationMethod();
    }

    public void setTransformationMethod(TransformationMethod method) {
        this.inputView.setTransformationMethod(method);
    }

    public interface ActionListener {
    }
}
