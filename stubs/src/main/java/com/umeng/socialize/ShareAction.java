// Stand-in for the UMeng social SDK (not served by any registry): sharing is unavailable; share() reports onError, the share panel reports onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private UMShareListener listener;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public void share() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, new UnsupportedOperationException(platform + " sharing is not available"));
            }
        });
    }

    // 没有分享面板可弹, 按用户取消处理
    public void open() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(null);
            }
        });
    }

    private void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
