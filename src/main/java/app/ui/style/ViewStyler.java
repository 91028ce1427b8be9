/*
 * Stateless static helpers for styling Android views: tinting images and text, swapping check
 * icons, wiring click listeners, resizing by ratio, and building GradientDrawables such as
 * gradients, ovals, fully or partly rounded rectangles and stroked rectangles. Theme, color and
 * drawable getters delegate to DeviceUtils.selectByTypeAndSub, passing five candidates in one
 * fixed order and unboxing the result. Color lookups all resolve through getDeviceTypeColor and
 * ResourceUtils.getColor. Each drawable factory returns a new GradientDrawable.
 */
package app.ui.style;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.CommonUtil;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * 通用视图样式辅助：着色、渐变与圆角 Drawable，以及按设备类型取主题、颜色与资源。
 */
public class ViewStyler {

    /**
     * 对 ImageView 统一设置单色 ColorFilter（无选中态）。
     */
    public static void tintImages(int color, ImageView... images) {
        // ImageView.setColorFilter(int) applies the color in SRC_ATOP mode, so each image's opaque
        // pixels take the color while keeping their alpha. A null element in the array throws.
        for (ImageView image : images) {
            image.setColorFilter(color);
        }
    }

    /**
     * 按视图的 selected 状态着色：selected 用 color 着色，未选中清除着色。
     */
    public static void tintSelectedImages(int color, ImageView... images) {
        // Reads isSelected at call time, so call it again after selection changes. Color 0 is
        // fully transparent, so SRC_ATOP with it leaves the image's own pixels visible.
        for (ImageView image : images) {
            if (image.isSelected()) {
                image.setColorFilter(color);
            } else {
                image.setColorFilter(0);
            }
        }
    }

    /**
     * 对 ImageView 设置 color filter。
     * 行为等同 tintImages。
     */
    public static void tintImagesFilled(int color, ImageView... images) {
        for (ImageView image : images) {
            image.setColorFilter(color);
        }
    }

    /**
     * 设置勾选图标：已勾选用 girth_check 资源，未勾选用 no_check 资源。
     */
    public static void setGirthCheckIcon(boolean isChecked, ImageView image) {
        // The three check setters share the same unchecked drawable; only the checked icon differs
        // between them.
        image.setImageResource(isChecked ? R.drawable.ic_icm_svg_girth_check : R.drawable.ic_icm_svg_skip_no_check);
    }

    /**
     * 设置勾选图标：勾选用 height_check，未勾选用 no_check 资源。
     */
    public static void setHeightCheckIcon(boolean isChecked, ImageView image) {
        image.setImageResource(isChecked ? R.drawable.ic_icm_svg_height_check : R.drawable.ic_icm_svg_skip_no_check);
    }

    /**
     * 设置勾选图标：勾选用 skip_check，未勾选用 no_check 资源。
     */
    public static void setSkipCheckIcon(boolean isChecked, ImageView image) {
        image.setImageResource(isChecked ? R.drawable.ic_icm_svg_skip_check : R.drawable.ic_icm_svg_skip_no_check);
    }

    /**
     * 对一组文本视图统一设置文本色。
     */
    public static void setTextColors(int color, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    /**
     * 给一组视图统一设置点击监听；null 监听直接忽略，null 视图跳过。
     */
    public static void setClickListenerAll(View.OnClickListener listener, View... views) {
        // Returns early on a null listener, so this method cannot clear listeners. Null views are
        // skipped rather than throwing.
        if (listener == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * 按比例调整视图尺寸：给定宽度与高宽比（height = width * ratio）。
     */
    public static void resizeByRatio(View view, int width, float heightRatio) {
        // The view's layout params must be MarginLayoutParams or a subclass, or the cast throws.
        // Height is truncated: width 300 with ratio 0.75 gives 225, and ratio 0.333 gives 99.9,
        // which becomes 99.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * heightRatio);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 用「选中/未选中」两态颜色构建 ColorStateList。
     */
    public static ColorStateList createCheckedColorStateList(int checkedColor, int uncheckedColor) {
        // states[i] pairs with colors[i], and ColorStateList uses the first matching state set.
        // The checked entry comes first, and the negated entry then matches every unchecked view.
        int[] colors = new int[]{checkedColor, uncheckedColor};
        int[][] states = new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
        return new ColorStateList(states, colors);
    }

    /**
     * 取得某个 MenuItem 在底部导航菜单中的位置；未找到（或 menu/item 为空）返回 -1。
     */
    public static int indexOfMenuItem(BottomNavigationView navigationView, MenuItem menuItem) {
        if (navigationView == null || menuItem == null) {
            return -1;
        }
        // Matches by item id rather than object identity, and returns the position in menu order.
        int targetId = menuItem.getItemId();
        Menu menu = navigationView.getMenu();
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            if (menu.getItem(i).getItemId() == targetId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从指定颜色创建渐变 Drawable（0.3 透明度渐变到透明）
     * @param color 基础颜色
     * @return 渐变 Drawable
     */
    public static GradientDrawable createFadeGradient(int color) {
        // 0.3 × 255 = 76.5 truncates to alpha 76. The bottom stop 0 is fully transparent, so the
        // color fades out from top to bottom.
        int alphaColor = withAlpha(0.3f, color);
        int[] alphapPositions = new int[]{alphaColor, 0};
        
        return new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                alphapPositions
        );
    }

    /**
     * 取用户选择卡片的背景 drawable，所有设备共用同一个。
     */
    public static int getUserChoseBackground(int deviceType, int deviceSubType) {
        return R.drawable.icm_selector_user_chose_bg_default;
    }

    // ========== 颜色辅助方法 ==========

    /**
     * 计算带透明度的颜色值
     * @param alpha 透明度 (0.0 - 1.0)
     * @param color 基础颜色
     * @return 带透明度的颜色值
     */
    public static int withAlpha(float alpha, int color) {
        // Clamps to 0 to 255 after truncation: 0.5 gives 127, 1.5 gives 255 and -0.2 gives 0. The
        // mask drops the color's own alpha, and since the shifted alpha and the RGB bits never
        // overlap, the addition acts as a bitwise OR.
        int alpha255 = Math.max(0, Math.min(255, (int) (alpha * 255)));
        return (alpha255 << 24) + (color & 0x00FFFFFF);
    }

    /**
     * 按设备类型和子类型取对话框主题。
     */
    public static int getDialogTheme(int deviceType, int deviceSubType) {
        // The five candidates follow the same slot order as in getThemeStyle and
        // getDeviceTypeColor; keep that order when adding device styles. The returned Integer is
        // unboxed with intValue.
        return DeviceUtils.selectByTypeAndSub(deviceType, deviceSubType, R.style.Theme_FitdaysPro_Dialog, R.style.Theme_Rope_Dialog,
                R.style.Theme_Height_Dialog, R.style.Theme_Girth_Dialog, R.style.Theme_Kitchen_Dialog).intValue();
    }


    /**
     * 按设备/子类型取输入框编辑背景（各类共用同一 drawable）。
     */
    public static int getEditBackground(int deviceType, int deviceSubType) {
        // The same drawable id fills all five slots.
        Integer editBackground = R.drawable.ic_icm_bg_edit;
        return DeviceUtils.selectByTypeAndSub(deviceType, deviceSubType, editBackground, editBackground, editBackground,
                editBackground, editBackground).intValue();
    }

    /**
     * Two-stop vertical gradient with square corners, from startColor at the top to endColor at
     * the bottom.
     */
    public static GradientDrawable createGradient(int startColor, int endColor) {
        int[] colors = new int[]{startColor, endColor};
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors
        );
        // 保持完整矩形形状，不改变形状
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    /**
     * 创建带圆角的渐变背景（startColor 渐变到 endColor，midColor 不参与）
     */
    public static GradientDrawable createRoundedGradient(int radiusSize, int startColor, int midColor, int endColor) {
        // Two color stops drawn top to bottom. The int radius is applied in pixels to all four
        // corners.
        int[] colors = new int[]{startColor, endColor};

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colors
        );
        // 保持完整矩形形状，不改变形状
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // 设置圆角半径
        gradientDrawable.setCornerRadius(radiusSize);
        return gradientDrawable;
    }

    /**
     * 创建橙色渐变背景
     * 使用 color_orange、color_orange_2、color_orange_3
     * @param radiusSize 圆角半径
     * @return 橙色渐变 Drawable
     */
    public static GradientDrawable createOrangeGradient(int radiusSize) {
        // Colors are resolved from resources on every call, so each drawable reflects the current
        // theme resources.
        int startColor = ResourceUtils.getColor(R.color.color_orange);
        int midColor = ResourceUtils.getColor(R.color.color_orange_2);
        int endColor = ResourceUtils.getColor(R.color.color_orange_3);
        return createRoundedGradient(radiusSize, startColor, midColor, endColor);
    }

    /**
     * 通过颜色值创建圆形 Drawable
     */
    public static GradientDrawable createOvalDrawable(int color) {
        // No size is set, so the oval fills whatever bounds it gets; a non-square view shows an
        // ellipse.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    /**
     * 创建左右两边一边直角一边圆角的 Drawable
     * @param color 填充颜色
     * @param isLeftRounded true 表示左边圆角、右边直角；false 表示左边直角、右边圆角
     * @param height 高度（dp）
     * @return 左右两边一边直角一边圆角的 Drawable
     */
    public static GradientDrawable createHalfRoundedDrawable(int color, boolean isLeftRounded, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // height is in dp and converted to pixels. heightPx / 2 is integer division before the
        // float conversion, so 45 px gives a radius of 22 and one side ends in a half circle.
        int heightPx = CommonUtil.dpToPx(height);
        float radius = heightPx / 2;
        if (isLeftRounded) {
            // 左边圆角，右边直角
            drawable.setCornerRadii(new float[]{
                    radius, radius,  // top-left
                    0, 0,           // top-right
                    0, 0,           // bottom-right
                    radius, radius  // bottom-left
            });
        } else {
            // 左边直角，右边圆角
            drawable.setCornerRadii(new float[]{
                    0, 0,           // top-left
                    radius, radius, // top-right
                    radius, radius, // bottom-right
                    0, 0            // bottom-left
            });
        }
        return drawable;
    }

    /**
     * 创建四角可分别设为圆角的 Drawable
     * @param color 背景颜色
     * @param height 圆角半径（dp）
     * @return 指定角为圆角的 Drawable
     */
    public static Drawable createCornerDrawable(int color, int height, boolean isTopLeftRounded, boolean isTopRightRounded, boolean isBottomRightRounded, boolean isBottomLeftRounded) {
        GradientDrawable homeHeadZoomDrawable = new GradientDrawable();
        homeHeadZoomDrawable.setShape(GradientDrawable.RECTANGLE);
        homeHeadZoomDrawable.setColor(color);
        int heightPx = CommonUtil.dpToPx(height);
        // Unlike createHalfRoundedDrawable, the whole converted value is the radius, not half of
        // it; every corner flag only switches its corner between this radius and 0.
        float radius = heightPx;
        float topLeftRadius = isTopLeftRounded ? radius : 0;
        float topRightRadius = isTopRightRounded ? radius : 0;
        float bottomRightRadius = isBottomRightRounded ? radius : 0;
        float bottomLeftRadius = isBottomLeftRounded ? radius : 0;
        // setCornerRadii takes eight values as x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left.
        homeHeadZoomDrawable.setCornerRadii(new float[]{
                topLeftRadius, topLeftRadius,         // top-left
                topRightRadius, topRightRadius,       // top-right
                bottomRightRadius, bottomRightRadius, // bottom-right
                bottomLeftRadius, bottomLeftRadius    // bottom-left
        });
        return homeHeadZoomDrawable;
    }

    /**
     * 创建上下两边一边直角一边圆角的 Drawable
     * @param color 背景颜色
     * @param isLeftRounded true 表示上边两角圆角；false 表示下边两角圆角
     * @param height 圆角半径（dp）
     * @return 一边直角一边圆角的 Drawable
     */
    public static Drawable createSplitCornerDrawable(int color, boolean isLeftRounded, int height) {
        GradientDrawable heightReadyBtnDrawable = new GradientDrawable();
        heightReadyBtnDrawable.setShape(GradientDrawable.RECTANGLE);
        heightReadyBtnDrawable.setColor(color);
        int heightReadyBtnHeightPx = CommonUtil.dpToPx(height);
        // The full converted value is the radius, as in createCornerDrawable.
        float heightReadyBtnRadius = heightReadyBtnHeightPx;
        if (isLeftRounded) {
            // 上边圆角，下边直角
            heightReadyBtnDrawable.setCornerRadii(new float[]{
                    heightReadyBtnRadius, heightReadyBtnRadius,  // top-left
                    heightReadyBtnRadius, heightReadyBtnRadius, // top-right
                    0, 0,           // bottom-right
                    0, 0            // bottom-left
            });
        } else {
            // 上边直角，下边圆角
            heightReadyBtnDrawable.setCornerRadii(new float[]{
                    0, 0,           // top-left
                    0, 0,           // top-right
                    heightReadyBtnRadius, heightReadyBtnRadius, // bottom-right
                    heightReadyBtnRadius, heightReadyBtnRadius  // bottom-left
            });
        }
        return heightReadyBtnDrawable;
    }

    /**
     * Corner radius is in pixels; the shape stays the default rectangle.
     */
    public static GradientDrawable createRoundedRect(int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * 创建带边框的透明矩形 Drawable
     */
    public static GradientDrawable createStrokedRect(int strokeColor, int cornerRadius, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        // A fully transparent fill leaves only the stroke visible.
        drawable.setColor(0x00000000);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * 创建带透明度的圆角矩形 Drawable
     */
    public static GradientDrawable createAlphaRoundedRect(int color, int alpha, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        // setAlpha takes 0 to 255 and applies to the whole drawable, separately from any alpha in
        // color.
        drawable.setAlpha(alpha);
        return drawable;
    }

    /**
     * 创建带边框的圆角矩形 Drawable
     */
    public static GradientDrawable createStrokedRoundedRect(int color, int strokeWidth, int strokeColor, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        // The parameter order differs from createStrokedRect (here color, stroke width, stroke
        // color, radius), so check the order at call sites.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    // ========== 静态配置方法 ==========

    // ===== Theme / Palette / Resource (per type & subType) =====

    /**
     * 根据设备类型和子类型获取基础主题资源ID
     * @param deviceType 设备类型
     * @param deviceSubType 设备子类型
     * @return 基础主题资源ID
     */
    public static int getThemeStyle(int deviceType, int deviceSubType) {
        // Same five-slot order as getDialogTheme.
        return DeviceUtils.selectByTypeAndSub(deviceType, deviceSubType, R.style.Theme_FitdaysPro, R.style.Theme_Rope,
                R.style.Theme_Height, R.style.Theme_Girth, R.style.Theme_Kitchen).intValue();
    }

    /**
     * 默认主色（colorPrimary）。
     */
    public static int getPrimaryColor() {
        return ResourceUtils.getColor(R.color.colorPrimary);
    }

    /**
     * 按设备返回主色；设备为空返回 colorPrimary。
     */
    public static int getDeviceColor(ICAFDevice icafDevice) {
        // A null device falls back to colorPrimary; otherwise the device's type and subtype pick
        // the color.
        int primaryColor = ResourceUtils.getColor(R.color.colorPrimary);
        return icafDevice != null
                ? getDeviceTypeColor(icafDevice.getDevice_type(), icafDevice.getDevice_sub_type())
                : primaryColor;
    }
    
    /**
     * 根据设备类型和子类型获取设备颜色
     * 
     * @param deviceType 设备类型
     * @param deviceSubType 设备子类型
     * @return 设备主题颜色
     */
    public static int getDeviceTypeColor(int deviceType, int deviceSubType) {
        // The selector returns a color resource id, which ResourceUtils.getColor resolves to an
        // ARGB int.
        return ResourceUtils.getColor(DeviceUtils.selectByTypeAndSub(deviceType, deviceSubType, R.color.colorPrimary,
                R.color.colorPrimaryRope, R.color.colorPrimaryHeight, R.color.colorPrimaryGirth,
                R.color.colorPrimaryBrineFen).intValue());
    }

    /**
     * 设备类型 2、子类型 1 的设备颜色。
     */
    public static int getRopeColor() {
        // Fixed pair (2, 1); the color depends entirely on how selectByTypeAndSub maps that pair.
        return getDeviceTypeColor(2, 1);
    }

    /**
     * 设备类型 2、子类型 2 的设备颜色。
     */
    public static int getHeightColor() {
        // Fixed pair (2, 2), resolved the same way.
        return getDeviceTypeColor(2, 2);
    }

    /**
     * 设备类型 3、子类型 0 的设备颜色。
     */
    public static int getGirthColor() {
        // Fixed pair (3, 0), resolved the same way.
        return getDeviceTypeColor(3, 0);
    }

    /**
     * 进度条背景（各类共用同一 drawable）。
     */
    public static int getProgressBarBackground(int deviceType, int deviceSubType) {
        // The same progress-bar drawable fills all five slots, as in getEditBackground.
        Integer progressBarBackground = R.drawable.icm_webview_progressbar_bg;
        return DeviceUtils.selectByTypeAndSub(deviceType, deviceSubType, progressBarBackground, progressBarBackground,
                progressBarBackground, progressBarBackground, progressBarBackground).intValue();
    }

}
