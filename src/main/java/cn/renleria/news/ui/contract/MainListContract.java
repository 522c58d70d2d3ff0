/*
 * Declares the news list screen. The view accepts a whole NewsListData either to replace or to
 * append, and also handles footer, empty and error states, two counts and title visibility. The
 * presenter drives loading, refresh and paging, image loading and scaling, page events, detail
 * display and scroll handling, the last through RecyclerView's LinearLayoutManager.
 */
package cn.renleria.news.ui.contract;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.event.PageEvent;

public interface MainListContract {

    interface View extends BaseView{
        void refreshData(NewsListData newsListData);
        void addListData(NewsListData newsListData);
        void refreshComplete();
        void loadMoreComplete();
        void showLoadTip();
        void showLoading();
        void showEmptyView();
        /**
         * The error model arrives together with an int request code, so one callback serves every
         * request kind.
         */
        void showErrorView(ErrorConnectModel errorModel,int requestCode);
        void showSubscribeCount(int count);
        void showRecommendCount(int count);
        void setTitleVisibility(int visibility);
    }

    interface Presenter extends BasePresenter{

        //加载数据
        void loadData(boolean fromHead,boolean isShowLoading);
        //加载图片
        void loadImage(ImageView imageView,NewsItemData newsItemData);
        //图片缩放
        void changeImage(ImageView imageView,int width,int height);
        //回收Bitmap
        void recycleBitmap();
        //刷新
        void onRefresh();
        //加载更多
        void onLoadMore();
        //添加监听事件
        void onPageEvent(int position,PageEvent pageEvent,TextView tag);
        //订阅一览
        void getSubscribeCount();
        //展示详细页面
        void showDetail(NewsItemData newsItemData);
        //获取推荐数目
        int getRecommendCount();

        /**
         * Takes the TextView itself, so the margin change is applied directly to the passed view.
         */
        void changeMarginTop(TextView textView);

        void isShowTab(LinearLayoutManager layoutManager,int position);

        /**
         * Takes the same type and state ints as getImageHeight, plus a visible item count, along
         * with the layout manager.
         */
        void onScrolled(LinearLayoutManager layoutManager, int type, int state, int visibleItem);

        /**
         * Returns an int height chosen by the type and state pair; it is the only presenter method
         * here besides getRecommendCount that returns a value.
         */
        int getImageHeight(int type, int state);
    }
}
