/*
 * Declares a topic page split by tags. The view gets a list of NewsItemData plus a separate banner
 * item, shows or hides the tag bar, and scrolls to a position. The presenter records tag height,
 * the visible item range and scroll deltas, and handles tag clicks using an array of tag strings.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.SpecialTopicData;

import java.util.List;
import java.util.Map;

public interface SpecialTopicContract {
    interface View extends BaseView{
        void refreshData(List<NewsItemData> newsItemDataList, NewsItemData bannerImageData);
        void showLoading();
        void hideLoading();
        void hideTagView();
        void showTagView();
        void scrollToList(int position);
    }
    interface Presenter extends BasePresenter{
        void loadData(boolean isRefresh);//获取数据
        void setTagHeight(int height);//当前控件高度
        void setRecyclerLocation(int firstVisibleItemPosition,int lastVisibleItemPosition);//记录滑块位置
        /**
         * Returns a Map from String keys to Integer positions, computed from the given topic data.
         */
        Map<String, Integer> getScrollPosition(SpecialTopicData specialTopicData);//滑块位置
        void onRefresh();
        void onScrollChange(int dx,int dy);//滚动伴随的处理
        void onClickTag(int position,String[] tagDataList);//标签点击事件
        /**
         * Returns the NewsItemData list for the given topic data.
         */
        List<NewsItemData> getListData(SpecialTopicData specialTopicData);//伴随选项卡显示变化的数据
    }
}
