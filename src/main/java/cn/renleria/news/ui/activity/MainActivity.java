/*
 * Main news screen: it builds a swipeable page of category tabs, keeps a floating audio-player bar
 * in sync with playback events, and asks for a second back press before it closes. The bundle
 * handed to initData can restore the last subscription data, open a pushed article or open
 * settings. After that, initView looks up the views and creates the presenter, and initActions
 * wires the listeners. The presenter either loads the tab list or rebuilds it from the restored
 * data, and calls back through showPager, updateData and the loading methods. EventBus events from
 * other screens switch the audio bar, reload after login or close the screen.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.adapter.MainPagerAdapter;
import cn.renleria.news.ui.constant.AudioConstant;
import cn.renleria.news.ui.contract.MainContract;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.AudioEvent;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.ChangeLanguageEvent;
import cn.renleria.news.ui.event.LoadingEvent;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.event.PageEvent;
import cn.renleria.news.ui.event.ScrollEvent;
import cn.renleria.news.ui.event.VideoEvent;
import cn.renleria.news.ui.fragment.MainListFragment;
import cn.renleria.news.ui.model.AppMonitorSource;
import cn.renleria.news.ui.model.StatisticsSource;
import cn.renleria.news.ui.presenter.MainPresenter;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.AudioPlayUitl;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.view.CircleProgressView;
import cn.renleria.news.ui.view.FluctuationView;
import cn.renleria.news.ui.view.MainTopBar;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.widget.HomeViewPager;
import cn.renleria.news.ui.widget.PagerSlidingTabStrip;

import com.app.push.PushSdk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseTintActivity implements MainContract.View, ViewPager.OnPageChangeListener, AudioConstant, MainListFragment.OnCallBack {


    /**
     * Bundle key read in initData; its int value lands in fromType and defaults to 0 when absent.
     */
    public static String TYPE_FROM = "type_from";

    public static int TYPE_FROM_JIFEN = 1;
    /**
     * Subscription data restored from the bundle or handed over by the presenter through
     * updateData; when non-null, initActions rebuilds the tabs from it instead of calling
     * presenter.start().
     */
    private SubscribeData mData;

    private ImageView audioImg;


    private ImageView closeImg;


    private LinearLayout audioLayout;


    private ProgressBar audioBar;


    private FluctuationView fluctuationView;


    private CircleProgressView circleProgressView;


    private MainPagerAdapter mAdapter;


    private HomeViewPager mViewPager;


    PagerSlidingTabStrip tabStrip;


    MainTopBar topBar;


    /**
     * The one list the pager adapter is built on; showPager refills it in place instead of
     * replacing it, so the adapter and the activity always share the same instance.
     */
    private List<SubscribeItemData> mTypeDataList = new ArrayList<SubscribeItemData>();
    private int type;

    private int fromType = 0;

    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackTime = 0;
    private long currentBackTime = 0;
    private MainPresenter mMainPresenter;

    NetWorkErrorView mErrorView;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // greenrobot EventBus throws if an object registers twice, so the check keeps a second
        // initData call from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (savedInstanceState != null) {
            if (null != savedInstanceState.get("data")) {
                mData = (SubscribeData) savedInstanceState
                        .getSerializable("data");
            }
            // A pushed article is flagged as coming from a notification and opened at once, over
            // this screen.
            if (null != savedInstanceState.get("pushData")) {
                NewsItemData itemData = (NewsItemData) savedInstanceState.getSerializable("pushData");
                itemData.isFromNotifacation = true;
                GoActivityUtil.goActivity(this, itemData);
            }
            if (null != savedInstanceState.get("type")) {
                type = savedInstanceState.getInt("type", 0);
                // Only type 2 has an effect here: it opens the settings screen on start.
                if (type == 2) {
                    Intent intent = new Intent(this, SetActivity.class);
                    startActivity(intent);
                }
            }

            // getInt returns 0 when the key is missing, which leaves fromType at its default.
            fromType = savedInstanceState.getInt(TYPE_FROM);

        }
        PushSdk.getInstance().init(getApplicationContext());
        PushSdk.getInstance().setShowLog(false);
        PushSdk.getInstance().registerChanel(this, SettingUtil.getInterfaceLanguage(this));
        DebugUtil.debug(">>>packageName>>>" + getPackageName());
        // Start-up report to the monitoring source; both outcomes are only logged, so a failure
        // does not affect the screen.
        AppMonitorSource.getInstance(getApplicationContext()).startApp(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("statisc", "====startappt===");
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Log.e("statisc", "====startappf===");

            }
        });


    }


    @Override
    public void initView() {
        topBar = (MainTopBar) findViewById(R.id.main_top_bar);
        topBar.setTitle("快新闻");

        mViewPager = (HomeViewPager) findViewById(R.id.viewpager);

        // The presenter calls back into this activity through MainContract.View, so it is created
        // only after the views it will touch have been found.
        mMainPresenter = new MainPresenter(this, this);
        audioImg = (ImageView) findViewById(R.id.img_audio);
        closeImg = (ImageView) findViewById(R.id.img_audio_close);
        audioLayout = (LinearLayout) findViewById(R.id.layout_audio);
        audioBar = (ProgressBar) findViewById(R.id.loading);
        fluctuationView = (FluctuationView) findViewById(R.id.view_fluctuation);
        circleProgressView = (CircleProgressView) findViewById(R.id.circie_progress);
        mErrorView = (NetWorkErrorView) findViewById(R.id.error_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts);

    }


    @Override
    public void initActions() {
        topBar.setOnClickTopBarListener(new MainTopBar.OnClickTopBarListener() {
            @Override
            public void onClickLeft() {
                // A stored user id counts as logged in and opens the profile screen; an empty or
                // missing id opens the login choice screen.
                if (!TextUtils.isEmpty(LoginSharedpreferences
                        .getUserId(getApplicationContext()))) {
                    Intent intent = new Intent(MainActivity.this, MyActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, MddleLayerLogin.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onClickRight() {
                Intent intent = new Intent(MainActivity.this, SetActivity.class);
                startActivity(intent);
            }
        });
        tabStrip.setAllCaps(false);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Re-colors the tabs whenever the strip reports a newly selected page.
                upDateTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The activity's own listener turns pager movement into PageEvents for the fragments,
        // separate from the strip's recoloring listener.
        mViewPager.addOnPageChangeListener(this);
        mMainPresenter.checkUpdate();
        // Without restored data the presenter loads the tab list itself; with data, the list is
        // derived locally and shown without waiting for a load.
        if (mData == null) {
            mMainPresenter.start();
        } else {
            showPager(mMainPresenter.getShowList(mData));
        }

        closeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing stops playback and hides the whole bar, not just the close button.
                AudioPlayUitl.getInstance().stopPlay();
                audioLayout.setVisibility(View.GONE);
            }
        });

        audioImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the audio icon only toggles whether the close button can be seen.
                if (closeImg.getVisibility() == View.VISIBLE) {
                    closeImg.setVisibility(View.GONE);
                } else {
                    closeImg.setVisibility(View.VISIBLE);
                }
            }
        });

        if (fromType == 0) {
        }

        statisticsStartApp();
    }

    private void upDateTab(int position) {
        // Every tab is reset to the normal color first, then the tab at position gets the selected
        // color, so only one tab shows as active.
        tabStrip.setTextColor(getResources().getColor(R.color.tab_text_normal_color));
        tabStrip.updateActivateTab(getApplicationContext(), position, getResources().getColor(R.color.tab_text_select_color));
    }

    @Override
    public void showPager(List<SubscribeItemData> pagerList) {
        Log.e("tag", "showPagershowPager");
        // Clear and addAll keep the list instance the adapter holds; refreshSize is then enough
        // for an existing adapter, and a new one is made only on the first call.
        mTypeDataList.clear();
        mTypeDataList.addAll(pagerList);
        if (mAdapter == null) {
            mAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                    mTypeDataList);
        } else {
            mAdapter.refreshSize(mTypeDataList);
        }
        // The adapter is set again and the strip is re-bound on every call, so the tab titles
        // match the refreshed list.
        mViewPager.setAdapter(mAdapter);
        tabStrip.setViewPager(mViewPager);
        // false jumps to the first tab without a smooth scroll, and upDateTab(0) then highlights
        // it by hand.
        mViewPager.setCurrentItem(0, false);

        upDateTab(0);

    }


    @Override
    public void updateData(SubscribeData data) {
        // Only stores the data; the tabs are not rebuilt until showPager is called.
        mData = data;
    }


    @Override
    public void showLoading() {
        mErrorView.showLoading();
        // Brought to the front so the loading view draws above the pager.
        mErrorView.bringToFront();
    }

    @Override
    public void hideLoading() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Type 0 marks a scroll in progress and carries the offset; onPageSelected posts type 1
        // with just the position.
        EventBus.getDefault().post(
                new PageEvent(0, position,
                        positionOffset));
    }

    @Override
    public void onPageSelected(int position) {
        EventBus.getDefault().post(new PageEvent(1, position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof AudioEvent) {
            // The audio state picks the bar layout: 7 hides the whole bar; 1 swaps the spinner for
            // the waveform view; 6 starts the circular progress with 1000 and shows the spinner
            // instead of the waveform; 8 only moves the circular progress to current time over
            // total time.
            if (((AudioEvent) event).getState() == 7) {
                audioLayout.setVisibility(View.GONE);
            } else if (((AudioEvent) event).getState() == 1) {
                audioBar.setVisibility(View.GONE);
                fluctuationView.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.VISIBLE);
            } else if (((AudioEvent) event).getState() == 6) {
                circleProgressView.start(1000);
                audioLayout.setVisibility(View.VISIBLE);
                audioBar.setVisibility(View.VISIBLE);
                fluctuationView.setVisibility(View.GONE);
            } else if (((AudioEvent) event).getState() == 8) {
                circleProgressView.setProgress(
                        ((AudioEvent) event).getCurrentTime(),
                        ((AudioEvent) event).getTotalTtime());
            }

        } else if (event instanceof LoginEvent) {
           // After a login the tab data is loaded again.
           mMainPresenter.loadData();
        } else if (event instanceof ScrollEvent) {
        } else if (event instanceof ChangeLanguageEvent) {
            // A language change closes this screen.
            finish();
        } else if (event instanceof VideoEvent) {
            // Starting a video stops any audio and hides its bar, so the two do not play at once.
            audioLayout.setVisibility(View.GONE);
            AudioPlayUitl.getInstance().stopPlay();
        }else if (event instanceof LoadingEvent){
            hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppMonitorSource.getInstance(getApplicationContext()).exitApp(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("statisc", "====exitappt===");
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Log.e("statisc", "====exitappf===");

            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // In landscape, releasing back only rotates to portrait, and false reports the key as not
        // handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void callBack(boolean noScroll) {
        // A child list fragment can switch off swiping between tabs, for example while it handles
        // its own horizontal touch.
        mViewPager.setNotTouchScoll(noScroll);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio does not keep playing while the screen is in the background, and the bar starts
        // hidden on return.
        AudioPlayUitl.getInstance().stopPlay();
        audioLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double press to exit: a press more than 2000 ms after the last toast shows the toast
            // again and restarts the timer, and a closer one finishes. For example, presses at
            // 10000 and 11500 give a toast and then finish, while 10000 and 12500 give two toasts.
            // A gap of exactly 2000 finishes.
            currentBackTime = System.currentTimeMillis();
            if (currentBackTime - lastBackTime > 2000) {
                Toast.makeText(this, getString(R.string.text_finish_app), Toast.LENGTH_SHORT).show();
                lastBackTime = currentBackTime;
            } else {
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void statisticsStartApp() {
        // Second start-up report, to the statistics source; its outcome is only logged.
        StatisticsSource.getInstance(getApplicationContext()).startApp(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("StatisticsSource", "====startappt===");
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Log.e("StatisticsSource", "====startappf===");

            }
        });
    }


}
