/*
 * Couples the main screen view with its presenter. The view shows one page per SubscribeItemData
 * and accepts updated SubscribeData; the presenter handles loading, subscription changes and
 * update checks.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;

import java.util.LinkedList;
import java.util.List;

public interface MainContract {

    interface View extends BaseView{
        //显示标签一览页面
        void showPager(List<SubscribeItemData> subscribeList);
        //刷新订阅信息
        void updateData(SubscribeData subscribeData);

        void showLoading();

        void hideLoading();
    }

    /**
     * getCurrentPosition and getShowList return values directly rather than through the view.
     * subscribe takes separate LinkedLists of Long ids to add and to remove.
     */
    interface Presenter extends BasePresenter{
        //加载数据
        void loadData();
        //获取当前页面位置
        int getCurrentPosition(String currentId, List<SubscribeItemData> subscribeList);
        //订阅一览
        void subscribe(LinkedList<Long> addIds, LinkedList<Long> removeIds);
        //获取展示列表
        List<SubscribeItemData> getShowList(SubscribeData subscribeData);
        //检查版本更新
        void checkUpdate();
    }
}
