/*
 * Acts as a two-tab switch where checked means the left tab is selected. The selected side shows
 * its underline and bold text while the other hides its line and uses normal text. Tapping a side
 * selects it and notifies an optional listener with index 0 for left or 1 for right. The underline
 * color comes from a theme color set separately.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.CommonUtil;

import listener.OnCheckedChangeListener;

public class ICMTableBar extends RelativeLayout {
    public LinearLayoutCompat leftContainer;
    public LinearLayoutCompat rightContainer;
    public ICMCommonTextView leftText;
    public ICMCommonTextView rightText;
    public AppCompatImageView arrowIcon;
    public View leftLine;
    public View rightLine;
    /**
     * True means the left tab is selected; it starts true.
     */
    public boolean checked = true;
    public OnCheckedChangeListener checkedListener;

    public int themeColor;
    public boolean showArrow;

    /**
     * Tapping the tab already selected does nothing, because setChecked returns early when the
     * value is unchanged.
     */
    private void onLeftClick(View view) {
        setChecked(true);
    }

    private void onRightClick(View view) {
        setChecked(false);
    }

    /**
     * Both lines get a rounded rectangle with a 1.5dp radius; the theme color is 0 until
     * setThemeColor is called.
     */
    public void updateLineColors() {
        leftLine.setBackground(ViewStyler.createRoundedRect(themeColor, CommonUtil.dpToPx(1.5f)));
        rightLine.setBackground(ViewStyler.createRoundedRect(themeColor, CommonUtil.dpToPx(1.5f)));
    }

    public ICMTableBar(Context context) {
        super(context);
        init(context, null);
    }

    public ICMTableBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMTableBar(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        init(context, attrs);
    }

    /**
     * Attributes are read before inflating so showArrow is known when the arrow's visibility is
     * set below.
     */
    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, styleable.ICMTableBar);
            showArrow = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        // Attaching to this means inflate returns this view, so the lookups search its whole tree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_layout_table_bar, this, true);
        leftContainer = inflate.findViewById(R.id.ll_item_left);
        rightContainer = inflate.findViewById(R.id.ll_item_right);
        leftText = inflate.findViewById(R.id.tv_item_left);
        rightText = inflate.findViewById(R.id.tv_item_right);
        leftLine = inflate.findViewById(R.id.line_item_left);
        rightLine = inflate.findViewById(R.id.line_item_right);
        arrowIcon = inflate.findViewById(R.id.iv_item_right);
        arrowIcon.setVisibility(showArrow ? VISIBLE : GONE);
        leftContainer.setOnClickListener(this::onLeftClick);
        rightContainer.setOnClickListener(this::onRightClick);
        // Since checked already starts true, this call stops at the guard; lines and typefaces
        // stay as the layout defines them and no listener is notified.
        setChecked(true);
    }

    public void setChecked(boolean checked) {
        // The guard prevents repeated work and repeated notifications for the same state.
        if (this.checked == checked) return;
        this.checked = checked;
        leftLine.setVisibility(checked ? VISIBLE : INVISIBLE);
        rightLine.setVisibility(checked ? INVISIBLE : VISIBLE);
        leftText.setTypeface(checked ? Typeface.BOLD : Typeface.NORMAL);
        rightText.setTypeface(checked ? Typeface.NORMAL : Typeface.BOLD);
        OnCheckedChangeListener listener = checkedListener;
        if (listener != null) {
            // The first argument is always true; the second is 0 when the left tab is selected and
            // 1 for the right.
            listener.onCheckedChanged(true, checked ? 0 : 1);
        }
    }

    public void setData(Object o) {
    }

    public void setOnCheckedListener(OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /**
     * Sets the left and right labels together; either may be replaced independently only by
     * calling again with both.
     */
    public void setTexts(String leftLabel, String rightLabel) {
        leftText.setText(leftLabel);
        rightText.setText(rightLabel);
    }

    /**
     * Stores the color and recolors both lines at once.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        updateLineColors();
    }
}
