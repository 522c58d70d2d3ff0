/*
 * Shows the news list of one subscription channel and lets the user subscribe to it. The channel
 * comes from the launch bundle, and its locally stored subscription state seeds the presenter and
 * the title bar. MainListFragment is created with the id -100, and scroll events carrying that id
 * drive the title bar colour and the choice of subscription icon. The presenter loads the
 * subscriber count and subscribes, reporting back through setTopRightImage and showSubscribeCount.
 * Login events go to the presenter, and a language change closes the screen.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.SubscribeContract;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.ChangeLanguageEvent;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.event.ScrollEvent;
import cn.renleria.news.ui.fragment.MainListFragment;
import cn.renleria.news.ui.presenter.SubscribePresenter;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.view.SubscribeTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubscribeActivity extends BaseTintActivity implements SubscribeContract.View {
    private MainListFragment mFragment;
    private SubscribeTitleBar mTitleBar;
    private FragmentManager fm;
    private SubscribeItemData mItemData;
    private SubscribePresenter mPresenter;
    /**
     * Starts from local storage and is overwritten by setTopRightImage; while true, taps on the
     * right button do nothing.
     */
    private boolean isSub;
    /**
     * True while the list's scrollY is under 124; picks the light or dark subscribed icon.
     */
    private boolean isTop = true;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    public void initData(Bundle bundle) {
        // Without a bundle, mItemData stays null, and initView, initActions and onEvent all
        // dereference it, so the screen needs a data extra.
        if (bundle != null) {
            mItemData = (SubscribeItemData) bundle.get("data");
            isSub = SubscribeUtil.isSubscribe(this, mItemData.getMenuId());
        }
        // Guarded so the activity is never registered twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fm = getSupportFragmentManager();
        mPresenter = new SubscribePresenter(this, this, isSub);
    }

    @Override
    public void initView() {
        mTitleBar = (SubscribeTitleBar) findViewById(R.id.subscribe_title_bar);
        mFragment = MainListFragment.getInstance(mItemData, -100);
        // Added to the back stack, which is why onBackPressed also calls finish.
        fm.beginTransaction().replace(R.id.main_fragment, mFragment, "1").addToBackStack("1").commit();
        mTitleBar.setTitle(mItemData.getTitle());
        // Scroll position 0 paints the title bar in its top-of-list state.
        mTitleBar.setColor(0, isSub);
    }

    @Override
    public void initActions() {
        mTitleBar.setOnRightListener(new SubscribeTitleBar.OnRightListener() {
            @Override
            public void onClickRight(View view) {
                // A non-empty user id counts as logged in; guests are sent to the login screen.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(SubscribeActivity.this))) {
                    if (!isSub) {
                        mPresenter.subscribe(mItemData.getMenuId());
                    }

                } else {
                    Intent intent = new Intent(SubscribeActivity.this, MddleLayerLogin.class);
                    startActivity(intent);
                }

            }
        });
        mPresenter.getSubscribeCount(mItemData.getMenuId());

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void setTopRightImage(boolean isSubscribe) {
        this.isSub = isSubscribe;
        // Only the subscribed state changes the icon, for example white while isTop is true; an
        // unsubscribed result leaves the current image.
        if (isSubscribe) {
            if (isTop) {
                mTitleBar.setRightImage(R.drawable.subscription_w);
            } else {
                mTitleBar.setRightImage(R.drawable.subscription_b);
            }
            mTitleBar.setRightImageAlpha();
        }


    }

    @Override
    public void showSubscribeCount(int count) {
        // The fragment is null after onDestroy, so a late count is dropped.
        if (mFragment != null) {
            mFragment.showSubscribeCount(count);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In landscape, back only switches to portrait and returns false, so the key does not
        // close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //检测屏幕的方向：纵向或横向
                // 当前为横屏
                //调用横竖屏切换的方法
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //切换到竖屏
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super pops the fragment added to the back stack in initView; finish then closes the
        // activity in the same press instead of leaving an empty container.
        super.onBackPressed();
        finish();
    }

    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof ScrollEvent) {
            // -100 is the id given to this screen's fragment, so scroll events from other lists
            // are ignored. For example, scrollY 100 keeps isTop true, while 124 or more makes it
            // false.
            if (((ScrollEvent) event).where == -100) {
                if (((ScrollEvent) event).scrollY < 124) {
                    isTop = true;
                } else {
                    isTop = false;
                }
                mTitleBar.setColor(((ScrollEvent) event).scrollY, isSub);
            }
        } else if (event instanceof ChangeLanguageEvent) {
            finish();
        } else if (event instanceof LoginEvent) {
            mPresenter.loginEvent(mItemData.getMenuId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dropping the fragment makes later showSubscribeCount calls skip it.
        mFragment = null;
    }
}
