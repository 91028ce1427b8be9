/*
 * Shows an update notice's web page full screen, with a title bar, a cancel text button, a done
 * button and a learn-more link. onCreate calls initViews to read the ICMUpdateNewsObj extra and
 * bind the bar, then initListener, then initWebView, which loads the stored url. Done returns the
 * notice's response code to the caller as the activity result. Cancel and back close the page with
 * a slide-away animation. Back first steps through the web history before leaving.
 */
package cn.galvilio.uikit.appnotification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.component.ICAFWebActivity;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.uikit.appnotification.obj.ICMUpdateNewsObj;

public class ICMUpdateNewURLPage extends ICBaseActivity {

    /**
     * Tag used when logging download failures and page load errors.
     */
    public final String logTag = ICMUpdateNewURLPage.class.getSimpleName();
    public ImageView backView = null;
    public TextView titleView = null;
    public TextView leftView = null;
    public TextView doneView = null;
    public TextView learnMoreView = null;
    /**
     * Stays null when the intent has no news extra, which is how onCreate knows to stop early.
     */
    public ICMWebView webView = null;
    public String title;
    public String url;
    /**
     * Result code passed to setResult when done is tapped, taken from the news object.
     */
    public int responseCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icm_update_what_url);
        initViews();
        // When the extra is missing, initViews calls finish and returns before finding any view,
        // so this guard skips wiring listeners to null views.
        if (webView == null) {
            return;
        }
        initListener();
        initWebView();
    }

    public final void initListener() {
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        // Opens the in-app web activity at a fixed page, titled with the learn-more string.
        learnMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ICAFWebActivity.class);
                intent.putExtra("PAGE_TRANSPORT_WEB_URL", "https://www.brand.example");
                intent.putExtra("PAGE_TRANSPORT_WEB_TITLE", getString(R.string.icm_learn_more));
                startActivity(intent);
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Hands back the same intent that started the page, so the caller receives its own
                // extras together with responseCode.
                setResult(responseCode, intent);
                finishPage();
            }
        });
    }

    public final void finishPage() {
        finish();
        // 0 means no enter animation for the page being revealed; the leaving page uses
        // icm_go_back.
        overridePendingTransition(0, R.anim.icm_go_back);
    }

    /**
     * Reads the update news from the intent and binds the views.
     */
    public final void initViews() {
        // The extra must be an ICMUpdateNewsObj stored under "update_new"; if it is absent, the
        // page finishes at once.
        ICMUpdateNewsObj updateNewsObj = (ICMUpdateNewsObj) getIntent().getSerializableExtra("update_new");
        if (null == updateNewsObj) {
            finish();
            return;
        }
        title = updateNewsObj.getTitle();
        responseCode = updateNewsObj.getResponse_code();
        url = updateNewsObj.getUrl();
        String ok = updateNewsObj.getOk();
        String cancel = updateNewsObj.getCancel();
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title_name);
        leftView = findViewById(R.id.tv_title_left);
        learnMoreView = findViewById(R.id.tv_learn_more);
        webView = findViewById(R.id.webview);
        doneView = findViewById(R.id.tv_done);

        // Replaces the back icon with the text button so the cancel label can be shown.
        backView.setVisibility(View.GONE);
        leftView.setVisibility(View.VISIBLE);
        leftView.setTextColor(getResources().getColor(R.color.green));

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // An empty ok or cancel string keeps the layout's own button text.
        if (!TextUtils.isEmpty(ok)) {
            doneView.setText(ok);
        }

        if (!TextUtils.isEmpty(cancel)) {
            leftView.setText(cancel);
        }
    }

    public void initWebView() {
        // Drops the JavaScript interface registered under this name, if any, before JavaScript is
        // turned on below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);             // 设置可以使用localStorage
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webView.setVisibility(View.VISIBLE);
        // These calls replace the web client, chrome client and download listener that ICMWebView
        // set in its constructor. As a result, its tel and mailto handling and its JavaScript
        // dialog handling do not apply on this page.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // Sends the download to one named browser activity. If that app is absent,
                    // startActivity throws, the exception is only logged, and nothing opens.
                    intent.setClassName("com.android.browser",
                                        "com.android.browser.BrowserActivity");
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    LogUtils.logMessage(logTag, Log.getStackTraceString(e));
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Field initialisers run during construction, so this client exists before onCreate reaches
     * initWebView.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only logs the error's description and code; the WebView keeps whatever it rendered
            // for the error.
            LogUtils.logEntry(logTag,
                              "onReceivedError---- error = " + error.getDescription() + " error =" + error.getErrorCode());
            error.getErrorCode();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 当前网页加载完成或者url跳转之后回调
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default lets the WebView load each link itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String titleStr) {
            super.onReceivedTitle(view, titleStr);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onStart() {
        // Set before super.onStart so the page enters from the bottom while the previous page
        // stays still.
        overridePendingTransition(R.anim.icm_in_bottom, R.anim.icm_slide_no);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onBackPressed() {
        if (webView == null) {
            super.onBackPressed();
            finishPage();
        } else {
            // Back steps through the page history first; only when there is no history does it
            // close the page with the exit animation.
            if (webView.canGoBack()) {  //是否可以返回上一页
                webView.goBack();
            } else {
                super.onBackPressed();
                finishPage();
            }
        }
    }
}
