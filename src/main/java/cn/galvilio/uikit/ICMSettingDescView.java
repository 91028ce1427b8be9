/*
 * Builds a settings description row by inflating a layout into itself. The row holds an icon, a
 * description text and a clickable back area with a button label and an arrow. XML attributes,
 * when given, set the texts, colors, visibility flags, the icon source and the top and bottom
 * spacing. Padding is then applied to the inner container from fixed horizontal values and
 * adjustable vertical ones. Clicks on the back area go to an optional listener.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;

public class ICMSettingDescView extends RelativeLayout {

    /**
     * Both default colors are resolved once when the class loads and are used only when the XML
     * omits the matching color attribute.
     */
    public static final int defaultLabelColor = ResourceUtils.getColor(R.color.icm_text_setting_label_color_normal);
    public static final int defaultActionLabelColor = ResourceUtils.getColor(R.color.icm_text_setting_action_label_color_normal);
    /**
     * Horizontal padding is fixed at 11dp left and 20dp right; it uses the application context
     * because field initializers run before the constructor body has any attributes.
     */
    public final int paddingLeft = CommonUtil.dpToPxWithContext(ICAFApplication.getAppContext(), 11.0F);
    public final int paddingRight = CommonUtil.dpToPxWithContext(ICAFApplication.getAppContext(), 20.0F);
    /**
     * Top and bottom spacing start at 8dp in pixels; init may replace them from attributes, and
     * the setters reapply padding at once.
     */
    public int topSpace = CommonUtil.dpToPxWithContext(ICAFApplication.getAppContext(), 8.0F);
    public int bottomSpace = CommonUtil.dpToPxWithContext(ICAFApplication.getAppContext(), 8.0F);
    public ViewGroup descContainer;
    public ICMSvgImageView iconView;
    public TextView descView;
    public ViewGroup backView;
    public TextView buttonView;
    public ImageView arrowView;
    public OnButtonClickListener buttonClickListener;

    public ICMSettingDescView(@NonNull Context context) {
        this(context, null);
    }

    public ICMSettingDescView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMSettingDescView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The listener is copied to a local before the null check; with no listener the click is
     * ignored.
     */
    private void onBackViewClick(View v) {
        OnButtonClickListener listener = buttonClickListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Runs from the constructor and must finish before any setter, since every setter dereferences
     * the views looked up here; inflating with this as root attaches the children directly to this
     * layout.
     */
    public final void init(Context context, @Nullable AttributeSet attrs) {
        View.inflate(context, R.layout.icm_widget_setting_desc, this);
        descContainer = findViewById(R.id.desc_container);
        iconView = findViewById(R.id.iv_tip);
        descView = findViewById(R.id.tv_tip);
        backView = findViewById(R.id.back_view);
        buttonView = findViewById(R.id.tv_tip_back);
        arrowView = findViewById(R.id.iv_arrow);
        if (attrs != null) {
            TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, styleable.IcmSettingDescView);
            setDescText(attrsArray.getString(3));
            setDescTextColor(attrsArray.getColor(4, defaultLabelColor));
            setIconVisible(attrsArray.getBoolean(8, false));
            // An SVG asset path wins over the drawable attribute; only when no path is given is
            // the drawable used, and setTipDrawable falls back to the built-in tip icon if that is
            // null too.
            String tipSvg = attrsArray.getString(5);
            if (tipSvg != null) {
                iconView.setSVG(tipSvg);
            } else {
                setTipDrawable(attrsArray.getDrawable(9));
            }
            setBackViewVisible(attrsArray.getBoolean(6, false));
            setButtonText(attrsArray.getString(0));
            setButtonTextColor(attrsArray.getColor(1, defaultActionLabelColor));
            setArrowVisible(attrsArray.getBoolean(7, true));
            // Both spacing attributes default to 8dp, the same value as the field initializers, so
            // omitting them changes nothing.
            topSpace = attrsArray.getDimensionPixelSize(10, CommonUtil.dpToPxWithContext(ICAFApplication.getAppContext(), 8.0F));
            bottomSpace = attrsArray.getDimensionPixelSize(2, CommonUtil.dpToPxWithContext(ICAFApplication.getAppContext(), 8.0F));
            // Recycled once all attributes are read; no read may follow this call.
            attrsArray.recycle();
        }
        // Padding is applied even without attributes, so a view built in code still gets 11, 8, 20
        // and 8dp.
        applyPadding();
        backView.setOnClickListener(this::onBackViewClick);
    }

    public void setBackViewVisible(boolean visible) {
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only the inner container is padded, not this view; left and right always come from the fixed
     * fields.
     */
    public final void applyPadding() {
        descContainer.setPadding(paddingLeft, topSpace, paddingRight, bottomSpace);
    }

    /**
     * The value is in pixels and is applied immediately through applyPadding.
     */
    public void setBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
        applyPadding();
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }

    public void setButtonTextColor(@ColorInt int color) {
        buttonView.setTextColor(color);
    }

    public void setDescText(String desc) {
        descView.setText(desc);
    }

    public void setDescTextColor(@ColorInt int color) {
        descView.setTextColor(color);
    }

    /**
     * A null name is ignored and the current image stays.
     */
    public void setLeftIconSvg(String fileName) {
        if (fileName != null) {
            iconView.setSVG(fileName);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * Passing null restores the built-in tip icon instead of clearing the image.
     */
    public void setTipDrawable(Drawable tipDrawable) {
        if (tipDrawable != null) {
            iconView.setImageDrawable(tipDrawable);
        } else {
            iconView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icm_setting_desc_tip_icon));
        }
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
        applyPadding();
    }

    /**
     * Receives the back area view that was clicked.
     */
    public interface OnButtonClickListener {
        void onClick(View view);
    }
}
