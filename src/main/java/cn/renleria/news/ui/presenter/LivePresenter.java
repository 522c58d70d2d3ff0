/*
 * Fetches live data for one article and drives the view's page states. start marks the page as
 * starting and then calls getData. getData requests data using the article id of the given
 * NewsItemData, an empty second argument and the from value. On success it stores the LiveData,
 * completes the page and refreshes it; on failure it shows the page error.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.LiveContract;
import cn.renleria.news.ui.data.LiveData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.model.LiveDataSource;

public class LivePresenter implements LiveContract.Presenter {
      LiveDataSource dataSource;

    Context mContext;
    LiveContract.View mView;
    LiveData liveData;

    NewsItemData itemData;

    int from;

    public LivePresenter(Context context, LiveContract.View view, NewsItemData data, int from) {
        mContext=context;
        mView=view;
        dataSource=new LiveDataSource(context);
        itemData=data;
        this.from = from;

    }

    @Override
    public void start() {
        mView.pageStart();
        getData();
    }

    @Override
    public void getData() {
        // itemData must be non-null, because its article id is read on every call.
        dataSource.getLiveData(itemData.getArticleId(), "", from, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                liveData = (LiveData) object;
                mView.pageStartcomplete();
                mView.refreshData(liveData);
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                mView.pageError();
            }
        });
    }
}
