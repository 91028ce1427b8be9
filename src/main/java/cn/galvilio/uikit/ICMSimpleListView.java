/*
 * Shows a simple list row with left and right texts, optional top and bottom divider lines and an
 * arrow. The row layout is inflated without a parent and then added as the only child of this
 * frame. Visibility flags come from XML attributes, and the getters return the texts trimmed.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;

public class ICMSimpleListView extends FrameLayout {
    public View topLineView, bottomLineView;
    public ICMCommonTextView leftTextView, rightTextView;
    public AppCompatImageView arrowView;
    /**
     * These flags hold only what the attributes said; without attributes they stay false and the
     * layout's own visibility applies.
     */
    public boolean bottomLineVisible, topLineVisible, arrowVisible;
    public ICMSimpleListView(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSimpleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMSimpleListView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Inflated with no parent, so the root's XML layout params are dropped; addView at the end
        // gives it the frame's default params instead.
        View inflate = View.inflate(context, R.layout.icm_common_list_simple_item_layout, null);
        topLineView = inflate.findViewById(R.id.top_line);
        bottomLineView = inflate.findViewById(R.id.bottom_line);
        leftTextView = inflate.findViewById(R.id.tv_left);
        rightTextView = inflate.findViewById(R.id.tv_right);
        arrowView = inflate.findViewById(R.id.iv_arrow);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.ICMSimpleListView);
            // Defaults are top and bottom lines hidden and the arrow shown.
            bottomLineVisible = typedArray.getBoolean(0, false);
            topLineVisible = typedArray.getBoolean(2, false);
            arrowVisible = typedArray.getBoolean(1, true);
            typedArray.recycle();
            // Visibility is applied only inside this branch, so a row created in code keeps
            // whatever the layout declares.
            topLineView.setVisibility(topLineVisible ? VISIBLE: GONE);
            bottomLineView.setVisibility(bottomLineVisible? VISIBLE: GONE);
            arrowView.setVisibility(arrowVisible ? VISIBLE: GONE);
        }
        addView(inflate);
    }

    /**
     * Trimming means a text of only spaces comes back as an empty string.
     */
    public String getLeftText() {
        return leftTextView.getText().toString().trim();
    }

    public String getRightText() {
        return rightTextView.getText().toString().trim();
    }

    public void setLeftText(String leftText) {
        leftTextView.setText(leftText);
    }

    public void setRightText(String rightText) {
        rightTextView.setText(rightText);
    }
}
