/*
 * Manages subscription to a column given by menuId. Subscribing needs a stored user id; without
 * one it opens MddleLayerLogin. On success it flips the local isSub flag, updates the top-right
 * icon, re-fetches the subscriber count and shows a toast. unSubscribe sends the same order
 * request but takes the icon state from the server's answer. loginEvent asks whether the column is
 * subscribed and, on error, falls back to the locally stored state. start does nothing.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.MddleLayerLogin;
import cn.renleria.news.ui.contract.SubscribeContract;
import cn.renleria.news.ui.data.SubscribeOrderData;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.util.ToastUtil;

public class SubscribePresenter implements SubscribeContract.Presenter{
    private Context mContext;
    /**
     * Starts from the value given to the constructor and is flipped after each successful
     * subscribe call.
     */
    boolean isSub;
    SubscribeContract.View mView;
    SubscribeDataSource mSource;

    public SubscribePresenter(Context context,SubscribeContract.View view,boolean isSubscribe) {
        this.isSub = isSubscribe;
        this.mContext = context;
        this.mView = view;
        mSource = new SubscribeDataSource(mContext);
    }

    /**
     * 订阅
     * @param menuId
     */
    @Override
    public void subscribe(final String menuId) {
        if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
            Intent intent = new Intent(mContext, MddleLayerLogin.class);
            mContext.startActivity(intent);
        }else {
            mView.showLoadingView();
            // The same subscribeOrder request serves both subscribing and unsubscribing; the
            // presenter does not send a direction.
            mSource.subscribeOrder(menuId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object response) {

                    // The flag is flipped locally rather than read from the response; for example,
                    // true becomes false, and the icon follows that.
                    isSub = !isSub;
                    mView.setTopRightImage(isSub);
                    mView.hideLoadingView();
                    getSubscribeCount(menuId);
                    ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.subscribe_success), Toast.LENGTH_SHORT);

                }

                @Override
                public void onError(ErrorConnectModel error) {
                    mView.hideLoadingView();
                    // The error's message is shown as it comes; the icon and flag stay as they
                    // were.
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 取消订阅
     * @param menuId
     */
    @Override
    public void unSubscribe(String menuId) {
        // No login check is made here. The loading view is hidden in both callbacks.
        mSource.subscribeOrder(menuId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object response) {
                SubscribeOrderData mData = (SubscribeOrderData) response;
                // Boolean.parseBoolean gives true only for "true", ignoring case. null or any
                // other string gives false, so the icon shows as not subscribed.
                mView.setTopRightImage(Boolean.parseBoolean(mData.getRecommendation().getIsSubscribed()));
                mView.hideLoadingView();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.hideLoadingView();
            }
        });
    }

    /**
     * 登录事件
     * @param menuId
     */
    @Override
    public void loginEvent(final String menuId) {
        mSource.isSubscribeOrder(menuId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object response) {
                SubscribeOrderData data = (SubscribeOrderData) response;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // If the query fails, the icon shows the subscription state stored on the device
                // for this menuId.
                mView.setTopRightImage(SubscribeUtil.isSubscribe(mContext, menuId));
            }
        });
    }

    /**
     * 获取订阅数目
     * @param menuId
     */
    @Override
    public void getSubscribeCount(final String menuId) {
        mSource.getSubscribeCount(menuId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object response) {
                SubscribeOrderData mData = (SubscribeOrderData) response;
               mView.showSubscribeCount(mData.getCount());
            }

            // Count errors are ignored, and the view keeps its last count.
            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /**
     * Nothing is loaded on start; the view triggers each action with its own calls.
     */
    @Override
    public void start() {

    }

}
