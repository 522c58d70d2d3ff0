/*
 * Drives the language-selection screen. On start it loads the language list through DataSource and
 * shows it in the view. Moving on stores false through FirstUtil, opens AdvertisingActivity and
 * finishes the current screen.
 */
package cn.renleria.news.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.AdvertisingActivity;
import cn.renleria.news.ui.contract.SelectLanguageContract;
import cn.renleria.news.ui.data.LanguageListData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.sharedpreferences.FirstUtil;

public class SelectLanguagePresenter implements SelectLanguageContract.Presenter {

    private Context mContext;
    private SelectLanguageContract.View mView;
    DataSource mDataSource;

    public SelectLanguagePresenter(Context context, SelectLanguageContract.View view) {
        this.mContext = context;
        this.mView = view;
        mDataSource = new DataSource(context);
    }

    @Override
    public void getLanguageList() {
        mDataSource.loadLanguageData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The cast assumes loadLanguageData reports a LanguageListData; any other type
                // would throw ClassCastException here.
                LanguageListData listData = (LanguageListData) response;
                mView.showLanguageList(listData.getList());
            }

            // Load errors are ignored, and the view keeps whatever list it already shows.
            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void getAdvertisingData() {
        // The flag is saved before navigating away, so it is stored even if the activity start
        // fails.
        FirstUtil.saveFirst(mContext, false);
        Intent intent = new Intent(mContext, AdvertisingActivity.class);
        // mContext must be an Activity; the cast on the next line throws for any other Context.
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    @Override
    public void start() {
        getLanguageList();
    }

}
