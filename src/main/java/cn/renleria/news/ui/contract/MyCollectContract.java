/*
 * Declares the collection list. The presenter loads pages starting from the head or continuing,
 * deletes a List of NewsItemData, opens details and reacts to scrolling. The view receives
 * CollectData to replace or to append, footer and refresh completion, delete success or failure,
 * and error or empty states.
 */
package cn.renleria.news.ui.contract;

import android.support.v7.widget.LinearLayoutManager;

import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.CollectData;
import cn.renleria.news.ui.data.NewsItemData;

import java.util.List;

/**
 * 我的收藏
 */

public class MyCollectContract {

    public interface Presenter extends BasePresenter{

        //加载数据
        void getListData(boolean fromHead,boolean isShowLoading);

        //刷新
        void onRefresh();

        //加载更多
        void onLoadMore();

        //跳転到详情
        void showDetail(NewsItemData newsItemData);

        //删除
        void dodelete(List<NewsItemData> list);

        /**
         * These three counts are enough to detect the end of the list: with 10 visible, 50 total
         * and the first visible at 40, 40 + 10 reaches 50.
         */
        void onScrolled(LinearLayoutManager linearLayoutManager, int visibleItemCount, int totalItemCount, int firstVisibleItemPosition);
    }

    public interface View extends BaseView{

        void loadMoreComplete();//加载更多完成
        void showLoadTip();//加载更多显示
        void showLoading();
        void refreshComplete();//刷新完成
        void refreshData(CollectData collectData); //刷新
        void addListData(CollectData collectData);
        void showEmptyView();
        void deleteSuccess(); //删除成功
        void deleteError(); //删除失败
        void showErrorView(ErrorConnectModel errorModel,int requestCode);
        /**
         * Kept apart from showEmptyView, so the view has two distinct empty-state callbacks.
         */
        void showNoCollect();//没有数据
    }
}
