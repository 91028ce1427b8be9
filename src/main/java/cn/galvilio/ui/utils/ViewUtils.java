/*
 * Static helpers for views and bitmaps: tearing down an activity's view tree, clearing
 * input-method references to a closing activity through reflection, caching view lookups, decoding
 * and cropping bitmaps, building guide pages from image resources, capturing a view's on-screen
 * region as a PNG, and writing bitmaps to files. The helpers do not call into each other except
 * for the guide-page pair, and the only state kept between calls is the lookup cache
 * findViewCached stores in a root view's tag.
 */
package cn.galvilio.ui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import storage.StorageDirs;

import com.tencent.mars.xlog.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * View(控件)操作工具类
 */
public class ViewUtils {
    /**
     * 回收释放Activity中的View
     *
     * @param activity
     */
    public static void releaseActivityViews(Activity activity) {
        View view;
        try {
            // Starts from the content view, so the decor's own frame views are not touched; any
            // exception, including a missing window, is only logged.
            view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            recycleView(view);
        } catch (Exception e) {
            LogUtils.logEntry( "ViewUtils", "" + e);
        }
    }

    /**
     * 回收释放View
     *
     * @param v
     */
    public static void recycleView(View v) {
        // Recursive: ImageViews drop their bitmap reference, WebViews are stopped, detached and
        // destroyed, other ViewGroups are emptied after their children are handled, and plain
        // views are left as they are.
        if (v == null) {
            return;
        }
        // WebView extends ViewGroup, so its branch must stay before the ViewGroup branch or a
        // WebView would only be emptied and never destroyed.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageBitmap(null);
        } else if (v instanceof WebView) {
            WebView webView = ((WebView) v);
            webView.setTag(null);
            webView.stopLoading();
            webView.clearHistory();
            try {
                webView.removeAllViews();
            } catch (Exception e) {
            }
            webView.loadUrl("about:blank");
            // A detached WebView has no parent, which makes this throw; the failure is ignored so
            // destroy still runs.
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Exception e) {
            }
            webView.destroy();
        } else if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            // Children are visited from the last index down, so a WebView that removes itself
            // does not shift the ones still to visit.
            int count = viewGroup.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                recycleView(viewGroup.getChildAt(i));
            }
            // removeAllViews throws for AdapterView subclasses such as ListView; that is ignored,
            // since the children were already handled.
            try {
                viewGroup.removeAllViews();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 修复输入法因产生的内存泄漏
     *
     * @param destContext 上下文
     */
    @SuppressLint("BlockedPrivateApi")
    public static void fixInputMethodLeak(Activity destContext) {
        // Acts only on a non-null activity whose input method manager exists; everything below
        // uses non-public members of that manager looked up by name.
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Invokes the manager's hidden windowDismissed with this window's token, then
        // startGettingWindowFocus with a null View, both through ReflectUtils.
        ReflectUtils.invokeMethod(imm, "windowDismissed", new ReflectUtils.MethodArg(
                destContext.getWindow().getDecorView().getWindowToken(), IBinder.class));
        ReflectUtils.invokeMethod(imm, "startGettingWindowFocus", new ReflectUtils.MethodArg(null, View.class));

        // A field missing under these names throws and is skipped by the empty catch, and the loop
        // moves on to the next name.
        String arr[] = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // A view from this activity is cleared, and a null field is skipped. The first
                // view from another context ends the loop: if mCurRootView holds another
                // activity's view, mServedView and mNextServedView are not checked.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Caches lookups in a SparseArray kept in the root view's tag, so that tag must be unused or
     * already hold this cache, or the cast throws ClassCastException. A failed lookup stores null,
     * which reads back as a miss and is retried on the next call. The cast to E is unchecked, so a
     * wrong type fails where the caller assigns the result.
     */
    public static <E extends View> E findViewCached(View rootView, int id) {
        //使用SparseArray存放View
        SparseArray<View> views = (SparseArray<View>) rootView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            rootView.setTag(views);
        }

        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        //noinspection unchecked
        return (E) view;
    }

    public static Bitmap decodeSampledBitmap(String pathName) {
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();

            // The first pass reads only the image size without allocating pixels.
            option.inJustDecodeBounds = true;
            option.inDither = true;
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;

            BitmapFactory.decodeFile(pathName, option);

            int rawWidth;
            int rawHeight;
            rawWidth = option.outWidth;
            rawHeight = option.outHeight;
            int sampleSize = 0;
            // outWidth and outHeight are -1 when the file cannot be decoded, so nothing is
            // returned.
            if (rawWidth == -1 || rawHeight == -1) {
                return null;
            }
            // The longer side is compared with 1080 for landscape or 1920 otherwise. A 4000x3000
            // image gives 4000 / 1080 = 3.7, truncated to 3, and a 3000x4000 one gives 4000 / 1920
            // = 2.08, so 2. BitmapFactory rounds inSampleSize down to a power of two, so 3 decodes
            // at half size.
            if (rawWidth > rawHeight) {
                sampleSize = (int) ((float) rawWidth / 1080);
            } else {
                sampleSize = (int) ((float) rawHeight / 1920);
            }
            // Images within 1080 or 1920 on that side give 0 and are decoded at full size.
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            // A fresh Options object drops inJustDecodeBounds so the second pass decodes pixels.
            option = new BitmapFactory.Options();
            option.inSampleSize = sampleSize;
            option.inDither = true;
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;

            return BitmapFactory.decodeFile(pathName, option);
        } catch (Exception e) {
            return null;
        }
    }

    // 创建一个引导页
    public static View createGuidePage(String title, String content, @NonNull int[] res, @NonNull int[] colors, Context context) {
        // Inflated without a parent, so the caller must add the page to a container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_guide_pager_item, null);
        TextView tvTitle = view.findViewById(androidx.media.R.id.title);
        TextView tvContent = view.findViewById(R.id.tv);
        RelativeLayout rl = view.findViewById(R.id.rl);
        // A null title, as createGuidePageNoTitle passes, leaves the title view and the background
        // of rl as the layout defines them; a title shows its text and removes that background.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            rl.setBackground(null);
        }
        tvContent.setText(content);
        // The images are added to rl in array order with no layout rules, so RelativeLayout puts
        // each at its top-left and later ones draw over earlier ones.
        List<ImageView> views = createGuideImages(res, colors, context);
        for (int i = 0; i < views.size(); i++) {
            rl.addView(views.get(i));
        }
        return view;
    }

    public static View createGuidePageNoTitle(String content, int[] res, int[] colors, Context context){
        return createGuidePage(null, content, res, colors, context);
    }

    // 创建一组引导页图片
    public static List<ImageView> createGuideImages(@NonNull int[] res, @NonNull int[] colors, Context mContext) {
        // Each resource is decoded, copied to a mutable ARGB_8888 bitmap and passed to
        // BitmapScaler with the factor (screen width minus 32 dp) / bitmap width; if those give
        // 984 px for a 492 px wide image, the factor is 2.0. The view takes exactly the size of
        // the resulting bitmap.
        List<ImageView> iconViews = new ArrayList<>();
        for (int i = 0; i < res.length; i++) {
            AppCompatImageView iconView = new AppCompatImageView(mContext);
            Bitmap bi = BitmapFactory.decodeResource(mContext.getResources(), res[i]);
            Bitmap bitmap = bi.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap smallBitmap = BitmapScaler.scale(bitmap, (float) (CommonUtil.getScreenWidth() - DensityUtils.dpToPx(32)) / bitmap.getWidth());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(smallBitmap.getWidth(),
                    smallBitmap.getHeight());
            iconView.setLayoutParams(lp);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconView.setImageBitmap(smallBitmap);
            // colors must be at least as long as res. -1 means no tint, and since -1 equals
            // 0xFFFFFFFF, opaque white cannot be used as a tint.
            if (colors[i] != -1)
                iconView.setColorFilter(colors[i]);
            iconViews.add(iconView);
        }
        return iconViews;
    }

    /**
     * 截图指定区域
     *
     * @param activity
     * @param mapView  mapView
     * @param width    需要的宽度
     * @param height   需要的高度
     * @return 图片路径
     */
    public static String saveScreenShot(Activity activity, View mapView, int width, int height) {

        String screenShotByViewPath = null;

        // The path is StorageDirs.dir concatenated directly with the current time in milliseconds,
        // so the file lands inside that directory only if the string ends with a separator; the
        // mkdirs result is only logged.
        File mFile = new File(StorageDirs.dir);
        if (!mFile.exists()) {
            boolean mkdirs = mFile.mkdirs();
            Log.e("getScreenShotByView", mkdirs + "");
        }
        screenShotByViewPath = StorageDirs.dir + System.currentTimeMillis() + ".png";

        //获取window的decorview，即顶层视图
        View decorView = activity.getWindow().getDecorView();
        //开启绘图缓存
        decorView.setDrawingCacheEnabled(true);
        //构建绘图缓存
        decorView.buildDrawingCache();
        //获取可见区域
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //获取mapView的位置
        int[] location = new int[2];
        // mapView's screen location is used as the crop origin in the decor view's drawing cache,
        // so the two line up when the decor view starts at the screen origin.
        mapView.getLocationOnScreen(location);
        mapView.setVisibility(View.GONE);
        Bitmap bmp = decorView.getDrawingCache();
        mapView.setVisibility(View.VISIBLE);

        try {
            //根据坐标点和需要的宽和高创建bitmap
            Bitmap bitmap = Bitmap.createBitmap(bmp, location[0], location[1],
                    mapView.getWidth(), mapView.getHeight());
            // For a 1080x600 mapView and a requested 540x300, both factors are 0.5 and the saved
            // PNG is 540x300.
            float scaleX = (float) width / mapView.getWidth();
            float scaleY = (float) height / mapView.getHeight();
            //缩放到需要的宽高
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, mapView.getWidth(), mapView.getHeight(), matrix, true);
            try (FileOutputStream fileOutputStream = new FileOutputStream(screenShotByViewPath)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
        } catch (Exception e) {
            // A region outside the cached bitmap, a null cache or a write error all return null;
            // the finally block still frees the drawing cache.
            return null;
        } finally {
            //销毁缓存信息
            decorView.destroyDrawingCache();
        }
        return screenShotByViewPath;

    }

    // 保存Bitmap对象
    public static void saveBitmapPng(Bitmap bm, String dir, String fileName) throws IOException {
        // If the directory still does not exist, opening the stream throws and the IOException
        // reaches the caller. PNG is lossless, so the quality of 85 has no effect.
        File file = new File(dir);
        if (!file.exists()) {
            boolean isMkdirs = file.mkdirs();
            Log.e("isMkdirs", isMkdirs + "");
        }
        File myCaptureFile = new File(dir, fileName);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                myCaptureFile))) {
            bm.compress(Bitmap.CompressFormat.PNG, 85, bos);
            bos.flush();
        }
    }

    // 保存Bitmap对象
    public static void saveBitmapJpeg(Bitmap bm, String fileName) throws IOException {
        // Creates StorageDirs.dir but writes to fileName as given, so fileName must be a full
        // path; a relative name resolves against the process working directory.
        File file = new File(StorageDirs.dir);
        if (!file.exists()) {
            boolean isMkdirs = file.mkdirs();
            Log.e("savePicture", isMkdirs + "");
        }
        File myCaptureFile = new File(fileName);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                myCaptureFile))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 85, bos);
            bos.flush();
        }
    }

    // 保存Bitmap对象
    public static void saveBitmapJpegToDir(Bitmap bm, String dir, String fileName) throws IOException {
        // Same as saveBitmapPng but written as JPEG at quality 85, which is lossy and keeps no
        // alpha channel.
        File file = new File(dir);
        if (!file.exists()) {
            boolean isMkdirs = file.mkdirs();
            Log.e("savePicture", isMkdirs + "");
        }
        File myCaptureFile = new File(dir, fileName);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                myCaptureFile))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 85, bos);
            bos.flush();
        }
    }

    // 设置View的背景色
    public static void setBackgroundTint(int color, View... views){
        for (View view : views) {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    public static void setEdgeColor(RecyclerView recyclerView, final int color){
        // Replaces any earlier factory; every edge effect the RecyclerView creates, in any
        // direction, gets this color.
        recyclerView.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @NonNull
            @Override
            public EdgeEffect createEdgeEffect(@NonNull RecyclerView view,
                                                  int direction) {
                EdgeEffect edgeEffect = new EdgeEffect(view.getContext());
                edgeEffect.setColor(color);
                return edgeEffect;
            }
        });
    }

    /**
     * Returns a bitmap at the target aspect ratio by one of two paths: a plain centred crop when
     * the target is at least the source size on either side or under 100 on either side, otherwise
     * a centred crop scaled by r to the target size.
     */
    public static Bitmap cropBitmap(Bitmap bmp, float cropWidth,float cropHeight) {
        //设置裁剪宽高
        float toWidth = cropWidth;
        float toHeight = cropHeight;

        Bitmap mBitmap = null;
        float x = 0, y = 0;
        //原图的宽
        int w = bmp.getWidth();
        //原图的高
        int h = bmp.getHeight();

        //获取原图的宽高比
        float mSrcAspect = w / (float) h;
        //获取裁剪后图片的宽高比
        float mDstAspect = toWidth / (float) toHeight;
        float r;
        //如果裁剪后图片的宽高比不小于原图的宽高比
        if (mSrcAspect <= mDstAspect) {
            // 按宽缩放，算出裁剪后的图片相对于原图在Y方向上的偏移量
            r = toWidth / (float) w;
            // For an 800x1000 source and a 400x400 target, 0.8 is at most 1, so r = 400 / 800 =
            // 0.5 and y = 1000 - 800 = 200; the crop starts at y 100, half of that, covers 800x800
            // and scales to 400x400.
            y = h - (toHeight / r);
        } else {
            //否则按高缩放，算出裁剪后的图片相对于原图在X方向上的偏移量
            r = toHeight / (float) h;
            // For a 1000x800 source and a 400x400 target, r = 400 / 800 = 0.5 and x = 1000 - 800 =
            // 200, so the 800x800 crop starts at x 100 and scales to 400x400.
            x = w - (toWidth / r);
        }
        //Matrix是缩放矩阵，这句话的意思是将原图缩放后的宽高与新图的宽高一致
        Matrix mMatrix = new Matrix();
        mMatrix.postScale(r, r);
        try {
            // 裁剪宽高不小于原图宽高或小于100时，按裁剪宽高比从原图居中截取
            if (toWidth >= w || toHeight >= h || toWidth < 100 || toHeight < 100) {
                // No scaling on this path. For a 1000x800 source and a 2000x1000 target, the ratio
                // 2 gives a = 1000 / 2 = 500, which fits in 800, so the result is 1000x500 taken
                // from y 150.
                if (w > h) {
                    if (mDstAspect > 1) { // 宽截取为高
                        float a = w / mDstAspect;
                        if (a > h) {
                            a = h * mDstAspect;
                            mBitmap = Bitmap.createBitmap(bmp, (int) ((w - a) / 2), 0, (int) a, (int) h, null, false);
                        } else {
                            mBitmap = Bitmap.createBitmap(bmp, 0, (int) Math.abs((h - a) / 2), (int) w, (int) a, null, false);
                        }
                    } else { // 高缩放到宽
                        // A wide source with a target ratio up to 1 keeps its full height: a 50x50
                        // target on 1000x800 gives a = 800 and an 800x800 crop from x 100.
                        float a = h * mDstAspect;
                        mBitmap = Bitmap.createBitmap(bmp, (int) Math.abs((w - a) / 2), 0, (int) a, (int) h, null, false);
                    }
                } else {
                    if (mDstAspect > 1) { // 宽缩放到高
                        float a = w / mDstAspect;
                        mBitmap = Bitmap.createBitmap(bmp, 0, (int) Math.abs((h - a) / 2), (int) w, (int) a, null, false);
                    } else { // 高截取为宽
                        float a = w / mDstAspect;
                        if (a > h) {
                            a = h * mDstAspect;
                            mBitmap = Bitmap.createBitmap(bmp, (int) ((w - a) / 2), 0, (int) a, (int) h, null, false);
                        } else {
                            mBitmap = Bitmap.createBitmap(bmp, 0, (int) Math.abs((h - a) / 2), (int) w, (int) a, null, false);
                        }
                    }
                }
            }
            else if (h - y > 0 && w -x > 0) {
                //调用Bitmap的createBitmap方法根据最终的x,y,以及宽度,高度Bitmap对象
                mBitmap = Bitmap.createBitmap(bmp, (int) Math.abs(x / 2), (int) Math.abs(y / 2), (int) Math.ceil(toWidth / r), (int) Math.ceil(toHeight / r), mMatrix, false);
            }
        } catch (Exception e) {
            // Any exception from createBitmap, such as a region past the source edges, returns the
            // source bitmap uncropped.
            mBitmap = bmp;
        }

        return mBitmap;
    }
}
