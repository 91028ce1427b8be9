/*
 * Builds a verification-code entry: a row of slot boxes drawn over an invisible EditText that
 * receives the keystrokes. Each text typed into the hidden field is moved into the shared digits
 * list and the field is cleared, so the slots, not the EditText, hold the code. Backspace removes
 * the last entry, and a long press offers to paste the clipboard. After each change refreshSlots
 * redraws the slots, moves the blinking cursor, underline and focused background to the next empty
 * slot, and tells the listener whether the code is complete. Attributes must be read before the
 * views are built, and the constructors do both in that order.
 */
package cn.galvilio.uikit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.KeyboardUtils;
import cn.galvilio.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ICAFVerificationCodeInputView extends RelativeLayout {
    public Context context;

    /**
     * Entered characters in slot order. Its size is the index of the next empty slot, and setCode
     * never lets it grow past codeLength.
     */
    public final List<String> digits = new ArrayList<>();



    public EditText hiddenInput;
    public LinearLayout codeContainer;
    /**
     * Parallel arrays indexed by slot, each codeLength long. The bottomLines entries stay null
     * when showBottomLine is false, so they are only read behind that flag.
     */
    public RelativeLayout[] slotLayouts;
    public TextView[] slotTexts; // 内容
    public View[] bottomLines; // 字符底下显示的线
    public View[] cursorViews; // 光标
    /**
     * Only one animator runs at a time: updateCursor cancels it before a new one is started on
     * another slot.
     */
    public ValueAnimator cursorAnimator; // 光标动画

    /**
     * 验证码位数
     */
    public int codeLength;
    /**
     * 输入类型，数字，数字密码，文本，文本密码
     */
    public VCInputType inputType;
    /**
     * 输入每个格子的宽
     */
    public int slotWidth;
    /**
     * 输入每个格子的高
     */
    public int slotHeight;
    /**
     * 输入字体颜色
     */
    public int textColor;
    /**
     * 输入字体大小
     */
    public float textSize;
    /**
     * 输入每个格子的背景色或背景图
     */
    public int slotBackground;

    /**
     * 输入每个格子的聚焦背景色或背景图
     */
    public int focusedSlotBackground;

    /**
     * 是否设置了聚焦背景
     */
    public boolean hasFocusedSlotBackground;

    /**
     * 是否聚焦，初始值决定是否自动聚焦
     */
    public boolean focused;


    /**
     * 验证码格子之间的间距
     */
    public int spacing;

    /**
     * True when a fixed spacing attribute was set. createSlotParams then uses fixedSpacing, capped
     * by the measured spacing.
     */
    public boolean hasFixedSpacing;

    public int fixedSpacing;

    /**
     * 光标的宽度
     */
    public int cursorWidth;
    /**
     * 光标的高度
     */
    public int cursorHeight;
    /**
     * 光标的背景色
     */
    public int cursorColor;
    /**
     * 底部线的高
     */
    public int lineHeight;
    /**
     * 底部线的未聚焦颜色
     */
    public int lineColor;
    /**
     * 底部线的聚焦颜色
     */
    public int activeLineColor;
    /**
     * 是否显示下划线
     */
    public boolean showBottomLine;

    public ICAFVerificationCodeInputView(Context context) {
        super(context);
        readAttributes(context, null);
    }
    public ICAFVerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ICAFVerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public ICMCommonTextView titleView;
    /**
     * Must run after readAttributes has filled codeLength and the style fields, since the array
     * sizes and every slot's look come from them. The title sits on top, the slot row below it,
     * and the hidden EditText is laid over the row so that taps on the slots reach it.
     */
    public final void buildViews() {
        titleView = new ICMCommonTextView(context);
        titleView.setId(R.id.verify_code_title);
        titleView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setTextColor(getResources().getColor(R.color.icm_text_black_3a41));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_sp_24));
        titleView.setVisibility(GONE);
        addView(titleView);

        this.slotLayouts = new RelativeLayout[codeLength];
        this.slotTexts = new TextView[codeLength];
        this.bottomLines = new View[codeLength];
        this.cursorViews = new View[codeLength];

        this.codeContainer = new LinearLayout(this.context);
        this.codeContainer.setId(R.id.verify_code_content);
        this.codeContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.codeContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Keeps the slot row beneath the title once setTitle makes the title visible.
        containerLayoutParams.addRule(BELOW, titleView.getId());
        this.codeContainer.setLayoutParams(containerLayoutParams);

        for (int i = 0; i < codeLength; i++) {
            // 布局分为上下两层
            // 上面一层，布局，背景颜色或背景图设置，内容和隐藏的光标
            // 下面一层，可选的底部横线
            RelativeLayout layout = new RelativeLayout(this.context);
            // Spacing still holds its initial value here; updateSpacing rebuilds these params
            // after each measure.
            layout.setLayoutParams(createSlotParams(i));
            setSlotBackground(layout, slotBackground);
            slotLayouts[i] = layout;

            TextView text = new TextView(this.context);
            styleSlotText(text);
            layout.addView(text);
            slotTexts[i] = text;

            View cursor = new View(this.context);
            layoutCursor(cursor);
            layout.addView(cursor);
            cursorViews[i] = cursor;

            if (showBottomLine) {
                View line = new View(this.context);
                styleBottomLine(line);

                layout.addView(line);
                bottomLines[i] = line;
            }
            codeContainer.addView(layout);
        }
        addView(codeContainer);

        hiddenInput = new EditText(this.context);
        // Focus changes drive the cursor: on losing focus, updateCursor removes the cursor and the
        // active highlights.
        hiddenInput.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
        // setupInput reads codeContainer's id for its alignment rules, so the container must exist
        // before this call.
        setupInput(hiddenInput);
        addView(hiddenInput);

        // Draws the initial state; with an empty code and focus, the cursor starts on slot 0.
        updateCursor();
    }
    /**
     * 设置格子背景，大于 0 视为资源 id，否则视为颜色
     */
    public final void setSlotBackground(RelativeLayout layout, int slotBackground) {
        // Opaque colors (alpha 0x80 or more) are negative ints, so Color.WHITE (-1) takes the
        // color branch. A positive value is tried as a resource id first, then as a color.
        if (slotBackground > 0) {
            try {
                layout.setBackgroundResource(slotBackground);
            } catch (Resources.NotFoundException e) {
                layout.setBackgroundColor(slotBackground);
            }
        } else {
            layout.setBackgroundColor(slotBackground);
        }
    }

    /**
     * 光标的布局属性
     */
    public final void layoutCursor(View cursor) {
        LayoutParams layoutParams = new LayoutParams(cursorWidth, cursorHeight);
        // Centres the cursor bar inside its slot, on top of the text view.
        layoutParams.addRule(CENTER_IN_PARENT);
        cursor.setLayoutParams(layoutParams);
    }

    /**
     * 格子文本样式
     */
    public final void styleSlotText(TextView text) {
        // -1 is MATCH_PARENT, so the text fills the whole slot and the centring below puts the
        // character in the middle of the box.
        text.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        text.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        // + gravity center
        text.setGravity(Gravity.CENTER);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // + inputtype
        setInputType(text);
        // self padding = 0
        text.setPadding(0, 0, 0, 0);
    }

    /**
     * 下划线
     */
    public final void styleBottomLine(View line) {
        // A full-width line lineHeight pixels tall, pinned to the bottom edge of the slot.
        LayoutParams lineLayoutParams = new LayoutParams(-1, lineHeight);
        lineLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineLayoutParams);
        line.setBackgroundColor(lineColor);
    }

    /**
     * 创建格子布局参数
     */
    public final LinearLayout.LayoutParams createSlotParams(int slotIndex) {
        // Each gap between slots is split into two half-margins on the neighbouring slots, so the
        // edge slots get a margin only on their inner side. Example: a spacing of 66 with no fixed
        // value gives a margin of 33. With fixedSpacing 40 the margin is 20, but with fixedSpacing
        // 100 it is capped at 33 so the row still fits the measured width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(slotWidth, slotHeight);
        int margin = 0;
        if (!hasFixedSpacing) {
            margin = spacing / 2;
        } else {
            margin = fixedSpacing / 2;
            if (fixedSpacing > spacing) {
                margin = spacing / 2;
            }
        }

        // With codeLength 1 the single slot takes this first branch; after updateSpacing its
        // spacing is 0, so its margin is 0 as well.
        if (slotIndex == 0) {
            params.leftMargin = 0;
            params.rightMargin = margin;
        } else if (slotIndex == codeLength - 1) {
            params.leftMargin = margin;
            params.rightMargin = 0;
        } else {
            params.leftMargin = margin;
            params.rightMargin = margin;
        }
        return params;
    }

    public int measuredWidth;
    /**
     * 测量后按宽度重新计算格子间距
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the width before updateSpacing reads it.
        measuredWidth = getMeasuredWidth();
        // Recomputes the margins on every measure pass, so the spacing follows changes in width.
        updateSpacing();
    }

    public final void updateSpacing() {
        // Spreads the width left after the slots over the codeLength - 1 gaps. Width 1000 with 4
        // slots of 200 gives (1000 - 800) / 3 = 66. A single slot has no gap, so spacing is 0.
        // Slots wider than the view give a negative spacing.
        spacing = codeLength > 1 ? (measuredWidth - (codeLength * slotWidth)) / (codeLength - 1) : 0;
        for (int i = 0; i < codeLength; i++) {
            // Expects the container's children to be exactly the slot layouts in order, as
            // buildViews adds them.
            View slot = codeContainer.getChildAt(i);
            slot.setLayoutParams(createSlotParams(i));
        }
    }

    public final void setupInput(EditText hiddenInput) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Aligning top and bottom to the slot row
        // makes the invisible field cover the row's area, so a tap on any slot lands on it.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.addRule(ALIGN_TOP, codeContainer.getId());
        layoutParams.addRule(ALIGN_BOTTOM, codeContainer.getId());
        hiddenInput.setLayoutParams(layoutParams);

        setInputType(hiddenInput);
        // With a transparent background, transparent text and no cursor the real field stays
        // invisible, and only the slots show what was typed.
        hiddenInput.setBackgroundColor(Color.TRANSPARENT);
        hiddenInput.setTextColor(Color.TRANSPARENT);
        hiddenInput.setCursorVisible(false);
        hiddenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text is passed to applyCode after the field is cleared. Clearing
                // the field enters this watcher again with empty text, which the length check
                // skips.
                if (s != null && s.length() > 0) {
                    getHiddenInput().setText("");
                    applyCode(s.toString());
                }
            }
        });
        hiddenInput.setOnKeyListener((v, keyCode, event) -> onSlotKey(v, keyCode, event));
        hiddenInput.setOnLongClickListener(v -> onSlotLongClick(v));
        // 设置聚焦到 hiddenInput
        if (this.focused) {
            focusInput(hiddenInput);
        }
    }

    private boolean onSlotKey(View view, int keyCode, KeyEvent event) {
        // Backspace removes the last entered character and returns true to consume the key. With
        // an empty code it returns false so default handling goes on. Only ACTION_DOWN acts, so
        // one press removes one character rather than two.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // 删除逻辑
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (digits.size() > 0) {
                    digits.remove(digits.size() - 1);
                    refreshSlots();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean onSlotLongClick(View view) {
        showPastePopup();
        // Returns false, so this listener does not consume the long click.
        return false;
    }

    public PopupWindow pastePopup;
    public final void showPastePopup() {
        // For the numeric types the popup is offered only when the clipboard holds nothing but
        // digits; isNumeric also rejects null and empty text.
        if (inputType == VCInputType.NUMBER || inputType == VCInputType.NUMBERPASSWORD) {
            if (!isNumeric(getClipboardString())) {
                return;
            }
        }

        // Text types reach here with any plain-text clip. The popup is created on first use and
        // reused after that.
        if (!TextUtils.isEmpty(getClipboardString())) {
            if (pastePopup == null) {
                createPastePopup();
            }
            // Anchored below the first slot, 20 pixels down, and the keyboard is hidden while it
            // shows.
            pastePopup.showAsDropDown(slotTexts[0], 0, 20);
            KeyboardUtils.hideSoftInput(this);
        }
    }
    public final void createPastePopup() {
        pastePopup = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setText("cv");
        textView.setTextSize(14.0F);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.icm_vciv_paste_bg);
        textView.setPadding(30, 10, 30, 10);
        textView.setOnClickListener(v -> onPasteClick(v));

        pastePopup.setContentView(textView);
        pastePopup.setWidth(LayoutParams.WRAP_CONTENT);
        pastePopup.setHeight(LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the popup dismiss it.
        pastePopup.setFocusable(true);
        pastePopup.setTouchable(true);
        pastePopup.setOutsideTouchable(true);
        pastePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    private void onPasteClick(View view) {
        // Reads the clipboard again at click time. setCode ignores null or empty text, and dismiss
        // runs either way.
        String code = getClipboardString();
        this.setCode(code);
        pastePopup.dismiss();
    }

    private String getClipboardString() {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when there is no clipboard service, no clip, or a clip that is not plain
        // text. Only the first item of the clip is read.
        if (clipboardManager == null ||
            !clipboardManager.hasPrimaryClip() ||
                !clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
            return null;

        ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
        if (item == null || TextUtils.isEmpty(item.getText())) {

            return null;
        }

        return item.getText().toString();
    }
    public final boolean isNumeric(String str){
        if (TextUtils.isEmpty(str)) return false;
        // The pattern also matches zero digits, but the empty check above has already returned
        // false, so a match here means one or more ASCII digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    private void applyCode(String code) {
        this.setCode(code);
    }

    /**
     * Appends characters after those already entered until codeLength is reached and drops the
     * rest. Example: with 4 slots and "12" entered, pasting "34567" adds 3 and 4 and ignores 5, 6
     * and 7.
     */
    private void setCode(String code) {
        if (TextUtils.isEmpty(code)) return;

        for (int i = 0; i < code.length(); i ++) {
            if (digits.size() < codeLength) {
                this.digits.add(String.valueOf(code.charAt(i)));
            }
        }

        refreshSlots();
    }

    /**
     * Rewrites every slot from digits and empties the slots past its end, then moves the cursor
     * and notifies the listener. Each change this class makes to digits ends here.
     */
    public final void refreshSlots() {
        for (int i = 0; i < codeLength; i++) {
            TextView slotText = slotTexts[i];
            if (digits.size() > i) {
                String digit = digits.get(i);
                slotText.setText(digit);
            } else {
                slotText.setText("");
            }
        }
        updateCursor();
        notifyListener();
    }

    private EditText getHiddenInput() {
        return hiddenInput;
    }
    private void setCursorView(View cursor) {
        // Blinks by animating the backgroundColor property between two values. The evaluator
        // returns the start value for the first half of each 1500 ms cycle and the end value for
        // the second half, which gives an on/off step rather than a fade.
        cursorAnimator = ObjectAnimator.ofInt(cursor, "backgroundColor", new int[]{cursorColor, android.R.color.transparent});
        cursorAnimator.setDuration(1500L);
        cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cursorAnimator.setRepeatMode(ValueAnimator.RESTART);
        cursorAnimator.setEvaluator((float fraction, Object startValue, Object endValue) -> (fraction <= 0.5f) ? startValue : endValue);
        cursorAnimator.start();
    }

    private void setInputType(TextView slotText) {
        // Maps the enum to input type flags; the two password types add a password variation to
        // the input class.
        switch (this.inputType) {
            case NUMBER: {
                slotText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            break;
            case NUMBERPASSWORD: {
                slotText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
            break;
            case TEXT: {
                slotText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            break;
            case TEXTPASSWORD: {
                slotText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            break;
        }
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        LogUtils.logDetail("ICAFVerificationCodeInputView", "onFocusChange: " + hasFocus);
        // Stores the focus state so that updateCursor shows the highlights only while the hidden
        // field has focus.
        this.focused = hasFocus;
        updateCursor();
    }

    /**
     * Resets every slot to its idle look, then highlights the slot at index digits.size(), which
     * is the next one to fill. When all slots are full, nothing is highlighted. Example: with 2 of
     * 4 entered and focus, the cursor, the active line and the focused background go to slot 2.
     */
    public final void updateCursor() {
        // Stops the blink on the previous slot before that slot's cursor is cleared below.
        if (cursorAnimator != null) {
            cursorAnimator.cancel();
        }

        LogUtils.logDetail("ICAFVerificationCodeInputView", "setCursorColor: " + focused);

        for (int i = 0; i < codeLength; i++) {
            cursorViews[i].setBackgroundColor(Color.TRANSPARENT);

            if (showBottomLine) {
                bottomLines[i].setBackgroundColor(lineColor);
            }

            // A slot can only differ from the normal background when a focused background is set,
            // so the reset is skipped otherwise.
            if (hasFocusedSlotBackground) {
                setSlotBackground(slotLayouts[i], slotBackground);
            }
        }

        if (digits.size() < codeLength) {
            if (focused) {
                setCursorView(cursorViews[digits.size()]);
            }

            if (showBottomLine && focused) {
                bottomLines[digits.size()].setBackgroundColor(activeLineColor);
            }

            if (hasFocusedSlotBackground && focused) {
                setSlotBackground(slotLayouts[digits.size()], focusedSlotBackground);
            }
        }
    }
    /**
     * Fills every field from the XML attributes or their defaults, then builds the views that read
     * these fields. The defaults are 4 numeric slots, each 40dp square, with black 14sp text on a
     * white background.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.ICAFVerificationCodeInputView);

        codeLength = ta.getInteger(7, 4);
        // The stored int is used as an enum ordinal, so the attribute's values must follow the
        // order of VCInputType.
        int inputTypeIndex = ta.getInt(6, VCInputType.NUMBER.ordinal());
        inputType = VCInputType.values()[inputTypeIndex];
        // 获得格子的宽高
        slotWidth = ta.getDimensionPixelSize(16, CommonUtil.dpToPxWithContext(context, 40.0F));
        slotHeight = ta.getDimensionPixelSize(5, CommonUtil.dpToPxWithContext(context, 40.0F));
        textColor = ta.getColor(10, Color.BLACK);
        textSize = ta.getDimensionPixelSize(11, CommonUtil.spToPxWithContext(context, 14.0F));
        // 先取资源 id，没有则取颜色
        slotBackground = ta.getResourceId(0, -1);
        if (slotBackground < 0) {
            slotBackground = ta.getColor(0, Color.WHITE);
        }

        // Recorded before the defaulting below, because focusedSlotBackground always ends up
        // holding a value.
        hasFocusedSlotBackground = ta.hasValue(4);

        focusedSlotBackground = ta.getResourceId(4, -1);
        if (focusedSlotBackground < 0) {
            focusedSlotBackground = ta.getColor(4, Color.WHITE);
        }


        hasFixedSpacing = ta.hasValue(9);
        if (hasFixedSpacing) {
            // Read only when set; otherwise fixedSpacing stays 0 and createSlotParams does not use
            // it.
            fixedSpacing = ta.getDimensionPixelSize(9, 0);
        }

        cursorWidth = ta.getDimensionPixelOffset(3, CommonUtil.dpToPxWithContext(context, 2.0F));
        cursorHeight = ta.getDimensionPixelOffset(2, CommonUtil.dpToPxWithContext(context, 30.0F));
        cursorColor = ta.getColor(1, Color.parseColor("#C3C3C3"));
        lineHeight = ta.getDimensionPixelOffset(14, CommonUtil.dpToPxWithContext(context, 1.0F));
        lineColor = ta.getColor(12, Color.parseColor("#F0F0F0"));
        activeLineColor = ta.getColor(13, Color.parseColor("#C3C3C3"));

        showBottomLine = ta.getBoolean(15, false);

        // Initial focus: when true, setupInput requests focus and shows the keyboard during
        // construction.
        focused = ta.getBoolean(8, false);

        // buildViews depends on every field set above, so it has to stay after them and before
        // recycle.
        buildViews();

        ta.recycle();
    }

    public ICAFVerificationCodeInputView setTitle(String title) {
        // Shows the title, which moves the slot row down, and returns this so calls can be
        // chained.
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
        return this;
    }

    public enum VCInputType {
        NUMBER,
        NUMBERPASSWORD,
        TEXT,
        TEXTPASSWORD
    }

    /**
     * Called after every slot refresh: complete once all codeLength slots are filled, otherwise
     * incomplete, including after a backspace.
     */
    public interface OnCodeListener {
        void onCodeComplete(String code);
        void onCodeIncomplete();
    }
    public OnCodeListener listener;

    public final void notifyListener() {
        // With no listener registered, changes are not reported.
        if (listener == null) return;

        if (digits.size() == codeLength) {
            listener.onCodeComplete(getCode());
        } else {
            listener.onCodeIncomplete();
        }
    }
    public void setOnInputListener(OnCodeListener listener) {
        this.listener = listener;
    }
    public String getCode() {
        // Joins the entries in order; the result is shorter than codeLength while input is still
        // in progress.
        StringBuilder builder = new StringBuilder();

        for (String digit : digits) {
            builder.append(digit);
        }

        return builder.toString();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the keyboard, stops the blink and dismisses a paste popup that is still open when
        // the view leaves the window.
        KeyboardUtils.hideSoftInput(this);
        if (cursorAnimator != null) {
            cursorAnimator.cancel();
        }
        if (pastePopup != null && pastePopup.isShowing()) {
            pastePopup.dismiss();
        }
    }

    public final void focusInput(final EditText input) {
        // Makes the field focusable in touch mode before requesting focus, then opens the soft
        // keyboard for this view.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        KeyboardUtils.showSoftInput(this);
    }
}
