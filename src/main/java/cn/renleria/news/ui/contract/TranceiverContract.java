/*
 * Declares a list screen close in shape to MainListContract. The view takes NewsListData to
 * refresh or append, and handles footer, empty and error states, a subscribe count and title
 * visibility. The presenter covers loading, paging, page events, detail display and images. It
 * differs in image handling: changeImage takes a single int, and separate plain and rounded
 * loaders each take a URL string.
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

public class TranceiverContract {

    public interface Presenter extends BasePresenter{

        //获取订阅数量
        void getSubscribeCount();

        //加载数据
        void loadData(boolean fromHead, boolean isShowLoading);

        //刷新
        void onRefresh();

        //加载更多
        void onLoadMore();

        //添加监听事件
        void onPageEvent(int position, PageEvent pageEvent, TextView tag);

        //展示详细页面
        void showDetail(NewsItemData newsItemData);

        //回收Bitmap
        void onRecyclerBitmap();

        //图片缩放
        void changeImage(ImageView imageView, int year);

        //加载圆角图片
        void loadImageFillet(ImageView imageView, String url);

        //加载普通图片
        void loadImage(ImageView imageView, String url);

        void changeMarginTop(TextView textView);

        /**
         * Unlike MainListContract.onScrolled, this form has no visible item count; it passes only
         * the layout manager, type and state.
         */
        void onScrolled(LinearLayoutManager layoutManager, int type, int state);
    }

    public interface View extends BaseView{

        void loadMoreComplete();//加载更多完成
        void showLoadTip();//加载更多显示
        void showLoading();
        void refreshComplete();//刷新完成
        void refreshData(NewsListData newsListData); //刷新
        void addListData(NewsListData newsListData);
        void showEmptyView();
        void showErrorView(ErrorConnectModel errorModel, int requestCode);
        void showSubscribeCount(int count);

        /**
         * Takes an int visibility, the same parameter MainListContract's view uses.
         */
        void setTitleVisibility(int visibility);
    }
}
