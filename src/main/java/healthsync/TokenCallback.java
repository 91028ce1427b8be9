package healthsync;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.TokenResponse;

import cn.galvilio.ui.utils.permission.UserAccess;

/**
 * Result of exchanging a Fitbit authorization code: the token response and its token pair, or the
 * error.
 */
public interface TokenCallback {
    void onTokenResult(TokenResponse response, AuthorizationException ex, UserAccess access);
}
