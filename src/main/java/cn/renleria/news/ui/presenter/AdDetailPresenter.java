/*
 * Configures the ad page's WebView and reports its load cycle to the view. start leads to
 * initWebView, which applies the settings and clients and then asks the view to load. Page start
 * clears the error flag and any pending callbacks. Page finish hides the loading view after
 * END_DELAY unless an error came first, and errors show the error state. mHandler and isError are
 * shared by the callbacks, so removeHnadler should run when the screen goes away to drop a pending
 * end callback.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.renleria.news.ui.contract.AdDetailContract;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;

/**
 * 广告详情页：设置 WebView，页面开始/结束/出错时通知界面，只在本页打开白名单内的链接
 */
public class AdDetailPresenter implements AdDetailContract.Presenter {
    // 页面加载完后稍等再收起加载框，避免白屏闪一下
    private static final long END_DELAY = 300;
    private final Context mContext;
    private final AdDetailContract.AdDetailView mView;
    private final WebView mWebView;
    private final Handler mHandler = new Handler();
    private boolean isError;

    public AdDetailPresenter(Context context, AdDetailContract.AdDetailView view, WebView webView) {
        mContext = context;
        mView = view;
        mWebView = webView;
    }

    @Override
    public void start() {
        initWebView();
    }

    @Override
    public void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Online, the normal cache rules apply. Offline, cached copies are used even when stale,
        // so pages seen before can still open.
        settings.setCacheMode(PhoneUtil.isHaveNetwork(mContext) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page starts clean; without this reset, an error on an earlier page
                // would block onWebViewEnd for every later page.
                isError = false;
                // Drops an end callback still pending from the previous page, so it cannot hide
                // the loading view while this page loads.
                mHandler.removeCallbacksAndMessages(null);
                mView.onWebViewStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after a failed load; skipping it here keeps the error
                // state on screen.
                if (!isError) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mView.onWebViewEnd();
                        }
                    }, END_DELAY);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                mView.showError();
            }

            // 白名单外的链接不加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // checkUrl true returns false and the WebView loads the address; checkUrl false
                // returns true and the navigation is dropped.
                return !WebViewWhitelistUtil.checkUrl(mContext, url);
            }
        });
        // Runs last, after both clients are set, so the first page already reports its start,
        // finish and errors.
        mView.loadUrl();
    }

    public boolean isError() {
        return isError;
    }

    public void removeHnadler() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
