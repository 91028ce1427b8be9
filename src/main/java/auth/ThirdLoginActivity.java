/*
 * Hosts a Facebook (741), QQ (963) or Weibo (134) sign-in. onCreate reads the platform code from
 * the launching intent, hands this screen to that platform's singleton helper and starts the
 * sign-in there. onActivityResult sends each result to the same helper. The helper must already
 * exist when the screen opens, as ThirdLoginHelper arranges before it launches this screen; with
 * no helper, or with another code, the screen finishes at once.
 */
package auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import login.qq.QqLoginHelper;
import social.facebook.FacebookLogin;
import weibo.WeiboAuthHelper;

/**
 * The see-through screen a Facebook, QQ or Weibo sign-in runs in: it hands itself to that platform's
 * helper, starts the sign-in and passes the platform's result back to it. The helper finishes it.
 */
public class ThirdLoginActivity extends Activity {
    public static final String PLATFORM = "platform";

    public int platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which matches no platform and so ends in finish().
        platform = getIntent().getIntExtra(PLATFORM, 0);
        if (platform == 741 && FacebookLogin.getInstance() != null) {
            FacebookLogin.getInstance().setActivity(this);
            FacebookLogin.getInstance().login();
        } else if (platform == 963 && QqLoginHelper.getInstance() != null) {
            QqLoginHelper.getInstance().setActivity(this);
            QqLoginHelper.getInstance().login();
        } else if (platform == 134 && WeiboAuthHelper.getInstance() != null) {
            WeiboAuthHelper.getInstance().setActivity(this);
            WeiboAuthHelper.getInstance().start();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code saved in onCreate picks the helper, so results go to the one that started the
        // sign-in; if that helper has become null since, the result is dropped.
        if (platform == 741 && FacebookLogin.getInstance() != null) {
            FacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (platform == 963 && QqLoginHelper.getInstance() != null) {
            QqLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (platform == 134 && WeiboAuthHelper.getInstance() != null) {
            WeiboAuthHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
