/*
 * A row of seven round text buttons, labelled S, M, T, W, T, F, S, for picking days of the week.
 * The selection is kept in selectedDays as a string of '0' and '1', where index i belongs to
 * button i. initAttributes reads the style attributes, creates the buttons and posts onLaidOut.
 * onMeasure and onLaidOut size the buttons through layoutButtons, and refreshButtons repaints
 * their colors and rebinds their clicks from selectedDays. A click flips a day unless canSelectDay
 * protects it, and setSelectDays accepts either a string or a bitmask.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用于选择星期中一天或多天的控件
 */
public class ICMWeekdaysPickerView extends LinearLayout {
    public int width;
    public int buttonSize = 0;
    public int spacing;
    public int buttonTextSize;
    public int backgroundColor;
    public int backgroundColorPressed;
    public int labelColor;
    public int labelColorPressed;
    public List<ICMTextButton> buttons;
    /**
     * All seven days start selected.
     */
    public StringBuilder selectedDays = new StringBuilder("1111111");
    /**
     * With the default 0, canSelectDay is false for every click, so even the last selected day can
     * be turned off.
     */
    public int limit = 0;
    public boolean enabled = true ;

    /**
     * Cleared after the first layoutButtons call from onMeasure, so later measure passes only
     * refresh colors.
     */
    public boolean needsLayout = true;

    public ICMWeekdaysPickerView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ICMWeekdaysPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ICMWeekdaysPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }



    /**
     * Runs from the post queued in initAttributes. It re-lays out the buttons using the real
     * measured width, which replaces any width read from attributes.
     */
    private void onLaidOut() {
        width = getMeasuredWidth();
        layoutButtons();
    }




    private void onDayClicked(int day, View v) {
        if(!enabled){
            return;
        }

        // Both branches refresh the buttons, but only the second flips the day, so a protected day
        // stays selected.
        if(canSelectDay(day)){
            refreshButtons();
        }else{
            setChecked(day);

            refreshButtons();
        }

    }


    private void setChecked(int pos){
        if(selectedDays.charAt(pos) == '0')
            selectedDays.setCharAt(pos,'1');
        else
            selectedDays.setCharAt(pos,'0');
    }

    // 已选中且选中数量不超过限制时返回true,此时点击不会取消选中
    public final boolean canSelectDay(int pos){

        // An unselected day is never protected, so selecting a day is always allowed.
        if(selectedDays.charAt(pos) == '0')
            return false;

        int selectArray = 0;
        for(int i=0;i<selectedDays.length();i++){

            if(selectedDays.charAt(i)=='1')
                selectArray++;
        }

        // Example: with limit 2 and "0100100" selected, the count is 2, so a click on day 1 keeps
        // it selected. With three days selected, the click would turn it off.
        if(selectArray  <= limit){
            return true;
        }else{
            return false;
        }


    }

    public final String getDayLabel(int day) {
        switch (day) {
            case 0: {
                return "S";
            }

            case 1: {
                return "M";
            }

            case 2: case 4: {
                return "T";
            }

            case 3: {
                return "W";
            }

            case 5: {
                return "F";
            }

            case 6: {
                return "S";
            }
        }

        // Indices outside 0 to 6 get an empty label.
        return "";
    }


    public final void layoutButtons() {

        // Each day gets a seventh of the width. Example: width 700 with spacing 0 gives a slot of
        // 100, a margin of (int)(100 * 0.0833333333) = 8, a gap of 16 and a button side of 84.
        int viewWidth = width / 7;
        int margin = spacing / 2;
        int gap = spacing;
        if (margin == 0) {
            margin = (int)(viewWidth * 0.0833333333f);
            gap = margin * 2;
        }

        int buttonLength = buttonSize;
        // A buttonSize that is unset, or too large to leave the gap inside its slot, falls back to
        // the slot minus the gap.
        if (buttonLength <= 0 || buttonLength >= (viewWidth - gap)) {
            buttonLength = viewWidth - gap;
        }

        for (int i = 0; i < buttons.size(); i++) {
            ICMTextButton btn = buttons.get(i);
            measureChild(btn, 0, 0);
            btn.setWidth(buttonLength);
            btn.setHeight(buttonLength);
            LayoutParams layoutParams = (LayoutParams)btn.getLayoutParams();
            if (i == 0) {
                // The first button's left margin centers the row. With the numbers above, (700 -
                // 84 * 7 - 16 * 6) / 2 = 8.
                layoutParams.leftMargin = (width - (buttonLength * 7) - (gap * 6)) / 2;
            } else {
                layoutParams.leftMargin = margin;
            }

            layoutParams.rightMargin = margin;
            btn.setLayoutParams(layoutParams);
            btn.refresh();
            btn.setTextSize(DensityUtils.px2sp(buttonTextSize));
            FontUtils.setTypeface(btn, "fonts/GravityBold.otf");
        }

        setPadding(0, DensityUtils.dp2px(12.0f), 0, DensityUtils.dp2px(12.0f));
        refreshButtons();
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.IcmWeekdaysPickerView);
            width = typedArray.getLayoutDimension(0, 0);
            buttonSize = typedArray.getDimensionPixelSize(4, 0);
            spacing = typedArray.getDimensionPixelSize(5, DensityUtils.dp2px(8.0f));
            buttonTextSize = typedArray.getDimensionPixelSize(8, DensityUtils.dp2px(20.0f));
            backgroundColor = typedArray.getColor(2, ResourceUtils.getColor(R.color.ic_picker_weekday_background_color_normal));
            backgroundColorPressed = typedArray.getColor(3, ResourceUtils.getColor(R.color.ic_picker_weekday_background_color_pressed));
            labelColor = typedArray.getColor(6, ResourceUtils.getColor(R.color.ic_picker_weekday_label_color_normal));
            labelColorPressed = typedArray.getColor(7, ResourceUtils.getColor(R.color.ic_picker_weekday_label_color_pressed));
            typedArray.recycle();
        } else {
            buttonTextSize = DensityUtils.dp2px(20.0f);
            backgroundColor = ResourceUtils.getColor(R.color.ic_picker_weekday_background_color_normal);
            backgroundColorPressed = ResourceUtils.getColor(R.color.ic_picker_weekday_background_color_pressed);
            labelColor = ResourceUtils.getColor(R.color.ic_picker_weekday_label_color_normal);
            labelColorPressed = ResourceUtils.getColor(R.color.ic_picker_weekday_label_color_pressed);
        }

        buttons = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            ICMTextButton button = new ICMTextButton(getContext());
            // Buttons start on the normal color resource; refreshButtons later applies
            // backgroundColor and the other configured colors.
            button.setBgColor(ResourceUtils.getColor(R.color.ic_picker_weekday_background_color_normal));
            button.setText(getDayLabel(i));
            button.setButtonShape(1);
            button.setGravity(Gravity.CENTER);
            buttons.add(button);
            addView(button);
        }


        // Deferred to the message queue so that it runs after the view has been measured and
        // getMeasuredWidth is available.
        post(() -> onLaidOut());
    }

    public interface OnSelectListener {

    }


    public void setSelectDays(String days) {
        // days needs at least seven characters, because refreshButtons reads one character for
        // each button.
        this.selectedDays = new StringBuilder(days);
        refreshButtons();
    }

    public String getSelectDays() {
        return selectedDays.toString();
    }

    public void setSelectDays(int days) {

        // Bit 0 maps to index 1 and bit 6 maps to index 0. Example: days = 1 pads to "0000001",
        // reverses to "1000000", and moving the last character to the front gives "0100000".
        // Values that need more than seven bits, negatives included, leave the selection
        // unchanged.
        StringBuilder multipartString = new StringBuilder(Integer.toBinaryString(days));

        int length = multipartString.length();
        if (length < 7) {
            for (int i = 0; i < (7 - length); i++) {
                multipartString.insert(0, "0");
            }

        } else if (length > 7) {
            return;
        }

        StringBuilder resultString = new StringBuilder(multipartString).reverse();

        resultString.insert(0, resultString.charAt(resultString.length() - 1));
        resultString.delete(resultString.length() - 1, resultString.length());

        selectedDays = resultString;
        refreshButtons();

    }


    /**
     * Each refresh rebinds every click listener; dayIdx gives each lambda its own fixed index.
     */
    public final void refreshButtons(){
        for (int i = 0; i < buttons.size(); i++) {
            ICMTextButton button = buttons.get(i);

            button.setButtonShape(1);
            if (selectedDays.charAt(i) == '0') {
                button.setBgColor(backgroundColor);
                button.setButtonTextColor(labelColor);
                button.setTextColorPress(ResourceUtils.getColor(R.color.ic_picker_weekday_label_color_normal));

            } else {
                button.setBgColor(backgroundColorPressed);
                button.setButtonTextColor(labelColorPressed);
                button.setTextColorPress(ResourceUtils.getColor(R.color.ic_picker_weekday_label_color_pressed));

            }

            final int dayIdx = i;

            button.setOnClickListener((View v) -> onDayClicked(dayIdx, v));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // The width read from attributes can be zero, or negative for match_parent and
        // wrap_content, so the measured width is used instead.
        if (width <= 0) {
            width = getMeasuredWidth();
        }

        if (needsLayout) {
            layoutButtons();
            needsLayout = false;
        }
        // Colors are reapplied on every measure pass, not only the first.
        refreshButtons();

    }



    public void setOnSelectListener(OnSelectListener listener){

    }

    public void setLimit(int selectLimit){
        this.limit = selectLimit;
    }

    public void setEnable(boolean enable){
        // While disabled, onDayClicked returns at once, so clicks change nothing.
        this.enabled = enable;
    }
}
