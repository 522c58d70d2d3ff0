/*
 * Turns push payloads into in-app events, dialogs, system notifications or a launch of
 * TabHomeActivity. Each entry point URL-decodes the payload and parses it with Gson into
 * MessageData, and its customContent value then picks a live item lookup (a prefix such as "zb"
 * before a colon) or a news detail lookup (no colon). Both lookups go through LiveDataSource or
 * ImagesZoomDataSouce and finish in callbacks that either show a notice at once or park the built
 * item in dataMap. showNotice consumes a parked item and removes it, so dataMap is the state
 * shared by the arrival, click and fetch paths.
 */
package cn.renleria.news.net.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.util.AppUtil;
import cn.renleria.news.ui.activity.AdvertisingActivity;
import cn.renleria.news.ui.activity.SplashActivity;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.data.LiveData;
import cn.renleria.news.ui.data.NewsDetailData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.event.DialogEvent;
import cn.renleria.news.ui.event.LiveNumberEvent;
import cn.renleria.news.ui.event.OnlineUserEvent;
import cn.renleria.news.ui.event.UpvoteCountEvent;
import cn.renleria.news.ui.event.VideoReplyEvent;
import cn.renleria.news.ui.model.ImagesZoomDataSouce;
import cn.renleria.news.ui.model.LiveDataSource;
import cn.renleria.news.ui.sharedpreferences.FirstUtil;
import cn.renleria.news.ui.sharedpreferences.SecretKeySharedPreferences;

import com.app.push.data.MessageData;
import com.app.push.event.MessageReceiverEvent;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * State lives per instance in dataMap, so a click can only reuse an item that was fetched through
 * the same MessageUtils instance.
 */
public class MessageUtils {

    /**
     * Items keyed by the full customContent string (for example "zb:123"); entries are added only
     * by the fetch callbacks when toMainActivity is false, and removed once showNotice opens them.
     */
    private  HashMap<String,NewsItemData> dataMap = new HashMap<>();

    public void dealWidthPassThroughMessage(Context context,String message){
        Log.e("tag","dealWidthPassThroughMessage");
        // The decoded payload is broadcast before any parsing, so subscribers still get it when
        // the type is unknown or later handling fails.
        EventBus.getDefault().post(new MessageReceiverEvent("mipush", URLDecoder.decode(message)));
        MessageData event = new Gson().fromJson(URLDecoder.decode(message), MessageData.class);
        // A null type, or a type other than the six handled in this chain, makes the rest of the
        // method a no-op.
        if(event.getType()!=null && event.getType().equals("custom")) {
            String id = event.getCustomContent();
            // An empty customContent leaves nothing to look up, so a plain notice is built from
            // the payload alone.
            if(id.equals("")){
                NotificationUtil.showNoticeNoId(context,event);
            }else {
                // split drops trailing empty parts: "zb:123" gives ["zb","123"] and goes to the
                // live lookup, "zb:" gives ["zb"] and falls to the detail lookup with "zb:" as the
                // id, and "a:b:c" uses only "b".
                String[] arry = id.split(":");
                // The prefix picks the content type for the live lookup: zb gives 7, zj gives 9,
                // zbzt gives 8; any other prefix before a colon fetches and shows nothing.
                if (arry.length>1){
                    if("zb".equals(arry[0])){
                        getLiveData(context,arry[1],7,event);
                    }else if("zj".equals(arry[0])){
                        getLiveData(context,arry[1],9,event);
                    }else if("zbzt".equals((arry[0]))){
                        getLiveData(context,arry[1],8,event);
                    }

                }else {
                    getDetail(context,event);
                }
            }
        }else if(event.getType()!=null && event.getType().equals("updateNumber")){
            // Count-style pushes (live number, upvotes, online users, video) are each copied field
            // by field into their own EventBus event; nothing is fetched or shown for them.
            LiveNumberEvent liveNumberEvent = new LiveNumberEvent(0);
            liveNumberEvent.setArticleId(event.getArticleId());
            liveNumberEvent.setNumber(event.getNumber());
            EventBus.getDefault().post(liveNumberEvent);
        }else if(event.getType()!=null && event.getType().equals("upvoteCount")){
            UpvoteCountEvent upvoteCountEvent = new UpvoteCountEvent(0);
            upvoteCountEvent.setUpvoteCount(event.getUpvoteCount());
            upvoteCountEvent.setArticleId(event.getArticleId());
            EventBus.getDefault().post(upvoteCountEvent);
        }else if(event.getType()!=null && event.getType().equals("secretKey")){
            // A null or empty key is skipped, so a stored key is never overwritten with nothing.
            if(!TextUtils.isEmpty(event.getSecretKey())) {
                SecretKeySharedPreferences.saveSecretKey(context,event.getSecretKey());
            }
        }else if (event.getType()!=null && event.getType().equals("onlineUser")){
            OnlineUserEvent onlineUserEvent = new OnlineUserEvent(0);
            onlineUserEvent.setArticleId(event.getArticleId());
            onlineUserEvent.setOnlineUser(event.getOnlineUser());
            EventBus.getDefault().post(onlineUserEvent);
        }
        else if (event.getType()!=null && event.getType().equals("video")){
            VideoReplyEvent videoReplyEvent = new VideoReplyEvent(0);
            videoReplyEvent.setUrl(event.getUrl());
            videoReplyEvent.setArticleId(event.getArticleId());
            EventBus.getDefault().post(videoReplyEvent);

        }

    }

    /**
     * Handles a tap on a notification: an item already parked under this customContent is opened
     * at once; otherwise it is fetched with toMainActivity true, so the fetch callback opens it.
     */
    public void dealWithMessageClicked(Context context,String customContent){
        MessageData event = new Gson().fromJson(URLDecoder.decode(customContent), MessageData.class);
        if(dataMap.containsKey(event.getCustomContent())){
            showNotice(context, event.getCustomContent(), dataMap.get(event.getCustomContent()));
        }else {
            String id = event.getCustomContent();
            // Both "ft" and "zbzt" map to type 8 here, where the arrival path uses only "zbzt".
            // A payload with no customContent would throw on split.
            String[] arry = id.split(":");
            if (arry.length>1){
                if("zb".equals(arry[0])){
                    getLiveData(context,arry[1],7,id,true);
                }else if("zj".equals(arry[0])){
                    getLiveData(context,arry[1],9,id,true);
                }else if("ft".equals((arry[0])) || "zbzt".equals(arry[0])){
                    getLiveData(context,arry[1],8,id,true);
                }

            }else {
                // With no colon, the whole customContent is the id for the detail lookup.
                getDetail(context,event.getCustomContent(),true);
            }
        }
    }


    /**
     * Handles a notification arriving: unless an item is already parked under this customContent,
     * it repeats the custom-type lookup of the pass-through path, and the fetch callbacks choose
     * between an in-app dialog and a system notification. An empty customContent is not
     * special-cased here: "" splits to [""] and goes to the detail lookup.
     */
    public void dealWithMessageArrived(Context context,String customContent){

        MessageData event = new Gson().fromJson(URLDecoder.decode(customContent), MessageData.class);
        if (!dataMap.containsKey(event.getCustomContent())) {
            String id = event.getCustomContent();

            String[] arry = id.split(":");
            if (arry.length > 1) {
                if ("zb".equals(arry[0])) {
                    getLiveData(context, arry[1], 7, event);
                } else if ("zj".equals(arry[0])) {
                    getLiveData(context, arry[1], 9, event);
                } else if ("zbzt".equals((arry[0]))) {
                    getLiveData(context, arry[1], 8, event);
                }
            } else {
                getDetail(context, event);
            }
        }
    }

    /**
     * Fetches the detail for id; with toMainActivity true it opens TabHomeActivity with the item,
     * otherwise it parks the item in dataMap under id for a later tap. onError is empty, so on
     * failure nothing is shown and nothing is parked.
     */
    public void getDetail(Context context,String id,boolean toMainActivity){
        ImagesZoomDataSouce messageDataSource = new ImagesZoomDataSouce(context);
        messageDataSource.getImageDaetail(id, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                NewsDetailData newsDetailData = (NewsDetailData) object;
                if(toMainActivity) {
                    showNotice(context, id, newsDetailData.getInfo());
                }else{
                    dataMap.put(id,newsDetailData.getInfo());
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {

            }
        });
    }


    /**
     * Arrival-path detail fetch: when the app is in front and the top activity is neither
     * SplashActivity nor AdvertisingActivity, the item goes to an in-app dialog through
     * DialogEvent(100, item); otherwise a system notification is built. Errors are dropped
     * silently.
     */
    public void getDetail(Context context,MessageData event){
        ImagesZoomDataSouce messageDataSource = new ImagesZoomDataSouce(context);
        messageDataSource.getImageDaetail(event.getCustomContent(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                NewsDetailData newsDetailData = (NewsDetailData) object;
                if (FirstUtil.isFront(context)&&!AppUtil.isActivityTopStartThisProgram(context,SplashActivity.class.getName())&&!AppUtil.isActivityTopStartThisProgram(context,AdvertisingActivity.class.getName())){
                    EventBus.getDefault().post(new DialogEvent(100,newsDetailData.getInfo()));
                }else{
                    // A null or empty imageUrl takes the standard notification, because the image
                    // variant posts nothing until an image has loaded.
                    if(event.getImageUrl()!=null&&!event.getImageUrl().equals("")) {
                        NotificationUtil.showNotice(context, event, newsDetailData.getInfo());
                    }
                    else {
                        NotificationUtil.showNoticeNoImage(context, event, newsDetailData.getInfo());
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {

            }
        });
    }

    /**
     * Fetches live info for articleId and copies its content type, title and description into a
     * new NewsItemData; the article id comes from the argument, not the response. A null response
     * or missing info ends the call silently, and id is the full customContent used as the dataMap
     * key.
     */
    public void getLiveData(final Context mContext,final String articleId,int contentType,final String id,final boolean toMainActivity){
        LiveDataSource liveDataSource = new LiveDataSource(mContext);
        liveDataSource.getLiveData(articleId,"", contentType, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                LiveData liveData = (LiveData) object;
                if (liveData!=null&&liveData.getInfo() != null) {
                    NewsItemData newsItemData = new NewsItemData();
                    newsItemData.setContentType(liveData.getInfo().getContentType());
                    newsItemData.setTitle(liveData.getInfo().getTitle());
                    newsItemData.setDescribe(liveData.getInfo().getDescribe());
                    newsItemData.setArticleId(articleId);
                    if(toMainActivity){
                        showNotice(mContext,id,newsItemData);
                    }else{
                        dataMap.put(id,newsItemData);
                    }
                }
            }
            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
            }
        });
    }


    /**
     * Arrival-path live fetch with the same dialog-or-notification choice as getDetail(Context,
     * MessageData).
     */
    public void getLiveData(final Context mContext, final String articleId, int contentType, final MessageData messageData){
        LiveDataSource liveDataSource = new LiveDataSource(mContext);
        liveDataSource.getLiveData(articleId,"", contentType, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                LiveData liveData = (LiveData) object;
                // When info is missing, a notice with an empty item is still shown if the
                // context's local class name equals the SplashActivity or AdvertisingActivity
                // name; that check casts mContext to Activity, so it must be one whenever info is
                // missing. With info present the cast is never reached.
                if ((liveData!=null&&liveData.getInfo() != null) || ((Activity) mContext).getLocalClassName().equals(SplashActivity.class.getName()) || ((Activity) mContext).getLocalClassName().equals(AdvertisingActivity.class.getName())) {
                    NewsItemData newsItemData = new NewsItemData();
                    if (liveData!=null&&liveData.getInfo() != null) {
                        newsItemData.setContentType(liveData.getInfo().getContentType());
                        newsItemData.setTitle(liveData.getInfo().getTitle());
                        newsItemData.setDescribe(liveData.getInfo().getDescribe());
                        newsItemData.setArticleId(articleId);
                    }
                    if (FirstUtil.isFront(mContext)&&!AppUtil.isActivityTopStartThisProgram(mContext,SplashActivity.class.getName())&&!AppUtil.isActivityTopStartThisProgram(mContext,AdvertisingActivity.class.getName())){
                        EventBus.getDefault().post(new DialogEvent(100,newsItemData));
                    }else{
                        if(messageData.getImageUrl()!=null&&!messageData.getImageUrl().equals("")) {
                            NotificationUtil.showNotice(mContext, messageData, newsItemData);
                        }
                        else {
                            NotificationUtil.showNoticeNoImage(mContext, messageData, newsItemData);
                        }
                    }

                }
            }
            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
            }
        });
    }


    /**
     * Starts TabHomeActivity as the only activity of a new task (NEW_TASK plus CLEAR_TASK),
     * passing the item as "pushData" with type 1, then drops the parked entry so a later tap on
     * the same customContent fetches again.
     */
    private void showNotice(Context context,String id,NewsItemData newsItemData){
        Intent intent = new Intent();
        intent.setClass(context, TabHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pushData", newsItemData);
        intent.putExtra("type", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);

        if(dataMap.containsKey(id)){
            dataMap.remove(id);
        }
    }
}
