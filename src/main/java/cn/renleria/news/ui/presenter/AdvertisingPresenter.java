/*
 * Drives the splash screen. On a first run start signals the view straight away; otherwise it
 * loads the home subscription list, and every load path ends by calling the view's sendMessage.
 * The list comes from the network unless local changes await submission, in which case the local
 * copy is read and then resubmitted, and a failed network fetch falls back to the local copy. The
 * splash-ad listener moves on to TabHomeActivity when the ad is dismissed and signals the view
 * when it fails.
 */
package cn.renleria.news.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.contract.AdvertisingContract;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.sharedpreferences.FirstUtil;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.util.DebugUtil;

import com.baidu.mobads.SplashAdListener;

public class AdvertisingPresenter implements AdvertisingContract.Presenter {
    /**
     * Holds the last subscription list loaded from the network or local storage; it stays null if
     * both loads fail.
     */
    SubscribeData mData;
    /**
     * Dismissal opens the home screen and closes this activity; a failure signals the view the
     * same way the subscription loads do.
     */
    SplashAdListener listener=new SplashAdListener() {
        @Override
        public void onAdDismissed() {
            DebugUtil.debug("onAdDismissed=>");
            showNextActivity();
        }

        @Override
        public void onAdFailed(String s) {
            DebugUtil.debug("onAdFailed=>"+s);
            mView.sendMessage();
        }

        @Override
        public void onAdPresent() {
            DebugUtil.debug("onAdPresent=>");
        }

        @Override
        public void onAdClick() {
            DebugUtil.debug("onAdClick=>");
        }
    };
    private Context mContext;
    private AdvertisingContract.View mView;
    SubscribeDataSource mDataSource;

    public AdvertisingPresenter(Context context, AdvertisingContract.View view) {
        mContext = context;
        mView = view;
        mDataSource=new SubscribeDataSource(context);
    }

    @Override
    public void start() {
        showAds();
        // A first run skips the subscription fetch entirely and signals the view at once.
        if(FirstUtil.isFirst(mContext)){
            mView.sendMessage();
        }else {
            getDefaultSubscribeList();
        }
    }

    @Override
    public void showAds() {
    }

    @Override
    public void getAdType() {
    }

    @Override
    public void adStatisticNet(String route) {
    }

    @Override
    public void getDefaultSubscribeList() {
        // If local subscription changes still await submission, the server list is not fetched, so
        // the local copy is used and then resubmitted.
        if(!SubscribeUtil.isNeedSubmit(mContext))
        mDataSource.getSubscribeData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                mData=(SubscribeData)object;
                mView.sendMessage();
            }

            @Override
            public void onError(ErrorConnectModel errorModel) {
                getLocalSubscribeList();
            }
        },SubscribeDataSource.TYPE_CATEGORYID_HOME);
        else{
            getLocalSubscribeList();
            mDataSource.reSubmitLocal();
        }
    }

    @Override
    public void getLocalSubscribeList() {
        mDataSource.getLocalSubscribeList(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                mData=(SubscribeData)object;
                mView.sendMessage();
            }

            @Override
            public void onError(ErrorConnectModel errorModel) {
                mView.sendMessage();
            }
        },SubscribeDataSource.TYPE_CATEGORYID_HOME);
    }

    @Override
    public void showNextActivity() {
        Intent it = new Intent(mContext, TabHomeActivity.class);
        // The type extra of 0 goes to TabHomeActivity; finish requires mContext to be an Activity,
        // or the cast throws ClassCastException.
        it.putExtra("type", 0);
        mContext.startActivity(it);
        ((Activity) mContext).finish();
    }
}
