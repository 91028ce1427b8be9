/*
 * Shows pairing instructions for one device category before scanning: a title, a category-specific
 * Lottie animation and description, and a Next button tinted by category. initData requires the
 * category extra and finishes the page without it. With a category, it reads the origin tag and
 * calls applyCategory, which sets the title, sizes the device area and starts loading the
 * animation asynchronously. Next opens the scan route at once when no permission items are
 * pending, and otherwise waits for the requestPermission callback. The category and origin tag are
 * forwarded unchanged to the scan page.
 */
package cn.galvilio.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMRequestPermissionActivity;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.log.LogManager;
import app.mine.PermissionItemsProvider;
import app.ui.style.ViewStyler;
import router.RouterManager;

@Route(path = "/ic_common/page/device_add_detail")
public class ICAFDeviceAddDetailActivity extends ICMRequestPermissionActivity {

    public LottieAnimationView animationView;

    public ICMTitleBar titleBar;
    public RelativeLayout deviceLayout;
    public ICMTextButton nextButton;
    public ICMCommonTextView tipsText;

    public ICAFSupportDeviceCategoryData categoryData;
    public String fromPage;

    @Override
    public String getPageTag() {
        return "FRAME";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Nothing on the page works without a category: the animation path, description, title and
        // button color all read it.
        categoryData = (ICAFSupportDeviceCategoryData) getIntent().getSerializableExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA");
        if (categoryData == null) {
            LogManager.verbose(getPageTag(), TAG, "YOU HAVE TO PASS PAGE_TRANSPORT_DEVICE_CATEGORY_DATA");
            finish();
            return;
        }
        // May be null. It is passed on to the scan page as is.
        fromPage = getIntent().getStringExtra("PAGE_TRANSPORT_FROM");
        // This uses nextButton, which is set in initView, so initView must have run before
        // initData.
        nextButton.setBgColor(ViewStyler.getDeviceTypeColor(categoryData.getType(), categoryData.getTypeSub()));
        applyCategory();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        deviceLayout = findViewById(R.id.rl_device);
        tipsText = findViewById(R.id.device_add_tips);
        animationView = findViewById(R.id.av_scale_open);
        nextButton = findViewById(R.id.icm_device_add_next);
        nextButton.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View v) {

        // An empty request list means there is nothing to ask for, so the ready hook runs and the
        // scan page opens at once. Otherwise navigation waits for the callback from
        // requestPermission.
        if (PermissionItemsProvider.getInstance().buildRequestItems().size() == 0) {
            initBluetoothSdk();
            navigateToScan();
            return;
        }
        // The class's simple name is passed as the request tag. On success, the callback only
        // navigates.
        requestPermission(getClass().getSimpleName(), () -> {
            navigateToScan();
        });
    }

    private void navigateToScan() {
        // Both extras use the same keys this page reads, so the scan page receives the same
        // category and origin.
        RouterManager.getInstance().build("/ic_common/page/device_scan")
                .withString("PAGE_TRANSPORT_FROM", fromPage)
                .withSerializable("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", categoryData)
                .navigation();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_device_add_detail;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Texts are set here rather than in initView so that they reflect the current translation
        // each time refreshData runs.
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));
        tipsText.setText(getDescriptionText());
    }

    private void onCompositionLoaded(LottieComposition composition) {
        // This runs from the Lottie listener once parsing finishes, so the view stays empty until
        // the asset has loaded.
        animationView.setComposition(composition);
        animationView.playAnimation();
    }

    /**
     * Picks the asset by type and sub-type. Type 3 gives the rope file. Type 2 gives height for
     * sub-type 2 and girth for sub-type 1. Type 1 with sub-type 3 gives the kitchen scale.
     * Everything else keeps the default scale file, including type 2 with any other sub-type.
     */
    public final String getAnimationPath() {
        String path = "animation/scale_open_device.json";
        if (categoryData.getType() == 3) {
            path = "animation/rope_open_device.json";
        } else if (categoryData.getType() == 2) {
            if (categoryData.getTypeSub() == 2) {
                path = "animation/height_open_device.json";
            } else if (categoryData.getTypeSub() == 1) {
                path = "animation/girth_open_device.json";
            }
        } else if (categoryData.getType() == 1 && categoryData.getTypeSub() == 3) {
            path = "animation/scale_kitchen_open_device.json";
        } else {
            path = "animation/scale_open_device.json";
        }
        return path;
    }

    /**
     * Follows the same branches as getAnimationPath, so each category's description matches its
     * animation. Keep both methods in step when adding a category.
     */
    public final String getDescriptionText() {
        int strId = R.string.frame_device_scan_description_scale;
        if (categoryData.getType() == 3) {
            strId = R.string.frame_device_scan_description_skip;
        } else if (categoryData.getType() == 2) {
            if (categoryData.getTypeSub() == 2) {
                strId = R.string.frame_device_scan_description_ruler_height;
            } else if (categoryData.getTypeSub() == 1) {
                strId = R.string.frame_device_scan_description_ruler_girth;
            }
        } else if (categoryData.getType() == 1 && categoryData.getTypeSub() == 3) {
            strId = R.string.frame_device_scan_description_scale_kitchen;
        } else {
            strId = R.string.frame_device_scan_description_scale;
        }
        return TranslatedStrings.getStringById(strId);
    }


    public final void applyCategory() {
        titleBar.setLeftText(categoryData.getName());
        // The width is the screen width less 32 dp. For example, a 1080 px screen at 3x density
        // gives 1080 − 96 = 984 px, which resizeByRatio combines with the 0.52478135 ratio.
        ViewStyler.resizeByRatio(deviceLayout, CommonUtil.getScreenWidth() - CommonUtil.dpToPx(32.0f), 0.52478135f);

        loadAnimation();

    }

    public final void loadAnimation() {
        // fromAsset loads asynchronously. The composition is only applied and played in the
        // listener, after this method has returned.
        LottieCompositionFactory
                .fromAsset(this, getAnimationPath())
                .addListener(composition -> onCompositionLoaded(composition));

    }
}
