/*
 * Builds a shareable card for one food (nutrient list, user nickname and avatar, time, slogan)
 * inside a scroll view, then captures that view as an image and opens the system share chooser.
 * The food arrives under PAGE_TRANSPORT_FOOD_DATA; after the first layout pass and a 600 ms delay
 * the capture runs once, and the page finishes when the chooser returns or when capture yields no
 * bitmap.
 */
package cn.galvilio.ui.scale_kitchen;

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
import androidx.core.widget.NestedScrollView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_kitchen.ICMFoodShareListLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.image.ImageSaver;
import app.imageloader.ImageLoader;
import app.units.DateUtils2;

@Route(path = "/ic_common/page/device_scale_kitchen_food_detail_share")
public class ICAFScaleKitchenFoodShareActivity extends ICMInitBaseActivity {


    public ICAFFood food;
    public ImageView avatarView;
    public TextView timeView;
    public TextView nicknameView;
    public TextView dataView;
    public TextView appNameView;
    public ICMCommonTextView sloganView;
    public ICMFoodShareListLayout listLayout;
    public NestedScrollView shareRootView;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_scale_kitchen_food_detail_share;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // 初始化食物相关的设定
        Intent intent = getIntent();
        food = (ICAFFood)intent.getSerializableExtra("PAGE_TRANSPORT_FOOD_DATA");
        // Without a food there is nothing to draw, so the page closes before any view is filled.
        if (food == null) {
            finish();
            return;
        }

        // 初始化食物清单
        listLayout.setData(food);

        // Nickname and avatar come from the main user in the app cache, not from the food.
        nicknameView.setText(ICAFCommonlyCenter.getInstance().getUserMain().getNickname());

        timeView.setText(DateUtils2.formatDateTime(food.getTime()));

        dataView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrient_count));
        ImageLoader.loadAvatarWithShapes(this, ICAFCommonlyCenter.getInstance().getUserMain().getAvatar(), avatarView, ImageShapes.CIRCLE);


        // 监听ScrollView布局完成后再截图分享
        shareRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so later layouts do not start
                // another share.
                shareRootView.getViewTreeObserver()
                             .removeOnGlobalLayoutListener(this);
                // The delayed call is posted to the main looper, so the capture also runs on the
                // UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(this::shareAfterLayout, 600);
            }

            private void shareAfterLayout() {

                shareNow(ICAFScaleKitchenFoodShareActivity.this);

            }
        });

    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        timeView = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_user);
        shareRootView = findViewById(R.id.view_root);
        nicknameView = findViewById(R.id.tv_username);
        dataView = findViewById(R.id.tv_measured_data);
        appNameView = findViewById(R.id.tv_app_name);
        sloganView = findViewById(R.id.tv_share_slogan);
        listLayout = findViewById(R.id.view_ICMFoodShareListLayout);


        sloganView.setText(TranslatedStrings.getStringById(R.string.scale_history_share_slogan));
        appNameView.setText(com.tencent.bugly.R.string.app_name);
    }

    public final void shareImage() {

        // 根布局转换成Bitmap
        Bitmap bitmap = ImageSaver.captureScrollView(shareRootView);

        // A failed capture closes the page instead of sharing nothing.
        if (bitmap == null) {
            finish();
            return;
        }

        // Bitmap生成Uri
        Uri uri = ImageSaver.saveBitmapToCache(this,bitmap);

        // 调起分享
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        // Request code 1; onActivityResult ends the page for any code and result.
        startActivityForResult(Intent.createChooser(intent,"Share"),1);

    }

    public static NestedScrollView getShareRootView(ICAFScaleKitchenFoodShareActivity sListener) {
        return sListener.shareRootView;
    }

    /**
     * Static bridge used by the layout listener; it only runs shareImage on the given page.
     */
    public static void shareNow(ICAFScaleKitchenFoodShareActivity sListener) {
        sListener.shareImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();

        // Applies the module theme from the app cache after the base setup, so it takes effect
        // over the base theme.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance()
                                                     .getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());

    }
}
