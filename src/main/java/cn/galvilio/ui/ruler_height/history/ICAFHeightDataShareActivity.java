/*
 * Builds a share card for one height record and hands a screenshot of it to the system share
 * chooser. The record arrives as a serializable intent extra, and the page closes at once if it is
 * missing. initData fills the views that initView bound, so the views must be bound first. After
 * the root layout's first global layout, a capture is posted 600 ms later on the main looper. The
 * capture is saved to cache and sent with ACTION_SEND, and the page finishes when the chooser
 * returns a result.
 */
package cn.galvilio.ui.ruler_height.history;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.image.ImageSaver;
import app.imageloader.ImageLoader;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.rulser_height.ICMHeightShareAnalysisLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.units.DateUtils2;

/**
 * 测身高分享
 *
 * @see ICAFHeightDetailActivity
 */
@Route(path = "/ic_common/page/device_ruler_height_data_share")
public class ICAFHeightDataShareActivity extends ICMInitBaseActivity {


    public ICAFHeight height;
    public ImageView avatarView;
    public TextView usernameText;
    public ICMHeightShareAnalysisLayout shareLayout;
    public TextView timeText;
    public TextView measuredDataText;
    public TextView sloganText;
    public LinearLayoutCompat rootLayout;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // The extra key matches the one the detail page uses when it opens this route, so both
        // pages must keep it the same.
        ICAFHeight heightExtra = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        if (heightExtra == null) {
            finish();
            return;
        }

        this.height = heightExtra;

        //文字信息
        shareLayout.setData(heightExtra);
        // The nickname and the avatar come from the active user in the common center, not from the
        // height record, so the card always shows the current user.
        usernameText.setText(ICAFCommonlyCenter.getInstance().getUserActive().getNickname());
        timeText.setText(DateUtils2.formatDateTime(heightExtra.getMeasure_time()));

        measuredDataText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_measured_data));
        sloganText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_slogan));
        ImageLoader.loadAvatarWithShapes(this, ICAFCommonlyCenter.getInstance().getUserActive().getAvatar(), avatarView, ImageShapes.CIRCLE);

        // The capture must wait until the layout has sized the views, or the bitmap would not
        // reflect the filled card. The listener removes itself so that later layout passes do not
        // start a second share.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听器，避免重复调用
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 延迟600ms后截图分享
                new Handler(Looper.getMainLooper()).postDelayed(this::runDelayedShare, 600);
            }

            // Runs on the main looper, so the capture and the chooser launch stay on the UI
            // thread.
            private void runDelayedShare() {
                shareScreenshot();
            }
        });

    }
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        timeText = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_user);
        rootLayout = findViewById(R.id.view_root);
        usernameText= findViewById(R.id.tv_username);
        measuredDataText= findViewById(R.id.tv_measured_data);
        sloganText= findViewById(R.id.tv_share_slogan);

        shareLayout = findViewById(R.id.view_ICMHeightShareAnalysisLayout);
    }

    public final void shareScreenshot() {
        // A failed capture ends the page without showing any chooser.
        Bitmap bitmap = ImageSaver.captureLinearLayout(rootLayout);
        if (bitmap == null) {
            finish();
            return;
        }
        // The returned Uri is passed as EXTRA_STREAM with the type declared as image/jpeg.
        Uri uri = ImageSaver.saveBitmapToCache(this, bitmap);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Request code 1 is not checked when the result comes back.
        startActivityForResult(Intent.createChooser(shareIntent, "Share"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result closes the share page, whatever the request or result code, whether the user
        // shared or cancelled.
        finish();
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // 设置模块主题参数
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        // The theme id comes from the module theme params that were set just before this call.
        this.setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_ruler_height_data_share;
    }

}
