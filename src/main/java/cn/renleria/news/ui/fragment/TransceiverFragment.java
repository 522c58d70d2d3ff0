/*
 * Shows a scrolling list of audio items under a header image and drives a player bar (previous,
 * play/pause, next, seek) for them. The presenter loads pages and calls back refreshData and
 * addListData, which fill audioList and hand the same list to AudioPlayer, so a list position is
 * also the player's track position. playIndex and audioState hold the fragment's view of playback:
 * button clicks change them directly, while TransceiverAudioEvent messages from the player advance
 * or reset them. When the item passed in is itself a station, it is kept at audioList index 0
 * ahead of the loaded items, shifting every adapter position by one.
 */
package cn.renleria.news.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.adapter.TranceiverListAdapter;
import cn.renleria.news.ui.contract.TranceiverContract;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.PageEvent;
import cn.renleria.news.ui.event.ScrollEvent;
import cn.renleria.news.ui.event.TransceiverAudioEvent;
import cn.renleria.news.ui.model.AppMonitorSource;
import cn.renleria.news.ui.presenter.TranscriverPresenter;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.util.AudioPlayUitl;
import cn.renleria.news.ui.util.AudioPlayer;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.NetUtil;
import cn.renleria.news.ui.util.TouchUtil;
import cn.renleria.news.ui.view.AutoScrollTextView;
import cn.renleria.news.ui.view.MoveFinishLayout;
import cn.renleria.news.ui.view.MyImageView;
import cn.renleria.news.ui.view.MySeekBar;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;
import cn.renleria.news.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 点视听
 */
public class TransceiverFragment extends BaseFragment implements TranceiverContract.View {
    AnimRFRecyclerView mXRecyclerView;
    private View footerView;
    MyImageView headImage;
    NetWorkErrorView mNetWorkErrorView;
    private TranceiverListAdapter mAdapter;
    NewsItemData mNewsTypeData;
    NewsItemData headData;

    TranscriverPresenter mPresenter;
    AnimRFLinearLayoutManager mLayoutManager;

    private ProgressBar mProgressBar;
    private TextView tip;

    private MySeekBar seekBar;
    private ImageView lastImg;
    private ImageView nextImg;
    private ImageView playImg;
    private ImageView iconImg;
    private TextView describeText;
    private AutoScrollTextView titleText;
    private TextView currentText;
    private TextView totalText;
    private TextView countText;
    private List<NewsItemData> audioList;

    private MoveFinishLayout rootLayout;

    private AudioPlayer audioPlayer;

    TextView title;

    ImageView shadow;

    /**
     * The value -100 marks the instance that hides the list title and shadow; the index is also
     * passed to the presenter for the header image and page events.
     */
    private int fragemntIndex = -1;
    /**
     * Playback state: STATE_INIT (-1) before the first play or after a finish or stop, STATE_PLAY
     * (1) and STATE_PAUSE (2). The play button moves INIT to PLAY, PLAY to PAUSE and PAUSE back to
     * PLAY.
     */
    private int audioState = -1;
    private int STATE_PLAY = 1;
    private int STATE_PAUSE = 2;
    private int STATE_INIT = -1;
    /**
     * Position in audioList of the item shown in the header bar, or -1 until something plays;
     * setPlayBtnState compares it against 0 and audioList.size() - 1.
     */
    private int playIndex = -1;

    /**
     * Packs the item and index under the keys "data" and "fragemntIndex", the same keys initData
     * reads back.
     */
    public static TransceiverFragment getInstance(NewsItemData newsTypeData, int fragemntIndex) {
        TransceiverFragment mainListFragment = new TransceiverFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", newsTypeData);
        bundle.putInt("fragemntIndex", fragemntIndex);
        mainListFragment.setArguments(bundle);
        return mainListFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_transceiver;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        audioList = new ArrayList<>();
        if (savedInstanceState != null) {
            mNewsTypeData = (NewsItemData) savedInstanceState.get("data");
            fragemntIndex = savedInstanceState.getInt("fragemntIndex");
        }
    }

    @Override
    public void initView() {
        // The presenter receives mNewsTypeData at construction, so initData must have run before
        // this.
        mPresenter = new TranscriverPresenter(mContext, mNewsTypeData, this);
        mXRecyclerView = (AnimRFRecyclerView) findViewById(R.id.recycler_view);
        // The footer is inflated without a parent and attached to the list in initActions; its
        // progress bar and tip text show the load-more state.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        headImage = (MyImageView) findViewById(R.id.img_head);
        mNetWorkErrorView = (NetWorkErrorView) findViewById(R.id.error);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);
        seekBar = (MySeekBar) findViewById(R.id.skbProgress);
        lastImg = (ImageView) findViewById(R.id.img_last);
        nextImg = (ImageView) findViewById(R.id.img_next);
        playImg = (ImageView) findViewById(R.id.img_play);
        iconImg = (ImageView) findViewById(R.id.img_icon);
        describeText = (TextView) findViewById(R.id.text_describe);
        titleText = (AutoScrollTextView) findViewById(R.id.text_title);
        currentText = (TextView) findViewById(R.id.text_time_current);
        totalText = (TextView) findViewById(R.id.text_time_total);
        countText = (TextView) findViewById(R.id.text_count);
        rootLayout = (MoveFinishLayout) findViewById(R.id.layout_root);
        title = (TextView) findViewById(R.id.list_title);
        shadow = (ImageView) findViewById(R.id.shadow);
        // Any index other than -100 shows the title taken from mNewsTypeData, which must then be
        // non-null.
        if (fragemntIndex != -100) {
            title.setVisibility(View.VISIBLE);
            DebugUtil.debug(">>>getTitle>>>" + new Gson().toJson(mNewsTypeData));
            title.setText(mNewsTypeData.getTitle());
            shadow.setVisibility(View.VISIBLE);
            mPresenter.changeMarginTop(title);
        } else {
            title.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
        seekBar.setLayout(rootLayout);
    }

    @Override
    public void initActions() {
        audioPlayer = new AudioPlayer(seekBar);
        headImage.setEnablePull(false);
        mPresenter.changeImage(headImage, fragemntIndex);

        mXRecyclerView.setScaleRatio(1.3f);
        mXRecyclerView.setHeaderImage(headImage);
        mXRecyclerView.addFootView(footerView);
        mXRecyclerView.setCan(false);
        mAdapter = new TranceiverListAdapter(mContext, mPresenter);
        mLayoutManager = new AnimRFLinearLayoutManager(mContext);
        mXRecyclerView.setLayoutManager(mLayoutManager);
        mXRecyclerView.setAdapter(mAdapter);
        audioPlayer = new AudioPlayer(seekBar);
        seekBar.setPadding(0, 0, 0, 0);
        lastImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous is ignored before the first play. At index 0 nothing moves; above it
                // the index steps back, the header and seek bar reset and the player plays the
                // previous track. For example, playIndex 2 becomes 1, and next is brightened
                // because 1 can no longer be the last index.
                if (audioState == STATE_INIT) {
                    //尚未开始播放
                } else {
                    if (playIndex > 0) {
                        nextImg.setAlpha(1.0f);
                        playIndex--;
                        seekBar.setProgress(0);
                        setHeadData(audioList.get(playIndex), false);
                        audioPlayer.playLast();
                    } else if (playIndex == 0) {
                    }
                    setPlayBtnState();
                }

            }
        });
        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next is ignored before the first play. At the last index it only dims the
                // button; below it the index steps forward. For example, with 3 items playIndex 1
                // becomes 2, and setPlayBtnState then dims next.
                if (audioState == STATE_INIT) {
                    //尚未开始播放
                } else {
                    if (playIndex == (audioList.size() - 1)) {
                        nextImg.setAlpha(0.5f);
                    } else if (playIndex < (audioList.size() - 1)) {
                        lastImg.setAlpha(1.0f);
                        playIndex++;
                        setHeadData(audioList.get(playIndex), false);
                        seekBar.setProgress(0);
                        audioPlayer.playNext();
                    }
                    setPlayBtnState();
                }
            }
        });
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first press stops the shared AudioPlayUitl playback, then starts from item
                // 0. The header is filled only when the list has items.
                if (audioState == STATE_INIT) {
                    AudioPlayUitl.getInstance().stopPlay();
                    playImg.setImageResource(R.drawable.detail_stop_btn);
                    audioState = STATE_PLAY;
                    playIndex = 0;
                    if (audioList != null && audioList.size() > 0) {
                        setHeadData(audioList.get(0), false);
                    }
                    audioPlayer.playAsync();
                } else if (audioState == STATE_PLAY) {
                    audioState = STATE_PAUSE;
                    playImg.setImageResource(R.drawable.detail_play_btn);
                    audioPlayer.pause();
                    titleText.stopScroll();
                } else if (audioState == STATE_PAUSE) {
                    audioState = STATE_PLAY;
                    playImg.setImageResource(R.drawable.detail_stop_btn);
                    audioPlayer.restore();
                    titleText.startScroll();
                }
                setPlayBtnState();
            }
        });
        mXRecyclerView.setOnScrollChangeListener(new AnimRFRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(boolean scrollFinished, int lastVisiblePos, int passValue) {
                // Forwards the layout manager, last visible position and scroll value to the
                // presenter.
                mPresenter.onScrolled(mLayoutManager, lastVisiblePos, passValue);
            }
        });

        mXRecyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
                // Refresh shows the loading tip in the footer, closes any load-more in progress,
                // and calls the presenter only after a 500 ms delay.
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
        // Pull-to-refresh is switched off, then the presenter starts the initial load.
        mXRecyclerView.setRefresh(false);
        mPresenter.start();
        mNetWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view asks the presenter to load again with the flags (false,
                // true).
                mPresenter.loadData(false, true);
            }
        });

        mAdapter.setCallBack(new TranceiverListAdapter.CallBack() {
            @Override
            public void onClick(int type) {
                // Item clicks need a network connection; without one a toast is shown and no
                // playback state changes.
                if (!NetUtil.isNetworkConnected(mContext)) {
                    Toast.makeText(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                } else {
                    // For a station, audioList[0] is the station itself, so adapter position type
                    // maps to audioList position type + 1; tapping the first row (type 0) plays
                    // audioList[1].
                    if (mNewsTypeData != null && mNewsTypeData.isTransceiver()) {
                        playIndex = type + 1;
                        setHeadData(audioList.get(playIndex), false);
                        audioPlayer.playIndex(type + 1);
                    } else {
                        playIndex = type;
                        setHeadData(audioList.get(playIndex), false);
                        audioPlayer.playIndex(type);
                    }
                    playImg.setImageResource(R.drawable.detail_stop_btn);
                    audioState = STATE_PLAY;
                    setPlayBtnState();
                }
            }
        });
        //设置电台默认数据
        if (mNewsTypeData != null) {
            // A station item becomes the only entry of audioList until refreshData rebuilds it.
            // Playback starts at once at index 0 in the PLAY state with previous dimmed, after the
            // shared AudioPlayUitl playback is stopped. For other items both arrows stay dimmed
            // until something plays.
            if (mNewsTypeData.isTransceiver()) {
                audioList.add(mNewsTypeData);
                audioPlayer.setData(audioList);
                setHeadData(mNewsTypeData, false);
                playImg.setImageResource(R.drawable.detail_stop_btn);
                audioState = STATE_PLAY;
                playIndex = 0;
                lastImg.setAlpha(0.5f);
                AudioPlayUitl.getInstance().stopPlay();
                audioPlayer.play();
            } else {
                lastImg.setAlpha(0.5f);
                nextImg.setAlpha(0.5f);
            }
        }
        TouchUtil.createTouchDelegate(lastImg, 40);
        TouchUtil.createTouchDelegate(nextImg, 40);
        // Shows the subscription count cached by SubscribeUtil for this menu id, then asks the
        // presenter for the count; showSubscribeCount formats a count the same way.
        if (mNewsTypeData != null) {
            SubscribeItemData data = SubscribeUtil.getItemData(mContext, mNewsTypeData.getMenuId());
            if (data != null) {
                // Chinese text joins number and label directly, other languages insert a space: a
                // count of 12 gives "12" + label or "12 " + label.
                if (SettingUtil.getLanguage(getActivity().getApplicationContext()).equals("zh")) {
                    countText.setText(data.getCount() + mContext.getString(R.string.text_count_subscription));
                } else {
                    countText.setText(data.getCount() + " " + mContext.getString(R.string.text_count_subscription));
                }
            }
        }
        mPresenter.getSubscribeCount();
    }


    @Override
    public void refreshData(NewsListData newsListModel) {
        // Replaces the whole list: audioList is rebuilt (station first, if any) and handed to the
        // player, so earlier tracks are dropped. The header shows the column description only for
        // non-station items, and the header info's column name goes to callBack.
        mXRecyclerView.setCanLoadMore(newsListModel.isMore());
        mNetWorkErrorView.setVisibility(View.GONE);
        mXRecyclerView.setVisibility(View.VISIBLE);
        headData = newsListModel.getInfo();
        audioList.clear();
        if (mNewsTypeData != null && mNewsTypeData.isTransceiver()) {
            audioList.add(mNewsTypeData);
        }
        audioList.addAll(newsListModel.getList());
        audioPlayer.setData(audioList);
        if (newsListModel.getInfo() != null && !mNewsTypeData.isTransceiver()) {
            setHeadData(newsListModel.getInfo(), true);
        }
        mAdapter.refreshData(newsListModel.getList());
        mXRecyclerView.getAdapter().notifyDataSetChanged();
        if (callBack != null && newsListModel.getInfo() != null) {
            callBack.callBack(newsListModel.getInfo().getColumnName());
        }
    }

    @Override
    public void addListData(NewsListData newsListModel) {
        // The next page is appended to audioList, the player and the adapter alike, keeping their
        // positions aligned. Button state is recomputed because the last index has moved.
        mXRecyclerView.setCanLoadMore(newsListModel.isMore());
        audioList.addAll(newsListModel.getList());
        audioPlayer.addAudioList(newsListModel.getList());
        mAdapter.addData(newsListModel.getList());
        mXRecyclerView.getAdapter().notifyDataSetChanged();
        setPlayBtnState();
    }

    @Override
    public void refreshComplete() {
        mXRecyclerView.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        mXRecyclerView.loadMoreComplete();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showErrorView(ErrorConnectModel errorData, int code) {

    }

    @Override
    public void showLoading() {
        // Starts the error view's loading state and then hides the view.
        mNetWorkErrorView.showLoading();
        mNetWorkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadTip() {
        // Only when no more pages remain does the footer show the finish text, with its spinner
        // hidden.
        if (!mXRecyclerView.isCanLoadMore()) {
            mXRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(mContext.getResources().getString(R.string.load_finish));
        }
    }

    @Override
    public void setTitleVisibility(int visibility) {
        // The -100 instance keeps its title and shadow hidden whatever is requested.
        if (fragemntIndex != -100) {
            title.setVisibility(visibility);
            shadow.setVisibility(visibility);
        }
    }

    @Override
    public void showSubscribeCount(int num) {
        if (SettingUtil.getLanguage(getActivity().getApplicationContext()).equals("zh")) {
            countText.setText(num + mContext.getString(R.string.text_count_subscription));
        } else {
            countText.setText(num + " " + mContext.getString(R.string.text_count_subscription));
        }
    }

    /**
     * Receives the column name from the header info in refreshData.
     */
    public interface CallBack {
        void callBack(String text);
    }

    private CallBack callBack;

    /**
     * STATE_NEXT means the player moved to the next track by itself, so playIndex follows by one
     * and the header is updated. FINISH and STOP return to INIT, so the next play press restarts
     * from item 0. TIME only updates the time labels.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof TransceiverAudioEvent) {
            if (((TransceiverAudioEvent) event).getState() == TransceiverAudioEvent.STATE_NEXT) {
                playIndex++;
                setHeadData(audioList.get(playIndex), false);
            } else if (((TransceiverAudioEvent) event).getState() == TransceiverAudioEvent.STATE_FINISH) {
                audioState = STATE_INIT;
                playImg.setImageResource(R.drawable.detail_play_btn);
                seekBar.setProgress(0);
            } else if (((TransceiverAudioEvent) event).getState() == TransceiverAudioEvent.STATE_STOP) {
                audioState = STATE_INIT;
                playImg.setImageResource(R.drawable.detail_play_btn);
                seekBar.setProgress(0);
            } else if (((TransceiverAudioEvent) event).getState() == TransceiverAudioEvent.STATE_TIME) {
                currentText.setText(((TransceiverAudioEvent) event).getCurrentTime());
                totalText.setText("/" + ((TransceiverAudioEvent) event).getTotalTime());
            }
        } else if (event instanceof PageEvent) {
            // PageEvent type 0 is handled by the presenter with the title view. Other types post
            // ScrollEvent(0, 0, fragemntIndex) and show the title.
            if (event.type == 0) {
                mPresenter.onPageEvent(fragemntIndex, (PageEvent) event, title);
            } else {
                EventBus.getDefault().post(new ScrollEvent(0, 0, fragemntIndex));
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player and cancels its timer, then has the presenter release header bitmaps;
        // onDetach releases them too.
        audioPlayer.stop();
        audioPlayer.cancelTimer();
        mPresenter.onRecyclerBitmap();
    }


    /**
     * Fills the header bar for an item. With isDescribe true it shows static description text and
     * the icon from getIcon; with false it scrolls the title and uses the first image, if any, as
     * the icon. The background image loads in both cases, and the time labels and seek bar reset
     * to zero.
     */
    private void setHeadData(NewsItemData data, boolean isDescribe) {
        if (isDescribe) {
            describeText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            describeText.setText(data.getDescribe());
            mPresenter.loadImage(headImage, data.getBgUrl());
            mPresenter.loadImageFillet(iconImg, data.getIcon());
        } else {
            describeText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.start(data.getTitle());
            mPresenter.loadImage(headImage, data.getBgUrl());
            if (data != null && data.getImages() != null && data.getImages().size() > 0) {
                mPresenter.loadImageFillet(iconImg, data.getImages().get(0));
            }
        }
        currentText.setText("00:00");
        totalText.setText("/00:00");
        seekBar.setProgress(0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter.onRecyclerBitmap();
    }

    /**
     * Dims (alpha 0.5) previous at index 0 and next at the last index, and brightens them
     * otherwise. With 3 items, playIndex 0 dims previous only and playIndex 2 dims next only. An
     * empty list with playIndex -1 dims next, since size - 1 is also -1, and leaves previous
     * bright.
     */
    private void setPlayBtnState() {
        if (playIndex == 0) {
            lastImg.setAlpha(0.5f);
        } else {
            lastImg.setAlpha(1.0f);
        }
        if (playIndex == (audioList.size() - 1)) {
            nextImg.setAlpha(0.5f);
        } else {
            nextImg.setAlpha(1.0f);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, PLAY turns to PAUSE so the next press resumes through restore; INIT stays
        // INIT, and the player is paused either way. When shown, the menu id and title are
        // reported to AppMonitorSource, and the outcome is only logged.
        if (!isVisibleToUser && audioPlayer != null) {
            if (audioState == STATE_PLAY) {
                audioState = STATE_PAUSE;
            }
            audioPlayer.pause();
            playImg.setImageResource(R.drawable.detail_play_btn);
        }
        if (isVisibleToUser) {
            if (mContext != null) {
                AppMonitorSource.getInstance(mContext.getApplicationContext()).changeMenu(mNewsTypeData.getMenuId(), mNewsTypeData.getTitle(),
                        new NetWorkCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                Log.e("statisc", "====changemenut===");
                            }

                            @Override
                            public void onError(ErrorConnectModel errorModel) {
                                Log.e("statisc", "====changemenuf===");
                            }
                        });
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the same way as hiding does, and also stops the scrolling title.
        super.onPause();
        if (audioPlayer != null) {
            if (audioState == STATE_PLAY) {
                audioState = STATE_PAUSE;
            }
            audioPlayer.pause();
            playImg.setImageResource(R.drawable.detail_play_btn);
            titleText.stopScroll();
        }
    }

    /**
     * Replaces any receiver set in onAttach.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that implements CallBack becomes the receiver without a setCallBack call.
        if (context instanceof CallBack) {
            this.callBack = (CallBack) context;
        }
    }
}
