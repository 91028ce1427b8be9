/*
 * Shows an about page for the app. initView binds the title, logo, name, version and image views
 * and sizes the image container from the screen width. initData then reads the setting item passed
 * in the launching intent, fills the title, app name and version, and looks for a custom about
 * image. If one of the configured name keys maps to a non-empty about URL in the shared customer
 * image map, that image is loaded and the app name is hidden. Otherwise the name stays visible.
 * initView must run first, because initData writes to the views it finds.
 */
package cn.galvilio.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.model.CustomerPics;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.bugly.R;

import java.util.HashMap;
import java.util.List;

import app.imageloader.ImageLoader;

/**
 *
 * PageName：关于我们
 */

@Route(path = "/ic_common/page/about_us")
public class ICAFAboutUsActivity extends ICMInitBaseActivity {

    /**
     * View references are filled in initView and are null until then.
     */
    public ICMTitleBar titleBar;
    public AppCompatImageView logoImage;
    public ICMCommonTextView appNameText;
    public ICMCommonTextView versionText;

    /**
     * Item passed in by the launching page under the "setting" key; its name becomes the title
     * text.
     */
    public ICAFRvCommonInfo settingInfo;


    public AppCompatImageView didImage;
    public RelativeLayout didLayout;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return cn.ajido.ajidohealth.R.layout.icm_activity_about_us;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(cn.ajido.ajidohealth.R.id.title_bar);
        logoImage = findViewById(cn.ajido.ajidohealth.R.id.iv_about_us_logo);
        appNameText = findViewById(cn.ajido.ajidohealth.R.id.tv_about_us_app_name);
        versionText = findViewById(cn.ajido.ajidohealth.R.id.tv_about_us_app_version);

        didImage = findViewById(cn.ajido.ajidohealth.R.id.iv_did);
        didLayout = findViewById(cn.ajido.ajidohealth.R.id.rl_did);

        // Sized here so the container already has its final height before any image is loaded into
        // it in initData.
        adjustDidLayoutHeight();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without the "setting" extra the page closes at once, before any text is set or any image
        // is requested.
        settingInfo = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");

        if (settingInfo == null) {
            finish();
            return;
        }

        showAppInfo();
        loadAboutContent();
    }

    public final void loadAboutContent()
    {
        // Stays null when the key list is empty or no key is found in the image map.
        String aboutContentUrl = null;
        // Keys are tried in list order. The first key whose entry has a non-empty about URL wins
        // and ends the loop; missing keys and empty URLs are skipped.
        List<String> listNameBindScale = ICAFCommonlyCenter.getInstance().getListNameBindScale();
        if (listNameBindScale.size() > 0)
        {
            HashMap<String, CustomerPics> pics = ICAFCommonlyCenter.getInstance().getCustomerImageMap();
            for (String nameScale: listNameBindScale)
            {
                if (pics.containsKey(nameScale))
                {
                    CustomerPics customerPics = ICAFCommonlyCenter.getInstance().getCustomerImageMap().get(nameScale);
                    aboutContentUrl = customerPics != null ? customerPics.getAbout() : null;
                    if (!TextUtils.isEmpty(aboutContentUrl))
                    {
                        break;
                    }
                }
            }
        }

        // If the loop ends without a break, the last value read is empty or null, so this branch
        // is taken only for a real URL.
        if (!TextUtils.isEmpty(aboutContentUrl))
        {
            appNameText.setVisibility(View.GONE);
            ImageLoader.loadImage(this, aboutContentUrl, didImage);
        }
        else
        {
            appNameText.setVisibility(View.VISIBLE);
        }
    }

    public final void showAppInfo()
    {
        // settingInfo is non-null here, because initData returns before this call when the extra
        // is missing.
        titleBar.setLeftText(settingInfo.getName());
        appNameText.setText(ResourceUtils.getString(R.string.app_name));
        versionText.setText("V1.0.2");
    }

    public final void adjustDidLayoutHeight()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) didLayout.getLayoutParams();
        params.width  = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Height follows width at a 300:375 ratio, e.g. a screen width of 1080 gives 1080 * 300 /
        // 375 = 864.
        params.height = (int) (CommonUtil.getScreenWidth() * 300f / 375);
        didLayout.setLayoutParams(params);
    }
}
