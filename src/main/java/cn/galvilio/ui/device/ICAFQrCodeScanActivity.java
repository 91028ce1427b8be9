/*
 * Reads a code from the camera view or from one picked image and returns its content to the
 * calling page. The scan view follows the page lifecycle, and one callback handles every result.
 * CODE_128, CODE_93 and CODE_39 results are kept only when they start with "86", while other
 * formats are kept as they are. A kept result goes back in the "codedContent" extra with
 * RESULT_OK, and the page closes. The flash button text names the action the next tap will take.
 */
package cn.galvilio.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.utils.MediaType;
import cn.galvilio.ui.utils.StatusBarUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMCusScanView;
import cn.galvilio.uikit.ICMTitleBar;

import com.google.zxing.BarcodeFormat;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.media.PhotoPicker;

import java.util.List;

import scan.ScanCallback;
import result.ScanResult;

/**
 * Opened through this router path, usually for a result.
 */
@Route(path = "/ic_common/page/device_scale_qr_scan")
public class ICAFQrCodeScanActivity extends ICMInitBaseActivity {

    public ICMCommonTextView albumText;
    public ICMCommonTextView flashText;
    public ICMTitleBar titleBar;
    public ICMCusScanView scanView;
    public ICMCommonTextView tipsText;

    /**
     * False at start, so the torch begins off.
     */
    public boolean flashOn;

    @Override
    public int getPageNavBarColor() {
        return Color.WHITE;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_qr_code_scan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        albumText = findViewById(R.id.tv_img);
        flashText = findViewById(R.id.tv_flash);
        titleBar = findViewById(R.id.title_bar);
        scanView = findViewById(R.id.zxingview);
        scanView = findViewById(R.id.zxingview);
        tipsText = findViewById(R.id.tv_scan_tips);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The status bar and title use light content to suit the scanner screen.
        StatusBarUtil.clearLightStatusBar(this);
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_scan))
                .setLeftTextColor(Color.WHITE)
                .setLeftIconTint(Color.WHITE);

        // Ties the scan view to the page lifecycle, so scanning starts and stops with the page.
        scanView.synchLifeStart(getLifecycle());
        scanView.setCallBack(new ScanCallback() {
            @Override
            public void onScanned(ScanResult result) {
                if (BarcodeFormat.CODE_128.equals(result.getFormat())
                        || BarcodeFormat.CODE_93.equals(result.getFormat())
                        || BarcodeFormat.CODE_39.equals(result.getFormat())) {
                    // For these formats, "86..." is returned, while "12345" is dropped and
                    // scanning goes on; a QR result of "12345" would be returned.
                    if (!result.getContent().startsWith("86")) {
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("codedContent", result.getContent());
                setResult(Activity.RESULT_OK, intent);
                // setResult must come before finish so the caller receives the content.
                finish();
            }
        });

        albumText.setOnClickListener(this::onAlbumClick);
        flashText.setOnClickListener(this::onFlashClick);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Refresh redraws the flash label from the current flag along with the other translated
        // texts.
        updateFlashText();
        albumText.setText(TranslatedStrings.getStringById(R.string.frame_album));
        tipsText.setText(TranslatedStrings.getStringById(R.string.frame_qr_scan_tips));
    }

    private void onAlbumClick(View v) {
        openAlbum();
    }

    private void onFlashClick(View view) {
        // The flag flips first, so the label and the torch both read the new state.
        flashOn = !flashOn;
        updateFlashText();
        scanView.lightOperator(flashOn);
    }

    public final void openAlbum() {
        // Only one image can be picked, and onImagesPicked reads just the first entry.
        PhotoPicker.create(this)
                .setMediaType(MediaType.Image)
                .setSelectedNumber(1)
                .start(uris ->
                        onImagesPicked(uris)
                );
    }

    public final void onImagesPicked(List<MediaData> uris) {
        // The picked picture goes through the scanner's decoder: a code answers as a scanned one,
        // a picture without one leaves the page open as the camera does.
        Bitmap bitmap = uris == null || uris.isEmpty() ? null : ViewUtils.decodeSampledBitmap(uris.get(0).getPath());
        if (bitmap != null) {
            scanView.decodeBitmap(bitmap);
        }
    }

    public final void updateFlashText() {
        // While the torch is on, the button shows the "off" text, and while it is off it shows
        // "on".
        String textByStatus = TranslatedStrings.getStringById(flashOn ? R.string.frame_flash_off : R.string.frame_flash_on);
        flashText.setText(textByStatus);
    }
}
