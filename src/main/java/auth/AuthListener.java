package auth;

/**
 * Hears how a third-party sign-in ended. The platform codes are 234 WeChat, 741 Facebook, 963 QQ and
 * 134 Weibo. Screens implement onComplete, onError and onCancel (and one of the not-installed
 * callbacks); the sign-in helpers report through the other names, which lead to those.
 */
public interface AuthListener {

    void onComplete(int type, String openId, String accessToken, String expires);

    void onError(int type, String msg);

    void onCancel(int type);

    default void onNotInstalled(int type) {
        onPlatformNotInstalled(type);
    }

    default void onPlatformNotInstalled(int type) {
    }

    default void onAppNotInstalled(int type) {
        onNotInstalled(type);
    }

    default void onAuthUnsupported(int type) {
        onNotInstalled(type);
    }

    default void onSuccess(int type, String openId, String accessToken, String expires) {
        onComplete(type, openId, accessToken, expires);
    }

    default void onAuthSuccess(int type, String openId, String accessToken, String expires) {
        onComplete(type, openId, accessToken, expires);
    }

    default void onAuthError(int type, String msg) {
        onError(type, msg);
    }

    default void onAuthCancel(int type) {
        onCancel(type);
    }

    /**
     * Facebook: 741 when its app is missing, 740 when the sign-in was cancelled or failed.
     */
    default void onFailure(int code) {
        if (code == 741) {
            onNotInstalled(741);
        } else {
            onCancel(741);
        }
    }

    /**
     * Weibo: the uid, token and expiry in seconds.
     */
    default void onSuccess(String openId, String accessToken, String expires) {
        onComplete(134, openId, accessToken, expires);
    }

    /**
     * Weibo: 134 app missing, 132 cancelled, 131 invalid token, 135 failed, 136 SDK not set up.
     */
    default void onError(int code) {
        if (code == 134) {
            onNotInstalled(134);
        } else if (code == 132) {
            onCancel(134);
        } else {
            onError(134, String.valueOf(code));
        }
    }
}
