/*
 * Renders a comparison of two girth records to an image, hands it to the system share chooser, and
 * then closes. initData reads both records and fills the RecyclerView via
 * buildCompareItemsWithPadding. It then waits for the scroll view's first global layout, plus 500
 * ms, before capturing. shareBitmap captures the scroll view, saves it to the cache through
 * ImageSaver, grants each activity that resolves the chooser access to the URI, and starts the
 * chooser for a result. A failed capture closes the page at once, and any chooser result closes it
 * too.
 */
package cn.galvilio.ui.ruler_girth.history;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthItemCompareShareAdapter;
import cn.galvilio.ui.utils.TranslatedStrings;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import app.image.ImageSaver;

import app.girth2.GirthIndexUtils;

/**
 * 体围对比分享界面
 *
 */
@Route(path = "/ic_common/page/device_ruler_girth_data_compare_share")
public class ICAFGirthDataCompareShareActivity extends ICMInitBaseActivity {

    RecyclerView rvCompare;
    NestedScrollView scrollView;
    private ICAFGirthItemCompareShareAdapter compareAdapter;

    private ICAFHeight leftHeight;
    private ICAFHeight rightHeight;

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        rvCompare = findViewById(R.id.rv_girth_compare);
        scrollView = findViewById(R.id.sv_girth_share);
    }

    private void initAdapter() {
        List<ICAFBodyIndexInfo> list = GirthIndexUtils.buildCompareItemsWithPadding(leftHeight, rightHeight);
        compareAdapter = new ICAFGirthItemCompareShareAdapter(this, list);
        rvCompare.setAdapter(compareAdapter);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_girth_data_compare_share;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        leftHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT");
        rightHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT");
        // The adapter is attached before the layout listener is added, so the layout pass that
        // fires the listener already includes the compare rows.
        initAdapter();


        // 延迟截图，等布局完成
        // Delay the screenshot until the layout is complete
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed before posting, so only one capture is scheduled
                        // even though later layout passes fire the observer again.
                        scrollView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        // 延时 500ms，给子 item 绘制时间
                        // Delay 500ms to give the sub-items time to draw
                        new Handler(Looper.getMainLooper())
                                .postDelayed(() -> shareBitmap(), 500);
                    }
                });
    }



    private void shareBitmap() {
        Bitmap bitmap = ImageSaver.captureScrollView(scrollView);
        // Without a bitmap there is nothing to share, so the page closes instead of staying open
        // blank.
        if (bitmap == null) {
            finish();
            return;
        }
        Uri uri = ImageSaver.saveBitmapToCache(this, bitmap);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser title is the translated share string.
        Intent chooser = Intent.createChooser(share, TranslatedStrings.getStringById(R.string.common_share));
        // grant URI permission for external viewers
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)) {
            // Each resolved package gets both read and write access to the cached image URI.
            grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Request code 1. onActivityResult does not check the code and finishes on any return.
        startActivityForResult(chooser, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the page when the chooser returns, whether or not anything was shared, since this
        // page exists only to produce the image.
        finish();
    }
}
