/*
 * Builds one explicit Intent step by step for a crop screen. The constructor stores the source Uri
 * as the intent data and the destination under MediaStore.EXTRA_OUTPUT. The with methods add
 * extras and return the same builder so calls can chain, and start finally targets
 * CropImageActivity and launches it for a result.
 */
package cn.galvilio.component.selectpicture.widget.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 裁剪入口：of(源, 输出).withAspect(x, y).start(activity)，结果以请求码 6709 返回，裁剪后的图片写入输出 Uri。
 * 宽高比为 0 时不限比例。
 */
public class ImageCropper {

    public static final int REQUEST_CROP = 6709;

    /**
     * Every builder call writes into this one Intent, so the order of the with calls does not
     * matter.
     */
    private final Intent intent = new Intent();

    private ImageCropper(Uri source, Uri destination) {
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    public ImageCropper withColor(int color) {
        intent.putExtra("app_color", color);
        return this;
    }

    public ImageCropper withAspect(int x, int y) {
        intent.putExtra("aspect_x", x);
        intent.putExtra("aspect_y", y);
        return this;
    }

    public void start(Activity activity) {
        // The target class is set only here because it needs the calling Activity as context; the
        // result comes back to that Activity's onActivityResult under REQUEST_CROP.
        intent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
