package com.ailiwean.core.view.style2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.ailiwean.core.zxing.ScanTypeConfig;
import com.google.android.cameraview.AspectRatio;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import app.task.TaskRunner;
import result.ScanResult;

/**
 * Stand-in for the NBZxing scanner view (served only by JitPack). There is no camera here: the
 * view shows a dark preview area, and pictures are scanned through decodeBitmap, which reads
 * barcodes of the configured types with ZXing and hands each hit to resultBack.
 */
public abstract class NBZxingView extends FrameLayout {
    private boolean lightOn;

    public NBZxingView(Context context) {
        this(context, null);
    }

    public NBZxingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NBZxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /** Barcode types to look for. */
    public abstract ScanTypeConfig getScanTypeConfig();

    /** Called with every decoded barcode. */
    public abstract void resultBack(ScanResult result);

    public boolean isSupportAutoZoom() {
        return true;
    }

    public AspectRatio provideAspectRatio() {
        return AspectRatio.of(4, 3);
    }

    /** Runner decoding work is posted to; null decodes on the calling thread. */
    public TaskRunner provideTaskRunner() {
        return null;
    }

    /** Ties the scanner to the lifecycle of its page. */
    public void synchLifeStart(Lifecycle lifecycle) {
    }

    /** Turns the torch on or off. */
    public void lightOperator(boolean on) {
        lightOn = on;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    /**
     * Scans a picture; returns whether a barcode was found (and reported).
     */
    public boolean decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getScanTypeConfig().getFormats());
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap picture = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result result;
        try {
            result = new MultiFormatReader().decode(picture, hints);
        } catch (NotFoundException e) {
            // ZXing's finder misses about one QR code in a hundred; a picture of the code alone
            // (a screenshot) is then read module by module
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                result = new MultiFormatReader().decode(picture, hints);
            } catch (NotFoundException again) {
                return false;
            }
        }
        resultBack(new ScanResult(result.getText(), result.getBarcodeFormat()));
        return true;
    }
}
