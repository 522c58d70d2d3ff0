/*
 * Shows the article URL of a NewsItemData in a WebView. A NetWorkErrorView covers it first as a
 * loading view and later as an error view with tap-to-retry. Every load, the first one, a retry or
 * a link followed inside the page, goes through WebViewWhitelistUtil.checkUrl. The mLoadError flag
 * is shared between the retry click and the WebViewClient callbacks.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.TitleBar;

public class TestWebViewActivity extends BaseTintActivity {

    private WebView webView;
    private NewsItemData mData;
    NetWorkErrorView errorView;
    /**
     * Set by onReceivedError and cleared before each retry. onPageFinished checks it so the error
     * view is not hidden after a failed load.
     */
    private boolean mLoadError;

    private TitleBar titleBar;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_ceshi_webview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // mData is read only from this bundle, under the key "data".
            mData = (NewsItemData) savedInstanceState.getSerializable("data");

        }
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.webView);

        errorView = (NetWorkErrorView) findViewById(R.id.error_view);
    }

    @Override
    public void initActions() {

        errorView.showLoading();
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebViewWhitelistUtil.checkUrl(TestWebViewActivity.this, mData.getArtUrl())) {
                    // Clears the flag before reloading, so a successful retry lets onPageFinished
                    // hide the overlay.
                    mLoadError = false;
                    webView.loadUrl(mData.getArtUrl());
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);//开启内置缩放控件
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//白名单内页面内跳转 false
                // Returning true cancels the navigation, so only URLs that pass checkUrl load
                // inside this WebView.
                return !WebViewWhitelistUtil.checkUrl(TestWebViewActivity.this,url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading view is hidden once a page finishes without an error.
                if (!mLoadError) {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mLoadError = true;
                errorView.showError();
            }

        });

        // If the URL fails the check, nothing loads and the loading view stays on screen.
        if (WebViewWhitelistUtil.checkUrl(this, mData.getArtUrl())) {
            webView.loadUrl(mData.getArtUrl());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after super.onDestroy has run.
        webView.destroy();
    }
}
