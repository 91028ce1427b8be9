package auth;

import android.app.Activity;
import android.content.Intent;

import app.wechat.WeChatLogin;
import login.qq.QqLoginHelper;
import social.facebook.FacebookLogin;
import weibo.WeiboAuthHelper;

/**
 * Starts a third-party sign-in by platform code: 234 WeChat, 741 Facebook, 963 QQ, 134 Weibo. WeChat
 * sends its request from here and answers through its own callback screen; the others run inside
 * ThirdLoginActivity, which they finish when they are done. Every outcome reaches the listener.
 */
public class ThirdLoginHelper {
    public Activity activity;
    public AuthListener listener;

    public ThirdLoginHelper(Activity activity, AuthListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void startAuth(int platform) {
        switch (platform) {
            case 234:
                WeChatLogin.create(activity, listener).login();
                return;
            case 741:
                FacebookLogin.initialize(listener);
                break;
            case 963:
                QqLoginHelper.init(listener);
                break;
            case 134:
                WeiboAuthHelper.create(listener);
                break;
            default:
                return;
        }
        activity.startActivity(new Intent(activity, ThirdLoginActivity.class).putExtra(ThirdLoginActivity.PLATFORM, platform));
    }

    public void authorize(int platform) {
        startAuth(platform);
    }
}
