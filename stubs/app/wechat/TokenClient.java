/*
 * Stands in for the WeChat sign-in service's token exchange (an auth code traded for the openid and
 * access token), which can't be reached here. No exchange takes place: there is no answer, and the
 * caller ends the sign-in without an account.
 */
package app.wechat;

import android.content.Context;

public class TokenClient {
    public static String fetchToken(Context context, String code) {
        return null;
    }
}
