/*
 * Presenter that loads transceiver detail data through TraceiverDataSouce and hands it to the
 * view. getDetailNet shows the loading indicator and asks the data source for data. Both callbacks
 * hide the indicator again, but only success passes the result on, cast to TraceiverDetailModle,
 * through sendCodeSuccess.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.TranceiverDetailContract;
import cn.renleria.news.ui.data.TraceiverDetailModle;
import cn.renleria.news.ui.model.TraceiverDataSouce;

public class TraceiverDetailPresenter implements TranceiverDetailContract.presenter{

    private TraceiverDataSouce dataSouce;
    private TranceiverDetailContract.View view;
    private Context mContext;

    public TraceiverDetailPresenter(Context mContext, TranceiverDetailContract.View view) {
        this.mContext = mContext;
        this.view = view;
        dataSouce = new TraceiverDataSouce(mContext);
    }

    @Override
    public void getDetailNet(String mobile) {
        view.showLoading();
        dataSouce.getDataNet(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                view.hideLoading();
                // The callback gives an Object, so anything other than a TraceiverDetailModle
                // fails here with ClassCastException.
                TraceiverDetailModle mTraceiverDetailModle = (TraceiverDetailModle) data;
                view.sendCodeSuccess(mTraceiverDetailModle);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // On failure the indicator is hidden and the view gets no other signal.
                view.hideLoading();
            }
        });
    }

    @Override
    public void start() {

    }
}
