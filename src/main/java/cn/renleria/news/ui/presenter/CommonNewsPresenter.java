/*
 * Sets up and drives the WebView of a news or ad detail page and relays its events and data to the
 * view. start configures the WebView once: cache mode follows network availability, a JsUtIl
 * bridge is added, and the chrome and page clients forward progress, start, finish and errors to
 * the view before the view is asked to load the URL. Link clicks pass through a whitelist and
 * bridge URLs; ad pages either hand links to external app intents or load them in place, and other
 * links open a new detail screen. Share data, comment counts, comment callbacks to the page and
 * read-time reports go through ShareDataSource, CommentSoure and jsUtIl.
 */
package cn.renleria.news.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.util.LogUtil;
import cn.renleria.news.ui.activity.CommonNewsDetailActivity;
import cn.renleria.news.ui.contract.MainListConstant;
import cn.renleria.news.ui.contract.NewsDetailContract;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.model.CommentSoure;
import cn.renleria.news.ui.model.ShareDataSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.util.JsUtIl;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;
import cn.renleria.news.ui.view.js.JsWebView;
import cn.renleria.news.ui.view.js.JsWebViewClient;

import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

public class CommonNewsPresenter implements NewsDetailContract.Presenter {
    NewsDetailContract.CommomnView mView;
    JsWebView mWebView;
    private WebSettings webSettings;
    Context mContext;
    /**
     * Set when a load error is reported and cleared when the next page starts, so a failed page
     * never triggers onWebViewEnd.
     */
    boolean isError;
    JsUtIl jsUtIl;
    ShareDataSource source;
    CommentSoure commentSoure;
    NewsListData listData;
    /**
     * Compared against CommonNewsDetailActivity.TYPE_AD to decide how links are handled.
     */
    int adType;
    private NewsItemData mData;
	/**
	 * This constructor leaves mData null, and that null is handed to JsUtIl in initWebView.
	 */
	public CommonNewsPresenter(Context context, NewsDetailContract.CommomnView view, int adType, JsWebView webView) {
        mContext = context;
        mView = view;
        mWebView=webView;
        source=new ShareDataSource(context);
        commentSoure=new CommentSoure(context);
        this.adType=adType;
    }
    public CommonNewsPresenter(Context context, NewsDetailContract.CommomnView view, int adType, JsWebView webView,NewsItemData data) {
        mContext = context;
        mView = view;
        mWebView=webView;
        source=new ShareDataSource(context);
        commentSoure=new CommentSoure(context);
        this.adType=adType;
        this.mData=data;
    }

    @Override
    public void start() {
      initWebView();
    }

    @Override
    public void initWebView() {
        // jsUtIl is created here, so startCallBackWebComment, refreshWebComment and
        // setDragCallBack dereference it and need start to have run first.
        jsUtIl=new JsUtIl(mWebView,mContext,this,mData);
        //初始化webview
        webSettings = mWebView.getSettings();
        // Without a network, cached content is used even when stale, and the network is tried only
        // when nothing is cached.
        if (PhoneUtil.isHaveNetwork(mContext)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        jsUtIl.addJs();
        mWebView.setDefaultHandler(new DefaultHandler());
        // The chrome client forwards load progress to the view; console messages go to the debug
        // log, and returning true marks them handled.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mView.onWebViewProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                DebugUtil.debug("onConsoleMessage>>>>>>>>>>>>"+cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }
        });
        mWebView.setWebViewClient(new JsWebViewClient(mWebView){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Network images stay blocked from here until onPageFinished, the error flag is
                // cleared for the new page, and the stored font size is reapplied on each page
                // start.
                webSettings.setBlockNetworkImage(true);
                isError=false;
                mView.onWebViewStart();
                jsUtIl.changeFontSize();
                Log.e("webviewstart","===========");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webSettings.setBlockNetworkImage(false);
                // If onReceivedError fired during this load, the view already shows the error, so
                // the end callback is skipped.
                if(!isError)
                mView.onWebViewEnd();
                Log.e("webviewend","===========");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("webview","======iserror");
                isError=true;
                mView.showError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                LogUtil.LogError("shouldOverrideUrlLoading="+url);
                // Web pages failing the whitelist are swallowed: returning true stops the WebView
                // from loading them. An ad page's non-HTTP links go on to the TYPE_AD branch.
                if(!WebViewWhitelistUtil.checkUrl(mContext,url) && (adType!= CommonNewsDetailActivity.TYPE_AD || url.toLowerCase().startsWith("http")))
                    return true;
                if(url.contains("yy://")){
                    return super.shouldOverrideUrlLoading(view,url);
                }

                if(adType== CommonNewsDetailActivity.TYPE_AD){
                    // On an ad page, a non-HTTP(S) link is parsed as an intent URI and sent to
                    // another app, while HTTP(S) links load in this WebView.
                    if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                        try {
                            final Intent intent = Intent.parseUri(url,
                                    Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            // Clearing the component and selector and adding the BROWSABLE
                            // category stops the parsed URI from naming a specific component; the
                            // intent starts only if some activity resolves it, and true is
                            // returned either way.
                            intent.setComponent(null);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.setSelector(null);
                            }

                            final List<ResolveInfo> resolves = mContext.getPackageManager().queryIntentActivities(intent, 0);
                            if (resolves.size() > 0) {
                                ((Activity) mContext).startActivityIfNeeded(intent, -1);
                            }
                            return true;
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            // A malformed intent URI falls back to the superclass's handling.
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }else{
                        view.loadUrl(url);
                        return true;
                    }
                }

                // Every other accepted link opens a new detail screen as a WEBVIEW_AD item on a
                // background thread, and returning true keeps the current page from navigating.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NewsItemData imageModel =new NewsItemData();
                            imageModel.setArtUrl( url);
                            imageModel.setContentType(MainListConstant.WEBVIEW_AD);
                            GoActivityUtil.goActivity(mContext, imageModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                return true;
            }
        });

        mView.loadUrl();

    }

    public boolean isError(){
        return isError;
    }

    @Override
    public void playVideo(String url) {
        mView.playVideo(url);
    }

    @Override
    public void doShare(boolean isStatistic,int position) {
        mView.doShare(isStatistic,position);
    }

    @Override
    public void getShareData(String articleId) {
        source.getShareData(articleId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                listData=(NewsListData)object;
                // The share info is taken from the NewsListData response and passed straight to
                // the view.
                mView.setShareData(listData.getInfo());
            }

            // A failed share request is ignored, leaving the view's share data unchanged.
            @Override
            public void onError(ErrorConnectModel model) {

            }
        });
    }

    @Override
    public void startComment(NewsItemData data) {
        mView.startComment(data);
    }

    @Override
    public void startCallBackWebComment(Object object) {
        // A null comment is ignored; otherwise it is serialized with Gson and passed to the page
        // through jsUtIl.
        if(object!=null) {
            Gson gson=new Gson();
            jsUtIl.callBackWebComment(gson.toJson(object));
        }
    }

    public void getCommentCount(String articleId){
        commentSoure.getCommentCount(articleId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                CommentListModel.CommentItemModel info=(CommentListModel.CommentItemModel)object;
                mView.setCommentCount(info.getCommentCount());
            }

            // A failed count request is ignored, so the view keeps its previous count.
            @Override
            public void onError(ErrorConnectModel model) {

            }
        });
    }

    public void sendReadTime(String articleid,String duration){
        // Read time is reported only when a user id is stored; both values are sent as strings
        // under articleId and duration.
        if(!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
            HashMap<String, String> map = new HashMap<>();
            map.put("articleId", articleid);
            map.put("duration", duration);
            commentSoure.submiitReadTime(map);
        }
    }

    public void refreshWebComment(Object object){
        // Unlike startCallBackWebComment, this does not skip null, and Gson serializes null as the
        // string null.
        Gson gson=new Gson();
        jsUtIl.callBackWebComment(gson.toJson(object));
    }

    public void setDragCallBack(JsUtIl.DragCallBack callBack){
        // Needs jsUtIl, so call it only after start.
        jsUtIl.setCallBack(callBack);
    }
}
