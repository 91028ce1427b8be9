/*
 * Drives a login request through the IWXAPI and turns its response intent into AuthListener
 * callbacks. create builds the instance and registers the app id, and getInstance returns it.
 * login sends an auth request that carries scope and state. handleResponse then reads the error
 * code from the returned intent. On success it either starts an OpenIdRequest with the code parsed
 * from the result URL, or, if login was never called, reports success with empty strings.
 */
package app.wechat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import auth.AuthListener;
import auth.Constants;

public class WeChatLogin {

    /**
     * Set only by create, so getInstance returns null until create has run.
     */
    public static WeChatLogin instance;
    public IWXAPI api;
    public String state;
    public AuthListener listener;
    public Context context;
    public final String logTag = "WeChatUtil";
    public final String scope = "snsapi_userinfo";
    public boolean enabled = true;
    public boolean requested = false;
    public int errorCode = 0;

    public static WeChatLogin getInstance() {
        return instance;
    }

    public static WeChatLogin create(Context context, AuthListener listener) {
        instance = new WeChatLogin(context, listener);
        return instance;
    }

    public WeChatLogin(Context context, AuthListener listener) {
        this.listener = listener;
        this.context = context;
        // Package name plus the current time in milliseconds. login sends this value, and
        // parseCode requires it in the returned URL.
        state = context.getPackageName() + System.currentTimeMillis();
        api = WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID, false);
        api.registerApp(Constants.WECHAT_APP_ID);
    }

    public String parseCode(Intent intent) {
        String resultUrl = intent.getStringExtra("_wxapi_sendauth_resp_url");
        String code = null;
        if (TextUtils.isEmpty(resultUrl)) {
            return code;
        }
        String callback = Constants.WECHAT_APP_ID + "://oauth";
        String p = callback + "?code=";
        String w = "&state=" + getState();
        if (resultUrl.contains(p) && resultUrl.contains(w)) {
            return resultUrl.substring(resultUrl.indexOf(p) + p.length(), resultUrl.indexOf(w));
        }
        return null;
    }

    public String getState() {
        return state;
    }

    public final String parseToken(Intent intent) {
        return intent.getStringExtra("_wxapi_sendauth_resp_token");
    }

    public final int parseErrCode(Intent intent) {
        // Returns -1 when the intent has no error-code extra.
        return intent.getIntExtra("_wxapi_baseresp_errcode", -1);
    }

    public void login() {
        // If the app is not installed, the listener gets onAppNotInstalled and no request is sent.
        if(!api.isWXAppInstalled()) {
            if (listener != null) {
                listener.onAppNotInstalled(234);
            }
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = getState();
        api.sendReq(req);
        // handleResponse uses this flag to choose between fetching the openid and reporting an
        // empty success.
        requested = true;
    }

    public void handleResponse(Intent intent, IWXAPIEventHandler handler) {
        // Does nothing if the intent is null or enabled has been cleared.
        if(intent == null || !enabled) {
            return;
        }
        api.handleIntent(intent, handler);
        // The code is read from the intent's extras after the handler has run. An intent with no
        // code reads as -1 and therefore takes the error branch.
        int code = parseErrCode(intent);
        switch (code) {
            case -5:
            case -4:
            case -6:
            case -3:
            // These codes are reported as errors, with the code number as the message string.
            case -1:
                if (listener != null) {
                    listener.onError(234, String.valueOf(code));
                }
                break;
            case -2:
                if (listener != null) {
                    listener.onCancel(234);
                }
                break;
            case 0:
                if(requested) {
                    // The parsed code and the token extra are passed as the request's code and
                    // state. The state then comes back in onSuccess after the openid fetch.
                    new OpenIdRequest(context, parseCode(intent), parseToken(intent), listener).startFetch();
                    Log.v(logTag, intent.getExtras().keySet().toString());
                } else {
                    // If no login request was made here, success is reported with empty openid,
                    // state and expiry.
                    if (listener != null) {
                        listener.onSuccess(234, "", "", "");
                    }
                }
                break;
            // Any other code produces no callback.
            default:

                break;
        }
    }

}
