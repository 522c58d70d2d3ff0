/*
 * Shows a live-coverage page. The header holds a cover image, an avatar, a title, a collapsible
 * description, a status label, an optional video and a scrolling ad strip, and it sits above a
 * tabbed pager of fragments. initView builds LivePresenter from mData and from and starts it at
 * once. The presenter then drives pageStart, pageStartcomplete or pageError, and refreshData fills
 * the header and pager. The activity registers on the default EventBus, reacts to scroll and share
 * events and posts LiveCommentEvent and LiveScrollEvent itself. The comment input swaps with a
 * one-line comment label, driven by the second tab, taps and CommentView callbacks.
 */
package cn.renleria.news.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.adapter.LiveFragmentPagerAdapter;
import cn.renleria.news.ui.adapter.ScrollAdViewAdapter;
import cn.renleria.news.ui.constant.LiveConstant;
import cn.renleria.news.ui.contract.LiveContract;
import cn.renleria.news.ui.data.LiveData;
import cn.renleria.news.ui.data.LiveItemData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.LiveActionEvent;
import cn.renleria.news.ui.event.LiveCommentEvent;
import cn.renleria.news.ui.event.LiveScrollEvent;
import cn.renleria.news.ui.fragment.LiveCommentFragment;
import cn.renleria.news.ui.model.AppMonitorSource;
import cn.renleria.news.ui.presenter.LivePresenter;
import cn.renleria.news.ui.util.KeyBoardUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.ShareUtil;
import cn.renleria.news.ui.util.TypeIconUtil;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.ScrollAdView;
import cn.renleria.news.ui.view.TitleBar;
import cn.renleria.news.ui.view.VideoItemView;
import cn.renleria.news.ui.widget.CommentView;
import cn.renleria.news.ui.widget.LiveViewPager;
import cn.renleria.news.ui.widget.PagerSlidingTabStrip;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveActivity extends BaseTintActivity implements LiveContract.View, LiveConstant, LiveCommentFragment.FragmentLisenter {

    private TitleBar titleBar;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private VideoItemView videoItemView;
    private SimpleDraweeView top_img;
    private SimpleDraweeView head_img;
    private TextView top_title;
    private TextView descrip;
    private FrameLayout descrip_root;
    private TextView status;
    private RelativeLayout status_root;
    private LiveViewPager viewPager;
    private PagerSlidingTabStrip tabLayout;
    private RelativeLayout video_layout;

    /**
     * Shows both the loading and the error state; tapping it calls getCyId again to retry.
     */
    NetWorkErrorView errorView;
    private SimpleDraweeView video_begin;
    private ImageView player_bt;
    private ImageView arrow;
    private RelativeLayout top_img_root;

    LivePresenter presenter;
    /**
     * Content type taken from mData on restore; it goes to the presenter and into the pager
     * fragments' bundle.
     */
    int from;
    /**
     * Restored from the saved state under "data"; the null checks before monitorRead and
     * monitorComment cover its absence.
     */
    NewsItemData mData;
    /**
     * True while the full description is shown; it starts false, so the first tap on a collapsed
     * description expands it.
     */
    boolean isAll;
    /**
     * Full description text, kept because setArrow and the collapse tap overwrite the TextView
     * with a shortened copy.
     */
    String descrip_text;
    ScrollAdView scrollAdView;
    ScrollAdViewAdapter adapter;
    /**
     * Set by refreshData when the info has a video URL; playVideo starts this address.
     */
    String videoUrl;
    private TextView comment;
    private RelativeLayout commentLayout;
    CommentView comment_view;
    ShareUtil shareUtil;
    /**
     * Last item passed in a share LiveActionEvent; replaced on each such event.
     */
    LiveItemData shareData;

    @Override
    public int getContentLayoutId() {

        return R.layout.layout_live_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // from is derived from the restored item, so this line depends on "data" being present in
        // the bundle.
        if (savedInstanceState != null) {
            mData = (NewsItemData) savedInstanceState.getSerializable("data");
            from = mData.getContentType();
        }
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        shareUtil = new ShareUtil(this);
        if (mData != null) {
            monitorRead(mData.getMenuId(), "", mData.getArticleId(), mData.getTitle());
        }
    }


    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coord_root);
        videoItemView = (VideoItemView) findViewById(R.id.top_video);
        top_img = (SimpleDraweeView) findViewById(R.id.top_img);
        head_img = (SimpleDraweeView) findViewById(R.id.head_img);
        top_title = (TextView) findViewById(R.id.top_title);
        descrip = (TextView) findViewById(R.id.descrip);
        descrip_root = (FrameLayout) findViewById(R.id.descrip_root);
        status = (TextView) findViewById(R.id.status);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        video_begin = (SimpleDraweeView) findViewById(R.id.begin_img);
        player_bt = (ImageView) findViewById(R.id.play_bt);
        viewPager = (LiveViewPager) findViewById(R.id.viewPager);
        tabLayout = (PagerSlidingTabStrip) findViewById(R.id.tab);
        errorView = (NetWorkErrorView) findViewById(R.id.error_view);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // The presenter captures mData and from here, so both must be set before initView runs.
        presenter = new LivePresenter(this, this, mData, from);
        adapter = new ScrollAdViewAdapter(this);
        scrollAdView = (ScrollAdView) findViewById(R.id.ad_layout);
        comment = (TextView) findViewById(R.id.comment);
        arrow = (ImageView) findViewById(R.id.arrow);
        comment_view = (CommentView) findViewById(R.id.comment_view);
        commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
        // Loading starts as soon as the views are bound; the error view's retry reuses the same
        // call.
        getCyId();
    }

    @Override
    public void initActions() {
        // The comment label stays hidden until the second tab is selected in onPageSelected.
        comment.setVisibility(View.GONE);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                comment_view.setVisibility(View.VISIBLE);
            }
        });
        commentLayout.setVisibility(View.GONE);
        comment_view.setmData(mData);
        // After a successful send the input closes, the label returns and LiveCommentEvent(0) is
        // posted for listeners. The comment is also reported when mData exists.
        comment_view.setCallBack(new CommentView.CallBack() {
            @Override
            public void success(Object object) {
                commentLayout.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new LiveCommentEvent(0));
                if (mData != null) {
                    monitorComment(mData.getMenuId(), "", mData.getArticleId(), mData.getTitle());
                }
            }

            @Override
            public void hide(EditText editText) {
                commentLayout.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCyId();
            }
        });
        // The posted LiveScrollEvent(2) also reaches this activity's onEvent, which expands the
        // app bar.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LiveScrollEvent(2));
            }
        });

        descrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is shown only by setArrow when the text ran past three lines, so
                // shorter descriptions ignore taps.
                if (arrow.getVisibility() == View.VISIBLE) {
                    if (isAll) {
                        if (descrip.getLineCount() > 3) {
                            // Collapsing cuts at the end of the third laid-out line less 4
                            // characters and adds "...". Example: the third line ends at index
                            // 120, so characters 0 to 115 are kept.
                            int endIndex = descrip.getLayout().getLineEnd(2);
                            String text = descrip.getText().subSequence(0, (endIndex - 4)) + "...";
                            descrip.setText(text);
                            arrow.setRotation(0); //向下箭头
                        }
                    } else {
                        // Expanding restores the saved full text and turns the arrow to point up.
                        descrip.setText(descrip_text);
                        arrow.setRotation(180);  //向上箭头
                    }
                    isAll = !isAll;
                }
            }
        });
        player_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        videoItemView.setCompletionListener(new VideoItemView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer iMediaPlayer) {
                // A finished clip is stopped and released, not looped.
                stopVideo();
            }
        });
        // Tapping the overlay around the input closes it, brings back the label and hides the soft
        // keyboard.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentLayout.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                KeyBoardUtil.hideSoftKeyboard(LiveActivity.this);
            }
        });
    }

    @Override
    public void pageStart() {
        Log.e("china", "=========start");
        errorView.showLoading();
    }

    @Override
    public void pageStartcomplete() {
        Log.e("china", "=========complete");
        // On success the error view is hidden and the content shown.
        errorView.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageError() {
        Log.e("china", "=========error");
        errorView.showError();
        // On error both the content and the video area are hidden, leaving only the error view.
        coordinatorLayout.setVisibility(View.GONE);
        video_layout.setVisibility(View.GONE);
    }

    @Override
    public void pageDestroy() {
    }


    @Override
    public void initVisible() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void playVideo() {
        // Hides the play button and plays videoUrl without the seek bar.
        player_bt.setVisibility(View.GONE);
        videoItemView.setVisibility(View.VISIBLE);
        videoItemView.hideSeekBar();
        videoItemView.start(videoUrl);
    }

    @Override
    public void stopVideo() {
        // Null-checked because onDestroy calls this as well as the completion listener.
        if (videoItemView != null) {
            videoItemView.stop();
            videoItemView.release();
        }
    }


    @Override
    public void refreshData(LiveData data) {


        // Each header part is hidden when its field is empty; the same pattern repeats below.
        if (!TextUtils.isEmpty(data.getInfo().getPicLinks())) {
            TypeIconUtil.setTypeicon(top_img, data.getInfo());
        } else {
            top_img.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getInfo().getIcon())) {
            head_img.setImageURI(Uri.parse(data.getInfo().getIcon()));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) head_img.getLayoutParams();
            int left = PhoneUtil.dip2px(getApplicationContext(), 13);
            int top = 0;
            // The avatar's top margin is the cover's displayed height (screen width scaled by the
            // image's height/width) less 28dp, so the avatar overlaps the cover's bottom edge.
            // Example: 1080px wide screen, 750x500 image, density 3 gives 1080*500/750 = 720, then
            // 720 - 84 = 636px. A zero width or height leaves top at 0 and avoids dividing by
            // zero.
            if (data.getInfo().getHeight() != 0 && data.getInfo().getWidth() != 0) {
                top = (PhoneUtil.getDisplayWidth(getApplicationContext()) * data.getInfo().getHeight()) / data.getInfo().getWidth() - PhoneUtil.dip2px(getApplicationContext(), 28);
            }
            layoutParams.setMargins(left, top, 0, 0);
            head_img.setLayoutParams(layoutParams);
        } else {
            head_img.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getInfo().getTitle())) {
            top_title.setText(data.getInfo().getTitle());
        } else {
            top_title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getInfo().getDescribe())) {
            Log.e("china", "settext");
            descrip.setText(data.getInfo().getDescribe());
            // The full text is saved before setArrow may shorten what the TextView shows.
            descrip_text = data.getInfo().getDescribe();
            // setArrow works after layout, because the line count is unknown until then.
            setArrow();
        } else {
            descrip_root.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getInfo().getVideoUrl())) {
            video_layout.setVisibility(View.VISIBLE);
            videoUrl = data.getInfo().getVideoUrl();
            if (!TextUtils.isEmpty(data.getInfo().getPicLinks())) {
                video_begin.setImageURI(Uri.parse(data.getInfo().getPicLinks()));
            }
        } else {
            video_layout.setVisibility(View.GONE);
        }

        // The pager is built only when a list exists. The fragments get the list, from and the
        // topic id narrowed to int.
        if (data.getList() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data.getList());
            bundle.putInt("from", from);
            bundle.putInt("topicid", (int) mData.getTopicId());
            viewPager.setAdapter(new LiveFragmentPagerAdapter(getSupportFragmentManager(), this, bundle));
        }
        tabLayout.setViewPager(viewPager);
        tabLayout.setTextSize(PhoneUtil.sp2px(getApplicationContext(), 18));
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the comment tab: it posts LiveCommentEvent(1) and shows the label. Any
                // other page hides the label and any open input.
                if (position == 1) {
                    EventBus.getDefault().post(new LiveCommentEvent(1));
                    comment.setVisibility(View.VISIBLE);
                    Log.e("tag", "comment");
                } else {
                    comment.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // isFail is cleared on the first page or whenever scrolling goes idle; it is set
                // while dragging or settling from a later page.
                if (viewPager.getCurrentItem() == 0 || state == ViewPager.SCROLL_STATE_IDLE) {
                    isFail = false;
                } else {
                    isFail = true;
                }
            }
        });
        if (!TextUtils.isEmpty(data.getInfo().getStatus())) status.setText(data.getInfo().getStatus());
        // A value written like "0xFF0000" becomes "#FF0000" for Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        if (!TextUtils.isEmpty(data.getInfo().getStatuscolor()))
            status.setTextColor(Color.parseColor(data.getInfo().getStatuscolor().replace("0x", "#")));

        // The ad strip is filled and started only for a non-empty list; otherwise it keeps its
        // previous state.
        if (data.getInfo().getList() != null && data.getInfo().getList().size() > 0) {
            adapter.refreshData(data.getInfo().getList());
            scrollAdView.setAdapter(adapter);
            scrollAdView.start();
        }
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        // The base class handles the event first; the checks below add this page's behaviour.
        super.onEvent(event);
        if (event instanceof LiveScrollEvent) {
            // Scroll events of type 3 set isFail and type 4 clears it; other types leave it
            // unchanged.
            if (event.type == 3) {
                isFail = true;
            } else if (event.type == 4) {
                isFail = false;
            }
        }
        // Types 1 and 2 expand the app bar, and type 2 is the one the title-bar tap posts.
        if (event instanceof LiveScrollEvent && (event.type == 1 || event.type == 2)) {
            appBarLayout.setExpanded(true);
        }
        // A type 0 action is a share request. Its four share fields are copied into a fresh
        // NewsItemData for ShareUtil.
        if (event instanceof LiveActionEvent && event.type == 0) {
            shareData = null;
            shareData = ((LiveActionEvent) event).liveItemData;
            NewsItemData data = new NewsItemData();
            data.setShareTitle(shareData.getShareTitle());
            data.setShareUrl(shareData.getShareUrl());
            data.setShareContent(shareData.getShareContent());
            data.setShareImgUrl(shareData.getShareImgUrl());
            shareUtil.doShare(false, -1, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released after the base teardown.
        stopVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        videoItemView.pause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("video", "this is activity");
        // In portrait the video area is 200dp tall and the title bar shows; otherwise the area
        // fills the screen and the bar hides. The player is told of the change afterwards.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = video_layout.getLayoutParams();
            params.height = PhoneUtil.dip2px(getApplicationContext(), 200);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            video_layout.setLayoutParams(params);

        } else {
            titleBar.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = video_layout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            video_layout.setLayoutParams(params);
        }
        videoItemView.onChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = true;
        // Back in landscape returns to portrait and reports the key as consumed instead of leaving
        // the page; in portrait it falls through to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
                && getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    @Override
    public void onCall() {
        comment.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        comment_view.setVisibility(View.VISIBLE);
    }

    private void setArrow() {
        // The listener keeps firing until the text has lines, then removes itself. The removal
        // method was renamed at API 16.
        descrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("china", "viewtree");
                if (descrip.getLineCount() > 0) {
                    if (Build.VERSION.SDK_INT >= 16)
                        descrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        descrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Beyond three lines, the text is cut at the end of the third line less 6
                // characters and given "...", and the arrow appears; otherwise the arrow stays
                // hidden.
                if (descrip.getLineCount() > 3) {
                    int endIndex = descrip.getLayout().getLineEnd(2);
                    String text = descrip.getText().subSequence(0, (endIndex - 6)) + "...";
                    descrip.setText(text);
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads the live data through the presenter; it is also the retry action when the error view
     * is tapped.
     */
    private void getCyId() {
        presenter.start();
    }

    /**
     * Reports a read with an empty menu title; the result is only logged.
     */
    private void monitorRead(String menuId, String menuTitle, String newsId,
                             String newsTitle) {
        AppMonitorSource.getInstance(this).readDetail(menuId, menuTitle, newsId, newsTitle, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                Log.e("statisc", "====readlivedetailtrue===");
            }

            @Override
            public void onError(ErrorConnectModel connectModel) {
                Log.e("statisc", "====readlivedetailfalse===");
            }
        });
    }

    /**
     * Reports a posted comment with an empty menu title; the result is only logged.
     */
    private void monitorComment(String menuId, String menuTitle, String newsId, String newsTitle) {
        AppMonitorSource.getInstance(this).comment(menuId, menuTitle,
                newsId, newsTitle, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        Log.e("statisc", "====commentlivedetailtrue===");
                    }

                    @Override
                    public void onError(ErrorConnectModel connectModel) {
                        Log.e("statisc", "====commentlivedetailfalse===");
                    }
                });
    }
}
