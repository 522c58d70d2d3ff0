/*
 * Shows the web page for one points-menu item, whose label and url are read in initData from the
 * saved-instance bundle. initActions configures the WebView, a JsWebViewClient that drives the
 * error view and filters navigation through the whitelist, and an IntegralJsUtil bridge whose
 * callbacks show and hide a shared loading dialog. Each onResume sets cookies carrying the login
 * token and app version, then reloads the item URL if the whitelist accepts it. For the
 * invite-friends item, the title bar's right button opens MyFriendsActivity.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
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
import cn.renleria.news.ui.data.IntegralMenuIModel;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.AppUtil;
import cn.renleria.news.ui.util.IntegralJsUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.TitleBar;
import cn.renleria.news.ui.view.js.JsWebView;
import cn.renleria.news.ui.view.js.JsWebViewClient;

import com.github.lzyzsd.jsbridge.DefaultHandler;

public class IntegralWewView extends BaseTintActivity {

	protected TitleBar titleView;
	protected JsWebView mWebView;
	protected NetWorkErrorView errorView;
	protected RelativeLayout root;

	private IntegralJsUtil integralJsUtil;

	/**
	 * Stays null when the bundle lacks the entry; every later use checks for null first.
	 */
	private IntegralMenuIModel.IntegralMenuItemModel model;
	private LoadingUtil loadingUtil;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_integralwewview;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		model = (IntegralMenuIModel.IntegralMenuItemModel) savedInstanceState.getSerializable("IntegralMenuItemModel");

		// The shared loading helper is bound to this activity before the bridge callbacks can use
		// it.
		loadingUtil = LoadingUtil.getInstance();
		loadingUtil.initLoading(this);
	}

	@Override
	public void initView() {
		titleView = (TitleBar) findViewById(R.id.title_view);
		mWebView = (JsWebView) findViewById(R.id.webview);
		errorView = (NetWorkErrorView) findViewById(R.id.error_view);
		root = (RelativeLayout) findViewById(R.id.root);
	}

	@Override
	public void initActions() {
		// The right button text appears only for the invite label; the click handler checks again,
		// so taps do nothing for other items.
		if(model != null && "邀请好友".equals(model.label)){
			titleView.setRight("我的好友");
		}
		titleView.setOnclickRightListener(new TitleBar.OnClickRightListener() {
			@Override
			public void onClickRight() {
				if(model != null && "邀请好友".equals(model.label)){
					Intent intent = new Intent(IntegralWewView.this,MyFriendsActivity.class);
					startActivity(intent);
				}
			}
		});

		final WebSettings webSettings = mWebView.getSettings();
		//关闭缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webSettings.setSupportZoom(false);
		// Wide viewport plus overview mode zoom the page out to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(false);

		// DOM storage and databases are enabled for pages that keep data in web storage.
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		webSettings.setAllowFileAccess(true);
		mWebView.setDefaultHandler(new DefaultHandler());
		// Both overrides just call super, so alerts and progress keep the default behaviour.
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
				// Every navigation start shows the loading state; onPageFinished hides the whole
				// error view.
				errorView.showLoading();
				Log.e("webviewstart", "===========" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				errorView.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				errorView.showError();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (WebViewWhitelistUtil.checkUrl(IntegralWewView.this, url)) {
					if (url.contains("yy://")) {
						return super.shouldOverrideUrlLoading(view, url);
					}
					return false;
				}
				return true;
			}
		});

		// MIXED_CONTENT_NEVER_ALLOW exists only from API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		integralJsUtil = new IntegralJsUtil(mWebView, this);
		// The callback is set before addJs registers the bridge handlers that call it.
		integralJsUtil.setCallBack(new IntegralJsUtil.CallBack() {
			@Override
			public void showLoading() {
				loadingUtil.showLoading(IntegralWewView.this);
			}

			@Override
			public void hideLoading() {
				loadingUtil.hideLoading();
			}
		});
		integralJsUtil.addJs();



		if(model != null){
			titleView.setTitle(model.label);
		}

	}

	/**
	 * Loading here instead of in initActions refreshes the cookies with the current token and
	 * reloads the page on every return to the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (model != null) {
			// Cookies are set before loadUrl so that request carries them.
			syncCookie();
			if (WebViewWhitelistUtil.checkUrl(this, model.url)) {
				mWebView.loadUrl(model.url);
			}
		}
	}

	public void syncCookie() {
		if (model != null) {
			// Before API 21, CookieSyncManager must be created before CookieManager is used.
			if (Build.VERSION.SDK_INT < 21) {
				CookieSyncManager.createInstance(this);
			}
			CookieManager cookieManager = CookieManager.getInstance();
			// Each setCookie call adds one name=value pair for the item URL, so both cookies are
			// sent.
			cookieManager.setCookie(model.url, "cxUserInfo=" + LoginSharedpreferences.getToken(this));
			cookieManager.setCookie(model.url, "appVersion=" + AppUtil.getVersionName(this));
		}
	}
}
