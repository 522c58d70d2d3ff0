/*
 * Declares an advertising view and presenter; the view also exposes its RelativeLayout container
 * through getAdvertisingParent().
 */
package cn.renleria.news.ui.contract;

import android.widget.RelativeLayout;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

public interface AdvertisingContract {

    interface View extends BaseView{
        void showBg();
        void sendMessage();
        void showNextActivity();
        /**
         * Overloads sendMessage(), so an implementing class must supply both the no-argument form
         * and this two-string form.
         */
        void sendMessage(String isAd,String link);
        RelativeLayout getAdvertisingParent();
    }

    interface Presenter extends BasePresenter{
        void getDefaultSubscribeList();
        void getLocalSubscribeList();
        void showNextActivity();
        void showAds();
        void getAdType();
        void adStatisticNet(String address);
    }
}
