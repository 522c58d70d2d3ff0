/*
 * Declares a channel subscription screen; every presenter call takes a channel id string. The view
 * sets the top-right image for the subscribed or unsubscribed state, shows the subscriber count
 * and toggles loading.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

public interface SubscribeContract {
    interface View extends BaseView{
        void setTopRightImage(boolean isSubscribe);
        //显示订阅人数
        void showSubscribeCount(int subscribeCount);

        void showLoadingView();//显示等待状态

        void hideLoadingView();//隐藏

    }
    interface Presenter extends BasePresenter{
        //订阅一览添加
        void subscribe(String channelId);
        //订阅一览删除
        void unSubscribe(String channelId);
        //获取订阅数量
        void getSubscribeCount(String channelId);
        //是否登录
        void loginEvent(String channelId);
    }
}
