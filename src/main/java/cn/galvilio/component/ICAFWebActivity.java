/*
 * Android activity that shows a URL in a WebView with a title bar and an animated progress strip.
 * Callers usually start it with openWeb, which packs title, URL and a close flag into the Intent.
 * As another route, with() creates a WebBuilder held in a static field; initView copies it into
 * mWebViewFactory and clears it, so its title style and JavaScript interface reach only the next
 * created instance. openWeb also clears that field, so a builder from with() is dropped when the
 * page is opened through openWeb. onCreate runs initView before initData because initData uses the
 * views and builder found there. Back navigation walks WebView history first and closes the page
 * only when there is none.
 */
package cn.galvilio.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.log.LogManager;
import app.ui.style.ViewStyler;

/**
 * 通用 web 页面
 */
@Route(path = "/ic_common/page/web_view")
public class ICAFWebActivity extends ICBaseActivity {

    private static final String LOG_TAG = "ICAFWebActivity";
    private WebView mWebView;
    private FrameLayout flProgress;
    private View viewProgress;
    private ICMTitleBar icmTitleBar;

    /**
     * Intent extra key for the boolean passed as isRealPerson to openWeb.
     */
    public static final String KEY_SHOW_CLOSE = "key_show_close";

    /**
     * Title style values read in initView: 0 hides tv_title_left; 1 hides iv_back and shows
     * tv_title_left. Any other value leaves the layout as inflated.
     */
    public static final int TITLEBAR_COMM_STYLE = 0;

    public static final int TITLEBAR_TEXT_STYLE = 1;

    private WebBuilder mWebViewFactory;
    /**
     * Hand-off slot between with() and the next initView. Because it is static, only one builder
     * can be pending at a time, and a later with() replaces an earlier one.
     */
    @SuppressLint("StaticFieldLeak")
    private static WebBuilder mCurrentWebFactory;

    /**
     * Used when launching from an Activity and checked in onActivityResult. A RESULT_OK with this
     * code is passed on to this page's own caller, and the page closes.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * 实例化 Builder 静态内部类
     *
     * @param context
     * @return WebBuilder
     */
    public static WebBuilder with(Context context) {
        // Returns the same instance that sits in the static slot, so options set on the returned
        // builder are what initView later reads.
        mCurrentWebFactory = new WebBuilder();
        WebBuilder.bindContext(mCurrentWebFactory, context);
        return mCurrentWebFactory;
    }

    private void initListener() {

    }

    /**
     * 打开 web 页面
     *
     * @param context
     * @param url
     */
    public static void openWeb(final Context context, String url) {
        // Delegates with a null title, so the title bar later shows the page's own title through
        // onReceivedTitle.
        openWeb(context, url, null);
    }

    /**
     * 打开 web 页面
     *
     * @param context
     * @param url
     * @param title
     */
    public static void openWeb(final Context context, String url,
                               String title) {
        // Delegates with isRealPerson set to false.
        openWeb(context, url, title, false);
    }

    /**
     * 打开 web 页面
     *
     * @param context
     * @param url
     * @param title
     * @param isRealPerson 传入 key_show_close
     */
    public static void openWeb(final Context context, String url,
                               String title, boolean isRealPerson) {
        // A null or empty URL starts nothing and raises no error.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, ICAFWebActivity.class);
        intent.putExtra("PAGE_TRANSPORT_WEB_TITLE", title);
        intent.putExtra("PAGE_TRANSPORT_WEB_URL", url);
        intent.putExtra(KEY_SHOW_CLOSE, isRealPerson);
        // Drops any builder left by with(), so a page opened here gets no JavaScript interface or
        // title style from it.
        mCurrentWebFactory = null;
        // From an Activity the page starts for a result with REQUEST_CODE so a result can come
        // back; any other context uses a plain startActivity.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    public void doFinishPage() {
        finish();
    }

    /**
     * doGoBack
     */
    public void doGoBack() {
        // Steps back in WebView history when possible; otherwise it falls back to the default back
        // behaviour, which closes the page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化 WebView 设置并加载页面
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initData() {
        String title = getIntent().getStringExtra("PAGE_TRANSPORT_WEB_TITLE");
        String targetUrl = getIntent().getStringExtra("PAGE_TRANSPORT_WEB_URL");
        LogManager.debug(LOG_TAG, LOG_TAG, "initData url：" + targetUrl);
        // A missing URL closes the page before any WebView setup takes place.
        if (TextUtils.isEmpty(targetUrl)) {
            finish();
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(targetUrl);
        builder.append(targetUrl.contains("?") ? "&language=" : "?language=").append(
                ICAFCommonlyCenter.getInstance().getLanguage());
        builder.append("&source=").append("2205");
        LogManager.debug(LOG_TAG, LOG_TAG, "initData total url：" + builder.toString());
        // An empty title leaves the title bar alone here; onReceivedTitle fills it later.
        if (!TextUtils.isEmpty(title)) {
            icmTitleBar.setLeftText(title);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 允许运行js代码
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The interface is attached only when a builder from with() reached initView and set an
        // object. The name comes from the same builder.
        if (mWebViewFactory != null && WebBuilder.getJsInterface(mWebViewFactory) != null) {
            mWebView.addJavascriptInterface(
                    WebBuilder.getJsInterface(mWebViewFactory),
                    WebBuilder.getJsInterfaceName(mWebViewFactory));
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocusFromTouch();
        mWebView.requestFocus();
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Width scales with progress. For example, 50 on a 1080-pixel-wide screen gives
                // (int)(0.5 × 1080) = 540 pixels.
                flProgress.getLayoutParams().width =
                        (int) (newProgress / 100f * CommonUtil.getScreenWidth());
                flProgress.setLayoutParams(flProgress.getLayoutParams());
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String tTitle) {
                // A non-null title from the Intent always wins over the page's title. An empty
                // title counts as non-null here, so it sets empty text.
                if (title == null) {
                    icmTitleBar.setLeftText(tTitle);
                } else {
                    icmTitleBar.setLeftText(title);
                }
            }
        });

        /*设置WebViewClient*/
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageStarted restarts whatever getAnimation() returns, so the animation set in
                // initView must stay attached to viewProgress.
                viewProgress.getAnimation().cancel();
                viewProgress.setVisibility(View.GONE);
                flProgress.setVisibility(View.GONE);
                LogUtils.logDetail(LOG_TAG, "onPageFinished url：" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                flProgress.setVisibility(View.VISIBLE);
                viewProgress.setVisibility(View.VISIBLE);
                viewProgress.startAnimation(viewProgress.getAnimation());
                LogUtils.logDetail(LOG_TAG, "onPageStarted url：" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links and URLs starting with mailto go to an external ACTION_VIEW handler.
                // The method returns true so the WebView does not load them. When no app can
                // handle the link, it is only logged. Every other URL takes the default handling.
                if (url.startsWith("tel:") || url.startsWith("mailto")) {
                    //打电话 |发邮件
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.logDetail(LOG_TAG, "no activity for url：" + url);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Drops the searchBoxJavaBridge_ object in case the platform WebView has registered one.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        // https 页面以兼容模式加载 http 资源
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Downloads are handed to whichever app handles ACTION_VIEW for the download URL.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype,
                                      contentLength) -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(url))));
        // Loads the URL with the language and source parameters added, not the raw Intent value.
        mWebView.loadUrl(builder.toString());
    }

    @Override
    public void setThemeParams() {
        // setModuleThemeParams must come before setTheme, because the theme resource ID is read
        // back through getModuleThemeParams.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(this.getModuleThemeParams().getThemeResID());
    }

    public void initView() {
        mWebView = findViewById(R.id.webview);
        // Copied before the static slot is cleared below, so the builder reaches only this
        // instance.
        mWebViewFactory = mCurrentWebFactory;
        getIntent().getBooleanExtra(KEY_SHOW_CLOSE, false);
        icmTitleBar = findViewById(R.id.title_bar);
        // The title-bar back button matches the hardware back key: history first, then finish.
        icmTitleBar.setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                if (!mWebView.canGoBack()) {
                    finish();
                } else {
                    mWebView.goBack();
                }
            }
        });
        mCurrentWebFactory = null;

        // Without a builder, both title views keep their layout defaults.
        if (mWebViewFactory != null) {
            //标题样式
            if (WebBuilder.getTitleStyle(mWebViewFactory)
                    == TITLEBAR_COMM_STYLE) {
                findViewById(R.id.tv_title_left).setVisibility(View.GONE);
            } else if (WebBuilder.getTitleStyle(mWebViewFactory)
                    == TITLEBAR_TEXT_STYLE) {
                findViewById(R.id.iv_back).setVisibility(View.GONE);
                findViewById(R.id.tv_title_left).setVisibility(View.VISIBLE);
            }

            WebBuilder.getCallback(mWebViewFactory);
        }
        // These views must be found here, because the WebView callbacks set up in initData resize,
        // show and hide them.
        flProgress = findViewById(R.id.fl_progress);
        viewProgress = findViewById(R.id.view_progress);
        flProgress.setBackgroundColor(getModuleThemeParams().getThemeColor());
        viewProgress.setBackgroundResource(ViewStyler.getProgressBarBackground(getModuleThemeParams().getDeviceType(),
                getModuleThemeParams().getDeviceTypeSub()));
        // Slides viewProgress from 120 dp left of its origin across the full screen width once per
        // second. It repeats from the start until onPageFinished cancels it.
        Animation animation = new TranslateAnimation(-DensityUtils.dpToPx(120.0F),
                CommonUtil.getScreenWidth(), 0, 0);
        animation.setDuration(1000);
        //循环一直执行
        animation.setRepeatCount(Animation.INFINITE);
        //重复模式
        animation.setRepeatMode(Animation.RESTART);
        viewProgress.startAnimation(animation);
    }

    /**
     * Carrier of page options with public fields. The static accessors are how initView and
     * initData read them.
     */
    public static class WebBuilder {
        public Context context;
        public int titleBarStyle;
        public Object jsInterfaceObject;
        public String jsInterfaceName;
        public boolean showClose = true;

        /**
         * 关联上下文对象
         */
        public static void bindContext(WebBuilder webBuilder, Context targetContext) {
            webBuilder.setContext(targetContext);
        }

        public static int getTitleStyle(WebBuilder webBuilder) {
            return webBuilder.titleBarStyle;
        }

        public static WebActivityListener getCallback(WebBuilder webBuilder) {
            return null;
        }

        public static Object getJsInterface(WebBuilder webBuilder) {
            return webBuilder.jsInterfaceObject;
        }

        public static String getJsInterfaceName(WebBuilder webBuilder) {
            return webBuilder.jsInterfaceName;
        }

        public final void setContext(Context context) {
            this.context = context;
        }

    }

    /**
     * 注入JS函数
     */
    public void injectJS(WebView mWebView, String parameter) {
        // Runs the given script in the page without a result callback; evaluateJavascript must be
        // called on the UI thread.
        mWebView.evaluateJavascript(parameter, null);
    }

    public interface WebActivityListener {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from a page this activity launched with REQUEST_CODE is
        // forwarded. Any other result leaves this page open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icm_activity_comm_webview);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        // Detaches the client, blanks the page and clears history before removing the WebView from
        // its parent and destroying it. The WebView is taken out of the view tree before destroy.
        // Nulling the field makes later null checks such as doGoBack's see it as gone.
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.loadDataWithBaseURL(null, "",
                    "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses consume the event while the WebView has history; otherwise the default
        // handling closes the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
