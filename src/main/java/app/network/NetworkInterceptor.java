/*
 * Intercepts each call on the shared client to log the exchange and react to application result
 * codes in the JSON body. intercept sends the request first, then reads the request body and
 * buffers the response body without consuming it, so callers can still read the response. A
 * successful response whose body parses to ICAFNetworkBaseResp may raise a token-expired event on
 * the main thread or switch the account base URL; failures and non-2xx responses may reset the
 * region URL and are logged.
 */
package app.network;

import android.util.Log;

import androidx.annotation.NonNull;

import app.api.ApiConfig;
import app.api.ApiKeyNamer;
import app.core.ThreadHelper;
import app.event.EventBus;
import app.event.EventMessage;

import cn.galvilio.center.common.request.ICAFTokenInvalidRequest;
import cn.galvilio.libs.net.ICAFNetworkBaseResp;
import cn.galvilio.ui.utils.LogUtils;

import com.alibaba.fastjson.JSON;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkInterceptor implements Interceptor {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Dispatches an event with no payload under the response key derived from
     * ICAFTokenInvalidRequest's class name, reaching listeners registered for that request's
     * response.
     */
    public static void handleTokenExpired() {
        String key = ApiKeyNamer.getInstance().toResponseKey(ICAFTokenInvalidRequest.class.getName());
        EventBus.getInstance().dispatch(EventMessage.create(key, null, null));
    }

    public final String readRequestBody(Request request) throws IOException {
        RequestBody body = request.body();
        StringBuilder sb = new StringBuilder();
        // only bodies below 10 MB are read for logging
        if (body != null && body.contentLength() < 10485760) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset charset = UTF8;
            MediaType mediaType = body.contentType();
            if (mediaType != null) {
                charset = mediaType.charset(charset);
            }
            if (charset != null) {
                sb.append(buffer.readString(charset));
            }
        }
        LogUtils.logDetail("ICAFNetworkInterceptor", "请求地址：： " + request.url().newBuilder().toString());
        LogUtils.logDetail("ICAFNetworkInterceptor", "请求头：： " + request.headers());
        LogUtils.logDetail("ICAFNetworkInterceptor", "请求参数：： " + sb.toString());
        return sb.toString();
    }

    public final String readResponseBody(Request request, Response response) throws IOException {
        String str;
        ResponseBody body = response.body();
        if (body != null) {
            BufferedSource source = body.source();
            // Pulls the whole body into the source's buffer and reads a clone, so the body stays
            // unread for the caller; an unsupported charset falls back to UTF-8.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            Charset charset = UTF8;
            MediaType mediaType = body.contentType();
            if (mediaType != null) {
                try {
                    charset = mediaType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    LogUtils.logMessage("ICAFNetworkInterceptor", Log.getStackTraceString(e));
                }
            }
            str = charset != null ? buffer.clone().readString(charset) : "";
        } else {
            str = "";
        }
        LogUtils.logDetail("ICAFNetworkInterceptor", "请求回调： " + str + " code: " + response.code());
        return str;
    }

    public final void logExchange(Request request, int code, String requestBody, String responseBody) {
        try {
            String message = (((((("收到响应: code:" + code + "\n") + "发送请求: method:" + request.method() + "\n") + "url:" + request.url() + "\n") + "请求头:" + request.headers() + "\n") + "请求body:" + requestBody + "\n") + "response:" + responseBody);
            LogUtils.logDetail("ICAFNetworkInterceptor", "network " + message);
        } catch (Exception e) {
            LogUtils.logMessage("NetworkInterceptor", e.toString());
        }
    }

    @Override
    @NonNull
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response;
        String responseBody;
        Request request = chain.request();
        // Stays null if proceed throws, so a failed call is logged with a null request body and
        // code -1.
        String requestBody = null;
        try {
            // The request body is read only after the response arrives, and the response body is
            // buffered before any result code is checked.
            response = chain.proceed(request);
            requestBody = readRequestBody(request);
            responseBody = readResponseBody(request, response);
        } catch (IOException e) {
            logExchange(request, -1, requestBody, null);
            if (ApiConfig.getInstance().isAccountTokenMissing()) {
                ApiConfig.getInstance().resetRegionUrl();
            }
            throw e;
        }
        if (response.isSuccessful()) {
            ICAFNetworkBaseResp baseResp;
            try {
                // A body that is not JSON of this shape, or that parses to null, leaves the
                // response untouched.
                baseResp = JSON.parseObject(responseBody, ICAFNetworkBaseResp.class);
            } catch (Exception e) {
                return response;
            }
            if (baseResp == null) {
                return response;
            }
            // token expired: notify on the main thread
            if (String.valueOf(10000).equals(baseResp.getCode())) {
                ThreadHelper.getInstance().postToMain(new ThreadHelper.Callback() {
                    @Override
                    public final void execute() {
                        NetworkInterceptor.handleTokenExpired();
                    }
                });
                return response;
            }
            // 302: account requests take the new domain from the response data
            if (String.valueOf(302).equals(baseResp.getCode())) {
                if (ApiConfig.getInstance().isAccountApiUrl(request.url().toString())) {
                    String string = baseResp.getData().getString("domain");
                    ApiConfig.getInstance().setCustomBaseUrl(string);
                }
                // Sends the same request again and closes that second response at once; the caller
                // still gets the first response.
                chain.proceed(request).close();
                return response;
            }
            return response;
        }
        // For non-2xx responses the region URL is reset when the account token is missing, then
        // the exchange is logged with the HTTP code.
        if (ApiConfig.getInstance().isAccountTokenMissing()) {
            ApiConfig.getInstance().resetRegionUrl();
        }
        logExchange(request, response.code(), requestBody, responseBody);
        return response;
    }
}
