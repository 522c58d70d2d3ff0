/*
 * Fetches the WeChat user's profile through the Umeng share SDK and passes four of its fields to a
 * CallBack. startAuth sends the request. The host Activity must forward its onActivityResult here,
 * and then the Umeng listener delivers the result. The CallBack has to be set before the result
 * arrives, because a null callBack drops the result without any notice.
 */
package cn.renleria.news.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.renleria.news.R;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 提现前绑定微信：通过友盟取微信用户信息，回调 unionid、openid、头像、昵称
 */
public class WithdrawAuthorizedUtil {
    private final Activity mActivity;
    private CallBack callBack;

    public interface CallBack {
        /**
         * thirdId receives the unionid and wxOpenPlatformOpenId receives the openid; any of the
         * four can be null when the profile map lacks that key.
         */
        void call(String thirdId, String wxOpenPlatformOpenId, String avatar, String username);
    }

    public WithdrawAuthorizedUtil(Activity activity) {
        mActivity = activity;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void startAuth() {
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener);
    }

    // 需由 Activity 转发，友盟才能收到授权结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (callBack != null && data != null) {
                // The keys are the ones Umeng uses for WeChat profile info. A missing key still
                // reaches the callback, as null; the call is skipped only when the map itself is
                // null or no callBack is set.
                callBack.call(data.get("unionid"), data.get("openid"), data.get("profile_image_url"), data.get("screen_name"));
            }
        }

        // 授权失败或取消时不绑定，提现停在当前页
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.toast_wechat_auth_fail), Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
}
