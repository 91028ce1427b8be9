/*
 * Shares a skip record as an image. The record arrives as a serializable intent extra and is
 * turned into list rows inside a scroll view. Once the list has been laid out, the whole scroll
 * view is captured as a bitmap, saved to the cache as an image and offered through the system
 * share chooser. The page finishes when capture fails or when the chooser returns with any result,
 * so it lives for a single share.
 */
package cn.galvilio.ui.skip.history;

import android.content.Intent;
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
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.skip.ui.SkipItemBuilder;

import java.util.List;

import app.image.ImageSaver;

/**
 * 跳绳数据分享页
 */
@Route(path = "/ic_common/page/device_rope_share")
public class ICAFSkipDataShareActivity extends ICMInitBaseActivity {

    public RecyclerView recyclerView;
    public NestedScrollView scrollView;
    public ICAFSkipSharelAdapter adapter;
    public ICAFSkip skip;

    /**
     * These static helpers let the anonymous layout listener reach this activity's list and share
     * method.
     */
    public static RecyclerView getRecyclerView(ICAFSkipDataShareActivity activity) {
        return activity.recyclerView;
    }

    public static void triggerShare(ICAFSkipDataShareActivity activity) {
        activity.shareScreenshot();
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_skip_data_share;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_skip_share);
        scrollView = findViewById(R.id.sv_skip_share);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The record is read under PAGE_TRANSPORT_VALUE_SKIP, the key the detail page uses when it
        // opens this route.
        skip = (ICAFSkip) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_SKIP");
        if (skip == null){
            finish();
        }
        List<ICAFSkipDetailItem> items = SkipItemBuilder.buildDetailItemsWithCount(skip);
        adapter = new ICAFSkipSharelAdapter(ICAFSkipDataShareActivity.this, items);
        recyclerView.setAdapter(adapter);
        // Waiting for a global layout means the rows are laid out before the scroll view is
        // captured. The listener removes itself on its first call, so the share is scheduled only
        // once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getRecyclerView(ICAFSkipDataShareActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 延迟500毫秒后截图分享
                new Handler(Looper.getMainLooper()).postDelayed(this::shareAfterLayout, 500);
            }

            private void shareAfterLayout() {
                triggerShare(ICAFSkipDataShareActivity.this);
            }
        });
    }

    public final void shareScreenshot() {
        // Captures the full scroll view content. A null bitmap closes the page without sharing.
        Bitmap bitmap = ImageSaver.captureScrollView(scrollView);
        if (bitmap == null) {
            finish();
            return;
        }

        // The cached image is shared through this Uri as the stream extra.
        Uri uri = ImageSaver.saveBitmapToCache(this, bitmap);

        // 分享到其他应用
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Started for a result with request code 1 so that onActivityResult is called when the
        // user comes back from the chooser.
        startActivityForResult(Intent.createChooser(shareIntent, "Share"), 1);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whatever the request code or result, so cancelling the chooser also closes the
        // page.
        finish();
    }
}
