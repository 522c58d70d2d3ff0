/*
 * Shows one news article in a JavaScript-bridged web view and adds collecting, sharing,
 * commenting, video playback and a drag image viewer around it, with usage statistics for each
 * action. initData, initView and initActions fill url and mData from the bundle, build the views
 * and the CommonNewsPresenter, then wire the listeners. The presenter then drives loading and
 * calls back through the view contract for progress, errors, share data, the comment count, video
 * and comments started by the page. Share data arrives later through setShareData, and the
 * collect, share, close and comment reports all read that shared state. Landscape is forced for
 * video, and the back key and onStop request portrait again.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.NewsDetailContract;
import cn.renleria.news.ui.data.CollectStatisticsModel;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.CommentStaticticsModel;
import cn.renleria.news.ui.data.CommonShareStaticsModel;
import cn.renleria.news.ui.data.CxCookieModel;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.OpenNewsStatisticsModel;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.event.MiddleLayerFinishEvent;
import cn.renleria.news.ui.event.MoreRecommendEvent;
import cn.renleria.news.ui.model.AppMonitorSource;
import cn.renleria.news.ui.model.StatisticsSource;
import cn.renleria.news.ui.presenter.CommonNewsPresenter;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.util.AppUtil;
import cn.renleria.news.ui.util.CollectUtil;
import cn.renleria.news.ui.util.JsUtIl;
import cn.renleria.news.ui.util.KeyBoardUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.ShareUtil;
import cn.renleria.news.ui.util.ToastUtil;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.TitleBar;
import cn.renleria.news.ui.view.VideoItemView;
import cn.renleria.news.ui.view.dragimage.DragViewGroup;
import cn.renleria.news.ui.view.dragimage.ViewImageFragment;
import cn.renleria.news.ui.view.js.JsWebView;
import cn.renleria.news.ui.widget.CommentView;

import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as the callback target for ShareUtil, CollectUtil and the drag
 * image viewer, so those helpers report their results back into this activity.
 */
public class CommonNewsDetailActivity extends BaseTintActivity implements NewsDetailContract.CommomnView, ShareUtil.OnShareCallBack, CollectUtil.OnCollectCallBack, DragViewGroup.IBrowserCloseView {
    CollectUtil collectUtil;
    JsWebView mWebView;
    /**
     * Page address read from the launch bundle; loadUrl loads it only when the whitelist check
     * accepts it, and syncCookie sets cookies for it.
     */
    String url;
    /**
     * Article passed in the launch bundle; initActions calls mData.getArticleId() directly, so the
     * activity needs this extra to be present.
     */
    NewsItemData mData;
    ImageView collect_b, share_b;
    ShareUtil shareUtil;
    private CommentView commentView;
    CommonNewsPresenter presenter;
    TextView edit_comment;
    NetWorkErrorView errorView;
    TextView num_comment;
    ImageView num_icon;
    TitleBar titleBar;
    private RelativeLayout commentLayout;
    /**
     * adType value for ad pages; for them the title-bar back button closes the activity instead of
     * walking web history.
     */
    public static int TYPE_AD = 0;
    /**
     * Intent extra key for adType; a missing extra leaves adType at -1, which is never the ad
     * value.
     */
    public static String TYPE = "type";
    private int adType;
    private RelativeLayout bottom_root;
    private ProgressBar pgb;
    private ImageView img_loading_news;
    /**
     * Share details delivered by the presenter through setShareData; null until then, so the
     * share, collect and close reports check it first.
     */
    NewsItemData shareData;
    private VideoItemView videoItemView;

    private FrameLayout webLayout;
    /**
     * Read in onStop to work out how long the article was on screen.
     */
    private long startTime;//开始时间（毫秒）
    /**
     * True when the comment box was opened by the web page through startComment, false when opened
     * from the bottom bar; the comment success callback uses it to decide whether to answer the
     * page.
     */
    public boolean isWebComment = false;

    /**
     * Image viewer shown in R.id.view_image_fragment; set when dragCallback adds it and refreshed
     * by tag in onBackPressed before closeView removes it.
     */
    private ViewImageFragment fragment;
    /**
     * Tag used to add and later find the image viewer fragment; onKeyDown checks for it to leave
     * the back key alone while the viewer is open.
     */
    private String FGTAG = "ViewImageFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_common_news_detail;
    }

    /**
     * Reads url and mData from the bundle and calls syncCookie only after mData is set, because
     * syncCookie skips its work when mData is null. adType comes from the intent rather than the
     * bundle, and the EventBus registration is guarded so a repeated call does not register twice.
     */
    @Override
    public void initData(Bundle bundle) {
        SystemBarHelper.setStatusBarDarkMode(this);
        if (bundle != null) {
            url = bundle.getString("url");
            mData = (NewsItemData) bundle.getSerializable("data");
            syncCookie(url);
        }
        adType = getIntent().getIntExtra(TYPE, -1);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Looks up the views and builds the helpers; the presenter is created with adType, the web
     * view and mData, so this must run after initData has set them. The reload button reuses
     * loadUrl and its whitelist check.
     */
    @Override
    public void initView() {
        bottom_root = (RelativeLayout) findViewById(R.id.bottom_root);
        webLayout = (FrameLayout) findViewById(R.id.web_layout);
        mWebView = (JsWebView) findViewById(R.id.webview);
        presenter = new CommonNewsPresenter(this, this, adType, mWebView, mData);

        videoItemView = (VideoItemView) findViewById(R.id.video_view);
        collect_b = (ImageView) findViewById(R.id.collect_b);
        share_b = (ImageView) findViewById(R.id.share_b);
        num_icon = (ImageView) findViewById(R.id.num_icon);
        edit_comment = (TextView) findViewById(R.id.edit_comment);
        errorView = (NetWorkErrorView) findViewById(R.id.error_view);
        commentView = (CommentView) findViewById(R.id.comment_view);
        img_loading_news = (ImageView) findViewById(R.id.img_loading_news);
        num_comment = (TextView) findViewById(R.id.num);
        titleBar = (TitleBar) findViewById(R.id.title_view);
        collectUtil = new CollectUtil(this);
        shareUtil = new ShareUtil(this);
        shareUtil.setShareCallBack(this);
        collectUtil.setCollectCallBack(this);
        commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
        pgb = (ProgressBar) findViewById(R.id.progressBar1);
        findViewById(R.id.btn_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrl();
            }
        });
    }

    /**
     * Wires every listener once the views exist; the comment box starts invisible and is only
     * shown by the bottom-bar field or by startComment.
     */
    @Override
    public void initActions() {
        commentView.setVisibility(View.INVISIBLE);
        commentView.setmData(mData);
        // Starts the presenter, then asks it for share data, which comes back later through
        // setShareData.
        presenter.start();
        presenter.getShareData(mData.getArticleId());
        titleBar.setRightImgGone();
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying reloads the current web page only when a network is available;
                // otherwise a toast is shown and the error view stays.
                if (PhoneUtil.isHaveNetwork(CommonNewsDetailActivity.this)) {
                    mWebView.reload();
                } else {
                    ToastUtil.showToast(CommonNewsDetailActivity.this,
                            getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
                }
            }
        });
        titleBar.setOnclickBackListener(new TitleBar.OnclickBackListener() {
            @Override
            public void onClickBack() {
                // For ad pages (adType equal to TYPE_AD) web history is ignored and the activity
                // closes; other pages go back one web page, hiding any error view first, and close
                // only at the start of history.
                if (mWebView.canGoBack() && adType != TYPE_AD) {
                    errorView.setVisibility(View.GONE);
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the title bar scrolls the article back to the top.
                mWebView.scrollTo(0, 0);
            }
        });
        // Queries whether the current user has collected this article; the answer arrives through
        // the changeState listener set next, which picks the selected or plain icon.
        collectUtil.isCollect(LoginSharedpreferences.getUserId(this), mData.getArticleId());
        collectUtil.setOnChangeUILisener(new CollectUtil.OnChangeUILisener() {
            @Override
            public void changeState(boolean data) {
                collect_b.setImageResource(data ? R.drawable.collect_select : R.drawable.comment_collect_b);
            }
        });
        collect_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes shareData, which is still null until setShareData has run.
                collectUtil.doCollect(LoginSharedpreferences.getUserId(CommonNewsDetailActivity.this), mData.getArticleId(), shareData);
            }
        });
        share_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.doShare(false, -1);
            }
        });
        num_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommonNewsDetailActivity.this, CommentListActivity.class);
                intent.putExtra("data", mData);
                // The extra named articleId carries mData's topic id, not its article id.
                intent.putExtra("articleId", mData.getTopicId());
                startActivity(intent);
            }
        });
        edit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while the comment overlay is already open; isWebComment is cleared so a
                // successful comment is not reported back to the web page.
                if (commentLayout.getVisibility() != View.VISIBLE) {
                    isWebComment = false;
                    commentLayout.setVisibility(View.VISIBLE);
                    commentView.setVisibility(View.VISIBLE);
                    commentView.setmData(mData);
                    KeyBoardUtil.showSoftKeyboard(CommonNewsDetailActivity.this);
                }
            }
        });
        commentView.setCallBack(new CommentView.CallBack() {
            // Runs after a comment is posted: closes the box, raises the counter, sends two
            // statistics reports and updates the web page.
            @Override
            public void success(Object data) {
                commentView.hideShow();
                commentView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                int num = 0;
                // The counter text is parsed as an int, empty meaning zero; at 99999 the increment
                // would pass the cap, so the text stays at 99999, matching the cap in
                // setCommentCount.
                if (!TextUtils.isEmpty(num_comment.getText().toString())) {
                    num = Integer.valueOf(num_comment.getText().toString());
                }
                if (num + 1 <= 99999) {
                    num_comment.setText("" + (num + 1));
                    num_comment.setTextColor(ContextCompat.getColor(CommonNewsDetailActivity.this, R.color.have_comment_num_color));
                    num_icon.setImageResource(R.drawable.ic_have_comment);
                }
                if (mData != null) {
                    monitorComment(mData.getMenuId(), "", mData.getArticleId(), mData.getTitle());
                    // data is cast to CommentItemModel, so CommentView must deliver that type on
                    // success.
                    CommentListModel.CommentItemModel model = (CommentListModel.CommentItemModel) data;
                    commentStatics(model.get_id(), model.getContent());
                }
                // Only a comment started by the page through startComment is answered back to it,
                // while refreshWebComment runs for every posted comment.
                if (isWebComment) {
                    presenter.startCallBackWebComment(data);
                }
                presenter.refreshWebComment(data);
            }

            // Hands the edit field to KeyBoardUtil.openSoftKeyboard, then hides the box and the
            // overlay.
            @Override
            public void hide(EditText contentView) {
                KeyBoardUtil.openSoftKeyboard(contentView, CommonNewsDetailActivity.this);
                commentView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the dimmed overlay hides it and the keyboard.
                commentLayout.setVisibility(View.GONE);
                KeyBoardUtil.hideSoftKeyboard(CommonNewsDetailActivity.this);
            }
        });

        // The count comes back later through setCommentCount.
        if (mData != null) {
            presenter.getCommentCount(mData.getArticleId());
        }

        presenter.setDragCallBack(new JsUtIl.DragCallBack() {
            // Opens the image viewer for data over the page in R.id.view_image_fragment; replace
            // keeps at most one viewer there, and commitAllowingStateLoss lets this run even after
            // the state has been saved, at the cost of losing the change if the activity is later
            // restored.
            @Override
            public void dragCallback(NewsItemData data, int currentIndex) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("NewsDetailData", data);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                // 设置过渡动画
                fragmentTransaction.setCustomAnimations(R.anim.alpha_enter, R.anim.alpha_out);
                fragment = ViewImageFragment.getInstanse(bundle);
                // 添加一个fragment进去
                fragmentTransaction.replace(R.id.view_image_fragment, fragment,FGTAG).commitAllowingStateLoss();
            }
        });
    }


    @Override
    public void onWebViewStart() {
        showLoading();
        mWebView.setVisibility(View.INVISIBLE);
        bottom_root.setVisibility(View.GONE);
    }

    @Override
    public void onWebViewEnd() {
        // hideLoading reveals the page only when the presenter reports no error, but the progress
        // bar is hidden either way.
        hideLoading();
        pgb.setVisibility(View.GONE);
    }

    @Override
    public void onWebViewProgress(int newProgress) {
        // newProgress goes straight to the bar, which showLoading reset to zero.
        pgb.setProgress(newProgress);
    }

    @Override
    public void showLoading() {

        pgb.setVisibility(View.VISIBLE);
        pgb.setProgress(0);
        errorView.showLoading();
        img_loading_news.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // In the presenter's error state the page stays hidden and the error view stays as
        // showError left it.
        if(!presenter.isError()){
            mWebView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            bottom_root.setVisibility(View.VISIBLE);
            img_loading_news.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadUrl() {
        // The url is loaded only when WebViewWhitelistUtil accepts it; otherwise nothing happens.
        if (WebViewWhitelistUtil.checkUrl(this, url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void playVideo(String data) {
        // data is read as a JSON object with string values, and only its url entry is used.
        Map<String, String> map = new Gson().fromJson(data, new TypeToken<Map<String, String>>() {
        }.getType());
        String url = map.get("url");
        // An absent or empty url leaves the page as it is and starts no video.
        if (url == null || url.equals("")) {
            return;
        }
        mWebView.setVisibility(View.GONE);
        videoItemView.setVisibility(View.VISIBLE);
        videoItemView.start(url);
        // Landscape is forced for playback; the back key and onStop request portrait again, and
        // onConfigurationChanged swaps the views to match.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void showError() {
        // The loading image is hidden so the error view alone fills the content area.
        mWebView.setVisibility(View.GONE);
        img_loading_news.setVisibility(View.GONE);
        errorView.showError();
    }

    /**
     * Releasing back in landscape leaves the video: portrait is requested, the page is shown,
     * playback stops and false is returned without passing the key on. Other keys, and back in
     * portrait, go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean left = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mWebView.setVisibility(View.VISIBLE);
                videoItemView.setVisibility(View.GONE);
                videoItemView.stop();
                return left;
            }
        }
        left = super.onKeyUp(keyCode, event);
        return left;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean left = false;
        // In landscape any key press only requests portrait and returns false, without reaching
        // web history or the superclass.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return left;
        }
        // While the image viewer fragment exists, back skips this block and goes to the
        // superclass, and onBackPressed closes the viewer; otherwise back walks web history and
        // finishes at its start.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().findFragmentByTag(FGTAG) == null) {
            if (mWebView.canGoBack()) {
                errorView.setVisibility(View.GONE);
                mWebView.goBack();
            } else {
                finish();
            }
        }
        left = super.onKeyDown(keyCode, event);
        return left;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returning to portrait restores the page and fully releases the player; landscape hides
        // the whole web layout, leaving the video view.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            webLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            videoItemView.setVisibility(View.GONE);
            videoItemView.stop();
            videoItemView.release();
        } else {
            webLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen during video resets the orientation to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        long endTime = System.currentTimeMillis(); //获取结束时间

        // For example, resumed at 10,000 ms and stopped at 15,500 ms gives 5, which is reported,
        // while 3,999 ms gives 3 and is not, since only counts above 3 are sent.
        long counttime = (endTime - startTime) / 1000; //时间总计(秒)
        if (null == mData)
            return;
        if (counttime > 3) {
            presenter.sendReadTime(mData.getArticleId(), "" + counttime);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player before the web view is destroyed and releases it afterwards.
        videoItemView.stop();
        mWebView.destroy();
        videoItemView.release();
        // Matches the guarded registration in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A close report is sent only when share data has arrived, since it supplies the id and
        // title.
        if(shareData!=null) {
            closeNews(shareData.getArticleId(),shareData.getTitle());
        }

    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        // A LoginEvent or a MiddleLayerFinishEvent of type 0 re-queries the collect state, reading
        // the user id afresh; a MoreRecommendEvent closes this screen.
        super.onEvent(event);
        if (event instanceof LoginEvent && event.type == 0) {
            collectUtil.isCollect(LoginSharedpreferences.getUserId(this), mData.getArticleId());
        }
        if (event instanceof MiddleLayerFinishEvent && event.type == 0) {
            collectUtil.isCollect(LoginSharedpreferences.getUserId(this), mData.getArticleId());
        }
        if (event instanceof MoreRecommendEvent) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to ShareUtil, whatever the request code.
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doShare(boolean isH5Pic, int type) {
        // mData is shared only when its share url, image url and title are all non-empty; if any
        // is empty, the presenter's shareData is shared instead, so an empty share title alone
        // selects shareData.
        if (TextUtils.isEmpty(mData.getShareUrl()) || TextUtils.isEmpty(mData.getShareImgUrl()) || TextUtils.isEmpty(mData.getShareTitle())) {
            shareUtil.doShare(isH5Pic, type, shareData);
        } else {
            shareUtil.doShare(isH5Pic, type, mData);
        }

    }

    @Override
    public void setShareData(NewsItemData data) {
        // shareData is stored before monitorRead runs, because monitorRead reads it for the menu
        // id, menu name and host url.
        shareData = data;
        monitorRead(data.getMenuId(), data.getMenuName(), data.getArticleId(), data.getTitle());
    }

    /**
     * 一次文章阅读（进入即产生）
     */
    private void monitorRead(String cMenuId, String cMenuTitle, String articleId, String articleTitle) {

        // Sends two reports: the read event through AppMonitorSource, whose callback only logs the
        // outcome, and an open event through StatisticsSource.
        AppMonitorSource.getInstance(this).readDetail(cMenuId, cMenuTitle, articleId, articleTitle, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("statisc", "====readcommondetailtrue===");
            }

            @Override
            public void onError(ErrorConnectModel data) {
                Log.e("statisc", "====readcommondetailfalse===");
            }
        });
        OpenNewsStatisticsModel openNewsStatisticsModel = new OpenNewsStatisticsModel();
        openNewsStatisticsModel.newsId = articleId;
        openNewsStatisticsModel.newsTitle = articleTitle;
        // newsType is opinon only when mData's article url is non-empty and contains opinion, its
        // share url contains opinion and its article id starts with api_; for example id api_12
        // with both urls under an opinion path gives opinon, while id 12 gives common. The same
        // test is repeated in every statistics method below.
        if(!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion")
                && mData.getShareUrl().contains("opinion")&&mData.getArticleId().startsWith("api_")) {
            openNewsStatisticsModel.newsType = "opinon";
        }else{
            openNewsStatisticsModel.newsType = "common";
        }
        openNewsStatisticsModel.newsLanguage = SettingUtil.getLanguage(this);
        openNewsStatisticsModel.referce = "";
        if (shareData != null) {
            Log.e("tag", "shareDatashareData1=" + shareData.getMenuId());
            openNewsStatisticsModel.cMenuId = shareData.getMenuId();
            openNewsStatisticsModel.cMenuName = shareData.getMenuName();
        }
        if (shareData != null) {
            openNewsStatisticsModel.webHostUrl = shareData.getUrl();
        }
        // openAction follows isFromPush, while the isPush cookie in syncCookie follows
        // isFromNotifacation.
        if (mData != null && mData.isFromPush) {
            openNewsStatisticsModel.openAction = "push";
        } else {
            openNewsStatisticsModel.openAction = "menu";
        }
        StatisticsSource.getInstance(this).openNewsStatictics(openNewsStatisticsModel);
    }

    /**
     * 一次文章评论（发布评论即产生）
     */
    private void monitorComment(String cMenuId, String cMenuTitle, String articleId, String articleTitle) {
        // Reports one posted comment; the success and error callbacks only log.
        AppMonitorSource.getInstance(this).comment(cMenuId, cMenuTitle, articleId, articleTitle, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("statisc", "====commentcommontrue===");
            }

            @Override
            public void onError(ErrorConnectModel data) {
                Log.e("statisc", "====commentcommonfalse===");
            }
        });
    }

    @Override
    public void setCommentCount(String count) {
        // count is parsed as an int, empty meaning zero; a non-numeric value throws
        // NumberFormatException.
        int num = 0;
        if (!TextUtils.isEmpty(count)) {
            num = Integer.valueOf(count);
        }
        // Counts above 99999 are shown as 99999, so 120000 shows 99999, while smaller counts show
        // the text as received.
        if (num <= 99999) {
            num_comment.setText(count);
        } else {
            num_comment.setText("99999");
        }
        // Zero, including an empty count, selects the no-comment colour and icon.
        if (num == 0) {
            num_comment.setTextColor(ContextCompat.getColor(this, R.color.comment_num_color));
            num_icon.setImageResource(R.drawable.ic_no_comment);
        } else {
            num_comment.setTextColor(ContextCompat.getColor(this, R.color.have_comment_num_color));
            num_icon.setImageResource(R.drawable.ic_have_comment);
        }


    }

    @Override
    public void startComment(NewsItemData newsItemData) {
        // Works like the bottom-bar field, but sets isWebComment and fills the box with the page's
        // newsItemData instead of mData; a request while the box is already open is ignored.
        if (commentLayout.getVisibility() != View.VISIBLE) {
            isWebComment = true;
            commentLayout.setVisibility(View.VISIBLE);
            commentView.setVisibility(View.VISIBLE);
            commentView.setmData(newsItemData);
            KeyBoardUtil.showSoftKeyboard(CommonNewsDetailActivity.this);
        }
    }

    /**
     * Sets two cookies on url before the page loads: cx_token holds the JSON form of a
     * CxCookieModel with the login token, article id, push flag and the isPro string resource, and
     * appVersion holds the version name. Nothing is set when mData is null or the whitelist
     * rejects the url.
     */
    public void syncCookie(String url) {
        if (mData != null && WebViewWhitelistUtil.checkUrl(this, url)) {
            CxCookieModel cxCookieModel = new CxCookieModel();
            cxCookieModel.token = LoginSharedpreferences.getToken(this);
            cxCookieModel.articleId = mData.getArticleId();
            if (mData.isFromNotifacation) {
                cxCookieModel.isPush = "1";
            } else {
                cxCookieModel.isPush = "0";
            }
            cxCookieModel.isPro = getString(R.string.isPro);
            // Before Lollipop, CookieSyncManager has to be created before CookieManager is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, "cx_token=" + new Gson().toJson(cxCookieModel));
            cookieManager.setCookie(url, "appVersion=" + AppUtil.getVersionName(this));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so onStop times only the latest stretch on screen.
        startTime = System.currentTimeMillis(); //获取开始时间
    }

    @Override
    public void onShareSuccess() {

        // Only successful shares made after share data has arrived are reported, with result 1
        // through monitorShare.
        if (shareData != null) {
            monitorShare(shareData.getMenuId(), shareData.getMenuTitle(), shareData.getArticleId(), shareData.getTitle(), shareData.getPubTime());
        }
    }

    @Override
    public void onShareFail() {
        if (shareData != null) {
            // Reports a failed share with result 0 and the platform from shareUtil.getShareType().
            CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
            subShareModel.newsId = shareData.getArticleId();
            if(!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion")
                    && mData.getShareUrl().contains("opinion")&&mData.getArticleId().startsWith("api_")) {
                subShareModel.newsType = "opinon";
            }else{
                subShareModel.newsType = "common";
            }
            subShareModel.sharePlatform = shareUtil.getShareType();
            subShareModel.shareResult = "0";
            if (shareData != null) {
                subShareModel.newsTitle = shareData.getTitle();
                subShareModel.cMenuId = shareData.getMenuId();
                subShareModel.cMenuName = shareData.getMenuName();
            }
            StatisticsSource.getInstance(this).commonShareStatictics(subShareModel);
        }
    }

    /**
     * 一次文章分享（只有分享成功才算一次）
     */
    private void monitorShare(String cMenuId, String cMenuTitle, String articleId, String articleTitle, long showTime) {
        // Builds the successful share report; the menu id and name come from shareData rather than
        // from the cMenuId and cMenuTitle arguments.
        CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
        subShareModel.newsId = articleId;
        if(!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion")
                && mData.getShareUrl().contains("opinion")&&mData.getArticleId().startsWith("api_")) {
            subShareModel.newsType = "opinon";
        }else{
            subShareModel.newsType = "common";
        }
        subShareModel.sharePlatform = shareUtil.getShareType();
        subShareModel.shareResult = "1";
        subShareModel.newsTitle = articleTitle;
        if (shareData != null) {
            subShareModel.cMenuId = shareData.getMenuId();
            subShareModel.cMenuName = shareData.getMenuName();

        }
        StatisticsSource.getInstance(this).commonShareStatictics(subShareModel);
    }

    /**
     * Reports leaving the article with the same model type as the open report, but with an empty
     * host url.
     */
    private void closeNews(String newsId,String newsTitle) {
        OpenNewsStatisticsModel closeNewsStatisticsModel = new OpenNewsStatisticsModel();
        closeNewsStatisticsModel.newsId = newsId;
        closeNewsStatisticsModel.newsTitle = newsTitle;
        if(!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion")
                && mData.getShareUrl().contains("opinion")&&mData.getArticleId().startsWith("api_")) {
            closeNewsStatisticsModel.newsType = "opinon";
        }else{
            closeNewsStatisticsModel.newsType = "common";
        }
        closeNewsStatisticsModel.newsLanguage = SettingUtil.getLanguage(this);
        closeNewsStatisticsModel.referce = "";
        closeNewsStatisticsModel.webHostUrl = "";
        if (mData != null && mData.isFromPush) {
            closeNewsStatisticsModel.openAction = "push";
        } else {
            closeNewsStatisticsModel.openAction = "menu";
        }
        StatisticsSource.getInstance(this).closenNewsStatictics(closeNewsStatisticsModel);
    }


    /**
     * 评论单独接口，更丰富信息
     */
    private void commentStatics(String commentId, String commentContent) {

                // Reports one posted comment with its id and content on top of the article fields;
                // when shareData gives no menu name, the title of the subscription item saved for
                // that menu id is used if one exists.
                CommentStaticticsModel subCommentModel = new CommentStaticticsModel();
                subCommentModel.newsId = mData.getArticleId();
                subCommentModel.newsTitle = mData.getTitle();
                if(!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion")
                        && mData.getShareUrl().contains("opinion")&&mData.getArticleId().startsWith("api_")) {
                    subCommentModel.newsType = "opinon";
                }else{
                    subCommentModel.newsType = "common";
                }
                subCommentModel.newsLanguage = SettingUtil.getLanguage(this);
                subCommentModel.referce = "";
                subCommentModel.webHostUrl = "";
                if (mData != null && mData.isFromPush) {
                    subCommentModel.openAction = "push";
                } else {
                    subCommentModel.openAction = "menu";
                }
                subCommentModel.commentId = commentId;
                subCommentModel.commentContent = commentContent;
                if (shareData != null) {
                    subCommentModel.cMenuId = shareData.getMenuId();
                    subCommentModel.cMenuName = shareData.getMenuName();
                    if (TextUtils.isEmpty(subCommentModel.cMenuName)) {
                        SubscribeItemData itemData = SubscribeUtil.getItemData(CommonNewsDetailActivity.this, subCommentModel.cMenuId);
                        if (itemData != null) {
                            subCommentModel.cMenuName = itemData.getTitle();
                        }
                    }
                }
                StatisticsSource.getInstance(this).commentStatictics(subCommentModel);
    }

    /**
     * 一次文章收藏（只算收藏不算收藏未用，不算取消收藏）
     */
    private void monitorCollect(String cMenuId, String cMenuTitle, String articleId, String articleTitle, long showTime) {
                // Reports a collect; an empty menu name falls back to the subscription item's
                // title for cMenuId, as in commentStatics.
                CollectStatisticsModel subCollectModel = new CollectStatisticsModel();
                subCollectModel.newsId = articleId;
                subCollectModel.newsTitle = articleTitle;
                subCollectModel.cMenuId = cMenuId;
                subCollectModel.cMenuName = cMenuTitle;
                if (TextUtils.isEmpty(subCollectModel.cMenuName)) {
                    SubscribeItemData itemData = SubscribeUtil.getItemData(CommonNewsDetailActivity.this, subCollectModel.cMenuId);
                    if (itemData != null) {
                        subCollectModel.cMenuName = itemData.getTitle();
                    }
                }
                StatisticsSource.getInstance(this).commentCollectStatictics(subCollectModel);
    }

    /**
     * Only successful collects are reported, and only after share data has arrived; cancelling a
     * collect sends nothing.
     */
    @Override
    public void onCollectSuccess() {
        if (shareData != null) {
            monitorCollect(shareData.getMenuId(), shareData.getMenuTitle(), shareData.getArticleId(), shareData.getTitle(), shareData.getPubTime());
        }
    }

    @Override
    public void onCancelCollectSuccess() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        shareUtil.againShareRecording();
    }

    @Override
    public void closeView() {
        // Removes the fragment held in the field; onBackPressed refreshes that field by tag before
        // calling this.
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back only closes the image viewer when it is present; with no viewer it just logs, as
        // leaving the page is handled in onKeyDown.
        fragment = (ViewImageFragment) getSupportFragmentManager().findFragmentByTag(FGTAG);
        if(fragment == null){
            Log.e("tag", "onBackPressed1" );
        }else{
            Log.e("tag", "onBackPressed2" );
            closeView();
        }

    }
}
