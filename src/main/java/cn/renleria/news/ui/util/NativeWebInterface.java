/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Each call is forwarded,
 * with its arguments unchanged and in the same order, to the NativeWebJsPresenter given to the
 * constructor. Page script can reach only the annotated methods, and only once this object is
 * registered with the WebView.
 */
package cn.renleria.news.ui.util;

import android.webkit.JavascriptInterface;

import cn.renleria.news.ui.presenter.NativeWebJsPresenter;

public class NativeWebInterface {
    /**
     * Every method dereferences this field, so a null presenter makes the first page call throw.
     */
    NativeWebJsPresenter mPresenter;

    public NativeWebInterface(NativeWebJsPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * WebView invokes these methods on its own background thread rather than the UI thread, so the
     * presenter methods run on that thread too.
     */
    @JavascriptInterface
    public void nativeShare(String contentJson, String shareType) {
        mPresenter.nativeShare(contentJson, shareType);
    }

    /**
     * JavaScript passes values that arrive here as Strings; all four go to the presenter,
     * whichever of them it chooses to use.
     */
    @JavascriptInterface
    public void nativeOpenNews(String url, String contentType, String newsId, String key) {
        mPresenter.nativeOpenNews(url, contentType,newsId,key);
    }

    @JavascriptInterface
    public void nativeIsLogin(String key) {
        mPresenter.nativeIsLogin(key);
    }

    @JavascriptInterface
    public void nativeOpenUserLogin(String key) {
        mPresenter.nativeOpenUserLogin(key);
    }

    @JavascriptInterface
    public void nativeJoinColumns(String ColumnsId,String key) {
        mPresenter.nativeJoinColumns(ColumnsId,key);
    }

    @JavascriptInterface
    public void nativeCancelColumns(String ColumnsId,String key) {
        mPresenter.nativeCancelColumns(ColumnsId,key);
        }

    @JavascriptInterface
    public void nativeCallVideo(String url ,String key) {
        mPresenter.nativeCallVideo(url,key);
        }

    @JavascriptInterface
    public void nativeCallAudio(String url ,String key) {
        mPresenter.nativeCallAudio(url,key);
        }

    @JavascriptInterface
    public void nativeCallFountSize(String key) {
        mPresenter.nativeCallFountSize(key);
        }

    @JavascriptInterface
    public void nativeCallWebView(String url ,String key) {
        mPresenter.nativeCallWebView(url,key);
        }

    @JavascriptInterface
    public void nativeOpenWebView(String url ,String key) {
        mPresenter.nativeOpenWebView(url,key);
        }

    @JavascriptInterface
    public void nativeOpenSubscribe(String key) {
        mPresenter.nativeOpenSubscribe(key);
        }

    @JavascriptInterface
    public void nativeGetUserinfo(String key) {
        mPresenter.nativeGetUserinfo(key);
        }

    @JavascriptInterface
    public void nativeOpenSetting(String key) {
        mPresenter.nativeOpenSetting(key);
        }

    /**
     * NativeWebHelper receives this first argument as its appId parameter.
     */
    @JavascriptInterface
    public void nativeIsSetupApp(String appPackage, String key) {
        mPresenter.nativeIsSetupApp(appPackage,key);
    }

    /**
     * The two arguments are forwarded in order; NativeWebHelper ignores both.
     */
    @JavascriptInterface
    public void nativeIsJoinColumns(String appPackage, String key) {
        mPresenter.nativeIsJoinColumns(appPackage, key);
    }
}
