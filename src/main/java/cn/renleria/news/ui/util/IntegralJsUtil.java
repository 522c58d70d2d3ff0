/*
 * Connects a JsWebView page to native features through the JS bridge. addJs registers named
 * handlers. Each time the page calls one of those names, the handler parses its JSON argument
 * where needed and opens an activity, starts a share, or saves an image. The constructor builds
 * the ShareUtil and Base64Util helpers from the Context. addJs must run before the page makes its
 * calls, and setCallBack may be set to hear when image saving starts and ends. Finishing an image
 * save casts the Context to Activity, so it must be one.
 */
package cn.renleria.news.ui.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.renleria.news.ui.activity.AliChineseFeedBackActivity;
import cn.renleria.news.ui.activity.IntegralWewView;
import cn.renleria.news.ui.activity.MddleLayerLogin;
import cn.renleria.news.ui.activity.RealAuthActivity;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.activity.WithdrawActivity;
import cn.renleria.news.ui.data.IntegralMenuIModel;
import cn.renleria.news.ui.data.JsShareData;
import cn.renleria.news.ui.data.JsShareDataWx;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.view.js.JsWebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class IntegralJsUtil {
    private Context context;
    private JsWebView mWebView;
    private ShareUtil mShareUtil;
    private Base64Util base64Util;

    public IntegralJsUtil(JsWebView webView ,Context context) {
        this.mWebView = webView;
        this.context = context;
        mShareUtil = new ShareUtil(context);
        base64Util = new Base64Util(context);
    }

    /**
     * No handler answers through the CallBackFunction it receives; only image saving talks back to
     * the page, through a separate callHandler.
     */
    public void addJs() {
        //意见反馈内的返回按钮
        mWebView.registerHandler("JSToNativeFeedback", new BridgeHandler() {//Feedback=意见反馈

            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data is ignored and the feedback screen is opened as is.
                Intent intent = new Intent(context, AliChineseFeedBackActivity.class);
                context.startActivity(intent);

            }
        });
        //跳转积分的内部web
        mWebView.registerHandler("JSToNativeWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                Log.e("tag", "JSToNativeWeb=" + data);
                Gson gson = new Gson();
                // Expects a JSON object; only its "url" and "title" entries are used, as the
                // model's url and label for IntegralWewView.
                Map<String, String> map = gson.fromJson(data, new TypeToken<Map<String, Object>>() {
                }.getType());

                IntegralMenuIModel.IntegralMenuItemModel integralMenuItemModel = new IntegralMenuIModel.IntegralMenuItemModel();
                Intent intent = new Intent(context, IntegralWewView.class);
                Bundle bundle = new Bundle();
                integralMenuItemModel.url = map.get("url");
                integralMenuItemModel.label = map.get("title");//标题title
                bundle.putSerializable("IntegralMenuItemModel", integralMenuItemModel);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        //跳回app首页
        mWebView.registerHandler("JSToNativeMain", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(context, TabHomeActivity.class);
                // Requests that the existing home activity and its task be cleared, and passes
                // TYPE_FROM set to TYPE_FROM_JIFEN.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Bundle bundle = new Bundle();
                intent.putExtra(TabHomeActivity.TYPE_FROM, TabHomeActivity.TYPE_FROM_JIFEN);
                // The Bundle is empty, so putExtras adds nothing beyond TYPE_FROM.
                intent.putExtras(bundle);
                context.startActivity(intent);
                Log.e("tag", "JSToNativeMain=" + data);
            }
        });


        //绑定微信
        mWebView.registerHandler("JSToBindWechat", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

            }
        });

        //提现
        mWebView.registerHandler("JSToNativeWithdraw", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                context.startActivity(new Intent(context, WithdrawActivity.class));
            }
        });
        mWebView.registerHandler("JSToNativeCertification", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Opened through RealAuthActivity.start rather than an Intent built here; the
                // page's data is not passed on.
                RealAuthActivity.start(context);
            }
        });

        //分享
        mWebView.registerHandler("nativeShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("tag", "nativeShare=" + data);
                Gson gson = new Gson();
                JsShareData jsShareData = gson.fromJson(data, JsShareData.class);
                // SharePlatformUtil.getSharePlatform converts the page's shareType. The nested
                // shareData fields are copied into a fresh NewsItemData: shareDesc as content,
                // shareTitle as title, shareImg as image URL and shareUrl as URL.
                int shareType = SharePlatformUtil.getSharePlatform(jsShareData.shareType);
                NewsItemData shareData = new NewsItemData();
                shareData.setShareContent(jsShareData.shareData.shareDesc);
                shareData.setShareTitle(jsShareData.shareData.shareTitle);
                shareData.setShareImgUrl(jsShareData.shareData.shareImg);
                shareData.setShareUrl(jsShareData.shareData.shareUrl);
                mShareUtil.doShare(true, shareType, shareData);//分享
            }
        });

        mWebView.registerHandler("JSToNativeOpenWXPYQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("tag111", "JSToNativeOpenWXPYQ=" + data);

                Gson gson = new Gson();
                // Same mapping as nativeShare, but parsed as JsShareDataWx and also carrying
                // articleId into the share item.
                JsShareDataWx jsShareData = gson.fromJson(data, JsShareDataWx.class);
                int shareType = SharePlatformUtil.getSharePlatform(jsShareData.shareType);
                NewsItemData shareData = new NewsItemData();
                shareData.setShareContent(jsShareData.shareData.shareDesc);
                shareData.setShareTitle(jsShareData.shareData.shareTitle);
                shareData.setShareImgUrl(jsShareData.shareData.shareImg);
                shareData.setShareUrl(jsShareData.shareData.shareUrl);
                shareData.setArticleId(jsShareData.shareData.articleId);
                mShareUtil.doShare(true, shareType, shareData);//分享

            }
        });

        //打开微信
        mWebView.registerHandler("JSToNativeOpenWX", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Does nothing when mShareUtil.isInstallWx() is false. Otherwise it launches the
                // explicitly named launcher activity of that app in a new task.
                if (mShareUtil.isInstallWx()) {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    context.startActivity(intent);
                }
            }
        });

        mWebView.registerHandler("JSToNativeLogin", new BridgeHandler() {//唤起登录
            @Override
            public void handler(String data, CallBackFunction function) {
                context.startActivity(new Intent(context, MddleLayerLogin.class));
            }
        });

        mWebView.registerHandler("JSToNativeSaveImage", new BridgeHandler() {//保存图片

            @Override
            public void handler(final String data, CallBackFunction function) {
                Log.e("tag", "integralJsUtilintegralJsUtil1");
                // callBack is optional, and every use of it is null-checked.
                if (callBack != null) {
                    callBack.showLoading();
                }
                Log.e("tag", "integralJsUtilintegralJsUtil2");
                try {
                    Gson gson = new Gson();
                    Map<String, String> retMap = gson.fromJson(data,
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                    if (retMap != null) {
                        // Expects a data URL such as "data:image/png;base64,AAAA". Splitting on
                        // commas gives the header and the payload, and only s[1], the Base64 text,
                        // is decoded.
                        String base64CodeUrl = retMap.get("imageBase64Data");
                        String[] s = base64CodeUrl.split(",");
                        // If the text has no comma, the array has one element and nothing is
                        // saved. Then, as when parsing throws and the catch below ignores it,
                        // hideLoading is never called.
                        if (s.length >= 2)
                            base64Util.base64ToImage(s[1], new Base64Util.CallBack() {
                                @Override
                                public void taskSuccess() {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callBack != null) {
                                                callBack.hideLoading();
                                            }
                                            // Tells the page the image was saved, with an empty
                                            // payload; the page's reply is only logged.
                                            mWebView.callHandler("NativeToJSSavedImage", "", new CallBackFunction() {
                                                @Override
                                                public void onCallBack(String data) {

                                                    Log.e("tag", "NativeToJSSavedImage=" + data);
                                                }
                                            });
                                        }
                                    });
                                }

                                @Override
                                public void taskFail() {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callBack != null) {
                                                callBack.hideLoading();
                                            }
                                        }
                                    });
                                }
                            });
                    }
                } catch (Exception e) {

                }

            }
        });


    }

    /**
     * Set through setCallBack and may stay null.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Lets the host show and hide a loading indicator around image saving. showLoading runs inside
     * the bridge handler, and hideLoading runs inside runOnUiThread.
     */
    public interface CallBack {
        void showLoading();

        void hideLoading();
    }
}
