/*
 * Builds a padded bottom menu from an inflated layout holding a start button, an end button, two
 * gaps and a checkbox row. init reads padding and a menu type code from XML attributes, then uses
 * the type to choose which parts are visible and how wide the start button is. Visibility and
 * widths are set only during construction, so a later setMenuType does not rearrange the views.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.DensityUtils;

public class ICAFHistoryCommonBottomMenu extends FrameLayout {
    public final String TypeCode0 = "0";
    public final String TypeCode1 = "1";
    public final String TypeCode2 = "2";
    public final String TypeCode3 = "3";
    /**
     * 12dp converted to pixels when the view is created; used for every side whose attribute is
     * missing.
     */
    public int defaultPadding = DensityUtils.dpToPx(12);
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;

    public ICMTextButton btnStart;
    public ICMTextButton btnEnd;
    public View gap, gapMid;
    public LinearLayoutCompat checkboxLayout;
    public ICMCommonTextView allText;
    public AppCompatImageView checkboxIcon;

    public String menuType;

    public ICAFHistoryCommonBottomMenu(@NonNull Context context) {
        this(context, null);
    }

    public ICAFHistoryCommonBottomMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is passed on as the style resource as well.
     */
    public ICAFHistoryCommonBottomMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor needs API level 21 or later.
     */
    public ICAFHistoryCommonBottomMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    // No callback is ever set on this menu, so none can be resolved.
    public static MenuCallback resolveCallback(ICAFHistoryCommonBottomMenu menu) {
        return null;
    }

    public final void init(Context context, AttributeSet attrs) {
        View view = View.inflate(getContext(), R.layout.icm_layout_history_bottom_menu, this);
        // Without attributes all four sides use the default and menuType stays null.
        paddingBottom = paddingTop = paddingLeft = paddingRight = defaultPadding;
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, styleable.ICAFHistoryCommonBottomMenu);
            // Indexes into styleable.ICAFHistoryCommonBottomMenu: 0 bottom, 1 right, 2 left, 3
            // top, 4 menu type.
            menuType = array.getString(4);
            paddingBottom = array.getDimensionPixelSize(0, defaultPadding);
            paddingTop = array.getDimensionPixelSize(3, defaultPadding);
            paddingLeft = array.getDimensionPixelSize(2, defaultPadding);
            paddingRight = array.getDimensionPixelSize(1, defaultPadding);
            // The TypedArray must be recycled once read; none of its values are used after this.
            array.recycle();
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        btnStart = view.findViewById(R.id.btnStart);
        btnEnd = view.findViewById(R.id.btnEnd);
        gapMid = view.findViewById(R.id.gap_mid);
        checkboxLayout = view.findViewById(R.id.ckbLL);
        allText = view.findViewById(R.id.tv_all);
        checkboxIcon = view.findViewById(R.id.iv_checkbox);
        gap = view.findViewById(R.id.gap);

        // Type "2" is the only one that shows the outer gap and the end button; type "1" is the
        // only one that hides the middle gap and the checkbox row; any other value, null included,
        // shows those two and hides the end button.
        gap.setVisibility(TypeCode2.equals(menuType) ? VISIBLE : GONE);
        btnEnd.setVisibility(TypeCode2.equals(menuType) ? VISIBLE : GONE);
        gapMid.setVisibility(TypeCode1.equals(menuType) ? GONE : VISIBLE);
        checkboxLayout.setVisibility(TypeCode1.equals(menuType) ? GONE : VISIBLE);

        LinearLayout.LayoutParams layoutParams;
        // Start button width by type: "2" gives 105dp, "1" fills the row, and any other value
        // gives 220dp.
        if (TypeCode2.equals(menuType)) {
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(105), LinearLayout.LayoutParams.MATCH_PARENT);
        } else if (TypeCode1.equals(menuType)) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // In type "1" the same params object goes to both buttons; the end button is hidden in
            // that type anyway.
            btnEnd.setLayoutParams(layoutParams);
        } else {
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(220), LinearLayout.LayoutParams.MATCH_PARENT);

        }
        btnStart.setLayoutParams(layoutParams);

        btnStart.setOnClickListener(this::onStartClick);
        btnEnd.setOnClickListener(this::onEndClick);
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resolved callback is discarded, so a tap on the checkbox row has no further
                // effect.
                resolveCallback(ICAFHistoryCommonBottomMenu.this);
            }
        });

    }

    /**
     * Only stores the type and redraws; the visibility and width rules from init are not applied
     * again.
     */
    public void setMenuType(String type) {
        menuType = type;
        invalidate();
    }

    private void onStartClick(View v) {

    }

    private void onEndClick(View v) {

    }

    public interface MenuCallback {

    }


}
