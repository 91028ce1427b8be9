/*
 * A text view that paints its own rounded background and border, which may be solid, dashed or
 * gradient, can add an SVG icon from the app assets as a compound drawable, and recolors itself
 * when pressed or disabled. The constructor reads styled attributes, but updateBackground does
 * nothing until onMeasure has stored a non-zero size. The first measure with a height runs
 * applyDrawables, which derives the corner radius from the shape, applies the font and icon, and
 * builds the background. Press, enable and setter paths change the current colors and then call
 * updateBackground. When an icon is present, onDraw shifts the canvas so the icon and text move as
 * one group to the stored gravity.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.ResourceUtils;

import com.caverock.androidsvg.SVG;

public class ICMTextButton extends AppCompatTextView {

    /**
     * A background drawable that paints `content` into an offscreen layer and then erases a
     * rounded rectangle inside it, inset by `inset` + 1 px on every side. What remains is a ring,
     * which is how a gradient border is produced without filling the middle.
     */
    public static class InsetRoundRectMask extends GradientDrawable {

        public final Drawable content;
        public final int inset;
        public final float[] radii;

        /**
         * clipRect and clipPath are reused on every draw instead of being allocated each frame.
         * clearPaint serves first as the layer paint and then, switched to CLEAR mode, as the
         * eraser.
         */
        public final RectF clipRect = new RectF();
        public final Path clipPath = new Path();
        public final Paint clearPaint;

        public InsetRoundRectMask(Drawable content, int inset, float[] radii) {
            this.content = content;
            this.inset = inset;
            this.radii = radii;

            this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.clearPaint.setColor(Color.WHITE);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            super.draw(canvas);
            // Bounds are copied on each draw so the content follows any resize of this drawable.
            content.setBounds(getBounds());

            // The erase must only cut into what `content` drew, not into pixels already on the
            // canvas. Drawing into a separate layer gives the CLEAR mode its own buffer to work
            // on.
            int save = canvas.saveLayer(0, 0, getBounds().width(), getBounds().height(), clearPaint, Canvas.ALL_SAVE_FLAG);

            // The hole is one pixel smaller than the inset on each side. For example, bounds
            // 0,0,200,80 with inset 2 give a clip rect of 3,3,197,77.
            clipRect.left = getBounds().left + inset + 1;
            clipRect.top = getBounds().top + inset + 1;
            clipRect.right = getBounds().right - inset - 1;
            clipRect.bottom = getBounds().bottom - inset - 1;
            clipPath.reset();
            clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);

            content.draw(canvas);

            // CLEAR makes every pixel inside the path transparent in the layer. The xfermode is
            // reset afterwards because the same paint is used as the layer paint on the next draw.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(clipPath, clearPaint);
            clearPaint.setXfermode(null);

            // Restoring merges the layer, now only the ring, back onto the canvas.
            canvas.restoreToCount(save);
        }
    }

    /**
     * An asset path to an SVG file, loaded in applyDrawables. Empty or null means no icon is
     * loaded.
     */
    public String iconPath;
    /**
     * Set when applyDrawables finds any compound drawable. When it is false, onDraw skips its own
     * positioning.
     */
    public boolean hasCompoundDrawable;
    /**
     * A value of -1 for either icon dimension means that size is taken from the SVG document.
     */
    public int iconWidth;
    public int iconHeight;
    public int iconTint;
    /**
     * The icon side: 0 left, 1 top, 2 right, 3 bottom. Any other value is treated as left.
     */
    public int iconPosition;
    /**
     * The gravity the caller asked for: -1 when the attribute is absent, or the value last passed
     * to setGravity. onDraw reads it, while the base view's gravity is replaced whenever an icon
     * is present.
     */
    public int gravity;
    /**
     * Filled by measureTextBounds and used in onDraw to total the width or height of the icon plus
     * its text.
     */
    public float textWidth;
    public float textHeight;
    public String fontName;
    /**
     * The last measured size. While either value is 0, updateBackground returns at once.
     */
    public int viewWidth;
    public int viewHeight;
    public int bgColor;
    /**
     * A press color of 0 means the fill does not change on press.
     */
    public int bgColorPress;
    public int bgColorDisabled = Color.parseColor("#CED6DE");
    public int textColor;
    public int textColorPress;
    public int textColorDisabled = Color.parseColor("#FFFFFF");
    public int borderWidth;
    public int borderColor;
    public int borderColorPress;
    public int borderColorDisabled = Color.parseColor("#CED6DE");
    public int dashWidth;
    public int dashGap;
    public int foregroundStartColor;
    public int foregroundCenterColor;
    public int foregroundEndColor;
    public int gradientAngle;
    public int gradientType;
    public int borderGradientStartColor;
    public int borderGradientCenterColor;
    public int borderGradientEndColor;
    public int borderGradientAngle;
    public int buttonShape;
    /**
     * The corner radius in pixels. applyDrawables overwrites it to 0 for shape 0 and to the longer
     * side for shape 1.
     */
    public int radians;
    /**
     * Chooses which corners cornerRadii rounds.
     */
    public int cornerType;

    /**
     * Built lazily from the start/center/end fields only while null. A non-empty border array
     * selects the layered background, and an empty array selects the plain one.
     */
    public int[] borderGradientColors;
    public int[] foregroundColors;

    /**
     * The view's own bounds in local coordinates. A touch release inside it counts as a click.
     */
    public final Rect contentRect = new Rect();

    /**
     * The colors actually painted. They move between the normal, press and disabled values as the
     * touch and enable state changes.
     */
    public int currentBgColor;
    public int currentBorderColor;

    public ICMTextButton(Context context) {
        this(context, null);
    }

    public ICMTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Scales by display density and rounds half up through truncation. For example, 4 dp at
     * density 2.75 gives 11 + 0.5 = 11.5, which becomes 11.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A color of 0 counts as unset. Linear example with start A, center 0 and end B gives {A,B}; a
     * sweep gives {A,B,A}, repeating the start so the sweep ends where it began. All three at 0
     * give an empty array, and callers then fall back to a solid color. Any other mix keeps all
     * three, with 0 entries acting as transparent stops.
     */
    public final int[] buildColors(int startColor, int centerColor, int endColor) {
        if (gradientType == GradientDrawable.SWEEP_GRADIENT) {
            if (startColor != 0 && centerColor != 0 && endColor != 0) {
                return new int[] {startColor, centerColor, endColor, startColor};
            } else if (startColor != 0 && endColor != 0) {
                return new int[] {startColor, endColor, startColor};
            } else if (startColor == 0 && centerColor == 0 && endColor == 0) {
                return new int[0];
            } else {
                return new int[] {startColor, centerColor, endColor};
            }
        } else {
            if (startColor != 0 && centerColor != 0 && endColor != 0) {
                return new int[] {startColor, centerColor, endColor};
            } else if (startColor != 0 && endColor != 0) {
                return new int[] {startColor, endColor};
            } else if (startColor == 0 && centerColor == 0 && endColor == 0) {
                return new int[0];
            } else {
                return new int[] {startColor, centerColor, endColor};
            }
        }
    }

    /**
     * Maps 0 to 7 onto gradient directions in steps around the compass. 4 and any unlisted value
     * give TOP_BOTTOM.
     */
    public final GradientDrawable.Orientation toOrientation(int direction) {
        switch (direction) {
            case 0:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 1:
                return GradientDrawable.Orientation.TR_BL;
            case 2:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 3:
                return GradientDrawable.Orientation.BR_TL;
            case 5:
                return GradientDrawable.Orientation.BL_TR;
            case 6:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 7:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.TOP_BOTTOM;
        }
    }

    /**
     * Shrinks the radius by borderWidth × π/4 for shapes drawn inside the border. For example,
     * radius 20 with border 4 gives 20 − 3.14 ≈ 16.86.
     */
    public final float[] angledCornerRadii(float cornerRadius) {
        float offsetRadius = (float) (cornerRadius - borderWidth * (Math.PI / 4));
        return cornerRadii(offsetRadius);
    }

    public final float[] uniformCornerRadii(float cornerRadius) {
        return cornerRadii(cornerRadius);
    }

    /**
     * Returns the eight values GradientDrawable.setCornerRadii expects: x and y radii for
     * top-left, top-right, bottom-right and bottom-left, in that order. Unrounded corners get 0.
     */
    public final float[] cornerRadii(float radius) {
        switch (cornerType) {
            case 1: // 左上角圆角
                return new float[] {radius, radius, 0, 0, 0, 0, 0, 0};
            case 2: // 右上角圆角
                return new float[] {0, 0, radius, radius, 0, 0, 0, 0};
            case 3: // 右下角圆角
                return new float[] {0, 0, 0, 0, radius, radius, 0, 0};
            case 4: // 左下角圆角
                return new float[] {0, 0, 0, 0, 0, 0, radius, radius};
            case 5: // 上方圆角
                return new float[] {radius, radius, radius, radius, 0, 0, 0, 0};
            case 6: // 下方圆角
                return new float[] {0, 0, 0, 0, radius, radius, radius, radius};
            case 7: // 左上角、左下角圆角
                return new float[] {radius, radius, 0, 0, 0, 0, radius, radius};
            case 8: // 右上角、右下角圆角
                return new float[] {0, 0, radius, radius, radius, radius, 0, 0};
            case 9: // 除左上角外圆角
                return new float[] {0, 0, radius, radius, radius, radius, radius, radius};
            case 10: // 除右上角外圆角
                return new float[] {radius, radius, 0, 0, radius, radius, radius, radius};
            case 11: // 除右下角外圆角
                return new float[] {radius, radius, radius, radius, 0, 0, radius, radius};
            case 12: // 除左下角外圆角
                return new float[] {radius, radius, radius, radius, radius, radius, 0, 0};
            case 13: // 左上角、右下角圆角
                return new float[] {radius, radius, 0, 0, radius, radius, 0, 0};
            case 14: // 右上角、左下角圆角
                return new float[] {0, 0, radius, radius, 0, 0, radius, radius};
            default: // 全部圆角
                return new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        }
    }

    /**
     * The numeric indexes are positions in the ICMTextButton styleable array. With null attrs,
     * every field keeps its initializer or the Java default, and only updateColors runs.
     */
    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.ICMTextButton);
            bgColor = ta.getColor(1, 0xFFCCCCCC);
            bgColorPress = ta.getColor(4, 0);
            bgColorDisabled =
                    ta.getColor(3, 0xFFCED6DE);
            borderWidth = ta.getDimensionPixelOffset(16, 0);
            borderColor = ta.getColor(7, 0);
            // The press border color defaults to the normal border color, so pressing leaves the
            // border unchanged unless a press color is given.
            borderColorPress =
                    ta.getColor(9, borderColor);
            borderColorDisabled =
                    ta.getColor(8, 0);
            dashWidth = ta.getDimensionPixelOffset(10, 0);
            dashGap = ta.getDimensionPixelOffset(11, 0);
            foregroundStartColor = ta.getColor(21, 0);
            foregroundCenterColor = ta.getColor(20, 0);
            foregroundEndColor = ta.getColor(19, 0);
            gradientAngle = ta.getInteger(22, 0);
            gradientType = ta.getInteger(23, 0);
            borderGradientStartColor = ta.getColor(14, 0);
            borderGradientCenterColor = ta.getColor(13, 0);
            borderGradientEndColor = ta.getColor(12, 0);
            borderGradientAngle = ta.getInteger(15, 0);
            textColorPress =
                    ta.getColor(32, getCurrentTextColor());
            textColorDisabled =
                    ta.getColor(31, 0xFFFFFFFF);
            // The default radius is 4 dp converted to pixels.
            radians =
                    ta.getDimensionPixelOffset(
                            24, dpToPx(4));
            cornerType = ta.getInteger(17, 0);
            buttonShape = ta.getInteger(25, 0);
            textColor = getCurrentTextColor();
            iconPath = ta.getString(29);
            // -1 tells applyDrawables to take that dimension from the SVG document.
            iconWidth = ta.getDimensionPixelOffset(30, -1);
            iconHeight = ta.getDimensionPixelOffset(27, -1);
            iconTint = ta.getColor(26, 0);
            gravity = ta.getInt(0, -1);
            iconPosition = ta.getInt(28, 0);
            fontName = ta.getString(18);
            // The TypedArray must be recycled once all values are read. Nothing may read from ta
            // after this.
            ta.recycle();
        }

        // Runs with or without attributes. During construction viewWidth is still 0, so only the
        // text color takes effect and the background waits for the first measure.
        updateColors();
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgColorDisabled() {
        return bgColorDisabled;
    }

    public int getBgColorPress() {
        return bgColorPress;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderColorDisabled() {
        return borderColorDisabled;
    }

    public int getBorderColorPress() {
        return borderColorPress;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getButtonShape() {
        return buttonShape;
    }

    public int getRadians() {
        return radians;
    }

    public int getTextColorDisabled() {
        return textColorDisabled;
    }

    public int getTextColorPress() {
        return textColorPress;
    }

    /**
     * Runs on the first measure, from refresh, and from setButtonShape. It resets the radius, font
     * and icon, picks the base gravity, and rebuilds the background last.
     */
    public final void applyDrawables() {
        switch (buttonShape) {
            case 0: // 矩形
                // Shape 0 forces square corners and overrides any configured radius.
                radians = 0;
                break;
            case 1: // 椭圆
                // Shape 1 uses the longer measured side as the radius, so it depends on viewWidth
                // and viewHeight already being set. Other shape values leave radians as it is.
                radians = Math.max(viewWidth, viewHeight);
                break;
        }

        if (!TextUtils.isEmpty(fontName)) {
            FontUtils.applyFont(this, fontName);
        } else {
            // With no font name given, the name from the gravity_bold string resource is used.
            FontUtils.applyFont(this, ResourceUtils.getString(R.string.gravity_bold));
        }

        if (!TextUtils.isEmpty(iconPath)) {
            // Any failure while loading or rendering the SVG is swallowed. The compound drawables
            // then stay as they were, and the gravity checks below still run.
            try {
                SVG svg = SVG.getFromAsset(getContext().getAssets(), iconPath);
                // 未指定宽度时使用SVG文档的宽度
                if (iconWidth == -1) {
                    // The document width is treated as dp. For example, a 24-unit document at
                    // density 2 gives 48 px.
                    iconWidth = dpToPx(svg.getDocumentWidth());
                }
                // 未指定高度时使用SVG文档的高度
                if (iconHeight == -1) {
                    iconHeight = dpToPx(svg.getDocumentHeight());
                }
                // Setting the document size to the target pixel size makes renderToPicture produce
                // a picture exactly that large.
                svg.setDocumentWidth(iconWidth);
                svg.setDocumentHeight(iconHeight);
                PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
                Drawable drawable;

                // With a tint, the picture is rasterized into a bitmap drawable and the tint is
                // applied to that. Without a tint, the picture drawable is used directly.
                if (iconTint != 0) {
                    Bitmap bitmap = DensityUtils.drawableToBitmap(pictureDrawable);
                    Drawable tintDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                    tintDrawable.setTint(iconTint);
                    drawable = tintDrawable;
                } else {
                    drawable = pictureDrawable;
                }
                // setCompoundDrawables uses each drawable's existing bounds, so the bounds must be
                // set before the call.
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                // 设置图片的方向
                switch (iconPosition) {
                    default:
                    case 0: // 左侧
                        setCompoundDrawables(drawable, null, null, null);
                        break;
                    case 1: // 顶部
                        setCompoundDrawables(null, drawable, null, null);
                        break;
                    case 2: // 右侧
                        setCompoundDrawables(null, null, drawable, null);
                        break;
                    case 3: // 底部
                        setCompoundDrawables(null, null, null, drawable);
                        break;
                }

                hasCompoundDrawable = true;

            } catch (Exception e) {
                // Do Nothing
            }
        }

        // 设置图片和文字的相对位置
        if (getCompoundDrawables()[0] !=null) {//正有画布在左边
            // The sides are tested in the order left, top, right, bottom, so only the first side
            // found decides the gravity. This also catches drawables set elsewhere, such as
            // through setImageRes.
            hasCompoundDrawable = true;

            // super.setGravity is called directly because this class's setGravity calls refresh,
            // which would re-enter applyDrawables. The stored gravity field keeps the caller's
            // choice for onDraw.
            super.setGravity(Gravity.START| Gravity.CENTER_VERTICAL);
            measureTextBounds();
        }else if(getCompoundDrawables()[1] !=null){//正有画布在上边

            hasCompoundDrawable = true;

            super.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.TOP);
            measureTextBounds();
        }else if(getCompoundDrawables()[2] !=null){//正有画布在右边

            hasCompoundDrawable = true;

            super.setGravity(Gravity.CENTER_VERTICAL| Gravity.END);
            measureTextBounds();
        }else if(getCompoundDrawables()[3] !=null){//正有画布在下边

            hasCompoundDrawable = true;

            super.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
            measureTextBounds();
        }else{
            // With no icon, onDraw falls back to plain TextView drawing and honors the base
            // gravity.
            hasCompoundDrawable = false;
        }

        // Runs after the shape switch above because radians may have changed.
        updateBackground();
    }

    public final void measureTextBounds() {

        // textWidth is the advance width from measureText. textHeight is the height of the glyphs'
        // tight ink bounds. Both reflect the text at the time of the call, so later text changes
        // are not measured until applyDrawables runs again.
        Rect bounds = new Rect();
        //得到使用该paint写上text的时候,像素为多少
        textWidth = getPaint().measureText(getText().toString());
        getPaint().getTextBounds(getText().toString(), 0,getText().toString().length(), bounds);
        //得到text以像素为单位的高度
        textHeight = bounds.height();

        // Empty text measures 0. Removing the drawable padding then stops a lone icon from being
        // offset by a gap next to nothing.
        if (textWidth == 0 || textHeight == 0) {
            setCompoundDrawablePadding(0);
        }
    }

    /**
     * Ensures applyDrawables runs only on the first measure that reports a non-zero height.
     */
    public boolean firstMeasure = true;

    /**
     * Chooses the normal or disabled palette from isEnabled(), then repaints.
     */
    public void updateColors() {
        if (isEnabled()) {
            currentBgColor = bgColor;
            currentBorderColor = borderColor;
            setTextColor(textColor);
        } else {
            currentBgColor = bgColorDisabled;
            currentBorderColor = borderColorDisabled;
            setTextColor(textColorDisabled);
        }
        updateBackground();
    }

    @SuppressLint("NewApi")
    public final void updateBackground() {
        // Without a measured size there is nothing to size the drawables to. Callers before the
        // first measure are covered by the applyDrawables call in onMeasure.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The arrays are built only while null. Setters that store an empty array switch the
        // gradient off and do not trigger a rebuild from the attribute colors.
        if (borderGradientColors == null) {
            borderGradientColors = buildColors(borderGradientStartColor, borderGradientCenterColor, borderGradientEndColor);
        }

        if (foregroundColors == null) {
            foregroundColors = buildColors(foregroundStartColor, foregroundCenterColor, foregroundEndColor);
        }

        // This is the plain path: one drawable holds the fill and the stroke. A dashWidth of 0
        // gives a solid stroke.
        if (borderGradientColors.length <= 0) {
            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setShape(GradientDrawable.RECTANGLE);
            if (foregroundColors.length > 0) {
                colorDrawable.setColors(foregroundColors);
            } else {
                colorDrawable.setColor(currentBgColor);
            }
            colorDrawable.setStroke(borderWidth, currentBorderColor, dashWidth, dashGap);
            colorDrawable.setGradientType(gradientType);
            colorDrawable.setOrientation(toOrientation(gradientAngle));
            colorDrawable.setCornerRadii(uniformCornerRadii(radians));
            // The gradient radius only has an effect when the gradient type is radial.
            colorDrawable.setGradientRadius(radians);
            colorDrawable.setDither(true);
            setBackground(colorDrawable);
        } else {
            // This is the gradient-border path: the border gradient is cut into a ring by the
            // mask, and an opaque or gradient fill is layered on top.
            GradientDrawable borderDrawable = new GradientDrawable();
            borderDrawable.setShape(GradientDrawable.RECTANGLE);
            borderDrawable.setColors(borderGradientColors);
            borderDrawable.setGradientType(gradientType);
            borderDrawable.setOrientation(toOrientation(borderGradientAngle));
            borderDrawable.setCornerRadii(uniformCornerRadii(radians));
            borderDrawable.setDither(true);

            // The mask uses the reduced radii so the hole's inner edge follows the curve of the
            // fill drawn above it.
            InsetRoundRectMask mask =
                    new InsetRoundRectMask(borderDrawable, borderWidth, angledCornerRadii(radians));

            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setShape(GradientDrawable.RECTANGLE);
            if (foregroundColors.length > 0) {
                colorDrawable.setColors(foregroundColors);
            } else {
                colorDrawable.setColor(currentBgColor);
            }
            // GradientDrawable insets its fill by half the stroke width. A transparent stroke of 2
            // × borderWidth therefore shrinks the fill by exactly borderWidth and leaves the ring
            // visible. For example, a border of 3 gives a stroke of 6 and a fill inset of 3 px.
            colorDrawable.setStroke(borderWidth * 2, Color.TRANSPARENT);
            colorDrawable.setGradientType(gradientType);
            colorDrawable.setOrientation(toOrientation(gradientAngle));
            colorDrawable.setCornerRadii(angledCornerRadii(radians));
            colorDrawable.setDither(true);

            // The ring is layer 0 so it is drawn first, and the fill is drawn over its cleared
            // middle.
            Drawable[] layers = new Drawable[2];
            layers[0] = mask;
            layers[1] = colorDrawable;
            LayerDrawable layerDrawable = new LayerDrawable(layers);

            setBackground(layerDrawable);
        }
    }

    /**
     * 设置按钮的图标
     * @param path SVG资源路径
     * @param position 图标位置
     * @param width 图标宽度
     * @param height 图标高度
     */
    public void setIcon(String path, int position, int width, int height) {
        // A width or height of -1 sizes the icon from the SVG document.
        this.iconPath = path;
        this.iconPosition = position;
        this.iconWidth = width;
        this.iconHeight = height;

        // Before the first measure this still sets the icon and font, but the background step
        // returns early.
        refresh();
    }

    public void refresh() {
        applyDrawables();
    }

    /**
     * Also overwrites the press color, so pressing no longer changes the fill. Unlike setBgColor,
     * this leaves foregroundColors alone, so a non-empty fill gradient still takes precedence.
     */
    public void setFillColor(int color) {
        this.currentBgColor = color;
        this.bgColor = color;
        this.bgColorPress = color;
        updateBackground();
    }

    /**
     * TextView has already packed the icon and text against one edge, using the gravity
     * applyDrawables set. Translating the canvas then moves that packed group to the stored
     * gravity.
     */
    @Override
    public void onDraw(Canvas canvas) {

        if (!hasCompoundDrawable) {
            super.onDraw(canvas);
            return;
        }


        Drawable drawableLeft = getCompoundDrawables()[0];
        // Left icon example: width 300, paddings 16 + 16, icon 24, drawable padding 8 and text 100
        // give total 164. Centering shifts right by (300 − 164) / 2 = 68.
        if (drawableLeft !=null) {
            //图片的长度
            int textRightWidth = drawableLeft.getIntrinsicWidth();
            //整个tableview的有效的长度 (左padding + 右padding + textRightWidth + 图文直接的距离 + text的长度)
            float total = getPaddingLeft() + getPaddingRight() + textRightWidth
                    + getCompoundDrawablePadding() + textWidth;

            // Matches exact values only. Combinations not listed, including the unset value -1,
            // fall to the centering default.
            switch (gravity) {
                case Gravity.RIGHT:
                case Gravity.END:
                case Gravity.CENTER_VERTICAL|Gravity.RIGHT:
                case Gravity.CENTER_VERTICAL|Gravity.END:
                    //(画布移动的坐标为--控件的宽度-内容的总长<--靠右对齐)
                    canvas.translate(getWidth() - total, 0);
                    break;
                case Gravity.START:
                case Gravity.LEFT:
                case Gravity.CENTER_VERTICAL|Gravity.LEFT:
                case Gravity.CENTER_VERTICAL|Gravity.START:
                    canvas.translate(0f, 0);
                    break;
                case Gravity.CENTER|Gravity.CENTER_VERTICAL:
                case Gravity.CENTER_HORIZONTAL:
                default:
                    //将画布移动到中间的位置
                    //(画布移动到中间的位置 == (控件的宽度减去内容总宽度 ) / 2 )
                    canvas.translate((getWidth() - total) / 2.0f, 0);
                    break;
            }

        }else if(getCompoundDrawables()[1] !=null){
            //image的高度
            int imageHeight = getCompoundDrawables()[1].getIntrinsicHeight();
            //内容的总高度 (上padding + 下padding + 图片高度 + 图文直接的距离 + text的高度)
            float total = getPaddingTop() + getPaddingBottom() + imageHeight
                    + getCompoundDrawablePadding() + textHeight;

            // With a top icon the group sits at the top, so the shift is downward. It is the full
            // slack for bottom gravity and half of it otherwise.
            switch (gravity) {
                case Gravity.BOTTOM:
                case Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM:
                    //(画布移动的坐标为--控件的高度-内容的总长<--靠底部对齐)
                    canvas.translate(0, getHeight() - total);
                    break;
                case Gravity.CENTER|Gravity.CENTER_VERTICAL:
                case Gravity.CENTER_VERTICAL:
                default:
                    //画布垂直移动到中间的位置
                    canvas.translate(0, (getHeight() - total) / 2f);
                    break;
            }

        }else if(getCompoundDrawables()[2] !=null){
            //图片的长度
            int intrinsicWidth = getCompoundDrawables()[2].getIntrinsicWidth();
            //内容的长度(左padding + 右padding + textRightWidth + 图文直接的距离 + text的长度)
            float total = getPaddingLeft() + getPaddingRight() + intrinsicWidth
                    + getCompoundDrawablePadding() + textWidth;

            // With a right icon TextView has placed the group at the end. The translation is
            // therefore negative and moves it left, by the full slack or by half.
            switch (gravity){
                case Gravity.START:
                case Gravity.LEFT:
                    //(画布移动的坐标为--控件的宽度-内容的总长<--靠左对齐)
                    canvas.translate(-(getWidth() - total), 0);
                    break;
                case Gravity.CENTER|Gravity.CENTER_VERTICAL:
                case Gravity.CENTER_HORIZONTAL:
                default:
                    //整个tabview的中间=--控制的宽度(内容总宽度/2)
                    canvas.translate(-(getWidth() - total) / 2.0f, 0);
                    break;
            }


        }else{
            Drawable drawable = getCompoundDrawables()[3];
            if (drawable !=null) {
                //图片的高度
                int intrinsicHeight = drawable.getIntrinsicHeight();
                //内容的高度(上padding + 下padding + 图片高度 + 图文直接的距离 + text的高度)
                float total = getPaddingTop() + getPaddingBottom() + intrinsicHeight
                        + getCompoundDrawablePadding() + textHeight;
                // With a bottom icon the group sits at the bottom, so negative shifts move it up
                // toward the top or the middle.
                switch (gravity) {
                    case Gravity.TOP:
                    case Gravity.CENTER_HORIZONTAL| Gravity.TOP:
                        //(画布移动的坐标为--控件的高度-内容的总长<--靠顶部对齐)
                        canvas.translate(0, -(getHeight() - total));
                        break;
                    case Gravity.CENTER | Gravity.CENTER_VERTICAL:
                    case Gravity.CENTER_VERTICAL:
                    default:
                        //整个tabview的中间=--控制的高度(内容总高度/2)
                        canvas.translate(0, -(getHeight() - total) / 2.0f);
                        break;
                }
            }
        }

        // The superclass draws the text and drawables in the translated coordinates.
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is stored on every measure. After the first call, though, the background is
        // rebuilt only when a setter, state change or touch calls updateBackground.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        contentRect.set(0, 0, viewWidth, viewHeight);

        if (firstMeasure && viewHeight != 0) {
            applyDrawables();
            firstMeasure = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-clickable views skip the color swap and click handling entirely.
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press color of 0 keeps the normal color. The press text color is always
                // applied.
                if (this.bgColorPress != 0) {
                    currentBgColor = this.bgColorPress;
                }
                if (this.borderColorPress != 0) {
                    currentBorderColor = this.borderColorPress;
                }
                setTextColor(textColorPress);
                updateBackground();
                // The base handler still sees the down event so it can track the press. Returning
                // true keeps the rest of the gesture coming to this view.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL also restores colors; only UP inside the bounds fires a click.
                currentBgColor = bgColor;
                currentBorderColor = borderColor;
                setTextColor(textColor);
                updateBackground();
                if (event.getAction() == MotionEvent.ACTION_UP
                        && contentRect.contains((int) event.getX(), (int) event.getY())) {
                    // super.performClick is called directly because this class's own performClick
                    // does nothing. That makes this call the path by which a touch reaches the
                    // click listener.
                    super.performClick();
                }
        }

        // Move events and the end of up or cancel handling also reach the base handler. Its own
        // click attempt lands on the no-op override below.
        return super.onTouchEvent(event);
    }

    /**
     * Returns true without calling the click listener. Programmatic calls and the base touch
     * handling therefore do not fire a click; only onTouchEvent's direct super call does.
     */
    @Override
    public boolean performClick() {
        return true;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        this.currentBgColor = bgColor;
        // Storing an empty array rather than null removes any fill gradient, and updateBackground
        // will not rebuild it, so the solid color shows.
        this.foregroundColors = new int[0];
        updateBackground();
    }

    public void setBgColorDisabled(int bgColorDisabled) {
        // The shown color is not changed here. A disabled view picks the new color up on the next
        // updateColors, for example through setEnabled.
        this.bgColorDisabled = bgColorDisabled;
        updateBackground();
    }

    public void setBgColorPress(int bgColorPress) {
        // Takes effect on the next press.
        this.bgColorPress = bgColorPress;
        updateBackground();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.currentBorderColor = borderColor;
        // Clearing the border gradient forces the plain single-drawable path, so the stroke uses
        // this color.
        this.borderGradientColors = new int[0];
        updateBackground();
    }

    public void setBorderColorDisabled(int borderColorDisabled) {
        this.borderColorDisabled = borderColorDisabled;
        // Like setBorderColor, this drops the border gradient. The new disabled color is used on
        // the next updateColors.
        this.borderGradientColors = new int[0];
        updateBackground();
    }

    /**
     * Also drops the border gradient. The color is used on the next press.
     */
    public void setBorderColorPress(int borderColorPress) {
        this.borderColorPress = borderColorPress;
        this.borderGradientColors = new int[0];
        updateBackground();
    }

    /**
     * The array is used exactly as given. A non-empty array selects the layered path, and null
     * rebuilds it from the attribute colors on the next update.
     */
    public void setBorderGradientColors(int[] borderGradientColors) {
        this.borderGradientColors = borderGradientColors;
        updateBackground();
    }

    public void setBorderWidth(int borderWidth) {
        // The width feeds the stroke, the mask inset and the reduced inner radii.
        this.borderWidth = borderWidth;
        updateBackground();
    }

    public void setButtonShape(int buttonShape) {
        this.buttonShape = buttonShape;
        // Goes through applyDrawables because the radius is derived from the shape there.
        applyDrawables();
    }

    public void setButtonTextColor(int textColor) {
        // Updating textColor as well means the color survives a press, which restores textColor.
        // Calling plain setTextColor would be reverted.
        this.textColor = textColor;
        this.setTextColor(textColor);
    }

    public void setCornerType(int cornerType) {
        this.cornerType = cornerType;
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass is updated first so that isEnabled() inside updateColors reads the new
        // state.
        super.setEnabled(enabled);
        updateColors();
    }

    public void setFont(String fontName) {
        this.fontName = fontName;
        // refresh reapplies the font along with the icon and background.
        refresh();
    }


    public void setForegroundColors(int[] foregroundColors) {
        // Passing null makes the next update rebuild the fill from the start/center/end attribute
        // colors. Passing an empty array gives the solid background color.
        this.foregroundColors = foregroundColors;
        updateBackground();
    }

    @Override
    public void setGravity(int gravity) {
        // The value is stored for onDraw. The refresh that follows replaces the base gravity with
        // the icon layout's whenever a compound drawable exists.
        super.setGravity(gravity);
        this.gravity = gravity;
        refresh();
    }

    public void setImageRes(int resId) {
        // Places the drawable on top at its intrinsic size. hasCompoundDrawable and the gravity
        // only follow the next time applyDrawables runs.
        setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(getContext(),resId), null, null);
        updateBackground();
    }

    public void setRadians(int radians) {
        this.radians = radians;
        updateBackground();
    }

    public void setTextColorDisabled(int textColorDisabled) {
        // Only the stored color changes here. The text shows it on the next updateColors.
        this.textColorDisabled = textColorDisabled;
        updateBackground();
    }

    public void setTextColorPress(int textColorPress) {
        // Read on the next touch-down.
        this.textColorPress = textColorPress;
    }
}
