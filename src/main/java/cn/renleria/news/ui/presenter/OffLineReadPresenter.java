/*
 * Builds the channel list for the offline-reading screen and hands it to the view. The list starts
 * with a synthetic "all channels" entry with menu id "-1", followed by the home-category
 * subscriptions whose type is 0. The presenter also passes on to the view whether the download
 * button may be tapped.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.OffLineReadContract;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;

import java.util.ArrayList;
import java.util.List;

public class OffLineReadPresenter implements OffLineReadContract.Presenter {
    private Context mContext;
    private OffLineReadContract.View mView;
    /**
     * The same list instance is reused for every call and passed to the view each time.
     */
    private List<SubscribeItemData> mList;

    public OffLineReadPresenter(Context context, OffLineReadContract.View view) {
        this.mList = new ArrayList<>();
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void getList() {
        // Clearing first stops repeated getList calls from piling up duplicate entries.
        mList.clear();
        List<SubscribeItemData> list = SubscribeUtil.getAllSubscribeData(mContext, SubscribeDataSource.TYPE_CATEGORYID_HOME);
        SubscribeItemData i = new SubscribeItemData();
        i.setMenuId("-1");
        i.setTitle(mContext.getResources().getString(R.string.offline_all_chanel));
        mList.add(i);
        for (SubscribeItemData item : list) {
            // Entries of any other type are left out of the offline list.
            if (item.getType() == 0) {
                mList.add(item);
            }
        }
        mView.showList(mList);
    }

    @Override
    public void canClickDownLoad(boolean isCanClick) {
        mView.setDownLoadClickable(isCanClick);
    }

    @Override
    public void start() {
        getList();
    }


}
