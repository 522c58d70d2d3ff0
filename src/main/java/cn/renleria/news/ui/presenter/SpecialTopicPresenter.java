/*
 * Loads a special topic and flattens its groups into one list for the view. Each item is stamped
 * with its group's tag key and group index. A map from each tag key to the flat index of that
 * group's first item lets a tag tap scroll the list. While scrolling, the floating tag bar is
 * shown or hidden by comparing the tag cloud's window position with the recorded list top.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.SpecialTopicContract;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.SpecialTopicData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.widget.TagCloudView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SpecialTopicPresenter implements SpecialTopicContract.Presenter {
    TagCloudView view;
    int locationY;
    private int tagHeight;
    /**
     * Holds the tag-key-to-index map; it is replaced on each successful load.
     */
    private Map<String, Integer> dataMap = new HashMap<>();
    private SpecialTopicContract.View mView;
    private Context mContext;
    private DataSource mSource;
    /**
     * dt20 is 20 dp converted to pixels, the distance used to decide when the floating tag bar
     * appears.
     */
    int dt20;
    NewsItemData mItemData;

    public SpecialTopicPresenter(Context context, SpecialTopicContract.View view, NewsItemData itemData) {
        this.mContext = context;
        this.mView = view;
        mSource = new DataSource(mContext);
        dt20 = PhoneUtil.dip2px(mContext, 20.0F);
        mItemData = itemData;
    }

    @Override
    public void loadData(boolean isCache) {
        mView.showLoading();
        // start passes true and onRefresh passes false; the flag goes to the data source
        // unchanged.
        mSource.loadSpecialTopic(mItemData.getProjectId(), isCache, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                SpecialTopicData specialTopicData = (SpecialTopicData) data;
                List<NewsItemData> list = getListData(specialTopicData);
                // The map is rebuilt before refreshData, so tag taps after a refresh use the new
                // offsets.
                dataMap = getScrollPosition(specialTopicData);
                mView.refreshData(list, specialTopicData.getInfo());
                mView.hideLoading();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public List<NewsItemData> getListData(SpecialTopicData specialTopicData) {
        List<NewsItemData> list = new ArrayList<>();
        for (int i = 0; i < specialTopicData.getList().size(); i++) {
            // Groups with a null data list add no items, but getScrollPosition still gives them a
            // map entry.
            if (specialTopicData.getList().get(i).getDataList() != null) {
                for (int j = 0; j < specialTopicData.getList().get(i).getDataList().size(); j++) {
                    NewsItemData itemData = specialTopicData.getList().get(i).getDataList().get(j);
                    itemData.setTagKey(specialTopicData.getList().get(i).getTagkey());
                    // The position set here is the group index, not the item's index in the flat
                    // list.
                    itemData.setPosition(i);
                    list.add(itemData);
                }
            }
        }
        return list;
    }

    @Override
    public Map<String, Integer> getScrollPosition(SpecialTopicData specialTopicData) {
        Map<String, Integer> map = new Hashtable<String, Integer>();
        // Example: for groups of sizes 3, null and 2, the keys map to 0, 3 and 3. If two groups
        // share a tag key, the later one overwrites the earlier.
        for (int i = 0; i < specialTopicData.getList().size(); i++) {
            if (i == 0) {
                map.put(specialTopicData.getList().get(i).getTagkey(), 0);
            } else {
                map.put(specialTopicData.getList().get(i).getTagkey(), getPosition(i, specialTopicData));
            }
        }
        return map;
    }


    // 前 p 个分组的条目总数
    private int getPosition(int p, SpecialTopicData specialTopicData) {
        int num = 0;
        for (int i = 0; i < p; i++) {
            if (specialTopicData.getList().get(i).getDataList() != null) {
                num += specialTopicData.getList().get(i).getDataList().size();
            }
        }
        return num;
    }

    @Override
    public void onClickTag(int position, String[] tags) {
        // The tapped tag's text is the key, so tags must hold the same strings as the groups' tag
        // keys.
        mView.scrollToList(dataMap.get(tags[position]));
    }

    @Override
    public void onScrollChange(int scrollY, int mScrollY) {
        if (view != null) {
            int[] location = new int[2];
            this.view.getLocationInWindow(location);
            // Shows the bar once the tag cloud is at most dt20 below the recorded y, or anywhere
            // above it. Example: with locationY 300 and the cloud at 315, the gap is 15 and the
            // bar shows as long as dt20 is at least 15.
            if (location[1] - locationY <= dt20) {
                mView.showTagView();
            } else {
                mView.hideTagView();
            }
        } else {
            // With no tag view set, the bar is always shown.
            mView.showTagView();
        }
    }

    @Override
    public void setTagHeight(int specificHeight) {
        tagHeight = specificHeight;
    }

    @Override
    public void setRecyclerLocation(int height, int locationY) {
        // Only the y value is kept; it is the reference point for onScrollChange.
        this.locationY = locationY;
    }

    public void setTagView(TagCloudView view) {
        this.view = view;
    }

    @Override
    public void start() {
        loadData(true);
    }


}
