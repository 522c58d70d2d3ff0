/*
 * Requests ad data through an AdSource built from the given context and hands a usable result to
 * the view; start does nothing, so callers trigger the load by calling getAdData directly.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.AdContract;
import cn.renleria.news.ui.data.AdData;
import cn.renleria.news.ui.model.AdSource;

public class AdPresenter implements AdContract.Presenter {
    AdContract.View mView;
    AdSource mSource;
    Context context;

    public AdPresenter(Context context,AdContract.View view) {
        this.context = context;
        mView = view;
        mSource=new AdSource(context);
    }

    @Override
    public void start() {

    }

    @Override
    public void getAdData() {
        mSource.getAdData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                AdData model=(AdData)object;
                // The view is told only when both the response and its data are non-null;
                // otherwise, and on any error, it receives no callback at all.
                if(model!=null&&model.getData()!=null)
                mView.getAdDataSuccess(model);
            }

            @Override
            public void onError(ErrorConnectModel errorModel) {

            }
        });
    }
}
