/*
 * Shares a news item's link through the Umeng social library and records successful shares.
 * doShare builds the web media and either opens a panel of fixed platforms or shares straight to
 * one. The listener keeps the platform name and a pending flag: onStart marks a share pending,
 * onResult records it and reports success, and onError or onCancel report failure.
 * againShareRecording records a share that is still pending, and the host activity must forward
 * onActivityResult.
 */
package cn.renleria.news.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.model.ShareSource;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：type 为 SharePlatformUtil 的平台编号，-1 弹出分享面板；
 * 结果回调 OnShareCallBack（构造时传入的 Activity 若实现了它即作为回调），成功的分享上报 ShareSource
 */
public class ShareUtil {
    /**
     * The platforms offered, in this order, when no single platform is chosen.
     */
    private static final SHARE_MEDIA[] DISPLAY_LIST = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.SMS};
    private final Activity mActivity;
    private final ShareSource shareSource;
    private OnShareCallBack callBack;
    private NewsItemData shareData;
    private String shareType = "";
    // 已发起但还没有结果的分享（如微信不回调），回到页面时补记
    private boolean isPending;

    public interface OnShareCallBack {
        void onShareSuccess();

        void onShareFail();
    }

    public ShareUtil(Context context) {
        // The Context must be an Activity, and any other Context fails this cast.
        mActivity = (Activity) context;
        shareSource = new ShareSource(context);
        // An activity that implements the callback is used automatically; setShareCallBack can
        // replace it or clear it later.
        if (context instanceof OnShareCallBack) {
            callBack = (OnShareCallBack) context;
        }
    }

    public void setShareCallBack(OnShareCallBack callBack) {
        this.callBack = callBack;
    }

    // 最近一次分享的平台名（统计用）
    public String getShareType() {
        return shareType;
    }

    // 是否安装了微信
    public boolean isInstallWx() {
        // Checks the package name through PhoneUtil.isSetUp, which returns false when the lookup
        // fails.
        return PhoneUtil.isSetUp("com.tencent.mm", mActivity);
    }

    // 分享链接（标题、描述、缩略图）；isH5Pic 表示分享内容来自网页
    public void doShare(boolean isH5Pic, int type, NewsItemData data) {
        // A null item does nothing, and no callback fires.
        if (data == null) {
            return;
        }
        // Kept for the listener, which records this item when the result arrives; a second doShare
        // before then replaces it.
        shareData = data;
        UMWeb web = new UMWeb(data.getShareUrl());
        web.setTitle(data.getShareTitle());
        web.setDescription(data.getShareContent());
        // A thumbnail is added only when an image URL is present.
        if (!TextUtils.isEmpty(data.getShareImgUrl())) {
            web.setThumb(new UMImage(mActivity, data.getShareImgUrl()));
        }
        ShareAction action = new ShareAction(mActivity).withMedia(web).setCallback(listener);
        SHARE_MEDIA platform = SharePlatformUtil.getUmPlatform(type);
        // When getUmPlatform gives no platform for the type, the panel opens limited to
        // DISPLAY_LIST; otherwise the share goes straight to that platform.
        if (platform == null) {
            action.setDisplayList(DISPLAY_LIST).open();
        } else {
            action.setPlatform(platform).share();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the activity result so the library can process what the target app returns.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    public void againShareRecording() {
        // Records a share that started but got neither a result nor a failure; clearing the flag
        // first makes sure it is recorded only once.
        if (isPending) {
            isPending = false;
            shareSource.shareRecording(shareData, shareType);
        }
    }

    private final UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // String.valueOf gives the enum constant's name, which is kept for statistics.
            shareType = String.valueOf(platform);
            isPending = true;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Clearing the flag stops againShareRecording from recording the same share a second
            // time.
            isPending = false;
            shareSource.shareRecording(shareData, shareType);
            if (callBack != null) {
                callBack.onShareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            onFail(platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            onFail(platform);
        }
    };

    private void onFail(SHARE_MEDIA platform) {
        // When platform is null, the last known platform name is kept.
        if (platform != null) {
            shareType = String.valueOf(platform);
        }
        isPending = false;
        if (callBack != null) {
            callBack.onShareFail();
        }
    }
}
