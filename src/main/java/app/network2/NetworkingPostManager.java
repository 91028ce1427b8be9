/*
 * Sends one JSON POST for a request and turns the reply into a response event, resending the
 * request under two conditions. NetworkingCenter creates one manager per request and calls start.
 * sendRequest posts through NetworkClient.postJson, and its callback does one of three things:
 * resends through handleError, resends through handleRedirect, or builds an ICAFResponse and
 * delivers it on the main thread. Each resend path bumps its own counter, which canRetry and
 * canRedirect check. The event name is derived from the request class name in the same way as in
 * NetworkingCenter.
 */
package app.network2;

import android.os.Looper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.libs.common.ICAFError;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import app.api.ApiConfig;
import app.core.FileUtils;
import app.core.ThreadHelper;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.network.NetworkClient;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class NetworkingPostManager {
    private static final String TAG = "d";

    private ICAFBaseNetworkRequest request;
    private String path;
    private Map<String, Object> params;
    private HashMap<String,String> headers;
    /**
     * NetworkingCenter passes its common params map here. It is handed to postJson after the
     * headers.
     */
    private HashMap<String,String> extraHeaders;
    /**
     * The counters live as long as the manager does, and every resend reuses the same path, body
     * map and header maps.
     */
    private int redirectCount = 0;
    private int errorCount = 0;

    public NetworkingPostManager(ICAFBaseNetworkRequest request, String path, Map<String, Object> params, HashMap<String, String> headers, HashMap<String, String> extraHeaders) {
        this.request = request;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.extraHeaders = extraHeaders;
    }

    public static void postEvent(EventMessage eventMessage){
        EventBus.getInstance().dispatch(eventMessage);
    }

    /**
     * 是否登录时连接失败
     */
    private boolean isLoginConnectFailure(String url, ICAFError error) {
        if (!url.contains("/api/account/login")) {
            return false;
        } else if (error.getMessage() == null) {
            return false;
        } else {
            return error.getMessage().startsWith("failed to connect to /");
        }
    }

    /**
     *处理重定向
     */
    private void handleRedirect() {
        // The log shows the count before the increment, so the first redirect logs 0.
        LogManager.error("NETWORK", TAG, "handle302 times" + redirectCount);
        redirectCount++;
        sendRequest();
    }

    /**
     * 处理错误重连
     */
    private void handleError() {
        LogManager.error("NETWORK", TAG, "handleError times" + errorCount);
        errorCount++;
        sendRequest();
    }

    /**
     * 是否可以重定向
     */
    private boolean canRedirect() {
        // Allows at most three redirects, and only for paths that ApiConfig treats as account API
        // URLs.
        return this.redirectCount < 3 && ApiConfig.getInstance().isAccountApiUrl(this.path);
    }

    /**
     * 是否可以重新进行网络连接
     */
    private boolean canRetry() {
        // Requires errorCount below 2 and a missing account token. The first two errors resend
        // (count becomes 1, then 2) and the third is delivered, giving at most three attempts.
        return this.errorCount < 2 && ApiConfig.getInstance().isAccountTokenMissing();
    }

    /**
     * Only logs whether it runs on the main thread; results reach subscribers through
     * deliverOnMain either way.
     */
    public void start() {
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        LogUtils.logEvent(TAG,"网络请求是否主线程:"+ isMain);
        this.sendRequest();
    }


    private void sendRequest() {
        String useUrl;
        // OTA paths are already absolute because NetworkingCenter rewrote request.apiUrl to the
        // full URL.
        if (this.path.contains("api/ota/update")) {
            useUrl = this.path;
        } else {
            useUrl = ApiConfig.getBaseUrl() + this.path;
        }
        LogUtils.logEntry("ICAFNetworkingPostManager ", "网络请求：" + this.params);
        NetworkClient.getInstance().postJson(useUrl, this.params,this.headers,this.extraHeaders, new NetworkClient.ResultCallback() {
            @Override
            public void onResult(Object result, ICAFError error) {
                String dataStr = null;
                if (result != null) {
                    dataStr = (String) result;
                }
                LogUtils.logEntry("ICAFNetworkingPostManager ", "网络请求结果：" + dataStr);
                String responseName = request.getClass().getName().replaceAll("Request", "Response").replaceAll("request", "response");
                if (error != null) {
                    // The retry check comes before any message is built, so an error that is
                    // retried produces no event.
                    if (canRetry()) {
                        handleError();
                        return;
                    }

                    String message = error.getMessage();
                    if (message != null) {
                        message.contains("Unable to resolve host");
                    }
                    ICAFResponse responses = new ICAFResponse();
                    // A ConnectException or SocketException cause gets the connect-failure
                    // message. Any other cause gets it only for a login connect failure.
                    if (!(error.getCause() instanceof ConnectException) && !(error.getCause() instanceof SocketException)) {
                        if (isLoginConnectFailure(useUrl, error)) {
                            responses.setMsg(TranslatedStrings.getStringById(R.string.net_error_failed_to_connect_service));
                        }
                    } else {
                        responses.setMsg(TranslatedStrings.getStringById(R.string.net_error_failed_to_connect_service));
                    }
                    EventMessage responseEvent = EventMessage.create(responseName, responses, error);
                    deliverOnMain(responseEvent);
                } else {
                    try {
                        JSONObject dataJson = JSON.parseObject(dataStr);
                        String code = dataJson.getString("code");
                        // The JSON "code" decides the outcome. "302" resends while canRedirect
                        // allows. Once the limit is reached, "302" is handled like any other
                        // non-"0" code: its message comes from getErrorMessage and the data is an
                        // empty ICAFCenterNetworkResponse.
                        if (!"0".equals(code)) {
                            if ("302".equals(code) && canRedirect()) {
                                handleRedirect();
                                return;
                            } else {
                                ICAFResponse basicRest = JSON.toJavaObject(dataJson, ICAFResponse.class);
                                // parseInt throws on a non-numeric or missing code; the catch
                                // below then delivers an empty response.
                                basicRest.setMsg(NetworkingCenter.getErrorMessage(Integer.parseInt(code)));
                                basicRest.setData(new ICAFCenterNetworkResponse());
                                EventMessage responseEvent = EventMessage.create(responseName, basicRest, error);
                                deliverOnMain(responseEvent);
                            }
                        } else {
                            Type bsType =
                                    TypeToken.getParameterized(ICAFResponse.class, FileUtils.getTypeToken(responseName)).getType();
                            // If the typed parse returns null, nothing is delivered.
                            ICAFResponse response = JSON.parseObject(dataStr, bsType);
                            if (response != null) {
                                EventMessage responseEvent = EventMessage.create(responseName, response, error);
                                deliverOnMain(responseEvent);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as a null body or bad JSON, delivers an empty response
                        // whose error wraps the exception, so subscribers see a non-null error.
                        ICAFResponse basicRest = new ICAFResponse();
                        EventMessage responseEvent = EventMessage.create(responseName, basicRest, ICAFError.createWithError(e));
                        deliverOnMain(responseEvent);
                        LogManager.error("NETWORK", TAG, "postInside() Error" + e.getMessage());
                    }
                }
            }
        });
    }

    private void deliverOnMain(final EventMessage msg) {
        ThreadHelper.getInstance().postToMain(() -> postEvent(msg));
    }
}
