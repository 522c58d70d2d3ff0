/*
 * Shows one column's article list in a pull-to-refresh RecyclerView, filled and paged by
 * MainListPresenter through the MainListContract.View callbacks, and inserts ads from two sources
 * at random item indexes. A single VideoItemView plays inline video and is moved between three
 * parents: the playing item's layout_video frame, the floating videoLayout inside rootVideoLayout
 * when that item scrolls off in portrait, and fullScreen in landscape. The postion, lastPostion,
 * fragemntIndex and currentSelectFragmentPosition fields decide which page and which item own the
 * player, and EventBus events, lifecycle calls, scroll attach/detach and orientation changes all
 * move the player through them. initData must run before initView, which reads isChengxian and
 * mNewsTypeData, and initView before initActions, which wires the views it found.
 */
package cn.renleria.news.ui.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.adapter.MainListAdapter;
import cn.renleria.news.ui.constant.AudioConstant;
import cn.renleria.news.ui.constant.ContentTypeConstant;
import cn.renleria.news.ui.contract.AdContract;
import cn.renleria.news.ui.contract.MainListContract;
import cn.renleria.news.ui.data.AdData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.AudioEvent;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.CurrentFragmentIndexEeent;
import cn.renleria.news.ui.event.LoadingEvent;
import cn.renleria.news.ui.event.PageEvent;
import cn.renleria.news.ui.event.StopVideoEvent;
import cn.renleria.news.ui.event.VideoEvent;
import cn.renleria.news.ui.model.AppMonitorSource;
import cn.renleria.news.ui.model.StatisticsSource;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.presenter.AdPresenter;
import cn.renleria.news.ui.presenter.MainListPresenter;
import cn.renleria.news.ui.util.AudioPlayUitl;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.VideoItemView;
import cn.renleria.news.ui.widget.MainListPtrFrameLayout;
import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;
import cn.renleria.news.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 文章列表界面
 */

public class MainListFragment extends BaseViewPagerFragment implements MainListContract.View,
        AdContract.View, AudioConstant, NativeExpressAD.NativeExpressADListener {

    //文章列表
    private AnimRFRecyclerView mXRecyclerView;
    /**
     * Full-screen container that receives the player in landscape while the list is hidden;
     * emptied and hidden again on return to portrait.
     */
    private FrameLayout fullScreen;

    //控制器
    private MainListPresenter mPresenter;

    //适配器
    private MainListAdapter mAdapter;

    //布局管理器
    private AnimRFLinearLayoutManager mLayoutManager;

    //栏目属性
    private SubscribeItemData mNewsTypeData;

    //header
    private View headerView;

    //footer
    private View footerView;

    //网络异常时显示
    private NetWorkErrorView mNetWorkErrorView;

    /**
     * Footer progress bar, hidden once the list reaches its end or a load-more fails, and shown
     * again while loading.
     */
    private ProgressBar mProgressBar;

    /**
     * Footer text, set to the loading, load-finished or error string to match the footer state.
     */
    private TextView tip;

    /**
     * Column title bar, shown only when fragemntIndex is not -100 and isChengxian is false.
     */
    TextView title;

    /**
     * True when the app_id string resource is anything other than "chinaApp"; it hides the title
     * and shadow and is passed to setShowLoadingFirst.
     */
    boolean isChengxian;

    /**
     * Copy of the last value given to setUserVisibleHint; scroll events reach the presenter only
     * while it is true, unless fragemntIndex is -100.
     */
    private boolean isVisibleToUser;

    private ImageView closeVideoImg;

    /**
     * Data index (without headers) of the item whose video is playing, or -1 when none; add
     * getHeadersCount() to get the RecyclerView position.
     */
    private int postion = -1;

    /**
     * Index from the previous VideoEvent, used to restore the previous item's cover when a
     * different item starts playing; -1 after stopVideo.
     */
    private int lastPostion = -1;

    /**
     * This page's index in the pager; it is compared with currentSelectFragmentPosition and the
     * player's owner index, and -100 switches off the title, PageEvents and the visibility check
     * on scrolling.
     */
    private int fragemntIndex = -1;

    /**
     * Floating small-window container holding videoLayout; visible only while the playing item is
     * off screen in portrait.
     */
    private RelativeLayout rootVideoLayout;

    ImageView shadow;

    MainListPtrFrameLayout mPtr;

    long start;

    /**
     * 创建栏目列表实例
     */
    public static MainListFragment getInstance(SubscribeItemData newsTypeData, int fragemntIndex) {
        // Argument keys "data" and "fragemntIndex" match the keys that initData reads back from a
        // saved state.
        MainListFragment fragment = new MainListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", newsTypeData);
        bundle.putInt("fragemntIndex", fragemntIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_main_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On recreation, column data and page index come back from the saved state under the same
        // keys used in getInstance.
        if (savedInstanceState != null) {
            mNewsTypeData = (SubscribeItemData) savedInstanceState.get("data");
            fragemntIndex = savedInstanceState.getInt("fragemntIndex");
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isChengxian = !getString(R.string.app_id).equals("chinaApp");
        // Both lists must exist before any ad callback or onDestroy, which iterate mAdViewList.
        mAdViewList = new ArrayList<>();
        mAdList = new ArrayList<>();
    }

    @Override
    public void initView() {
        start = System.currentTimeMillis();
        // Created once and kept; getAdDataSuccess uses it to report each impression URL of a
        // placed ad.
        if (mSource == null) {
            mSource = new SubscribeDataSource(mContext);
        }
        // The presenter receives mNewsTypeData here, so the column data must already be set by
        // initData.
        mPresenter = new MainListPresenter(mContext, mNewsTypeData, this);
        mAdPresenter = new AdPresenter(mContext, this);
        mXRecyclerView = (AnimRFRecyclerView) findViewById(R.id.recycler_view);
        // Header and footer are inflated without a parent and attached to the list in initActions;
        // the header adds to getHeadersCount(), shifting every data position by one.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        headerView = LayoutInflater.from(mContext).inflate(R.layout.headview_recommend, null);
        videoLayout = (FrameLayout) findViewById(R.id.layout_video);
        fullScreen = (FrameLayout) findViewById(R.id.full_screen);
        closeVideoImg = (ImageView) findViewById(R.id.img_close_video);
        rootVideoLayout = (RelativeLayout) findViewById(R.id.layout_video_root);
        mNetWorkErrorView = (NetWorkErrorView) findViewById(R.id.error);
        // Progress bar and text live inside the footer, so every footer state change goes through
        // these two fields.
        mProgressBar = footerView.findViewById(R.id.progress_bar);
        tip = footerView.findViewById(R.id.text);
        title = (TextView) findViewById(R.id.list_title);
        shadow = (ImageView) findViewById(R.id.shadow);
        recommendText = (TextView) headerView.findViewById(R.id.recommend_count);
        // Page -100 never shows the title; other pages show it and let the presenter adjust its
        // top margin.
        if (fragemntIndex != -100) {
            title.setVisibility(View.VISIBLE);
            title.setText(mNewsTypeData.getTitle());
            shadow.setVisibility(View.VISIBLE);
            mPresenter.changeMarginTop(title);
        } else {
            title.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
        // The list stays hidden until the first refreshData succeeds; showErrorView hides it again
        // on a refresh failure.
        mXRecyclerView.setVisibility(View.GONE);
        mXRecyclerView.setShowLoadingFirst(isChengxian);
        mPtr = (MainListPtrFrameLayout) findViewById(R.id.fragment_ptr_home_ptr_frame);

        // When isChengxian is true, the title and shadow are hidden even if the branch above
        // showed them.
        if (isChengxian) {
            title.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initActions() {
        // Pull-to-refresh first stops and detaches the player so it is not left inside an item
        // whose data is being replaced.
        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                stopVideo();
                mPresenter.onRefresh();
            }
        });

        mXRecyclerView.addHeaderView(headerView);
        mXRecyclerView.addFootView(footerView);
        mXRecyclerView.setHasFixedSize(true);
        // The adapter receives the ad-position map that onADLoaded fills.
        mAdapter = new MainListAdapter(mContext, mAdViewPositionMap);
        mLayoutManager = new AnimRFLinearLayoutManager(mContext);
        mXRecyclerView.setLayoutManager(mLayoutManager);
        mXRecyclerView.setAdapter(mAdapter);
        //滑动监听
        mXRecyclerView.setOnScrollChangeListener(new AnimRFRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(boolean isFirst, int dx, int dy) {
                // Scroll deltas reach the presenter only for the visible page, or always for page
                // -100.
                if (isVisibleToUser || fragemntIndex == -100) {
                    mPresenter.onScrolled(mLayoutManager, fragemntIndex, dx, dy);
                }
            }
        });
        // 加载下一页数据监听
        mXRecyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
                // This list-level refresh stops the video, puts the footer in its loading state,
                // and asks the presenter to refresh only after a 500 ms delay.
                stopVideo();
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(mContext.getResources().getString(R.string.loading));
                mXRecyclerView.loadMoreComplete();
                mXRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.onRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                mPresenter.onLoadMore();
            }
        });

        // One player per fragment, reused for every item; onEvent builds a new one if closeVideo
        // has released and nulled it.
        videoItemView = new VideoItemView(getActivity());

        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("complete", "complete");
                stopVideo();
            }
        });

        videoItemView.setCompletionListener(new VideoItemView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                stopVideo();
            }
        });

        rootVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the floating window requests landscape only when the player is playing
                // or reports status 4 or 1; onConfigurationChanged then moves it into fullScreen.
                if (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4 || videoItemView.getCurrentStatus() == 1) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
                }
            }
        });

        // Attach and detach of item views hand the player between the item frame and the floating
        // window as the playing item scrolls in and out.
        mXRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each attached item's cover is reset to visible, since a recycled view may still
                // carry the hidden cover of an earlier video item.
                if (view.findViewById(R.id.showview) != null) {
                    (view.findViewById(R.id.showview)).setVisibility(View.VISIBLE);
                }
                // Acts only when a video is active, the player belongs to this page, and this page
                // is the selected one.
                if (postion != -1 && videoItemView != null && fragemntIndex == videoItemView.getCurrentPostion() && currentSelectFragmentPosition == fragemntIndex) {
                    int index = mXRecyclerView.getChildAdapterPosition(view);
                    // Matches the playing item by adding the header count, e.g. postion 3 with one
                    // header gives child position 4.
                    if (index == postion + mXRecyclerView.getHeadersCount()) {
                        FrameLayout frameLayout = view.findViewById(R.id.layout_video);
                        if (frameLayout != null) {
                            // The frame is emptied first because the player can only have one
                            // parent.
                            frameLayout.removeAllViews();

                            if (videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4)) {
                                (view.findViewById(R.id.showview)).setVisibility(View.GONE);
                            }

                            // Returning item while the player sits in the floating window: the
                            // window closes and the player moves back into the item with its
                            // controller shown.
                            if (rootVideoLayout.getVisibility() == View.VISIBLE && videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4)) {
                                rootVideoLayout.setVisibility(View.GONE);
                                videoLayout.removeAllViews();
                                frameLayout.addView(videoItemView);
                                videoItemView.setShowContoller(true);
                            }
                            // If the window is already hidden but the status is 4, the player is
                            // taken from whatever parent holds it and placed in this item.
                            if (rootVideoLayout.getVisibility() == View.GONE && videoItemView != null && videoItemView.getCurrentStatus() == 4) {
                                if (videoItemView.getParent() != null) {
                                    ((ViewGroup) videoItemView.getParent()).removeAllViews();
                                }
                                frameLayout.addView(videoItemView);
                            }
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Value 2 is Configuration.ORIENTATION_LANDSCAPE; in landscape the player sits in
                // fullScreen, so detaches are ignored.
                final int screenNum = getResources().getConfiguration().orientation;
                if (videoItemView != null && fragemntIndex == videoItemView.getCurrentPostion() && currentSelectFragmentPosition == fragemntIndex) {
                    if (screenNum != 2) {// 竖屏
                        int index = mXRecyclerView.getChildAdapterPosition(view);
                        if (index == postion + mXRecyclerView.getHeadersCount()) {
                            FrameLayout frameLayout = view.findViewById(R.id.layout_video);
                            if (frameLayout != null) {
                                frameLayout.removeAllViews();

                                // A playing item leaving the screen in portrait sends the player
                                // into the floating window with its controller hidden.
                                if (rootVideoLayout.getVisibility() == View.GONE && videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 1)) {
                                    videoLayout.removeAllViews();
                                    if (videoItemView.getParent() != null) {
                                        ((ViewGroup) videoItemView.getParent()).removeAllViews();
                                    }
                                    videoLayout.addView(videoItemView);
                                    rootVideoLayout.setVisibility(View.VISIBLE);
                                    videoItemView.setShowContoller(false);
                                }
                            }
                        }
                    }
                }
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer acts as a retry button only after a load-more failure; the flag is
                // cleared so repeated taps do not start parallel loads.
                if (loadMoreError) {
                    loadMoreError = false;
                    mProgressBar.setVisibility(View.VISIBLE);
                    tip.setText(mContext.getResources().getString(R.string.loading));
                    mPresenter.onLoadMore();
                }
            }
        });

        closeVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();
            }
        });

        mNetWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "onRefreshonRefresh2");
                // Tapping the error view asks the presenter to load the column again.
                mPresenter.loadData(true, true);
            }
        });

    }


    //************** 栏目内容相关回调 **************//

    /*刷新完成*/
    @Override
    public void refreshData(NewsListData data) {
        // Static counter shared with ContentTypeConstant, raised on every successful refresh and
        // reset to 0 in onDestroy.
        ContentTypeConstant.Ad++;
        mXRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.refreshDataAdd(data.getList());
        mXRecyclerView.getAdapter().notifyDataSetChanged();
        // After a refresh the list jumps back to the first position.
        mLayoutManager.scrollToPositionWithOffset(0, 0);
        // Paging stays enabled only while the server reports more data; otherwise the footer shows
        // the finished text.
        mXRecyclerView.setCanLoadMore(data.isMore());
        if (!data.isMore()) {
            mXRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(mContext.getResources().getString(R.string.load_finish));
        }
        mNetWorkErrorView.setVisibility(View.GONE);
        Log.e("tag", "responseresponse2222222===" + ContentTypeConstant.Ad);
    }

    /*加载下一页完成*/
    @Override
    public void addListData(NewsListData data) {
        // Same end-of-list handling as refreshData, followed by appending the page.
        mXRecyclerView.setCanLoadMore(data.isMore());
        if (!data.isMore()) {
            mXRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(mContext.getResources().getString(R.string.load_finish));
        }
        mAdapter.addData(data.getList());
        mXRecyclerView.getAdapter().notifyDataSetChanged();
        // After each appended page one ad is requested; its success lands in getAdDataSuccess,
        // which places it only if its index fits the now larger list.
        mAdPresenter.getAdData();
    }

    /*刷新结束*/
    @Override
    public void refreshComplete() {
        mPtr.refreshComplete();
        // Only page 0 posts LoadingEvent(0) when a refresh ends, and showErrorView does the same
        // on failure.
        if (fragemntIndex == 0) {
            EventBus.getDefault().post(new LoadingEvent(0));
        }
        if (ContentTypeConstant.Ad == 4) {
        }
    }

    /*加载下一页结束*/
    @Override
    public void loadMoreComplete() {
        mXRecyclerView.loadMoreComplete();
    }

    /*空提示*/
    @Override
    public void showEmptyView() {
    }

    /*刷新异常*/
    @Override
    public void showErrorView(ErrorConnectModel model, int refreshOrLoadMore) {
        // 0 marks a failed refresh, which clears the adapter, hides the list and shows the error
        // view; any other value is a failed load-more, shown in the footer with retry enabled.
        if (refreshOrLoadMore == 0) {
            mAdapter.refreshDataAdd(new ArrayList<>());
            mXRecyclerView.getAdapter().notifyDataSetChanged();
            mNetWorkErrorView.showError();
            mXRecyclerView.setVisibility(View.GONE);
            if (fragemntIndex == 0) {
                EventBus.getDefault().post(new LoadingEvent(0));
            }
        } else {
            mXRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            loadMoreError = true;
            tip.setText(mContext.getResources().getString(R.string.error_tip));
        }
    }

    /*显示loading*/
    @Override
    public void showLoading() {
        mNetWorkErrorView.showLoading();
    }

    /*加载提示*/
    @Override
    public void showLoadTip() {
        // Shows the finished footer only when paging has already been switched off.
        if (!mXRecyclerView.isCanLoadMore()) {
            mXRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(mContext.getResources().getString(R.string.load_finish));
        }
    }

    @Override
    public void setTitleVisibility(int show) {
        // Presenter requests to show or hide the title are ignored for page -100 and when
        // isChengxian is true.
        if (fragemntIndex != -100) {
            if (!isChengxian) {
                title.setVisibility(show);
                shadow.setVisibility(show);
            }
        }
    }

    @Override
    public void showSubscribeCount(int count) {

    }

    private TextView recommendText;

    @Override
    public void showRecommendCount(int count) {
        // Negative counts are ignored; the text must be non-null and the fragment attached, since
        // getResources needs an attached fragment.
        if (count >= 0) {
            if (recommendText != null && isAdded() && mContext != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recommendText.getLayoutParams();
                params.height = PhoneUtil.dip2px(mContext, 35);
                recommendText.setLayoutParams(params);
                // Every "%" in the template is replaced by the count, e.g. 12 turns "%" into "12".
                recommendText.setText(getResources().getString(R.string.recommend_text).replace("%", count + ""));
                recommendText.setVisibility(View.VISIBLE);
                // The banner is shown at 35dp and shrunk away by hideRecommendText.
                hideRecommendText();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        // Starts the presenter's loading and, when column data exists, records a menu read with
        // the menu id and the presenter's page number.
        mPresenter.start();
        if (mNewsTypeData != null) {
            StatisticsSource.getInstance(mContext).readMenuStatistics(mNewsTypeData.getMenuId(), mPresenter.getPageNum());
        }
    }

    @Override
    public void onDestroy() {
        // All player and ad cleanup sits under the videoLayout check, so it runs only when
        // initView found the views.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (videoLayout != null) {
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
            }
            // Detaches the player from its item frame before stopping and releasing it.
            if (postion != -1 && videoItemView != null && videoItemView.getParent() != null) {
                ViewGroup view = (ViewGroup) videoItemView.getParent();
                if (view != null) {
                    view.removeAllViews();
                }
            }
            if (videoItemView != null) {
                videoItemView.stop();
                videoItemView.release();
                videoItemView = null;
            }
            if (mAdViewList != null) {
                // Each loaded ad view is destroyed, whether or not it was placed in the list.
                for (NativeExpressADView view : mAdViewList) {
                    view.destroy();
                }
            }
            // Resets static state in ContentTypeConstant that other fragments read.
            ContentTypeConstant.isHaveAd = false;
            ContentTypeConstant.Ad = 0;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Bitmap recycling is delegated to the presenter when the fragment detaches.
        mPresenter.recycleBitmap();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Leaving this page stops the video only if this page owns the player.
        if (videoItemView != null && !isVisibleToUser && videoItemView.getCurrentPostion() == fragemntIndex) {
            stopVideo();
        }
        // On becoming visible the menu change is reported; both callbacks only log, and mContext
        // is checked because the hint can arrive before attach.
        if (isVisibleToUser && mContext != null) {
            AppMonitorSource.getInstance(mContext.getApplicationContext())
                    .changeMenu(mNewsTypeData.getMenuId(), mNewsTypeData.getTitle(), new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            Log.e("statisc", "====changemenut===");
                        }

                        @Override
                        public void onError(ErrorConnectModel error) {
                            Log.e("statisc", "====changemenuf===");
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always stops and detaches a live player, and stopVideo resets postion to -1.
        if (videoItemView != null) {
            stopVideo();
        }
    }

    private VideoItemView videoItemView;
    /**
     * Container inside rootVideoLayout that holds the player while it floats.
     */
    private FrameLayout videoLayout;
    /**
     * Every NativeExpressADView ever loaded, kept so onDestroy can destroy them.
     */
    private List<NativeExpressADView> mAdViewList;

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // VideoEvent is handled only by the visible, resumed and selected page.
        if (event instanceof VideoEvent && getUserVisibleHint() && isResumed()) {
            if (currentSelectFragmentPosition == fragemntIndex) {
                postion = ((VideoEvent) event).getPostion();
                // After closeVideo the player is null, so a fresh one is created here.
                if (videoItemView == null) {
                    videoItemView = new VideoItemView(getActivity());
                }
                // A player in the floating window is taken back out before moving to the new item.
                if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                    rootVideoLayout.setVisibility(View.GONE);
                    videoLayout.removeAllViews();
                    videoItemView.setShowContoller(true);
                }
                // When a different item starts, the old parent is the previous item's layout_video
                // frame and its parent is the item view, whose cover is shown again.
                if (lastPostion != -1 && lastPostion != postion) {
                    ViewGroup last = (ViewGroup) videoItemView.getParent();
                    if (last != null) {
                        last.removeAllViews();
                        View itemView = (View) last.getParent();
                        if (itemView != null) {
                            itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A player reporting status 4 is stopped and released before the new URL starts.
                if (videoItemView.getCurrentStatus() == 4) {//停止当前播放的视频
                    videoItemView.stop();
                    videoItemView.release();
                }
                // Pauses audio playback so audio and video do not play together.
                AudioPlayUitl.getInstance().setPause();

                // Records this page as the player's owner; attach, detach and setUserVisibleHint
                // compare against it.
                videoItemView.setCurrentPostion(fragemntIndex);

                if (videoItemView.getParent() != null) {
                    ((ViewGroup) videoItemView.getParent()).removeAllViews();
                }
                Log.e("tag", "setOnClickListener=" + postion + mXRecyclerView.getHeadersCount());
                // Finds the tapped item view at postion plus the header count, e.g. postion 2 with
                // one header is position 3.
                View item = mXRecyclerView.findViewHolderForAdapterPosition(postion + mXRecyclerView.getHeadersCount()).itemView;

                FrameLayout frameLayout = item.findViewById(R.id.layout_video);
                frameLayout.removeAllViews();
                frameLayout.addView(videoItemView);
                videoItemView.start(((VideoEvent) event).getVideoUrl());

                lastPostion = ((VideoEvent) event).getPostion();
            }
        } else if (event instanceof AudioEvent) {
            // Audio state 4 on the visible page marks the matching article as stopped, but only if
            // the index is in range and its article id equals the audio id.
            if (4 == ((AudioEvent) event).getState() && getUserVisibleHint()) {
                List list = mAdapter.getmDataList();
                if (((AudioEvent) event).getPosition() < list.size()) {
                    if (list.get(((AudioEvent) event).getPosition()) != null) {
                        Object obj = list.get(((AudioEvent) event).getPosition());
                        if (obj instanceof NewsItemData && ((NewsItemData) obj).getArticleId().equals(((AudioEvent) event).getAudioId())) {
                            mAdapter.setCurrentPlayStop(((AudioEvent) event).getPosition());
                            // Adapter position is the data position plus one for the header, e.g.
                            // position 5 refreshes row 6.
                            mXRecyclerView.getAdapter().notifyItemChanged(((AudioEvent) event).getPosition() + 1);
                        }
                    }
                }
            }
            if (1 == ((AudioEvent) event).getState()) {
            }
            // Audio state 6 with an active player stops it, closes the floating window and, if the
            // video item lies strictly between the first and last visible rows, shows its cover.
            if (6 == ((AudioEvent) event).getState() && videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4 || videoItemView.getCurrentStatus() == 1)) {
                videoItemView.stop();
                videoItemView.release();
                videoItemView.setShowContoller(true);
                if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                    rootVideoLayout.setVisibility(View.GONE);
                }

                if (postion + mXRecyclerView.getHeadersCount() < mLayoutManager.findLastVisibleItemPosition() && postion + mXRecyclerView.getHeadersCount() > mLayoutManager.findFirstVisibleItemPosition()) {
                    View item1 = mXRecyclerView.findViewHolderForAdapterPosition(postion + mXRecyclerView.getHeadersCount()).itemView;
                    FrameLayout frameLayout = (FrameLayout) item1.findViewById(R.id.showview);
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (event instanceof PageEvent) {
            // Page -100 ignores PageEvents; type 0 goes to the presenter with the title bar, and
            // type 1 only for the page whose index matches the event.
            if (fragemntIndex != -100) {
                if (event.type == 0) {
                    mPresenter.onPageEvent(fragemntIndex, (PageEvent) event, title);
                } else if (event.type == 1 &&
                        fragemntIndex == ((PageEvent) event).position) {
                    mPresenter.isShowTab(mLayoutManager, fragemntIndex);
                }
            }
        } else if (event instanceof CurrentFragmentIndexEeent) {
            // Updates the selected page index that gates every video action in this class.
            currentSelectFragmentPosition = ((CurrentFragmentIndexEeent) event).position;
        } else if (event instanceof StopVideoEvent) {
            stopVideo();
        }
    }

    /**
     * Starts at 0, so page 0 counts as selected until the first CurrentFragmentIndexEeent arrives.
     */
    private int currentSelectFragmentPosition = 0;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the visible, selected page reacts to orientation changes.
        if (getUserVisibleHint() && currentSelectFragmentPosition == fragemntIndex) {
            if (videoItemView != null) {
                videoItemView.onChanged(newConfig);
                // Back to portrait: fullScreen is cleared, the list returns, the host gets
                // callBack(false), and an active player goes back into its item if that row is
                // within the visible range (inclusive) or into the floating window otherwise.
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    fullScreen.setVisibility(View.GONE);
                    fullScreen.removeAllViews();
                    mXRecyclerView.setVisibility(View.VISIBLE);
                    if (callBack != null) {
                        callBack.callBack(false);
                    }
                    if (postion != -1) {
                        if (postion + mXRecyclerView.getHeadersCount() <= mLayoutManager.findLastVisibleItemPosition()
                                && postion + mXRecyclerView.getHeadersCount() >= mLayoutManager.findFirstVisibleItemPosition()) {

                            FrameLayout frameLayout = mXRecyclerView.findViewHolderForAdapterPosition(postion + mXRecyclerView.getHeadersCount()).itemView
                                    .findViewById(R.id.layout_video);
                            if (frameLayout != null) {
                                frameLayout.removeAllViews();
                                videoItemView.setShowContoller(true);
                                frameLayout.addView(videoItemView);
                            }
                        } else {
                            videoLayout.removeAllViews();
                            videoLayout.addView(videoItemView);
                            videoItemView.setShowContoller(false);
                            rootVideoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Landscape: the host gets callBack(true), and the player moves from any
                    // parent into fullScreen while the list and floating window are hidden.
                    if (callBack != null) {
                        callBack.callBack(true);
                    }
                    ViewGroup viewGroup = (ViewGroup) videoItemView.getParent();

                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                    }

                    fullScreen.addView(videoItemView);
                    mXRecyclerView.setVisibility(View.GONE);
                    rootVideoLayout.setVisibility(View.GONE);
                    videoItemView.setShowContoller(true);
                    fullScreen.setVisibility(View.VISIBLE);
                }
            } else {
                // Without a player the list and full-screen state are simply restored.
                if (callBack != null) {
                    callBack.callBack(false);
                }
                mAdapter.notifyDataSetChanged();
                mXRecyclerView.setVisibility(View.VISIBLE);
                fullScreen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set in onAttach when the host context implements OnCallBack; it receives true on entering
     * full-screen landscape and false on leaving it.
     */
    private OnCallBack callBack;

    public interface OnCallBack {
        public void callBack(boolean isCallBack);
    }

    /**
     * Acts only while playing; it releases and nulls the player, so the next VideoEvent builds a
     * new one.
     */
    private void closeVideo() {
        if (videoItemView != null && videoItemView.isPlay()) {
            videoLayout.removeAllViews();
            rootVideoLayout.setVisibility(View.GONE);
            videoItemView.setShowContoller(true);
            videoItemView.stop();
            videoItemView.release();
            videoItemView = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCallBack) {
            callBack = (OnCallBack) context;
        }
        // A player surviving a reattach is given the new activity.
        if (videoItemView != null) {
            videoItemView.setmContext(getActivity());
        }
    }

    /**
     * Releases the player, clears both positions and forces portrait if the screen is landscape,
     * then removes the player from the floating window or from its item frame, showing that item's
     * cover again; any exception in these steps is logged and the rest skipped.
     */
    private void stopVideo() {
        try {
            videoItemView.release();
            lastPostion = -1;
            postion = -1;
            int screenNum = getActivity().getResources().getConfiguration().orientation;
            if (screenNum == 2) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
            }
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
            } else {
                // Outside the floating window the player's parent is an item's layout_video frame,
                // whose parent is the item view holding showview.
                FrameLayout frameLayout = (FrameLayout) videoItemView.getParent();
                if (frameLayout != null && frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                    View view = (View) frameLayout.getParent();
                    if (view != null) {
                        view.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    /**
     * After 2.5 s the banner height animates from 35dp down to 1px over 500 ms, e.g. from 70 to 1
     * pixels at density 2.
     */
    public void hideRecommendText() {
        recommendText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(PhoneUtil.dip2px(mContext, 35), 1);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recommendText.getLayoutParams();
                        params.height = value;
                        recommendText.setLayoutParams(params);
                    }
                });
                valueAnimator.setDuration(500);
                valueAnimator.start();
            }
        }, 2500);
    }

    private List<AdData> mAdList;


    //****************************  广点通

    public static final int AD_COUNT = 5; // 一次拉取广告的数量
    private NativeExpressAD mADManager;
    public static int FIRST_AD_POSITION = 3; //第一次出现的位置
    /**
     * Maps each placed ad view to the item index it was inserted at; onADClosed reads it to remove
     * the ad.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    /**
     * Each call switches isUpDownAd and alternates between the ad_liu_id and ad_liu_id_old unit
     * ids, then requests AD_COUNT ads.
     */
    private void initNativeExpressAD() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用AUTO_HEIGHT
        if (isUpDownAd) {
            isUpDownAd = false;
            mADManager = new NativeExpressAD(mContext, adSize, mContext.getString(R.string.ad_app_id), mContext.getString(R.string.ad_liu_id),
                    this);
        } else {
            isUpDownAd = true;
            mADManager = new NativeExpressAD(mContext, adSize, mContext.getString(R.string.ad_app_id), mContext.getString(R.string.ad_liu_id_old),
                    this);
        }

        mADManager.loadAD(AD_COUNT);
    }

    private AdPresenter mAdPresenter;

    /**
     * 拉取广告失败的回调
     */
    @Override
    public void onNoAD(AdError error) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e("tag", "onADLoaded=" + adList.size() + " " + fragemntIndex);
        Random random = new Random();
        // All loaded ads are kept for destruction, including ones that find no room below.
        mAdViewList.addAll(adList);
        for (int i = 0; i < adList.size(); i++) {
            // nextInt(5) gives 0..4, then %4 maps it to 0,1,2,3,0 and +2 gives a gap of 2..5, with
            // 2 twice as likely.
            int rnd = random.nextInt(AD_COUNT) % 4 + 2;

            adLastIndex += rnd;
            // An ad is placed only if the advanced index is inside the list; otherwise the gap is
            // undone and that ad is skipped, e.g. 7+3=10 with 9 items goes back to 7.
            if (adLastIndex < mAdapter.getmDataList().size()) {
                mAdViewPositionMap.put(adList.get(i), adLastIndex);
                mAdapter.addADViewToPosition(adLastIndex, adList.get(i));
            } else {
                adLastIndex -= rnd;
            }
        }
        mXRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (mAdapter != null) {
            // Looks up the index recorded in onADLoaded so the adapter can remove that ad view.
            int removedPosition = mAdViewPositionMap.get(nativeExpressADView);
            mAdapter.removeADView(removedPosition, mXRecyclerView, nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Starts true, so the first initNativeExpressAD call uses ad_liu_id_old.
     */
    private boolean isUpDownAd = true;


    //**************************** 品友
    private int adLastIndex = 7;

    @Override
    public void getAdDataSuccess(AdData data) {
        Log.e("complete", data.toString());
        Random random = new Random();
        // Same 2..5 gap as in onADLoaded; while the index is still 7 only the gap is added,
        // otherwise 8 more are added, e.g. 7 then 10 then 10+4+8=22.
        int radom = random.nextInt(AD_COUNT) % 4 + 2;
        if (adLastIndex == 7) {
            adLastIndex += radom;
        } else {
            adLastIndex += radom;
            adLastIndex += 8;
        }
        // A position past the end of the list undoes the step and places nothing.
        if (adLastIndex < mAdapter.getmDataList().size()) {
            NewsItemData newsdata = new NewsItemData();
            newsdata.setNewsType(-198328);
            // Each field of the ad response is copied only when present.
            if (data.getData() != null && data.getData().getValue() != null) {
                newsdata.setResurl(data.getData().getValue());
            }
            if (data.getData() != null && data.getData().getTarget_url() != null) {
                newsdata.setArtUrl(data.getData().getTarget_url());
            }
            if (data.getData() != null && data.getData().getDeeplink() != null) {
                newsdata.setClickurl(data.getData().getDeeplink());
            }
            if (data.getData() != null && data.getData().getTitle() != null) {
                newsdata.setTitle(data.getData().getTitle());
            }
            if (data.getData() != null && data.getData().getShow_urls() != null && data.getData().getShow_urls().size() > 0) {
                newsdata.setShow_url_new(data.getData().getShow_urls());
                // Every impression URL is reported through mSource as soon as the ad is placed.
                for (int i = 0; i < data.getData().getShow_urls().size(); i++) {
                    mSource.visitAd(data.getData().getShow_urls().get(i));
                }
            }
            if (data.getData() != null && data.getData().getClick_urls() != null && data.getData().getClick_urls().size() > 0) {
                newsdata.setClick_url_new(data.getData().getClick_urls());
            }
            newsdata.setContentType(13);
            mAdapter.addADToPosition(adLastIndex, newsdata);
        } else {
            adLastIndex -= radom;
        }
        mXRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private SubscribeDataSource mSource;

    /**
     * Set by a failed load-more in showErrorView and cleared when the footer is tapped to retry.
     */
    boolean loadMoreError;

}
