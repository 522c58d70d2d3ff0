/*
 * Answers the calls a web page makes through NativeWebInterface. Each method receives the page's
 * string arguments. When the arguments it checks are non-null, it shows a short Toast naming the
 * action and echoing those arguments. nativeIsLogin also posts AudioEvent(10) on EventBus, and
 * nativeIsSetupApp does nothing.
 */
package cn.renleria.news.ui.util;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import cn.renleria.news.ui.event.AudioEvent;
import cn.renleria.news.ui.presenter.NativeWebJsPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the Activity used as the Toast context and the WebView passed in. Neither is null-checked.
 */
public class NativeWebHelper implements  NativeWebJsPresenter {

    private Activity mActivity;
    private WebView mWebView;

    public NativeWebHelper(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }


    @Override
    public void nativeShare(String contentJson, String shareType) {
        Log.e("tag","打开分享");
        // Both arguments must be non-null for the Toast to appear; a null in either ends the call
        // silently.
        if (contentJson != null && shareType != null){
            Toast.makeText(mActivity , "打开分享" +contentJson+"=="+shareType,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void nativeOpenNews(String url, String contentType, String newsId, String key) {
        // newsId and key are accepted but neither checked nor included in the Toast.
        if (url != null && contentType != null){
            Toast.makeText(mActivity , "打开新闻" +url+"=="+contentType,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void nativeIsLogin(String key) {
        // The event is posted before the null check, so every call sends it, even when key is
        // null.
        EventBus.getDefault().post(new AudioEvent(10));
        if (key != null ){
            Toast.makeText(mActivity , "判断登录" +key,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeOpenUserLogin(String key) {
        if (key != null ){
            Toast.makeText(mActivity , "进行登录" +key,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void nativeIsJoinColumns(String appPackage, String key) {
        // The Toast is shown on every call; neither argument is checked or included in it.
        Toast.makeText(mActivity , "是否订阅",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void nativeJoinColumns(String columnsId, String key) {
        // Shows nothing unless both the column id and the key are present; the unsubscribe handler
        // below uses the same rule.
        if (columnsId != null && key != null){
            Toast.makeText(mActivity , "订阅" +columnsId+"=="+key,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void nativeCancelColumns(String columnsId, String key) {
        if (columnsId != null && key != null){
            Toast.makeText(mActivity , "取消订阅" +columnsId+"=="+key,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeCallVideo(String url ,String key) {
        if (url != null && key != null){
            Toast.makeText(mActivity , "打开视频" +url+"=="+key,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeCallAudio(String url ,String key) {
        if (url != null && key != null){
            Toast.makeText(mActivity , "打开音频" +url+"=="+key,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeCallFountSize(String key) {
        if (key != null ){
            Toast.makeText(mActivity , "改变字体" +key,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accepts the call and returns without any effect.
     */
    @Override
    public void nativeIsSetupApp(String appId, String key) {
    }

    @Override
    public void nativeCallWebView(String url,String key) {
    if (url != null && key != null){
        Toast.makeText(mActivity , "call webview" +url+"=="+key,Toast.LENGTH_SHORT).show();
    }
    }

    @Override
    public void nativeOpenWebView(String url,String key) {
        if (url != null && key != null){
            Toast.makeText(mActivity , "打开webview" +url+"=="+key,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeOpenSubscribe(String key) {
        if (key != null){
            Toast.makeText(mActivity , "打开订阅" +key,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeGetUserinfo(String key) {
        if (key != null){
            Toast.makeText(mActivity , "" +key,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void nativeOpenSetting(String key) {
        if (key != null){
            Toast.makeText(mActivity ,"打开设置" +key,Toast.LENGTH_SHORT).show();
        }

    }

}
