/*
 * A centered text-input dialog whose right (confirm) button is enabled or disabled as the user
 * types. Its theme and edit background come from ViewStyler, using styleType and styleVariant; the
 * one-argument constructor uses type 1 and variant 0. initViews wires the views, fonts,
 * text-change check and button handlers, and opens the soft keyboard; show then places the cursor
 * at the end. The right button passes the current text to onConfirm and dismisses, the left one
 * calls onCancel and dismisses, and neither acts while no listener is set. maxLength, allowEmpty
 * and disallowTrailingDot are read on every text change.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import app.ui.style.ViewStyler;

import listener.TextChangeListener;

/**
 * 自定义Edit弹窗
 *
 */
public class EditDialog extends Dialog {

    //当前ui风格
    public int styleType;
    //当前ui样式变体
    public int styleVariant;
    //标题
    public TextView titleView;
    //输入框
    public ICMEditText inputView;
    //输入框布局
    public ICMEditTextInputLayout inputLayout;
    //左边按钮
    public TextView leftButton;
    //右边按钮
    public TextView rightButton;
    //异常提醒
    public TextView errorView;
    //监听
    public EditDialogListener listener;
    //最大长度
    public int maxLength = 0;
    //可以为空
    public boolean allowEmpty = false;
    //不允许使用英文句号结尾（以 . 结尾时禁用右侧按钮）
    public boolean disallowTrailingDot = false;

    /**
     * 自定义Edit弹窗
     * @param context 上下文
     */
    public EditDialog(Context context) {
        // Type 1 and variant 0 are used for the theme; styleVariant keeps its default of 0, so
        // initViews picks the matching edit background.
        super(context, ViewStyler.getDialogTheme(1, 0));
        styleType = 1;
        setContentView(R.layout.icm_dialog_comm_edit);
        initViews();
    }
    /**
     * 自定义Edit弹窗
     * @param context 上下文
     * @param styleType 样式类型
     * @param styleVariant 样式变体
     */
    public EditDialog(Context context, int styleType, int styleVariant) {
        super(context, ViewStyler.getDialogTheme(styleType, styleVariant));
        this.styleType = styleType;
        this.styleVariant = styleVariant;
        // The style fields are set before initViews, which reads them to choose the edit
        // background.
        setContentView(R.layout.icm_dialog_comm_edit);
        initViews();
    }

    /**
     * 左按钮点击事件
     * @param view view
     */
    private void onLeftClick(View view) {
        if (listener != null) {
            listener.onCancel();
            this.dismiss();
        }
    }

    /**
     * 右按钮点击事件
     * @param view view
     */
    private void onRightClick(View view) {
        if (listener != null) {
            // Reads the text at the moment of the click, so the listener gets what is shown, even
            // an empty string when empty input is allowed.
            listener.onConfirm(inputLayout.getEditText().getText().toString());
            this.dismiss();
        }
    }

    /**
     * 右按钮是否可点击（可在调用方对输入内容做校验后设置）
     */
    public void setRightEnabled(boolean enabled) {
        // Changes only the enabled state, not the text color, and the next text change recomputes
        // it.
        rightButton.setEnabled(enabled);
    }

    /**
     * 输入框布局（供调用方获取 EditText 做校验用）
     */
    public ICMEditTextInputLayout getInputLayoutView() {
        return inputLayout;
    }

    /**
     * 自定义Edit弹窗校验器
     */
    public interface EditDialogValidator {
    }

    /**
     * 自定义Edit弹窗监听器
     */
    public interface EditDialogListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 确定
         * @param input 输入
         */
        void onConfirm(String input);
    }
    /**
     * 初始化弹窗
     */
    public final void initViews() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        
        titleView = findViewById(R.id.tv_title);
        inputLayout = findViewById(R.id.dialog_hint_input);
        leftButton = findViewById(R.id.tb_left);
        rightButton = findViewById(R.id.tb_right);
        errorView = findViewById(R.id.tv_error_hint);

        //设置字体
        FontUtils.applyFont(errorView, "fonts/GravityNormal.otf");
        FontUtils.applyFont(titleView, "fonts/GravityBold.otf");
        FontUtils.applyFont(leftButton, "fonts/GravityBold.otf");
        FontUtils.applyFont(rightButton, "fonts/GravityBold.otf");

        // --- 配置 ICMEditTextInputLayout ---
        inputLayout.setHintTextColor(ResourceUtils.getColor(R.color.icm_gray_c2c2)).setTextSize(16.0F);
        // --- 配置 EditText 背景 ---
        inputView = inputLayout.getEditText();
        // Must come after styleType and styleVariant are set, since the background is chosen from
        // them.
        inputView.setBackgroundRes(ViewStyler.getEditBackground(styleType, styleVariant));

        //设置文本变化监听器
        inputLayout.setOnTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Checks run in order: over maxLength, empty when not allowed, trailing dot,
                // visible error. The first one that applies disables the button. A maxLength of 0
                // or less means no limit. With maxLength 10, "hello" passes and 11 characters fail.
                if (maxLength > 0 && text.length() > maxLength) {
                    rightButton.setEnabled(false);
                    rightButton.setTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
                } else {
                    if(!allowEmpty && text.length() <= 0){
                        rightButton.setEnabled(false);
                        rightButton.setTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
                    }else{
                        // This check reads the EditText's editable text rather than the text
                        // argument, and returns early, which skips the error-view check below.
                        // With the flag on, "1.5" passes and "1." disables the button.
                        if (disallowTrailingDot && inputLayout.getEditText().getEditableText().toString().endsWith(".")) {
                            rightButton.setEnabled(false);
                            rightButton.setTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
                            return;
                        }
                        // 文本变化监听也校验错误提示是否显示
                        if (errorView.getVisibility() == View.VISIBLE) {
                            rightButton.setEnabled(false);
                            rightButton.setTextColor(ResourceUtils.getColor(R.color.icm_off_disabled));
                        } else {
                            rightButton.setEnabled(true);
                            rightButton.setTextColor(ResourceUtils.getColor(R.color.icm_text_color_1C9E90));
                        }
                    }
                }
            }
        });

        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);

        // Neither the back key nor an outside tap closes the dialog, so the two buttons are the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        //输入框自动获取焦点
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        //软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 设置是否可以为空
     * @param allowEmpty 是否可以为空
     * @return EditDialog
     */
    public EditDialog setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
        // Writes the current text back unchanged. This is the only step besides storing the flag,
        // so refreshing the right button depends on the text-change listener reacting to it.
        inputView.setText(inputView.getText());
        return this;
    }

    /**
     * 设置是否禁止以英文句号 . 结尾
     * - 输入或初始值以 . 结尾时禁用右侧确定按钮
     */
    public EditDialog setDisallowTrailingDot(boolean disallowTrailingDot) {
        // Only stores the flag; the button is checked again at the next text change.
        this.disallowTrailingDot = disallowTrailingDot;
        return this;
    }

    /**
     * 设置输入文本
     * @param input 输入文本
     * @return EditDialog
     */
    public EditDialog setInput(String input) {
        setInputText(input);
        return this;
    }

    /**
     * 设置输入文本
     * @param text 输入文本
     */
    public void setInputText(CharSequence text) {
        inputView.setText(text);
        inputView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置左侧按钮文本
     * @param text 按钮文本
     */
    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    /**
     * 弹窗显示
     */
    @Override
    public void show() {
        super.show();
        //输入框自动获取焦点
        inputView.requestFocus();
        // Runs once the dialog is visible and puts the cursor after the last character, for
        // example at index 3 for "abc".
        inputView.setSelection(inputView.getText().toString().length());
    }

    /**
     * 设置弹窗监听器
     * @param listener 监听器
     * @return EditDialog
     */
    public EditDialog setListener(EditDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置右侧按钮文本
     * @param text 按钮文本
     */
    public void setRightText(String text) {
        rightButton.setText(text);
    }

    /**
     * 设置右侧文本颜色
     * @param color 颜色
     */
    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    /**
     * 设置弹窗标题
     * @param title 标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }
}
