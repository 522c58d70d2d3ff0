/*
 * Shows an ad page in a WebView driven by AdDetailPresenter, which calls back into this view
 * through onWebViewStart, onWebViewEnd, loadUrl and showError. The activity swaps between the
 * WebView and a NetWorkErrorView that shows loading and error states. The URL comes only from the
 * saved-state bundle and is loaded only after a whitelist check. Back navigation, from the title
 * bar or the hardware key, steps back through WebView history before finishing.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.AdDetailContract;
import cn.renleria.news.ui.presenter.AdDetailPresenter;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.ToastUtil;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.TitleBar;

public class AdDetailActivity extends BaseTintActivity implements AdDetailContract.AdDetailView{

    WebView webView;
    NetWorkErrorView errorView;
    AdDetailPresenter mPresenter;
    TitleBar titleBar;
    String url;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_addetail_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On a first launch the bundle is null, so url stays null.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webview);
        errorView = (NetWorkErrorView) findViewById(R.id.error_view);
        titleBar = (TitleBar) findViewById(R.id.title_view);
        // The presenter gets this activity as both context and view, plus the WebView it drives.
        mPresenter = new AdDetailPresenter(this, this, webView);
    }

    @Override
    public void initActions() {

        // Runs after initView created the presenter, before the listeners below are attached.
        mPresenter.start();

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reloads only when a network is present; otherwise a toast explains why
                // nothing happens.
                if (PhoneUtil.isHaveNetwork(AdDetailActivity.this)){
                    webView.reload();
                }else{
                    ToastUtil.showToast(AdDetailActivity.this,getResources().getString(R.string.no_network),Toast.LENGTH_SHORT);
                }
            }
        });
        titleBar.setOnclickBackListener(new TitleBar.OnclickBackListener() {
            @Override
            public void onClickBack() {
                if (webView.canGoBack()) {
                    // Hides the error view so the previous page is visible after going back.
                    errorView.setVisibility(View.GONE);
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the title bar scrolls the page back to the top.
                webView.scrollTo(0,0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, whether it goes back in history or finishes; other keys
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                errorView.setVisibility(View.GONE);
                webView.goBack();

            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWebViewStart() {
        showLoading();
        // The WebView stays hidden while loading so the error view's loading state shows instead.
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onWebViewEnd() {
        hideLoading();
    }

    @Override
    public void showLoading() {
        errorView.showLoading();
    }

    @Override
    public void hideLoading() {
        // When the presenter has flagged an error, the error view is left showing and the WebView
        // stays hidden.
        if (!mPresenter.isError()) {
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadUrl() {
        // A URL that fails the whitelist check is not loaded at all.
        if (WebViewWhitelistUtil.checkUrl(this, url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void showError() {
        webView.setVisibility(View.GONE);
        errorView.showError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's removeHnadler runs on every destroy, after the superclass cleanup.
        mPresenter.removeHnadler();
    }
}
