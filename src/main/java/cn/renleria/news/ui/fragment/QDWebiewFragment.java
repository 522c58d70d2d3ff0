/*
 * Sign-in tab that shows a web page inside a JsWebView with a JS bridge. initActions sets the web
 * settings, a client that drives the error view and loading dialog, and IntegralJsUtil, whose
 * callbacks show and hide that same dialog. The page URL comes from the qd_url string resource.
 * Before each load, syncCookie writes the login token and app version cookies for it, and both
 * onResume and becoming visible in the pager reload it. Link navigation inside the page is
 * filtered by WebViewWhitelistUtil.checkUrl.
 */
package cn.renleria.news.ui.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.renleria.news.R;
import cn.renleria.news.net.util.LogUtil;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.AppUtil;
import cn.renleria.news.ui.util.IntegralJsUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;
import cn.renleria.news.ui.view.MyTopView;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.js.JsWebView;
import cn.renleria.news.ui.view.js.JsWebViewClient;

import com.github.lzyzsd.jsbridge.DefaultHandler;

public class QDWebiewFragment extends BaseViewPagerFragment{

    protected JsWebView mWebView;
    protected NetWorkErrorView errorView;
    protected MyTopView titleView;
    protected RelativeLayout root;
    private IntegralJsUtil integralJsUtil;

    public static QDWebiewFragment getInstance() {
        return new QDWebiewFragment();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_qiandao;
    }

    private LoadingUtil loadingUtil;

    @Override
    public void initData(Bundle bundle) {
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(mContext);
    }

    @Override
    public void initView() {
        titleView = (MyTopView) findViewById(R.id.title_view);
        mWebView = (JsWebView) findViewById(R.id.webview);
        errorView = (NetWorkErrorView) findViewById(R.id.error_view);
        root = (RelativeLayout) findViewById(R.id.root);

    }

    @Override
    public void initActions() {
        titleView.setTitle("签到");
        titleView.setLeftGone();
        titleView.setTitleSize(20);
        WebSettings webSettings = mWebView.getSettings();
        // App cache, DOM storage and the database let the page keep its own storage between loads.
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        // A wide viewport with overview mode lays the page out at its viewport width and fits it
        // to the screen; zoom stays off.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);

        mWebView.setDefaultHandler(new DefaultHandler());
        // Both chrome-client overrides only call super, so progress and alerts keep the default
        // behavior.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.setWebViewClient(new JsWebViewClient(mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start puts the error view into its loading state; onPageFinished then
                // hides that view and the loading dialog.
                errorView.showLoading();
                Log.e("webviewstart","==========="+url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                errorView.setVisibility(View.GONE);
                loadingUtil.hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error switches the error view to its error state.
                errorView.showError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that pass the whitelist go to the parent client; any other URL returns
                // true, which stops the WebView from navigating there.
                return WebViewWhitelistUtil.checkUrl(mContext,url)?super.shouldOverrideUrlLoading(view, url) : true;
            }

        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, compatibility mode lets an https page load some http subresources,
            // as older WebViews allowed by default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The JS helper's show and hide requests go to the same loading dialog the page client
        // hides.
        integralJsUtil = new IntegralJsUtil(mWebView,mContext);
        integralJsUtil.setCallBack(new IntegralJsUtil.CallBack() {
            @Override
            public void showLoading() {
                loadingUtil.showLoading(mContext);
            }

            @Override
            public void hideLoading() {
                loadingUtil.hideLoading();
            }
        });
        integralJsUtil.addJs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookies are written before loadUrl so the request carries the current token and version.
        syncCookie(mContext.getString(R.string.qd_url));
        // On resume the sign-in URL is loaded only when it passes the whitelist.
        if (WebViewWhitelistUtil.checkUrl(mContext,mContext.getString(R.string.qd_url))) {
            mWebView.loadUrl(mContext.getString(R.string.qd_url));
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the views exist, so the null checks skip the
        // load until the web view and context are set.
        if (isVisibleToUser && mWebView != null && mContext != null){
            syncCookie(mContext.getString(R.string.qd_url));
            mWebView.loadUrl(mContext.getString(R.string.qd_url));
        }
    }

    public  void syncCookie(String url) {
        // Below API 21, CookieSyncManager has to be created before CookieManager is used.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(mContext);  //Create a singleton CookieSyncManager within a context
        }
        CookieManager  cookieManager =  CookieManager.getInstance(); // the singleton CookieManager instance
        // Two setCookie calls set two cookies for this URL: cxUserInfo holds the token and
        // appVersion holds the version name.
        cookieManager.setCookie(url, "cxUserInfo="+LoginSharedpreferences.getToken(mContext));
        cookieManager.setCookie(url, "appVersion="+ AppUtil.getVersionName(mContext));
        // the cookie holds the user token, so only the url is logged
        LogUtil.LogError("cookie synced for " + url);
    }

}
