/*
 * Receives callbacks from the WeChat client through the Umeng callback activity, and logs when the
 * activity is destroyed.
 */
package cn.renleria.news.ui.activity.wxapi;

import android.util.Log;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WXCallbackActivity {


        @Override
        protected void onDestroy() {
            super.onDestroy();

            Log.e("tag","onDestroyonDestroy3");
        }
    }
