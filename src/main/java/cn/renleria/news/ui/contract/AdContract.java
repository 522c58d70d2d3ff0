/*
 * Pairs a presenter that exposes one no-argument getAdData() with a view whose only added method
 * accepts an AdData.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.AdData;

/**
 * 广告页contact
 */

public interface AdContract {

    interface View extends BaseView{

        //获取到广告请求
        void getAdDataSuccess(AdData adData);
    }

    interface  Presenter extends BasePresenter{

        //得到广告
        void getAdData();
    }
}
