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

import app.io.e_2;
import app.io.g_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import q9.a0_2;
import q9.b0;
import q9.c0_2;
import q9.d0_2;
import q9.w_2;
import q9.x_2;

public class NetworkInterceptor implements w_2 {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    public static void handleTokenExpired() {
        String key = ApiKeyNamer.getInstance().toResponseKey(ICAFTokenInvalidRequest.class.getName());
        EventBus.getInstance().dispatch(EventMessage.create(key, null, null));
    }

    public final String readRequestBody(a0_2 request) throws IOException {
        b0 body = request.a();
        StringBuilder sb = new StringBuilder();
        // only bodies below 10 MB are read for logging
        if (body != null && body.a() < 10485760) {
            e_2 buffer = new e_2();
            body.g(buffer);
            Charset charset = UTF8;
            x_2 mediaType = body.b();
            if (mediaType != null) {
                charset = mediaType.c(charset);
            }
            if (charset != null) {
                sb.append(buffer.B(charset));
            }
        }
        LogUtils.logDetail("ICAFNetworkInterceptor", "请求地址：： " + request.i().j().toString());
        LogUtils.logDetail("ICAFNetworkInterceptor", "请求头：： " + request.e());
        LogUtils.logDetail("ICAFNetworkInterceptor", "请求参数：： " + sb.toString());
        return sb.toString();
    }

    public final String readResponseBody(a0_2 request, c0_2 response) throws IOException {
        String str;
        d0_2 body = response.a();
        if (body != null) {
            g_2 source = body.p();
            source.k(Long.MAX_VALUE);
            e_2 buffer = source.f();
            Charset charset = UTF8;
            x_2 mediaType = body.n();
            if (mediaType != null) {
                try {
                    charset = mediaType.c(charset);
                } catch (UnsupportedCharsetException e) {
                    LogUtils.logMessage("ICAFNetworkInterceptor", Log.getStackTraceString(e));
                }
            }
            str = charset != null ? buffer.clone().B(charset) : "";
        } else {
            str = "";
        }
        LogUtils.logDetail("ICAFNetworkInterceptor", "请求回调： " + str + " code: " + response.n());
        return str;
    }

    public final void logExchange(a0_2 request, int code, String requestBody, String responseBody) {
        try {
            String message = (((((("收到响应: code:" + code + "\n") + "发送请求: method:" + request.g() + "\n") + "url:" + request.i() + "\n") + "请求头:" + request.e() + "\n") + "请求body:" + requestBody + "\n") + "response:" + responseBody);
            LogUtils.logDetail("ICAFNetworkInterceptor", "network " + message);
        } catch (Exception e) {
            LogUtils.logMessage("NetworkInterceptor", e.toString());
        }
    }

    @Override // q9.w_2
    @NonNull
    public c0_2 intercept(w_2.a_2 chain) throws IOException {
        c0_2 response;
        String responseBody;
        a0_2 request = chain.a();
        String requestBody = null;
        try {
            response = chain.c(request);
            requestBody = readRequestBody(request);
            responseBody = readResponseBody(request, response);
        } catch (IOException e2) {
            logExchange(request, -1, requestBody, null);
            if (ApiConfig.getInstance().isAccountTokenMissing()) {
                ApiConfig.getInstance().resetRegionUrl();
            }
            throw e2;
        }
        if (response.isSuccessful()) {
            ICAFNetworkBaseResp baseResp;
            try {
                baseResp = JSON.parseObject(responseBody, ICAFNetworkBaseResp.class);
            } catch (Exception e) {
                return response;
            }
            if (baseResp == null) {
                return response;
            }
            // token expired: notify on the main thread and run the request again
            if (String.valueOf(10000).equals(baseResp.getCode())) {
                ThreadHelper.getInstance().postToMain(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        NetworkInterceptor.handleTokenExpired();
                    }
                });
                return chain.c(request);
            }
            // 302: account requests take the new domain from the response data
            if (String.valueOf(302).equals(baseResp.getCode())) {
                if (ApiConfig.getInstance().isAccountApiUrl(request.i().toString())) {
                    String string = baseResp.getData().getString("domain");
                    ApiConfig.getInstance().setCustomBaseUrl(string);
                }
                chain.c(request);
                return response;
            }
            return response;
        }
        if (ApiConfig.getInstance().isAccountTokenMissing()) {
            ApiConfig.getInstance().resetRegionUrl();
        }
        logExchange(request, response.n(), requestBody, responseBody);
        return response;
    }
}
