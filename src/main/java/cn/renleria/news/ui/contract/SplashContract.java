/*
 * Declares the launch screen. The presenter requests advertising data and chooses the next screen
 * from a boolean, a type string, a target URL and an AdTyepData. The view offers two sendMessage
 * variants and two navigation calls.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.AdTyepData;

/**
 * 启动页面的契约类
 */

public interface SplashContract {

    interface Presenter extends BasePresenter{

        //展示广告数据
        void showNextActivity(boolean disappearFromAd, String type, String goUrl, AdTyepData adData);

        //获取广告请求来跳转
        void getAdvertisingData();

        //启动分享
        void goSharedNewActivity(String goUrl);
    }

    interface View extends BaseView{

        /**
         * The three-argument sendMessage passes a state string, an image URL and the AdTyepData;
         * the no-argument overload carries none of these.
         */
        void sendMessage(String state,String imgUrl,AdTyepData adData);

        void sendMessage();

        void sendToTxAdActivity(AdTyepData adData);

        //跳转到MainActivity
        void sendToMainActivity();
    }
}
