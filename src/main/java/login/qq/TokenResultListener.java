package login.qq;

import org.json.JSONObject;

/**
 * This extends an inner class, so it needs an enclosing QqLoginHelper.
 */
public class TokenResultListener extends QqLoginHelper.LoginListener {
    public final QqLoginHelper helper;

    public TokenResultListener(QqLoginHelper helper) {
        // The qualified super call binds the inner LoginListener to helper.
        helper.super();
        this.helper = helper;
    }

    @Override
    public void handleJsonObject(JSONObject json) {
        String access_token = "";
        String expires_in = "";
        String openId = "";
        try {
            // getString throws when a key is missing, so success is reported only when all three
            // fields are present. A failure is reported as an error.
            access_token = json.getString("access_token");
            expires_in = json.getString("expires_in");
            openId = json.getString("openid");
            if (QqLoginHelper.getCallback(helper) != null) {
                QqLoginHelper.getCallback(helper).onAuthSuccess(963, openId, access_token, expires_in);
            }
        } catch (Exception e) {
            if (QqLoginHelper.getCallback(helper) != null) {
                QqLoginHelper.getCallback(helper).onAuthError(963, e.getMessage());
            }
        }
        // Logout runs whether or not reading the token succeeded.
        helper.logout();
    }
}
