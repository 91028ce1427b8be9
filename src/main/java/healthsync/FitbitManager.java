/*
 * Talks to Fitbit for the signed-in account. AppAuth runs the authorization-code sign-in and token
 * exchange, and later requests carry the stored access token. getAccessToken reads that token from
 * the account setting each time it is needed. send is the single path every web call takes: it
 * appends the query, attaches a Bearer header and posts the request on the app event bus under a
 * key built from the request's class name. Calls made while no token is stored are dropped without
 * notice.
 */
package healthsync;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.event.EventBus;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkFitbitRevokeRequest;
import cn.galvilio.center.user.request.ICAFNetworkFitbitTokenCheckRequest;
import cn.galvilio.center.weight.request.ICAFNetworkFitbitPbfSyncRequest;
import cn.galvilio.center.weight.request.ICAFNetworkFitbitWeightSyncRequest;
import cn.galvilio.ui.utils.permission.UserAccess;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;

import java.util.HashMap;

/**
 * Fitbit web API calls of an account that has linked Fitbit: its token pair is kept as UserAccess
 * JSON in the "SettingFitbit" account setting. Without a token nothing is sent.
 */
public class FitbitManager {
    public static FitbitManager instance;
    public static final Integer lock = 1;

    /**
     * The authorization and token endpoints AppAuth uses for sign-in and for the code exchange.
     */
    public static final AuthorizationServiceConfiguration serviceConfig = new AuthorizationServiceConfiguration(
            Uri.parse("https://www.fitbit.com/oauth2/authorize"), Uri.parse("https://api.fitbit.com/oauth2/token"));
    public static String clientId = "FITBIT_CLIENT_ID";
    public static String redirectUri = "cn.ajido.ajidohealth://fitbit/callback";

    /**
     * Lazily creates the single instance under the lock.
     */
    public static FitbitManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new FitbitManager();
            }
            return instance;
        }
    }

    public String getAccessToken() {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
        // No setting, or empty content, means the account is not linked; the null returned then
        // stops send.
        if (setting == null || TextUtils.isEmpty(setting.getCls_content())) {
            return null;
        }
        // The content is parsed as JSON; if parsing gives null, no token is returned either.
        UserAccess access = ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class);
        return access == null ? null : access.getAccessToken();
    }

    /**
     * Opens Fitbit's sign-in page (in the browser, through AppAuth); the answer comes back to the
     * activity's onActivityResult under requestCode.
     */
    public void startAuthorization(Activity activity, int requestCode) {
        // Requests an authorization code with the redirect above, limited to the four scopes
        // listed.
        AuthorizationRequest request = new AuthorizationRequest.Builder(serviceConfig, clientId,
                ResponseTypeValues.CODE, Uri.parse(redirectUri))
                .setScopes("weight", "activity", "heartrate", "profile")
                .build();
        AuthorizationService service = new AuthorizationService(activity);
        activity.startActivityForResult(service.getAuthorizationRequestIntent(request), requestCode);
    }

    /**
     * Exchanges the authorization code for the token pair.
     */
    public void requestToken(AuthorizationResponse response, Context context, TokenCallback callback) {
        AuthorizationService service = new AuthorizationService(context);
        service.performTokenRequest(response.createTokenExchangeRequest(), (tokenResponse, ex) -> {
            // On failure tokenResponse is null, so the callback gets a null UserAccess and the
            // error in ex; the service is disposed after the callback runs.
            UserAccess access = tokenResponse == null ? null : new UserAccess(tokenResponse.accessToken, tokenResponse.refreshToken);
            callback.onTokenResult(tokenResponse, ex, access);
            service.dispose();
        });
    }

    public void revokeToken() {
        // The query is built before send checks the token, but without a token send drops it.
        send(new ICAFNetworkFitbitRevokeRequest(), "token=" + getAccessToken());
    }

    public void checkTokenStatus() {
        send(new ICAFNetworkFitbitTokenCheckRequest(), "token=" + getAccessToken());
    }

    /**
     * weight in kg, date yyyy-MM-dd, time HH:mm:ss.
     */
    public void syncWeight(String weight, String date, String time) {
        // Values go into the query as given, e.g. weight "72.5" yields
        // weight=72.5&date=...&time=....
        send(new ICAFNetworkFitbitWeightSyncRequest(), "weight=" + weight + "&date=" + date + "&time=" + time);
    }

    /**
     * fat in percent.
     */
    public void syncFat(String fat, String date, String time) {
        send(new ICAFNetworkFitbitPbfSyncRequest(), "fat=" + fat + "&date=" + date + "&time=" + time);
    }

    public final void send(ICAFBaseNetworkRequest request, String query) {
        String token = getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The query is appended to the request's own apiUrl, so each request object should be sent
        // once; a second send would add a second query.
        request.apiUrl = request.apiUrl + "?" + query;
        request.extData = new HashMap<>();
        request.extData.put("Authorization", "Bearer " + token);
        // The request is posted, not executed here; whatever listens under this key performs it.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + request.getClass().getName(), request);
    }
}
