/*
 * Wraps Glide in static helpers that load URLs, resources or other models into an ImageView. Each
 * ImageShapes value becomes one transformation built by ShapeTransformation. The avatar and
 * shape-URL helpers treat the url as a path and prefix the API base URL. loadImage and the object
 * loaders use the value exactly as given. Empty URLs fall back to bundled placeholder or default
 * avatar drawables. The placeholder and error ids are shared static settings; when left at zero
 * they default to the bundled placeholder.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ApiConfig;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    /**
     * Zero means unset; getPlaceholderId and getErrorId then substitute the bundled placeholder
     * drawable.
     */
    public static int placeholderId;
    public static int errorId;

    public static int getErrorId() {
        return errorId == 0 ? R.drawable.picture_icon_placeholder : errorId;
    }

    public static int getPlaceholderId() {
        return placeholderId == 0 ? R.drawable.picture_icon_placeholder : placeholderId;
    }

    public static String getBaseUrl() {
        return ApiConfig.getBaseUrl();
    }

    public static void loadImage(Context context, String url, ImageView imageView, ImageShapes... shapes) {
        // Shapes are turned into transformations in the order given, one each, and Glide applies
        // them in that order.
        Transformation[] transformations = new Transformation[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            transformations[i] = new ShapeTransformation(shapes[i]).getTransformation();
        }
        // TextUtils.isEmpty also covers null. In that case the bundled placeholder drawable itself
        // is loaded, with the configurable placeholder and error ids as fallbacks.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(R.drawable.picture_icon_placeholder)
                    .centerCrop()
                    .placeholder(getPlaceholderId())
                    .error(getErrorId())
                    .transform(transformations)
                    .into(imageView);
        } else {
            // A non-empty url is loaded as given, without the base URL prefix. Only an error image
            // is set here, not a loading placeholder.
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .error(R.drawable.picture_icon_placeholder)
                    .transform(transformations)
                    .into(imageView);
        }

    }

    /**
     * An empty URL sets the default avatar directly, without Glide. Otherwise the url is a path p
     * that loads from getBaseUrl() + p, using the default avatar as both placeholder and error
     * image, without centerCrop.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView,ImageShapes... shapes) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_user_avatar_default);
        } else {
            loadObjectWithShapesAndPlaceholders(context, getBaseUrl() + url, imageView, R.drawable
                    .ic_user_avatar_default,R.drawable
                    .ic_user_avatar_default,shapes);
        }
    }

    /**
     * Like loadAvatar, but it always goes through Glide and center-crops. An empty URL loads the
     * default avatar drawable itself.
     */
    public static void loadAvatarWithShapes(Context context, String url, ImageView imageView, ImageShapes... shapes) {
        Transformation[] transformations = new Transformation[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            transformations[i] = new ShapeTransformation(shapes[i]).getTransformation();
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(R.drawable.ic_user_avatar_default)
                    .centerCrop()
                    .placeholder(R.drawable.ic_user_avatar_default)
                    .error(R.drawable.ic_user_avatar_default)
                    .transform(transformations)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(getBaseUrl() + url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_user_avatar_default)
                    .error(R.drawable.ic_user_avatar_default)
                    .transform(transformations)
                    .into(imageView);
        }
    }

    /**
     * Same as calling loadAvatar with the single shape CIRCLE.
     */
    public static void loadCircleAvatar(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_user_avatar_default);
        } else {
            loadObjectWithShapesAndPlaceholders(context, getBaseUrl() + url, imageView, R.drawable.ic_user_avatar_default, R.drawable.ic_user_avatar_default,ImageShapes.CIRCLE);
        }
    }

    public static void loadResource(Context context, int resource, ImageView imageView) {
        Glide.with(context)
                .load(resource)
                .into(imageView);
    }

    /**
     * Passes the model straight to Glide with no crop, placeholder or error image, so any model
     * Glide accepts works. loadObjectDirect does the same.
     */
    public static void loadObject(Context context, Object resource, ImageView imageView) {
        Glide.with(context)
                .load(resource)
                .into(imageView);
    }

    /**
     * Center-crops, then applies the shapes; no placeholder or error image is set.
     */
    public static void loadObjectWithShapes(Context context, Object resource, ImageView imageView,ImageShapes... shapes) {
        Transformation[] transformations = new Transformation[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            transformations[i] = new ShapeTransformation(shapes[i]).getTransformation();
        }
        Glide.with(context)
                .load(resource)
                .centerCrop()
                .transform(transformations)
                .into(imageView);
    }

    public static void loadGif(Context context, Object resource, ImageView imageView) {
        // Both listener callbacks return false, so Glide keeps its default handling of success and
        // failure.
        RequestBuilder<GifDrawable> gifRequest = Glide.with(context)
                .asGif()
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
        // a failed first attempt is retried once
        try {
            gifRequest.load(resource)
                    .into(imageView);
        } catch (Exception e) {
            gifRequest
                    .load(resource)
                    .into(imageView);
        }
    }

    /**
     * Uses the configurable placeholder and error ids, which fall back to the bundled placeholder
     * when unset.
     */
    public static void loadObjectWithPlaceholder(Context context, Object resource, ImageView imageView) {
        Glide.with(context)
                .load(resource)
                .centerCrop()
                .placeholder(getPlaceholderId())
                .error(getErrorId())
                .into(imageView);
    }

    /**
     * The one id serves as both the loading placeholder and the error image.
     */
    public static void loadObjectWithPlaceholderId(Context context, Object resource, ImageView imageView, int id) {
        Glide.with(context)
                .load(resource)
                .centerCrop()
                .placeholder(id)
                .error(id)
                .into(imageView);
    }

    /**
     * Helper shared by loadAvatar and loadCircleAvatar. Unlike the other shape loaders it does not
     * center-crop, so only the given shapes change the image.
     */
    public static void loadObjectWithShapesAndPlaceholders(Context context, Object resource, ImageView imageView, int placeholder, int error, ImageShapes... shapes) {
        Transformation[] transformations = new Transformation[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            transformations[i] = new ShapeTransformation(shapes[i]).getTransformation();
        }
        Glide.with(context)
                .load(resource)
                .placeholder(placeholder)
                .error(error)
                .transform(transformations)
                .into(imageView);
    }

    public static void loadObjectDirect(Context context, Object resource, ImageView imageView) {
        Glide.with(context)
                .load(resource)
                .into(imageView);
    }

    /**
     * For a non-empty URL it behaves like loadAvatarWithShapes. For an empty URL it loads the
     * default avatar, but with the configurable placeholder and error ids as fallbacks.
     */
    public static void loadUrlWithShapes(Context context, String url, ImageView imageView,ImageShapes... shapes) {
        Transformation[] transformations = new Transformation[shapes.length];
        for (int i = 0; i < shapes.length; i++) {
            transformations[i] = new ShapeTransformation(shapes[i]).getTransformation();
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(R.drawable.ic_user_avatar_default)
                    .centerCrop()
                    .placeholder(getPlaceholderId())
                    .error(getErrorId())
                    .transform(transformations)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(getBaseUrl() + url)
                    .centerCrop()
                    .placeholder(R.drawable.ic_user_avatar_default)
                    .error(R.drawable.ic_user_avatar_default)
                    .transform(transformations)
                    .into(imageView);
        }
    }

    /**
     * Fetches the image into Glide's cache using the application context, so no view or activity
     * lifetime is tied to it. The url is used as given, not prefixed.
     */
    public static void preload(String url) {
        Glide.with(ICAFApplication.getAppContext())
                .load(url)
                .preload();
    }

    /**
     * Rotates around the bitmap's origin and sizes the result to fit, so 90 degrees on a 200x100
     * bitmap gives 100x200. The final true turns on filtering for smoother edges.
     */
    public static Bitmap rotateBitmap(float degree, @NonNull Bitmap origin) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }
}
