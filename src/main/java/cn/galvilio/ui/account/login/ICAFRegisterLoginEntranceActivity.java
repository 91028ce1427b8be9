/*
 * Serves as the entry screen that offers login or registration. On start it resets the API base
 * URL. When launched with the isLogoutFromMain extra, it also closes any open MainActivity
 * instances, so a logout does not leave the main screen in the back stack. The two buttons route
 * by path to the login and register pages, and the title bar's left text opens feedback. A quick
 * double back press exits the app, and refreshData fills in the translated labels.
 */
package cn.galvilio.ui.account.login;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.ApiConfig;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

@Route(path = "/ic_common/page/login_register_entrance")
public class ICAFRegisterLoginEntranceActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ICMTextButton loginButton;
    public ICMTextButton registerButton;
    /**
     * Time in milliseconds of the previous back press; it starts at 0, so the first press always
     * falls into the toast branch.
     */
    public long lastBackPressTime;

    public static void gotoLogin(View view) {
        RouterManager.getInstance().navigate("/ic_common/page/login");
    }

    public static void gotoRegister(View v) {
        RouterManager.getInstance().navigate("/ic_common/page/register");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ApiConfig.getInstance().resetBaseUrl();
        if (getIntent().getBooleanExtra("isLogoutFromMain", false)) {
            AppManager.getInstance().finishActivitiesOfClass(MainActivity.class);
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setCollectEditTexts(true);
        titleBar = findViewById(R.id.title_bar);
        loginButton = findViewById(R.id.icm_base_login_entrance_login_btn);
        registerButton = findViewById(R.id.icm_base_login_entrance_register_btn);
        // The left text is blanked and its click opens feedback, back clicks do nothing, and the
        // left icon is hidden, so the title bar gives no way back from this screen.
        titleBar.setRightTextColor(ResourceUtils.getColor(R.color.colorPrimary)).setLeftText("").setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onLeftTextClick() {
                RouterManager.getInstance().navigate("/ic_common/page/feedback_product_category_list");
            }
        }).setLeftIconVisible(false);

        loginButton.setOnClickListener(view -> gotoLogin(view));
        registerButton.setOnClickListener(view -> gotoRegister(view));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_register_or_login_entrance;
    }

    @Override
    public void onBackPressed() {
        // A second back press within two seconds exits the app
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastBackPressTime;
        // Example: presses at 10000 ms and 11500 ms give a delta of 1500, so the second press
        // exits; a gap of 2500 only shows the toast again, and a gap of exactly 2000 exits.
        if (delta > 2000) {
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_exit_click_again));
        } else {
            AppManager.getInstance().exitApp();
        }
        // Updated after both branches, so each press restarts the two-second window.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loginButton.setText(TranslatedStrings.getStringById(R.string.account_login));
        registerButton.setText(TranslatedStrings.getStringById(R.string.account_register));
        titleBar.getRightTextView().setText(TranslatedStrings.getStringById(R.string.frame_feedback));
    }
}
