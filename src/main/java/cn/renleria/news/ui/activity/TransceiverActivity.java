/*
 * Shows one menu item's content in a TransceiverFragment below a title bar whose right button
 * subscribes. SubscribePresenter does the subscribe request and the subscriber-count request and
 * reports back through the SubscribeContract.View methods. Those methods update the title bar or
 * forward results to the fragment. isSub starts from the locally stored subscription state and is
 * replaced when the presenter reports.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.SubscribeContract;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.fragment.TransceiverFragment;
import cn.renleria.news.ui.presenter.SubscribePresenter;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.view.SubscribeTitleBar;

public class TransceiverActivity extends BaseTintActivity implements SubscribeContract.View, TransceiverFragment.CallBack {
    private SubscribeTitleBar mTitleBar;
    private NewsItemData mItemData;

    private TransceiverFragment mFragment;

    private FragmentManager fm;

    private SubscribePresenter mPresenter;

    private boolean isSub;

    private LoadingUtil loadingUtil;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadingUtil = LoadingUtil.getInstance();
        if (null != savedInstanceState) {
            mItemData = (NewsItemData) savedInstanceState.get("data");
            // isSub stays false when there is no bundle; otherwise it is read from stored
            // subscriptions by menu id.
            isSub = SubscribeUtil.isSubscribe(this, mItemData.getMenuId());
        }

        fm = getSupportFragmentManager();
        // Built after isSub is read, so the presenter gets the starting subscription state.
        mPresenter = new SubscribePresenter(this, this, isSub);

        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        mTitleBar = (SubscribeTitleBar) findViewById(R.id.subscribe_title_bar);

        mFragment = TransceiverFragment.getInstance(mItemData, -100);
        // The fragment is added to the back stack under tag "1". onBackPressed then both pops it
        // through super and calls finish, so one back press closes the screen.
        fm.beginTransaction().replace(R.id.main_fragment, mFragment, "1").addToBackStack("1").commit();
        mTitleBar.setRightImage(isSub ? R.drawable.subscription_w : R.drawable.subscription_btn_white);
        mTitleBar.setLeftImage(R.drawable.back_white_btn);
    }

    @Override
    public void initActions() {
        mTitleBar.setOnRightListener(new SubscribeTitleBar.OnRightListener() {
            @Override
            public void onClickRight(View view) {
                // With no stored user id, the login screen opens. Otherwise a subscribe request is
                // sent only if not yet subscribed; this button never unsubscribes.
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(TransceiverActivity.this))) {
                    Intent intent = new Intent(TransceiverActivity.this, MddleLayerLogin.class);
                    startActivity(intent);
                } else {
                    if (!isSub) {
                        mPresenter.subscribe(mItemData.getMenuId());
                    }
                }
            }
        });
        // The count arrives later in showSubscribeCount, which needs mFragment from initView.
        mPresenter.getSubscribeCount(mItemData.getMenuId());
    }

    @Override
    public void showLoadingView() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoadingView() {
        loadingUtil.hideLoading();
    }

    @Override
    public void setTopRightImage(boolean isSubscribe) {
        // Stores the flag as given, while the image and alpha are set the same way for either
        // value.
        isSub = isSubscribe;
        mTitleBar.setRightImage(R.drawable.subscription_w);
        mTitleBar.setRightImageAlpha();
    }

    @Override
    public void showSubscribeCount(int count) {
        mFragment.showSubscribeCount(count);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void callBack(String title) {
        mTitleBar.setTitle(title);
    }
}
