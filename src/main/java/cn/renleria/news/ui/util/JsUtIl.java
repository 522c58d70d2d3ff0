/*
 * Connects a JsWebView's JavaScript bridge to the news app, in both directions. addJs registers
 * named handlers that the page can call. Most handlers parse a JSON payload with Gson, then check
 * or change the subscription and login state, open an activity, or pass the work to the presenter,
 * and reply with a string such as "true". changeFontSize, callBackWebComment and callBackWebHit
 * push data the other way, into page-side handlers. Construct the object, call setCallBack if
 * image taps matter, and call addJs before the page starts calling. A user counts as logged in
 * only when LoginSharedpreferences holds a non-empty user id.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.util.AppUtil;
import cn.renleria.news.net.util.PhoneConnectionUtil;
import cn.renleria.news.ui.activity.CommentListActivity;
import cn.renleria.news.ui.activity.LoginActivity;
import cn.renleria.news.ui.activity.MddleLayerLogin;
import cn.renleria.news.ui.contract.NewsDetailContract;
import cn.renleria.news.ui.data.ImageItemData;
import cn.renleria.news.ui.data.ImageListData;
import cn.renleria.news.ui.data.JsData;
import cn.renleria.news.ui.data.JsOpenMoreData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.data.SubscribeOrderData;
import cn.renleria.news.ui.event.ChangeTabEvent;
import cn.renleria.news.ui.event.MoreRecommendEvent;
import cn.renleria.news.ui.model.CommentSoure;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.view.js.JsWebView;
import cn.renleria.news.ui.widget.ShowLoginDialogActivity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Owns no bridge state of its own: every handler reads the shared fields below, so they must be
 * set before addJs runs.
 */
public class JsUtIl {
    private JsWebView mWebView;
    private NewsDetailContract.Presenter presenter;
    private Context context;
    private SubscribeDataSource mSource;
    /**
     * Stays null until setCallBack is called, and nativeTapImage does nothing while it is null.
     */
    private DragCallBack dragCallBack;
    /**
     * Set only by the four-argument constructor. When it is null, openCommentList falls back on
     * the page's payload and secondComment starts from an empty NewsItemData.
     */
    private NewsItemData newsItemData;

    /**
     * Use this form when the page itself supplies the article data for comments.
     */
    public JsUtIl(JsWebView mWebView, Context mContext, NewsDetailContract.Presenter controller) {
        this.mWebView = mWebView;
        presenter = controller;
        context = mContext;
        // A single SubscribeDataSource is shared by all the subscription handlers of this
        // instance.
        mSource = new SubscribeDataSource(context);
    }

    public JsUtIl(JsWebView mWebView, Context mContext, NewsDetailContract.Presenter controller,NewsItemData newsItemData) {
        this.mWebView = mWebView;
        presenter = controller;
        context = mContext;
        mSource = new SubscribeDataSource(context);

        this.newsItemData = newsItemData;
    }


    /**
     * Registers every handler on the web view. Calling it again re-registers the same names
     * against this instance's fields.
     */
    public void addJs() {
        mWebView.registerHandler("connectionIsWifi", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("connectionIsWifi>>>>>>>>>>>>" + data);
                DebugUtil.debug("connectionIsWifi>>>>>>>>>>>>" + PhoneConnectionUtil.isWifi(context));
                Log.e("china-net", "" + PhoneConnectionUtil.isWifi(context));
                // Replies with the text of the boolean, for example "true" on Wi-Fi and "false"
                // otherwise. The check runs three times, so the logged values and the reply can
                // differ if the connection changes in between.
                function.onCallBack("" + PhoneConnectionUtil.isWifi(context));
            }
        });

        mWebView.registerHandler("nativeShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("nativeShare>>>>>>>>>>>>" + data);
                String str = "true";
                JsData jsData = new Gson().fromJson(data, JsData.class);
                // Maps the page's share type to the platform code that presenter.doShare expects.
                int sharePlatform = SharePlatformUtil.getSharePlatform(jsData.getShareType());

                presenter.doShare(true, sharePlatform);
                // Replies "true" as soon as the share is handed to the presenter, before any share
                // outcome is known.
                function.onCallBack(str);
            }
        });

        mWebView.registerHandler("nativeIsLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("nativeIsLogin>>>>>>>>>>>>" + data);
                // Replies "true" when a user id is stored and "false" when it is empty or missing.
                function.onCallBack("" + !TextUtils.isEmpty(LoginSharedpreferences.getUserId(context)));
            }
        });

        mWebView.registerHandler("nativeIsJoinColumns", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                DebugUtil.debug(">>nativeIsJoinColumns>>>" + data);
                SubscribeItemData itemData = new Gson().fromJson(data, SubscribeItemData.class);
                // The reply is asynchronous: the page gets "true" or "false" only when the
                // subscription lookup succeeds.
                mSource.isSubscribeOrder(itemData.getColumnsId(), new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        SubscribeOrderData mData = (SubscribeOrderData) data;
                        function.onCallBack("" + mData.isOrder());
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {

                    }
                });
            }
        });

        mWebView.registerHandler("nativeIsSetupApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("nativeIsSetupApp>>>>>>>>>>>>" + data);
                JsData jsData = new Gson().fromJson(data, JsData.class);
                String b = "" + PhoneUtil.isSetUp(jsData.getAppId(), context);
                function.onCallBack(b);
            }
        });

        mWebView.registerHandler("nativeJoinColumns", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                DebugUtil.debug("nativeJoinColumns>>>>>>>>>>>>" + data);
                Log.e("colum","==data=="+data);
                SubscribeItemData itemData = new Gson().fromJson(data, SubscribeItemData.class);
                // A logged-out user is sent to MddleLayerLogin and the page gets no reply.
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(context))) {
                    Intent intent = new Intent(context, MddleLayerLogin.class);
                    context.startActivity(intent);
                } else {

                    mSource.subscribeOrder(itemData.getColumnsId(), new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            SubscribeOrderData mData = (SubscribeOrderData) data;
                            Log.e("colum","==isorder=="+mData.getType());
                            // Replies "true" only when the returned type equals the subscribe
                            // literal, and "false" for any other type.
                            function.onCallBack("" + (mData.getType().equals("订阅")));
                            ToastUtil.showToast(context, context.getResources().getString(R.string.subscribe_success), 0);
                        }

                        @Override
                        public void onError(ErrorConnectModel error) {
                            ToastUtil.showToast(context, error.getMessage(), 0);
                        }
                    });
                }

            }
        });

        mWebView.registerHandler("nativeCancelColumns", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                DebugUtil.debug("nativeCancelColumns>>>>>>>>>>>>" + data);
                SubscribeItemData itemData = new Gson().fromJson(data, SubscribeItemData.class);
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(context))) {
                    Intent intent = new Intent(context, MddleLayerLogin.class);
                    context.startActivity(intent);
                } else {
                    // Sends the column id through the same subscribeOrder call as
                    // nativeJoinColumns. Any success shows the cancel toast and replies "true".
                    mSource.subscribeOrder(itemData.getColumnsId(), new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtil.showToast(context, context.getResources().getString(R.string.cancel_subscribe_success), 0);
                            function.onCallBack("true");
                        }

                        @Override
                        public void onError(ErrorConnectModel error) {
                            ToastUtil.showToast(context, error.getMessage(), 0);
                        }
                    });

                }
            }
        });

        mWebView.registerHandler("nativeOpenUserLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("nativeOpenUserLogin>>>>>>>>>>>>" + data);
                String str = "true";
                // Opens LoginActivity whether or not a user is already logged in, and replies
                // "true" at once.
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                function.onCallBack(str);
            }
        });

        mWebView.registerHandler("nativeCallVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                DebugUtil.debug("nativeCallVideo>>>>>>>>>>>>" + data);
                // The raw payload goes to the presenter unparsed.
                presenter.playVideo(data);
                String str = "true";
                function.onCallBack(str);
            }
        });

        mWebView.registerHandler("nativeCallAudio", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only logs the payload and acknowledges it with "true".
                DebugUtil.debug("nativeCallAudio>>>>>>>>>>>>" + data);
                String str = "true";
                function.onCallBack(str);
            }
        });

        mWebView.registerHandler("nativeCallFountSize", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only acknowledges. Font size moves from native to web through changeFontSize,
                // not through this handler.
                DebugUtil.debug("nativeCallFountSize>>>>>>>>>>>>" + data);
                String str = "true";
                function.onCallBack(str);
            }
        });
        mWebView.registerHandler("nativeOpenNextPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("nativeOpenNextPage>>>>>>>>>>>>" + data);
                Log.e("nativeOpenNext==", "" + data);
                NewsItemData itemData = new Gson().fromJson(data, NewsItemData.class);
                // GoActivityUtil picks the target screen from the parsed item.
                GoActivityUtil.goActivity(context, itemData);
                String str = "true";
                function.onCallBack(str);
            }
        });

        // 用外部应用打开链接
        mWebView.registerHandler("nativeOpenWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("nativeOpenWebView>>>>>>>>>>>>" + data);
                NewsItemData itemData = new Gson().fromJson(data, NewsItemData.class);
                String url = itemData.getUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and the selector leaves resolution to ACTION_VIEW plus
                // the BROWSABLE category, so the system chooses an app that can handle the URL.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                String str = "true";
                function.onCallBack(str);
            }
        });
        // 跳转到 appstore
        mWebView.registerHandler("nativeOpenAppStore", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("nativeOpenAppStore>>>>>>>>>>>>" + data);
                // Built the same way as nativeOpenWebView: the store link arrives in the item's
                // url field and is opened through a browsable VIEW intent.
                NewsItemData itemData = new Gson().fromJson(data, NewsItemData.class);
                String url = itemData.getUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                String str = "true";
                function.onCallBack(str);
            }
        });
        // 调用评论
        mWebView.registerHandler("openCommentList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("openCommentList>>>>>>>>>>>>" + data);
                Intent intent = new Intent(context, CommentListActivity.class);
                // The article given to the constructor wins over the page's payload. The payload
                // is parsed only when that article is null.
                if(newsItemData!=null){
                    intent.putExtra("data", newsItemData);
                }else {
                    NewsItemData jsData = new Gson().fromJson(data, NewsItemData.class);
                    intent.putExtra("data", jsData);
                }

                context.startActivity(intent);
                // Replies with an empty string once the comment list has been started.
                function.onCallBack("");
            }
        });

        //跳转到 更多热门推荐
        mWebView.registerHandler("openMoreHot", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("openMOreHot>>>>>>>>>>>>" + data);
                JsOpenMoreData jsOpenMoreData = new Gson().fromJson(data, JsOpenMoreData.class);
                String tagId=  jsOpenMoreData.getTagId();
                DebugUtil.debug("openMOreHot>>>>>>>>>>>>" + tagId);
                // Posts two EventBus events in a row: a recommend event with 0, then a tab change
                // carrying the page's tagId. The page receives no reply.
                EventBus.getDefault().post(new MoreRecommendEvent(0));
                EventBus.getDefault().post(new ChangeTabEvent(0,tagId));

            }
        });
        // 评论二级 评论
        mWebView.registerHandler("secondComment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("secondComment>>>>>>>>>>>>" + data);
                // isLogin shows the login dialog and returns false when no user is logged in, so
                // nothing more happens in that case.
                if(isLogin()){
                    HashMap<String,String> map = new Gson().fromJson(data, HashMap.class);
                    // The Gson round trip makes a separate copy of the shared article, so setting
                    // the reply fields below never changes newsItemData itself.
                    NewsItemData reply = newsItemData != null ? new Gson().fromJson(new Gson().toJson(newsItemData), NewsItemData.class) : new NewsItemData();
                    // commentId, userId and articleId come from the page's payload. A missing key
                    // gives null.
                    reply.commentId = map.get("commentId");
                    reply.targetUserId = map.get("userId");
                    reply.setArticleId(map.get("articleId"));
                    presenter.startComment(reply);
                }
            }
        });
        // 评论 点赞
        mWebView.registerHandler("hitHot", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("hitHot>>>>>>>>>>>>" + data);
                if(isLogin()){
                    HashMap<String,String> map = new Gson().fromJson(data, HashMap.class);
                    // This local CommentSoure hides the mSource field only inside this handler.
                    CommentSoure mSource = new CommentSoure(context);
                    String commentId = map.get("commentId");
                    mSource.upvoteNet(commentId, "add", new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            Toast.makeText(context,"点赞成功",Toast.LENGTH_SHORT).show();
                            // The result goes back through the page's "hitHotBack" handler, not
                            // through this call's CallBackFunction, which is never called.
                            callBackWebHit(new Gson().toJson(data));

                        }
                        @Override
                        public void onError(ErrorConnectModel error) {

                        }
                    });

                }

            }
        });

        mWebView.registerHandler("nativeTapImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("nativeTapImage>>>>>>>>>>>>" + data);
                // {"url":"图片URL"}
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                Map<String, String> urlMap = new Gson().fromJson(data, type);
                String url = urlMap.get("url");
                // A payload without "url" is ignored.
                if(url!=null){
                    NewsItemData mNewsItemData = new NewsItemData();
                    List<ImageItemData> list =new ArrayList<>();
                    ImageListData mListData = new ImageListData();
                    ImageItemData mItemData = new ImageItemData();
                    mItemData.setImgUrl(urlMap.get("url"));
                    mItemData.setDescribe("");
                    list.add(mItemData);
                    mNewsItemData.setImgList(list);
                    if(dragCallBack!=null){
                        // Wraps the one tapped image in a one-item list, so the position passed is
                        // always 0.
                        dragCallBack.dragCallback(mNewsItemData,0);
                    }
                }
            }
        });

        // 传递 版本号
        mWebView.registerHandler("nativeSendVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DebugUtil.debug("nativeSendVersion>>>>>>>>>>>>" + AppUtil.getVersionName(context));
                String version = AppUtil.getVersionName(context);
                // Builds the JSON reply by concatenation, for example version 2.1.0 gives
                // {"version":"2.1.0"}.
                function.onCallBack("{\"version\":\"" + version + "\"}");
            }
        });
    }

//    调用 web改变字体大小
    public void changeFontSize() {
        // Sends the stored font size setting as a string to the page's "changeWebFontSize"
        // handler. Any reply is ignored.
        mWebView.callHandler("changeWebFontSize", "" + SettingUtil.getFontSize(context), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }
    /**
     * Hands data, unchanged, to the page's "secondCommentBack" handler. Any reply is ignored.
     */
    public void callBackWebComment(String  data){
        Log.e("tag","callBackWebComment="+data);
        mWebView.callHandler("secondCommentBack", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }
    /**
     * Called by hitHot with the JSON of the upvote result, and open to outside callers as well.
     */
    public void callBackWebHit(String  data){
        mWebView.callHandler("hitHotBack", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Has a side effect: when no user id is stored it also opens the login dialog before returning
     * false.
     */
    private boolean isLogin() {
        String userId = LoginSharedpreferences.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            ShowLoginDialogActivity.start(context);
            return false;
        } else {
            return true;
        }
    }

    public interface DragCallBack{
        /**
         * The position is an index into the image list of mData.
         */
        void dragCallback(NewsItemData mData,int position);
    }

    public void setCallBack(DragCallBack callBack) {
        this.dragCallBack = callBack;
    }
}
