/*
 * A configurable title bar with a centred title, a left back icon or text, and a right side
 * holding either text or one or two icons, plus an optional user avatar. initView reads the XML
 * attributes, picks one of four layouts by barStyle, finds the child views, and applies the
 * initial texts and icons through the public setters. The setters and the get* accessors switch
 * the right-side views between text and icons by changing visibility, so calling a getter also
 * changes what is shown. A single TitleBarListener receives clicks once setOnTitleBarClickListener
 * wires the child views to it.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import app.imageloader.ImageLoader;
import app.ui.style.ViewStyler;

public class ICMTitleBar extends FrameLayout {

    public ImageView leftIcon;
    public TextView leftText;
    public TextView rightText;
    public ImageView rightIcon;
    public ImageView secondRightIcon;
    public ImageView avatarIcon;
    public ImageView mainTitleIcon;
    public RelativeLayout userAvatarLayout;
    public ImageView mainUserIcon;
    public TitleBarListener clickListener;
    public TextView titleView;
    /**
     * Read from the styleable's eighth attribute (default 1); 3 and 4 use the white layout, 7 and
     * 8 the "pb" variants, and every other value the common layout.
     */
    public int barStyle = 1;

    public String titleText;
    public String leftTextValue;
    public String rightTextValue;
    public int secondRightIconRes;
    public int rightIconRes;
    public String secondRightIconUrl;
    public String rightIconUrl;

    public ICMTitleBar(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICMTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {

        // The view lookups below rely on each layout variant providing the same view ids.
        View inflate = null;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.ICMTitleBar);
            // All attribute values are captured before inflation so the chosen layout and the
            // later setters can use them.
            barStyle = typedArray.getInteger(7, 1);

            titleText = typedArray.getString(1);
            leftTextValue = typedArray.getString(0);
            rightTextValue = typedArray.getString(2);
            rightIconRes = typedArray.getResourceId(3, 0);
            rightIconUrl = typedArray.getString(6);
            secondRightIconRes = typedArray.getResourceId(4, 0);
            secondRightIconUrl = typedArray.getString(5);

            if (barStyle == 3 || barStyle == 4) {
                inflate = View.inflate(context, R.layout.icm_common_titlebar_white, this);
            } else if (barStyle == 7) {
                inflate = View.inflate(context, R.layout.icm_common_titlebar_pb, this);
            } else if (barStyle == 8) {
                inflate = View.inflate(context, R.layout.icm_common_titlebar_white_pb, this);
            } else {
                inflate = View.inflate(context, R.layout.icm_common_titlebar, this);
                // The title icon is looked up only in this branch, so with other layouts, or with
                // no attrs, mainTitleIcon stays null.
                mainTitleIcon = inflate.findViewById(R.id.iv_title);
            }

            typedArray.recycle();
        } else {
            // Without attrs, the fields keep their defaults: barStyle 1, no texts and no icons.
            inflate = View.inflate(context, R.layout.icm_common_titlebar, this);
        }

        titleView = inflate.findViewById(R.id.tv_title_name);
        leftIcon = inflate.findViewById(R.id.iv_back);
        leftText = inflate.findViewById(R.id.tv_title_left);
        rightText = inflate.findViewById(R.id.tv_title_right);
        rightIcon = inflate.findViewById(R.id.iv_right);
        secondRightIcon = inflate.findViewById(R.id.iv_second_right);
        avatarIcon = inflate.findViewById(R.id.iv_avatar);
        mainUserIcon = inflate.findViewById(R.id.iv_main_user);
        userAvatarLayout = inflate.findViewById(R.id.rl_user_avatar);

        // An empty or null title leaves the layout's title text unchanged.
        setTitleText(titleText);

        leftText.setText(leftTextValue);

        // Styles 1 and 3 show only the back icon, 2 and 4 only the left text, and 5 and 6 both.
        // Styles 7, 8 and others keep the layout's own visibility.
        switch (barStyle) {
            case 1:
            case 3:
                leftIcon.setVisibility(VISIBLE);
                leftText.setVisibility(GONE);
                break;
            case 2:
            case 4:
                leftIcon.setVisibility(GONE);
                leftText.setVisibility(VISIBLE);
                break;
            case 5:
            case 6:
                leftIcon.setVisibility(VISIBLE);
                leftText.setVisibility(VISIBLE);
                break;
        }

        LayoutParams titleViewLp = (LayoutParams) titleView.getLayoutParams();
        // Caps the title at three quarters of the screen width minus 40 dp; e.g. a 1080 px screen
        // at density 3 gives 810 - 120 = 690 px.
        titleViewLp.width = (CommonUtil.getScreenWidth() / 4) * 3 - DensityUtils.dpToPx(40.0F);
        titleView.setLayoutParams(titleViewLp);

        // Attribute values are applied in this order, so a right icon set after the right text
        // hides the text again.
        if (!TextUtils.isEmpty(rightTextValue)) {
            setRightText(rightTextValue);
        }
        if (rightIconRes > 0) {
            setRightIconResource(rightIconRes);
        }
        if (rightIconUrl != null) {
            setRightIconUrl(rightIconUrl);
        }
        if (secondRightIconRes > 0) {
            setSecondRightIconResource(secondRightIconRes);
        }
        if (secondRightIconUrl != null) {
            setSecondRightIconUrl(secondRightIconUrl);
        }
    }

    public ImageView getIvMainUser() {
        return mainUserIcon;
    }

    public RelativeLayout getRlUser() {
        return userAvatarLayout;
    }

    public ImageView getIvUserAvatar() {
        return avatarIcon;
    }

    /**
     * Besides returning the icon, this makes it visible and hides the left text.
     */
    public ImageView getLeftIcon() {
        leftText.setVisibility(GONE);
        leftIcon.setVisibility(VISIBLE);

        return leftIcon;
    }

    public TextView getLeftTextView() {
        leftIcon.setVisibility(GONE);
        leftText.setVisibility(VISIBLE);

        return leftText;
    }

    /**
     * Switches the right side to text mode, hiding both right icons.
     */
    public TextView getRightTextView() {
        rightText.setVisibility(VISIBLE);
        rightIcon.setVisibility(GONE);
        secondRightIcon.setVisibility(GONE);

        return rightText;
    }

    /**
     * Shows both right icons and hides the right text, the same effect as getSecondRightIcon.
     */
    public ImageView getRightIcon() {
        rightIcon.setVisibility(VISIBLE);
        secondRightIcon.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);

        return rightIcon;
    }

    public ImageView getSecondRightIcon() {
        rightIcon.setVisibility(VISIBLE);
        secondRightIcon.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);

        return secondRightIcon;
    }

    public ImageView getRightIconByScaleHome() {
        return rightIcon;
    }

    public void setMainTitleVisibility(boolean visible) {
        // Does nothing unless the common layout was inflated from XML with attributes. When the
        // icon shows, the left text becomes INVISIBLE so it still keeps its space.
        if (mainTitleIcon == null) {
            return;
        }

        mainTitleIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        leftText.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ICMTitleBar setTitleText(String text) {
        // Null or empty text is ignored, leaving the previous title.
        if (TextUtils.isEmpty(text)) {
            return this;
        }

        // Longer titles get smaller text: more than 24 characters uses 18 sp, 19 to 24 uses 19 sp,
        // and shorter titles use 20 sp.
        if (text.length() > 24) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else if (text.length() > 18) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        titleView.setText(text);
        return this;
    }

    public ICMTitleBar setTitleTextSize(float size) {
        leftText.setTextSize(size);
        return this;
    }

    public ICMTitleBar setLeftIconResource(int resId) {
        // Non-positive resource ids are ignored, so 0 from an unset attribute does nothing.
        if (resId > 0) {
            leftIcon.setImageResource(resId);
        }
        return this;
    }

    public ICMTitleBar setLeftIconTint(int color) {
        leftIcon.setColorFilter(color);
        return this;
    }

    /**
     * Unlike setLeftIconResource, this also forces the icon visible and does not check the id.
     */
    public ICMTitleBar setLeftIconImage(int resId) {
        leftIcon.setVisibility(VISIBLE);
        leftIcon.setImageResource(resId);
        return this;
    }

    public ICMTitleBar setLeftIconVisible(boolean visible) {
        leftIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ICMTitleBar setLeftText(String text) {
        leftText.setVisibility(VISIBLE);
        leftText.setText(text);
        return this;
    }

    public ICMTitleBar setLeftTextColor(int color) {
        leftText.setTextColor(color);
        return this;
    }

    /**
     * Switches the right side to text, hiding both icons.
     */
    public ICMTitleBar setRightText(String text) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        rightIcon.setVisibility(GONE);
        secondRightIcon.setVisibility(GONE);

        return this;
    }

    public ICMTitleBar setRightTextColor(int mColor) {
        rightText.setTextColor(mColor);
        return this;
    }

    public ICMTitleBar setRightIconResource(int resId) {
        // Only positive ids take effect; the image is stretched with FIT_XY, while URL-loaded
        // icons use FIT_CENTER.
        if (resId > 0) {
            rightText.setVisibility(GONE);
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            rightIcon.setImageDrawable(ResourceUtils.getDrawable(resId));
        }

        return this;
    }

    public ICMTitleBar setRightIconUrl(String url) {
        // A null URL is ignored; loading is left to ImageLoader with the icon's own context.
        if (url != null) {
            rightText.setVisibility(GONE);
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadImage(rightIcon.getContext(), url, rightIcon);
        }

        return this;
    }

    public ICMTitleBar setRightIconVisible(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);

        return this;
    }

    public ICMTitleBar setUserAvatar(String avatarUrl, boolean showFlag, int flagColor) {
        // Replaces the right text and second icon with the avatar group; the avatar is loaded as a
        // circle. The flag badge gets an oval background in flagColor and shows only when showFlag
        // is true.
        rightText.setVisibility(GONE);
        secondRightIcon.setVisibility(GONE);
        userAvatarLayout.setVisibility(VISIBLE);

        ImageLoader.loadAvatar(getContext(), avatarUrl, avatarIcon, ImageShapes.CIRCLE);
        mainUserIcon.setImageResource(R.drawable.ic_icm_svg_device_scale_main_user);
        mainUserIcon.setBackground(ViewStyler.createOvalDrawable(flagColor));
        mainUserIcon.setVisibility(showFlag ? VISIBLE : GONE);

        return this;
    }

    public ICMTitleBar setSecondRightIconResource(int resId) {
        // Adding the second icon also narrows the title to two thirds of the screen minus 40 dp,
        // e.g. 720 - 120 = 600 px on a 1080 px screen at density 3.
        if (resId > 0) {
            rightText.setVisibility(GONE);
            secondRightIcon.setVisibility(VISIBLE);
            secondRightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            secondRightIcon.setImageDrawable(ResourceUtils.getDrawable(resId));

            LayoutParams titleViewLp = (LayoutParams) titleView.getLayoutParams();
            titleViewLp.width = (CommonUtil.getScreenWidth() / 3) * 2 - DensityUtils.dpToPx(40.0F);
            titleView.setLayoutParams(titleViewLp);
        }

        return this;
    }

    public ICMTitleBar setSecondRightIconUrl(String url) {
        // Same narrowing of the title as setSecondRightIconResource, but the image is loaded from
        // the URL and fitted with FIT_CENTER.
        if (url != null) {
            rightText.setVisibility(GONE);
            secondRightIcon.setVisibility(VISIBLE);
            secondRightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadImage(secondRightIcon.getContext(), url, secondRightIcon);

            LayoutParams titleViewLp = (LayoutParams) titleView.getLayoutParams();
            titleViewLp.width = (CommonUtil.getScreenWidth() / 3) * 2 - DensityUtils.dpToPx(40.0F);
            titleView.setLayoutParams(titleViewLp);
        }

        return this;
    }

    public ICMTitleBar setAvatarVisible(boolean visible) {
        avatarIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public void setRightIconVisibility(boolean visibility) {
        rightIcon.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * The listener is stored first, but child click handlers are wired only when it is non-null.
     */
    public ICMTitleBar setOnTitleBarClickListener(TitleBarListener listener) {
        this.clickListener = listener;
        if (listener == null) {
            return this;
        }

        leftIcon.setOnClickListener(this::onLeftIconClicked);
        leftText.setOnClickListener(this::onLeftTextClicked);
        rightText.setOnClickListener(this::onRightTextClicked);
        rightIcon.setOnClickListener(this::onRightIconClicked);
        secondRightIcon.setOnClickListener(this::onSecondRightIconClicked);
        avatarIcon.setOnClickListener(this::onAvatarClicked);

        return this;
    }

    /**
     * Both the left icon and the left text report onBackClick.
     */
    private void onLeftIconClicked(View view) {
        clickListener.onBackClick();
    }

    private void onLeftTextClicked(View view) {
        clickListener.onBackClick();
    }

    private void onRightTextClicked(View view) {
        clickListener.onLeftTextClick();
    }

    private void onRightIconClicked(View view) {
        clickListener.onRightTextClick();
    }

    private void onSecondRightIconClicked(View view) {
        clickListener.onRightIconClick();
    }

    private void onAvatarClicked(View view) {
        clickListener.onSecondRightIconClick();
    }

    /**
     * Callbacks
     */

    public interface TitleBarListener {
        /**
         * The only callback implementations must provide; the others default to doing nothing.
         */
        void onBackClick();

        default void onLeftTextClick() {
        }

        default void onRightTextClick() {
        }

        default void onRightIconClick() {
        }

        default void onSecondRightIconClick() {
        }
    }
}
