/*
 * Hosts a tabbed news pager for either the home or the video screen, chosen by the fragmentType
 * argument that getInstance stores. The presenter loads subscription categories and hands them to
 * showPager, which refills mTypeDataList, builds or refreshes the adapter, binds the tab strip and
 * returns to the first tab. initActions relies on the views and the presenter that initView
 * assigns, so initView has to run first. Page changes are rebroadcast on EventBus as PageEvent and
 * CurrentFragmentIndexEeent, while onEvent reacts to bus events that drive the floating audio bar,
 * reload after login and jump to a tab named by menu id. Pausing stops audio, and destroying
 * unregisters from the bus and reports an app exit.
 */
package cn.renleria.news.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.MddleLayerLogin;
import cn.renleria.news.ui.activity.MyActivity;
import cn.renleria.news.ui.activity.SetActivity;
import cn.renleria.news.ui.adapter.MainPagerAdapter;
import cn.renleria.news.ui.constant.AudioConstant;
import cn.renleria.news.ui.contract.MainContract;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.AudioEvent;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.ChangeLanguageEvent;
import cn.renleria.news.ui.event.ChangeTabEvent;
import cn.renleria.news.ui.event.CurrentFragmentIndexEeent;
import cn.renleria.news.ui.event.LoadingEvent;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.event.PageEvent;
import cn.renleria.news.ui.event.ScrollEvent;
import cn.renleria.news.ui.event.StopVideoEvent;
import cn.renleria.news.ui.event.VideoEvent;
import cn.renleria.news.ui.model.AppMonitorSource;
import cn.renleria.news.ui.presenter.MainPresenter;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.AudioPlayUitl;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.view.CircleProgressView;
import cn.renleria.news.ui.view.FluctuationView;
import cn.renleria.news.ui.view.MainTopBar;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.widget.HomeViewPager;
import cn.renleria.news.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * MainContract.View receives presenter callbacks, the page listener is this fragment itself, and
 * OnCallBack lets MainListFragment switch pager touch scrolling.
 */
public class HomeFragment  extends BaseFragment implements MainContract.View,ViewPager.OnPageChangeListener, AudioConstant,MainListFragment.OnCallBack {

    MainTopBar topBar;
    private HomeViewPager mViewPager;
    PagerSlidingTabStrip tabStrip;

    private ImageView audioImg;
    private ImageView closeImg;
    private LinearLayout audioLayout;

    private FluctuationView fluctuationView;
    private CircleProgressView circleProgressView;

    private ProgressBar audioBar;

    /**
     * Created on the first showPager call and reused for every later list.
     */
    private MainPagerAdapter mAdapter;

    private MainPresenter mMainPresenter;

    /**
     * showPager refills this same list in place and hands it to the adapter; findTabIndex searches
     * it by menu id.
     */
    private List<SubscribeItemData> mTypeDataList = new ArrayList<>();

    /**
     * Cached by updateData; when set, initActions rebuilds the pager from it instead of calling
     * mMainPresenter.start().
     */
    private SubscribeData mData;

    NetWorkErrorView mErrorView;


    private LinearLayout topLayout;

    /**
     * Values compared against fragmentType; only FRAGMENTTYPE_HOMW triggers the update check in
     * initActions.
     */
    public static int FRAGMENTTYPE_HOMW = 0;
    public static int FRAGMENTTYPE_VIDEO = 1;

    /**
     * Keeps its default 0, the FRAGMENTTYPE_HOMW value, when initData receives a null bundle.
     */
    private int fragmentType = 0;

    /**
     * Written by findTabIndex and read immediately afterwards by the ChangeTabEvent branch of
     * onEvent.
     */
    private int changeIndex=0;

    private long lastBackTime = 0;

    private long currentBackTime = 0;

    /**
     * The type goes into the arguments under the key "fragmentType", the same key initData reads
     * it back from.
     */
    public static HomeFragment getInstance(int fragmentType) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", fragmentType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            fragmentType = bundle.getInt("fragmentType");
        }
    }

    @Override
    public void initView() {
        topBar = (MainTopBar) findViewById(R.id.main_top_bar);
        mViewPager = (HomeViewPager) findViewById(R.id.viewpager);
        // The presenter is created here rather than in initActions, which calls it right away.
        mMainPresenter = new MainPresenter(mContext, HomeFragment.this);
        audioImg = (ImageView) findViewById(R.id.img_audio);
        closeImg = (ImageView) findViewById(R.id.img_audio_close);
        audioLayout = (LinearLayout) findViewById(R.id.layout_audio);
        audioBar = (ProgressBar) findViewById(R.id.loading);
        fluctuationView = (FluctuationView) findViewById(R.id.view_fluctuation);
        circleProgressView = (CircleProgressView) findViewById(R.id.circie_progress);
        mErrorView = (NetWorkErrorView) findViewById(R.id.error_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts);
        topLayout = (LinearLayout) findViewById(R.id.layout_top);
    }

    @Override
    public void initActions() {
        // Both known types set the same title; any other value leaves the title untouched.
        if (fragmentType == FRAGMENTTYPE_VIDEO) {
            topBar.setTitle("快新闻");
        } else if (fragmentType == FRAGMENTTYPE_HOMW) {
            topBar.setTitle("快新闻");
        }

        // Both side buttons are hidden here, although the click listener is still attached below.
        topBar.setLeftGone();

        topBar.setRightGone();
        topBar.setOnClickTopBarListener(new MainTopBar.OnClickTopBarListener() {
            @Override
            public void onClickLeft() {
                // A non-empty stored user id counts as logged in and opens MyActivity; otherwise
                // the MddleLayerLogin screen opens.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext.getApplicationContext()))) {
                    Intent intent = new Intent(mContext, MyActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MddleLayerLogin.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onClickRight() {
                Intent intent = new Intent(mContext, SetActivity.class);
                startActivity(intent);
            }
        });

        // Tab titles keep their original case.
        tabStrip.setAllCaps(false);
        // Only selection is handled here: it recolors the active tab through upDateTab.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                upDateTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Closing stops playback and hides the whole audio bar, not just the close button.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayUitl.getInstance().stopPlay();
                audioLayout.setVisibility(View.GONE);
            }
        });

        // Tapping the audio icon toggles the close button between visible and gone.
        audioImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeImg.getVisibility() == View.VISIBLE) {
                    closeImg.setVisibility(View.GONE);
                } else {
                    closeImg.setVisibility(View.VISIBLE);
                }
            }
        });

        // This fragment's own listener posts a PageEvent for every scroll frame and selection.
        mViewPager.addOnPageChangeListener(this);
        // The type is handed to the presenter before checkUpdate, start or showPager use it below.
        mMainPresenter.setFragmentType(fragmentType);
        if (fragmentType == FRAGMENTTYPE_HOMW) {
            mMainPresenter.checkUpdate();
        }

        // On a first creation mData is null, so the presenter loads; if updateData has already
        // cached data, the pager is rebuilt from it without a new load.
        if (mData == null) {
            mMainPresenter.start();
        } else {
            showPager(mMainPresenter.getShowList(mData));
        }

        // Second pager listener: each selection also broadcasts a CurrentFragmentIndexEeent of
        // type 1 carrying the selected position, in addition to the PageEvent above.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CurrentFragmentIndexEeent event = new CurrentFragmentIndexEeent(1);
                event.position = position;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Replaces the category list, creates the adapter on the first call and refreshes it on later
     * calls, then rebinds the pager and the tab strip.
     */
    @Override
    public void showPager(List<SubscribeItemData> list) {
        mTypeDataList.clear();
        mTypeDataList.addAll(list);
        if (mAdapter == null) {
            mAdapter = new MainPagerAdapter(getChildFragmentManager(), mTypeDataList);
        } else {
            mAdapter.refreshSize(mTypeDataList);
        }

        // The adapter is set again even when reused, and the strip is bound only after the pager
        // has its adapter.
        mViewPager.setAdapter(mAdapter);
        tabStrip.setViewPager(mViewPager);
        // Every reload jumps back to the first tab without animation and colors it, so the earlier
        // selection is dropped.
        mViewPager.setCurrentItem(0, false);
        upDateTab(0);
    }

    /**
     * Only caches the data; nothing is redrawn until initActions or showPager runs.
     */
    @Override
    public void updateData(SubscribeData data) {
        mData = data;
    }

    /**
     * bringToFront raises the loading view above its sibling views, the pager included.
     */
    @Override
    public void showLoading() {
        mErrorView.showLoading();
        mErrorView.bringToFront();
    }

    /**
     * Hides the error view outright instead of switching its display mode.
     */
    @Override
    public void hideLoading() {
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * A type 0 PageEvent goes out on every scroll frame, so subscribers get a steady stream during
     * a swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        EventBus.getDefault().post(new PageEvent(0, position, positionOffset));
    }

    /**
     * Selection posts a type 1 PageEvent with the position only, so its offset stays 0.
     */
    @Override
    public void onPageSelected(int position) {
        EventBus.getDefault().post(new PageEvent(1, position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * EventBus delivers every posted BaseEvent subtype here; the base handling runs first, then
     * the branches below are tried in order by instanceof.
     */
    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // AudioEvent state 7 hides the bar, 1 hides the spinner and shows the fluctuation view, 6
        // starts the circle progress and shows the spinner, and 8 updates progress; any other
        // state changes nothing.
        if (event instanceof AudioEvent) {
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
                // Progress is driven by the event's current and total time values.
                circleProgressView.setProgress(((AudioEvent) event).getCurrentTime(), ((AudioEvent) event).getTotalTtime());
            }

        } else if (event instanceof LoginEvent) {
            // After a login the categories are loaded again through the presenter.
            mMainPresenter.loadData();
        } else if (event instanceof ScrollEvent) {

        } else if (event instanceof ChangeLanguageEvent) {

        } else if (event instanceof VideoEvent) {
            // Any VideoEvent hides the audio bar and stops audio playback.
            audioLayout.setVisibility(View.GONE);
            AudioPlayUitl.getInstance().stopPlay();
        } else if (event instanceof LoadingEvent) {
            // Any LoadingEvent hides the loading view, whatever its type code.
            hideLoading();
        } else if (event instanceof ChangeTabEvent) {
            // Both branches do the same: find the tab whose menu id matches tabIndex and jump to
            // it without animation, landing on tab 0 when nothing matches.
            if(fragmentType == FRAGMENTTYPE_HOMW){
                DebugUtil.debug("openMOreHot>>>>>>>>>>>>1111111");
                findTabIndex(((ChangeTabEvent) event).tabIndex);
                DebugUtil.debug("openMOreHot>>>>>>>>>>>>"+changeIndex);
                mViewPager.setCurrentItem(changeIndex,false);
                upDateTab(changeIndex);
            }else{
                DebugUtil.debug("openMOreHot>>>>>>>>>>>>666666666666666");
                findTabIndex(((ChangeTabEvent) event).tabIndex);
                DebugUtil.debug("openMOreHot>>>>>>>>>>>>5555"+changeIndex);
                mViewPager.setCurrentItem(changeIndex,false);
                upDateTab(changeIndex);
            }
        }
    }

    /**
     * The isRegistered check means unregister only runs when the bus knows this instance; the exit
     * report that follows only logs its outcome.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppMonitorSource.getInstance(mContext.getApplicationContext()).exitApp(new NetWorkCallBack() {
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

    /**
     * The flag from MainListFragment goes unchanged to mViewPager.setNotTouchScoll.
     */
    @Override
    public void callBack(boolean noScroll) {
        mViewPager.setNotTouchScoll(noScroll);
    }

    /**
     * Each pause stops audio and hides the bar.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioPlayUitl.getInstance().stopPlay();
        audioLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * isAdded guards getResources, which throws IllegalStateException on a detached fragment; all
     * tab text is set white, then the given position is marked active, also in white.
     */
    private void upDateTab(int position) {
        if (isAdded()) {
            tabStrip.setTextColor(getResources().getColor(R.color.white));
            tabStrip.updateActivateTab(mContext.getApplicationContext(), position, getResources().getColor(R.color.white));
        }
    }


    /**
     * Portrait shows the top layout, and any other orientation, landscape included, hides it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every visibility hint change, shown or hidden, posting a type 1 StopVideoEvent with
     * fragmentType left at -1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        EventBus.getDefault().post(new StopVideoEvent(1));
    }

    // Sets changeIndex to the position of the tab with the given menu id, or 0 if none matches
    public void findTabIndex(String menuId){
        // The reset comes first, so an index left over from an earlier search cannot carry into
        // this one.
        changeIndex=0;
        DebugUtil.debug("openMOreHot>>>>>>>>>>>>222"+menuId);
        DebugUtil.debug("openMOreHot>>>>>>>>>>>>"+mTypeDataList.size());
        // The loop runs one step past the list. Example: menu ids [a, b, c] with menuId "c"
        // increments after a and b, then returns at i 2 with changeIndex 2. With "x", changeIndex
        // reaches 3 and the extra step at i 3 sets it back to 0; an empty list also ends at 0.
        for(int i=0;i<mTypeDataList.size()+1;i++){
            if(i<mTypeDataList.size()){
                // The match ignores case, and equalsIgnoreCase is called on menuId, so a null
                // menuId throws NullPointerException once the list has any item, while a null item
                // id just fails to match.
                if(menuId.equalsIgnoreCase(mTypeDataList.get(i).getMenuId())){
                    return;
                }
                changeIndex ++;
            }else{
                changeIndex=0;
            }
        }

    }



}
