/*
 * Shows an SVG loaded from the app's assets by rendering it to a Picture and displaying that as a
 * PictureDrawable. A path can come from an XML attribute or from setSVG. After loading, a posted
 * step resizes the view to the SVG's document size, but only when both its width and height are
 * wrap_content. Load failures are logged and leave the view as it was.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LogUtils;

import com.caverock.androidsvg.SVG;

public class ICMSvgImageView extends AppCompatImageView {
    public static final String TAG = ICMSvgImageView.class.getSimpleName();
    /**
     * Holds the last path given to setSVG; it is stored before loading, so it keeps a path whose
     * load failed.
     */
    public String svgPath;

    public ICMSvgImageView(Context context) {
        this(context, null);
    }

    public ICMSvgImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMSvgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, styleable.IcmSvgImageView);
            // Any failure while reading or loading is logged, and the finally block recycles the
            // array either way.
            try {
                svgPath = attrsArray.getString(0);
                if (svgPath != null) {
                    setSVG(svgPath);
                }
            } catch (Exception e) {
                LogUtils.logMessage(TAG, Log.getStackTraceString(e));
            } finally {
                attrsArray.recycle();
            }
        }
    }

    /**
     * The SVG document size is treated as dp, so a 24-unit document becomes 24dp in pixels; fixed
     * or match_parent sizes are left alone.
     */
    private void applySvgSize(SVG svg) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = CommonUtil.dpToPxWithContext(getContext(), svg.getDocumentWidth());
            params.height = CommonUtil.dpToPxWithContext(getContext(), svg.getDocumentHeight());
            requestLayout();
            invalidate();
        }
    }

    public void setSVG(String path) {
        // A null path is logged and ignored, leaving the current image and path unchanged.
        if (path == null) {
            LogUtils.logDetail(TAG, "filename is null");
        } else {
            svgPath = path;
            try {
                // The picture is drawn with a software layer for this view.
                setLayerType( LAYER_TYPE_SOFTWARE, null );
                SVG svg = SVG.getFromAsset(getContext().getResources().getAssets(), path);
                PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
                setImageDrawable(pictureDrawable);
                // Posted so the resize runs after layout params have been assigned by the parent.
                post(() -> applySvgSize(svg));
            } catch (Exception e) {
                LogUtils.logMessage(TAG, Log.getStackTraceString(e));
            }
        }
    }
}
