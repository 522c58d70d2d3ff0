/*
 * The presenter lists subscribed channels and toggles the download button through
 * canClickDownLoad(boolean). This matches the view's setDownLoadClickable(boolean) and its
 * showList of SubscribeItemData.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.SubscribeItemData;

import java.util.List;

public interface OffLineReadContract {

    interface View extends BaseView{
        //显示频道一览
        void showList(List<SubscribeItemData> subscribeList);
        //设置下载按钮可否点击
        void setDownLoadClickable(boolean clickable);
    }

    interface Presenter extends BasePresenter{
        //获取已订阅频道一览
        void getList();
        //显示下载按钮是否可以点击
        void canClickDownLoad(boolean clickable);
    }
}
