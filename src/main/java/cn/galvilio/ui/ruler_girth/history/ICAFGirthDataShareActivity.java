/*
 * Single-record version of the girth share page. It reads one ICAFHeight under
 * PAGE_TRANSPORT_VALUE_HEIGHT, lists its rows from GirthIndexUtils.buildSingleItems in the share
 * adapter, and waits for the RecyclerView's first global layout plus 500 ms. It then captures the
 * enclosing scroll view and opens a share chooser with the saved image. Unlike the comparison
 * share page, it grants no URI permissions and uses the literal chooser title "Share". Returning
 * from the chooser finishes the page.
 */
package cn.galvilio.ui.ruler_girth.history;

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
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthItemDetailShareAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import app.image.ImageSaver;

import app.girth2.GirthIndexUtils;

@Route(path = "/ic_common/page/device_ruler_girth_data_share")
public class ICAFGirthDataShareActivity extends ICMInitBaseActivity {
    /**
     * The record sent by the detail page's share icon under PAGE_TRANSPORT_VALUE_HEIGHT.
     */
    private ICAFHeight height;
    private RecyclerView rvShare;
    private NestedScrollView scrollView;
    private List<ICAFBodyIndexInfo> bodyIndexList;
    private ICAFGirthItemDetailShareAdapter adapter;


    @Override
    public void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        rvShare = findViewById(R.id.rv_skip_share);
        scrollView = findViewById(R.id.sv_skip_share);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_ruler_girth_data_share;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        if (height == null) {
            finish();
        }
        // The share rows come from buildSingleItems, while the detail page uses buildValidItems
        // for the same record.
        bodyIndexList = GirthIndexUtils.buildSingleItems(height);
        adapter = new ICAFGirthItemDetailShareAdapter(this,bodyIndexList);
        rvShare.setAdapter(adapter);

        // 布局完成后延时截图
        rvShare.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first keeps later layout passes from scheduling
                        // more captures and share dialogs.
                        rvShare.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // Waits 500 ms after layout so item views are drawn before the scroll view
                        // is captured.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(() -> shareBitmap(), 500);
                    }
                });
    }


    // 捕获滚动视图并分享
    private void shareBitmap() {
        // Captures the scroll view that wraps the list, not rvShare whose layout triggered the
        // timer.
        Bitmap bitmap = ImageSaver.captureScrollView(scrollView);
        if (bitmap == null) {
            // A failed capture closes the page without sharing.
            finish();
            return;
        }

        Uri uri = ImageSaver.saveBitmapToCache(this, bitmap);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Request code 1. onActivityResult ignores the code and closes the page on any return.
        startActivityForResult(Intent.createChooser(share, "Share"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
