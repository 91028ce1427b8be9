/*
 * Runs QQ login through the Tencent SDK and reports the outcome to an AuthListener. init creates
 * the shared helper and marks permission as granted with the device model. setActivity must be
 * called first, because login and logout return early without an activity. login lazily creates
 * one Tencent client, kept static and shared across helpers, and starts SSO login.
 * onActivityResult passes the activity's result to the listener, whose callbacks report success,
 * error or cancel and then close the activity.
 */
package login.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import auth.AuthListener;
import auth.Constants;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginHelper {

    public final String tag = "QQUtil";

    public static Tencent tencent;

    public static QqLoginHelper instance;

    public Activity activity;

    /**
     * Passes this helper as the outer instance that the inner LoginListener needs.
     */
    public IUiListener listener = new TokenResultListener(this);

    public AuthListener callback;

    public QqLoginHelper(AuthListener callback) {
        this.callback = callback;
    }

    public static QqLoginHelper getInstance() {
        return instance;
    }

    public static QqLoginHelper init(AuthListener callback) {
        instance = new QqLoginHelper(callback);
        // Each call replaces the previous helper, so getInstance returns the latest one.
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        return instance;
    }

    public void finish() {
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before login has created the client are ignored.
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    public void login() {
        if (activity == null) return;
        if (tencent == null) {
            tencent = Tencent.createInstance(Constants.QQ_APP_ID, activity);
        }
        if (tencent.isSupportSSOLogin(activity)) {// SSO 授权登录
            // Any valid session is logged out first, so each login starts with the get_user_info
            // scope and no prior session.
            if (tencent.isSessionValid()) {
                tencent.logout(activity);
            }
            tencent.login(activity, "get_user_info", listener);
        } else {// 设备未安装手机qq或者手机qq版本不支持SSO授权
            // Without SSO support the activity is closed and the callback gets onAuthUnsupported,
            // with the same 963 code every callback here uses.
            finish();
            if (callback != null) {
                callback.onAuthUnsupported(963);
            }
        }
    }

    public void logout() {
        if (activity == null) return;
        if (tencent.isSessionValid()) {
            tencent.logout(activity);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor used by the inner listener and by TokenResultListener to reach the callback,
     * which may be null.
     */
    public static AuthListener getCallback(QqLoginHelper helper) {
        return helper.callback;
    }

    public class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (response == null) {
                if (getCallback(QqLoginHelper.this) != null) {
                    getCallback(QqLoginHelper.this).onAuthError(963, "qq get openid fail");
                }
                return;
            }
            Log.v(tag, String.valueOf(response));
            // Responses that are not JSON objects are only logged; JSON objects go to
            // handleJsonObject before the activity is closed.
            if (response instanceof JSONObject) {
                handleJsonObject((JSONObject) response);
            }
            finish();
        }

        @Override
        public void onError(UiError e) {
            if (getCallback(QqLoginHelper.this) != null) {
                // The message joins the SDK error code and message with an underscore; for
                // example, code 1 and message timeout give 1_timeout.
                getCallback(QqLoginHelper.this).onAuthError(963, e.errorCode + "_" + e.errorMessage);
            }
            finish();
        }

        @Override
        public void onCancel() {
            if (getCallback(QqLoginHelper.this) != null) {
                getCallback(QqLoginHelper.this).onAuthCancel(963);
            }
            finish();
        }

        @Override
        public void onWarning(int code) {
        }

        // Overridden by TokenResultListener
        public void handleJsonObject(JSONObject json) {
        }
    }
}
