/*
 * A WebView subclass that sets itself up in every constructor: JavaScript and DOM storage on,
 * file-URL cross access off, text zoom fixed, and cookies accepted. Its chrome client answers
 * JavaScript dialogs without showing any. Its web client sends tel and mailto links to other apps
 * and blocks one shop path. Its download listener opens download URLs through ACTION_VIEW. Callers
 * that later set their own client or listener replace these.
 */
package cn.galvilio.uikit.appnotification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import cn.galvilio.ui.utils.LoadingToast;

import java.util.Locale;

public class ICMWebView extends WebView {

    public ICMWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public ICMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public ICMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }

    @SuppressLint("AddJavascriptInterface")
    public final void initSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // Pages loaded from file URLs may not use scripts to read other file URLs or content from
        // other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        // Fixes text zoom at 100 percent, so this setting does not scale page text.
        settings.setTextZoom(100);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setWebChromeClient(new JsDialogChromeClient());
        setWebViewClient(new LinkHandlingWebViewClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        long contentLength) {
                // An empty URL is ignored; any other URL goes to whichever app handles ACTION_VIEW
                // for it.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                }
            }
        });
        initCookies();
    }

    // JS 弹窗处理
    public static class JsDialogChromeClient extends WebChromeClient {
        /**
         * Returning true tells the WebView the dialog was handled, so no dialog appears. Alerts
         * are confirmed at once, so the script continues.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // A page's confirm() call always receives false.
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The prompt text shows only as a short toast, and the script's prompt() receives
            // null.
            LoadingToast.showToastShort(message);
            result.cancel();
            return true;
        }
    }

    public void initCookies() {
        // Creates the sync manager instance before CookieManager is used.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Lets WebViews store and send cookies.
        cookieManager.setAcceptCookie(true);

        Locale locale = Locale.getDefault();
    }

    public static class LinkHandlingWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
            boolean result = false;
            Context context = view.getContext();
            // startsWith matches any URL text that begins with these letters; such links open in
            // another app, and returning true keeps the WebView from loading them.
            if (requestUrl.startsWith("tel") || requestUrl.startsWith("mailto")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                context.startActivity(intent);
                result = true;
            } else if (requestUrl.contains("home.mi.com/shop/shexiangyun")) {
                Log.d("SmartHomeWebView", "buy url:" + requestUrl);
                result = true;
                return result;
            } else {
                // Every other URL uses the default, which lets the WebView load it.
                result = super.shouldOverrideUrlLoading(view, requestUrl);
            }
            return result;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }


}
