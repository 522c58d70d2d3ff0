/*
 * Decides where the splash screen goes next. It fetches ad data and accepts it only if there is an
 * image value and a target URL. It then builds an AdTyepData with fixed state 1, resType 1 and
 * clickType 13, a deeplink (empty if none) and the impression and click URL lists, and hands it to
 * the view. With no usable ad, or on error, the view is told to go to the main screen.
 * showNextActivity then routes to home, the ad screen or the view's Tencent-ad path, and finishes
 * the splash Activity on the home and ad-screen paths.
 */
package cn.renleria.news.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.util.AppUtil;
import cn.renleria.news.ui.activity.AdvertisingActivity;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.contract.SplashContract;
import cn.renleria.news.ui.data.AdData;
import cn.renleria.news.ui.data.AdTyepData;
import cn.renleria.news.ui.model.SubscribeDataSource;

public class SplashPresenter implements SplashContract.Presenter{

    Context mContext;
    SplashContract.View mView;
    SubscribeDataSource mDataSource;

    public SplashPresenter(Context context, SplashContract.View view) {
        mContext = context;
        mView = view;
        mDataSource = new SubscribeDataSource(context);
    }

    @Override
    public void getAdvertisingData() {
        //广告
        mDataSource.getAdData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object response) {
                AdData model = (AdData) response;
                //有广告内容
                if (model != null && model.getData() != null && model.getData().getValue() != null && model.getData().getTarget_url() != null) {
                    AdTyepData adTyepData = new AdTyepData();
                    adTyepData.setState(1);
                    adTyepData.setResType(1);
                    adTyepData.setClickType(13);
                    // A missing deeplink is stored as an empty string, so later readers never get
                    // null from getDp.
                    if(model.getData().deeplink!=null){
                        adTyepData.setDp(model.getData().deeplink);
                    }else{
                        adTyepData.setDp("");
                    }
                    //传入广告曝光url
                    if(model.getData().show_urls!=null&&model.getData().show_urls.size()>0){
                        adTyepData.setShow_url_new(model.getData().show_urls);
                    }
                    //传入广告点击url
                    if(model.getData()!=null&&model.getData().getClick_urls()!=null&&model.getData().getClick_urls().size()>0){
                        adTyepData.setClick_url_new(model.getData().getClick_urls());
                    }
                    mView.sendMessage(model.getData().getValue(), model.getData().getTarget_url(), adTyepData);
                } else {
                    //没有广告内容
                    mView.sendToMainActivity();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                //没有广告内容
                mView.sendToMainActivity();
            }
        });
    }

    @Override
    public void showNextActivity(boolean isGetAd, String imageUrl, String clickUrl,AdTyepData model) {
        String channelName = AppUtil.getChannelName(mContext);
        // The "google" channel skips every ad path and goes straight to TabHomeActivity, whatever
        // isGetAd says.
        if (channelName != null && channelName.equals("google")) {
            Intent intent = new Intent(mContext, TabHomeActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        } else {
            if (isGetAd) {
                //有广告内容
                Intent intent = new Intent(mContext, AdvertisingActivity.class);
                Bundle bundle = new Bundle();
                // The receiving activity must read the same "imageUrl" and "clickUrl" keys.
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("clickUrl", clickUrl);
                bundle.putSerializable(AdvertisingActivity.ADVERTISINGACTIVITY_DATA,model);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            } else {
                //没有广告内容 判断 广告内容广告是否为腾讯广告
                if(model!=null&&model.getState()==3){
                    //广告内容 是腾讯广告
                    mView.sendToTxAdActivity(model);
                }else{
                    Intent intent = new Intent(mContext, TabHomeActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }

            }
        }
    }

    @Override
    public void goSharedNewActivity(String articleId) {
        Intent intent = new Intent(mContext, TabHomeActivity.class);
        // Unlike the other routes, this one does not finish the current activity.
        intent.putExtra("articleId",articleId);
        mContext.startActivity(intent);
    }
    @Override
    public void start() {
        getAdvertisingData();
    }
}
