/*
 * Lists the native actions that a web page's JavaScript bridge can call. Each method takes a
 * callback string, plus the menu id, article data, URL, package name or content that the action
 * needs, so the result can be returned to the page.
 */
package cn.renleria.news.ui.presenter;

public interface NativeWebJsPresenter {
    void nativeIsLogin(String callback);
    void nativeJoinColumns(String menuId,String callback);
    void nativeIsJoinColumns(String menuId,String callback);
    void nativeCancelColumns(String menuId,String callback);
    void nativeOpenNews(String articleId,String position,String articleUrl,String callback);
    void nativeOpenSetting(String callback);
    void nativeCallFountSize(String callback);
    void nativeOpenUserLogin(String callback);
    void nativeIsSetupApp(String packageName,String callback);
    void nativeGetUserinfo(String callback);
    void nativeOpenWebView(String url,String callback);
    void nativeOpenSubscribe(String callback);
    void nativeShare(String str,String callback);
    void nativeCallAudio(String url,String callback);
    void nativeCallVideo(String url,String callback);
    void nativeCallWebView(String content,String callback);
}
