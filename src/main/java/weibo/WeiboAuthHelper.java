/*
 * Runs an OAuth login through the Weibo SDK. The caller creates a helper with a listener, calls
 * setActivity and then start. start builds AuthInfo and registers the SDK on first use, then
 * authorizeInside launches authorization. The SDK callbacks hop to the activity's UI thread,
 * report to the listener either onSuccess(uid, access token, expiry in seconds) or onError with a
 * numeric code, and finish the activity. The host activity must forward results through
 * onActivityResult.
 */
package weibo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import auth.AuthListener;
import auth.Constants;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

/**
 * create() replaces the static instance, so only the latest helper is reachable. wbApi is static,
 * so once SDK registration succeeds later helpers reuse it.
 */
public class WeiboAuthHelper {
    public static WeiboAuthHelper instance;
    public AuthListener listener;
    public static IWBAPI wbApi;
    public AuthInfo authInfo;
    /**
     * Required before start. It is also used by every callback to reach the UI thread and is
     * finished when the flow ends.
     */
    public Activity activity;
    /**
     * Used as the log tag.
     */
    public final String platformName = "weibo";

    public WeiboAuthHelper(AuthListener listener) {
        this.listener = listener;
    }

    public static WeiboAuthHelper getInstance() {
        return instance;
    }

    public static WeiboAuthHelper create(AuthListener listener) {
        instance = new WeiboAuthHelper(listener);
        return instance;
    }

    public void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Assumes wbApi is registered and activity is set. It is reached only from start or the SDK's
     * init-success callback.
     */
    public final void authorizeInside() {
        Log.v(platformName, "loginInside()");
        if (wbApi.isWBAppInstalled()) {
            WbAuthListener authListener = new WbAuthListener() {
                @Override
                public void onComplete(final Oauth2AccessToken token) {
                    // SDK callbacks may arrive off the UI thread, so each outcome is posted to the
                    // activity's UI thread before the listener or finish runs.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An absent or invalid session is reported as error 131 instead of
                            // success.
                            if (token != null && token.isSessionValid()) {
                                //用户识别码
                                String openId = token.getUid();
                                //accessToken
                                String accessToken = token.getAccessToken();
                                //accessToken  过期时间
                                long expireTime = token.getExpiresTime();

                                // 过期时间换算成秒
                                String expireDate = String.valueOf(expireTime / 1000);
                                // With no listener, the outcome is dropped and only the activity
                                // is finished.
                                if (listener != null) {
                                    listener.onSuccess(openId, accessToken, expireDate);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(131);
                                }
                            }
                            // Finishes the activity after the listener on every outcome, so the
                            // login screen does not stay open.
                            finishActivity();
                        }
                    });
                }

                @Override
                public void onError(final UiError errorMessage) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(135);
                            }
                            finishActivity();
                        }
                    });
                }

                @Override
                public void onCancel() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(132);
                            }
                            finishActivity();
                        }
                    });
                }
            };
            // The authorize result reaches authListener through onActivityResult, which forwards
            // it to the SDK.
            wbApi.authorize(activity, authListener);
        } else {
            // When the app is not installed, the activity is finished before the listener hears
            // error 134, and no UI-thread hop is made here.
            finishActivity();
            if (listener != null) {
                listener.onError(134);
            }
        }
    }

    /**
     * Does nothing without an activity, because AuthInfo, SDK creation and every callback need it.
     */
    public void start() {
        if (activity == null) {
            return;
        }
        // AuthInfo is built once per helper and captures the current activity, so setActivity must
        // come first.
        if (authInfo == null) {
            String token = Constants.WEIBO_APP_KEY;
            String appKey = Constants.WEIBO_REDIRECT_URL;
            String permission = "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";
            setAuthInfo(token, appKey, permission);
        }
        // Only the first start in the process registers the SDK. Authorization then begins
        // asynchronously in onInitSuccess, while later calls authorize immediately.
        if (wbApi == null) {
            Log.v(platformName, "init sdk");
            wbApi = WBAPIFactory.createWBAPI(activity);
            wbApi.registerApp(activity, authInfo, new SdkListener() {
                @Override
                public void onInitSuccess() {
                    authorizeInside();
                }

                @Override
                public void onInitFailure(Exception e) {
                    // Clearing the static API lets the next start retry registration.
                    wbApi = null;
                    // This listener call is not posted to the UI thread, but finishing the
                    // activity is.
                    if (listener != null) {
                        listener.onError(136);
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishActivity();
                        }
                    });
                }
            });
        } else {
            authorizeInside();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Forwards activity results to the SDK's authorizeCallback so it can handle the authorize
     * result. Results are ignored until the SDK exists and an activity is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (wbApi != null && activity != null) {
            wbApi.authorizeCallback(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Wraps the three strings in AuthInfo with the current activity as context, passing them to
     * the constructor in the order given.
     */
    public void setAuthInfo(String appKey, String permissions, String authType) {
        authInfo = new AuthInfo(activity, appKey, permissions, authType);
    }

}
