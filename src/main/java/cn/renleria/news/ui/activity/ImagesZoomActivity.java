/*
 * Shows a news article's images in a swipeable, zoomable pager, each with a numbered caption, plus
 * bars for comments, favourites and sharing. The presenter loads the article for articleId and
 * hands it back through dataNetSuccess, which fills the adapter and the first caption and stores
 * it in model; most click handlers do nothing until model is set. The caption and chrome layouts
 * switch with screen orientation, and the adapter can hide them all on request. Reading,
 * commenting, sharing, favouriting and closing are each reported through AppMonitorSource or
 * StatisticsSource, with menu names looked up in SubscribeUtil when the article has none.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.adapter.PhotoZoomAdapter;
import cn.renleria.news.ui.contract.ImagesZoomContract;
import cn.renleria.news.ui.data.CollectStatisticsModel;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.CommentStaticticsModel;
import cn.renleria.news.ui.data.CommonShareStaticsModel;
import cn.renleria.news.ui.data.NewsDetailData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.OpenNewsStatisticsModel;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.model.AppMonitorSource;
import cn.renleria.news.ui.model.StatisticsSource;
import cn.renleria.news.ui.presenter.ImagesZoomPrsenter;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.util.CollectUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.util.KeyBoardUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.ShareUtil;
import cn.renleria.news.ui.util.TouchUtil;
import cn.renleria.news.ui.view.LoginTopView;
import cn.renleria.news.ui.view.SvaeImagePopView;
import cn.renleria.news.ui.widget.CommentView;
import cn.renleria.news.ui.widget.MultiTouchViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Besides the presenter's view contract, the activity is the callback target for share and
 * favourite results, since ShareUtil and CollectUtil are built with it.
 */
public class ImagesZoomActivity extends BaseTintActivity implements ImagesZoomContract.View ,ShareUtil.OnShareCallBack, CollectUtil.OnCollectCallBack {
    private MultiTouchViewPager viewPager;
    private RelativeLayout commentLayout;
    private TextView contentText;
    private TextView portraitContentText;
    private RelativeLayout horizontalLayout;
    private RelativeLayout portraitLayout;
    private PhotoZoomAdapter adapter;
    private LoginTopView titleBarView;
    private ImageView collectImg;
    private ImageView shareImg;
    private TextView commentText;
    private ImagesZoomPrsenter persenter;
    private ScrollView scrollview;
    private CommentView commentView;
    private String articleId;
    /**
     * Null until dataNetSuccess runs; the caption, favourite, share, icon and statistics code all
     * test it before use.
     */
    private NewsDetailData model;
    private RelativeLayout pinpaiLayout;
    private SimpleDraweeView iconImg;
    private CollectUtil collectUtil;
    private ShareUtil shareUtil;
    private SvaeImagePopView savSvaeImagePopView;
    private LoadingUtil loadingUtil;
    private RelativeLayout rootLayout;
    /**
     * Starts true; updated whenever the adapter asks to show or hide the caption and bars.
     */
    private boolean isShow = true;
    private ImageView numIcon;
    /**
     * Only assigned from a saved instance state, so statistics that need it are skipped on a fresh
     * start.
     */
    private NewsItemData mData;
    private TextView countText;
    private LinearLayout countLayout;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_images_zom;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // articleId and mData are set only when a saved state bundle is passed in; otherwise both
        // stay null.
        if (null != savedInstanceState) {
            articleId = getIntent().getStringExtra("articleId");
            mData = (NewsItemData) savedInstanceState.getSerializable("data");
        }
        adapter = new PhotoZoomAdapter(this);
        persenter = new ImagesZoomPrsenter(this, this);
        savSvaeImagePopView = new SvaeImagePopView(this);
        // The loading helper is a shared instance bound to this activity here, before initView
        // calls showLoading on it.
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
        collectUtil = new CollectUtil(this);
        shareUtil = new ShareUtil(this);
    }

    @Override
    public void initView() {
        viewPager = (MultiTouchViewPager) findViewById(R.id.viewpager);
        commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
        contentText = (TextView) findViewById(R.id.text_content);
        portraitContentText = (TextView) findViewById(R.id.text_content_portrait);
        horizontalLayout = (RelativeLayout) findViewById(R.id.layout_horizontal);
        portraitLayout = (RelativeLayout) findViewById(R.id.layout_portrait);
        titleBarView = (LoginTopView) findViewById(R.id.view_titlebar);
        iconImg = (SimpleDraweeView) findViewById(R.id.img_pinpai);
        collectImg = (ImageView) findViewById(R.id.img_collect);
        commentText = (TextView) findViewById(R.id.text_comment);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        shareImg = (ImageView) findViewById(R.id.img_share);
        pinpaiLayout = (RelativeLayout) findViewById(R.id.layout_pinpai);
        numIcon = (ImageView) findViewById(R.id.num_icon);
        countText = (TextView) findViewById(R.id.text_count);
        // Depends on initData having already created loadingUtil; the spinner stays up until the
        // presenter calls hideLoading.
        loadingUtil.showLoading(this);
        commentView=(CommentView)findViewById(R.id.comment_view);
        countLayout=(LinearLayout)findViewById(R.id.layout_comment_count);
    }

    @Override
    public void initActions() {
        viewPager.setAdapter(adapter);
        // Empty title and a zero line colour give the title bar no text and no divider over the
        // images.
        titleBarView.setTitleText("", 0);
        titleBarView.setLineBackColor(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int i) {
                // Builds the caption for page i as "position/total  description", with the
                // position part enlarged.
                if (null != model) {
                    if (model.getInfo() != null && model.getInfo().getImgList() != null && model.getInfo().getImgList().get(i) != null) {

                        contentText.setText("");
                        portraitContentText.setText("");
                        String ss = model.getInfo().getImgList().get(i).getDescribe();
                        // Example: i = 2, five images, description "Harbor" gives "3/5  Harbor";
                        // length is the length of "3/5", which is 3, so only those three
                        // characters get the 18dp size span.
                        final Spannable span = new SpannableString((i + 1) + "/" + model.getInfo().getImgList().size() + "  " + ss);
                        int length = ((i + 1) + "/" + model.getInfo().getImgList().size()).length();
                        span.setSpan(new AbsoluteSizeSpan(PhoneUtil.dip2px(ImagesZoomActivity.this, 18)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Dim the caption over tall images
                        if (adapter.getList().get(i).getScale() > 1.5f) {
                            // An alpha byte of 0x80 makes the text about half-transparent white,
                            // against fully opaque white otherwise.
                            contentText.setTextColor(0x80ffffff);

                        } else {
                            contentText.setTextColor(0xffffffff);
                        }

                        // The clears above run at once, but the new text is posted to the scroll
                        // view's queue, so it is set after this page-change callback has returned.
                        scrollview.post(new Runnable() {
                            @Override
                            public void run() {
                                contentText.setText(span);
                                portraitContentText.setText(span);

                            }
                        });

                        // The inherited isFail flag is false only while the first image is
                        // showing, and true on every later page.
                        if (i == 0) {
                            isFail = false;
                        } else {
                            isFail = true;
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        commentView.setVisibility(View.GONE);
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment input only opens once the presenter has loaded data; until then the
                // tap is ignored.
                if (null != persenter.getData()) {
                    commentView.setVisibility(View.VISIBLE);
                }
            }
        });
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImagesZoomActivity.this, CommentListActivity.class);
                // This opens the list only after the presenter has loaded data. The count-layout
                // listener below instead guards on the loaded model.
                if (null == persenter.getData()) {
                    return;
                }
                // The presenter's data object goes to the comment list, together with its topic id
                // as "articleId".
                intent.putExtra("data", persenter.getData());
                intent.putExtra("articleId", persenter.getData().getTopicId());
                startActivity(intent);
            }
        });

        adapter.setCallBack(new PhotoZoomAdapter.saveCallBack() {


            @Override
            public void saveIamge(View view, String path) {
                // The pop-up gets the long-pressed image's path and opens anchored at the bottom
                // centre of the window.
                savSvaeImagePopView.setImageUrl(path);
                savSvaeImagePopView.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void showText(boolean isTrite) {
                isShow = isTrite;
                // Hiding removes all caption layouts, the comment bar and the title bar together;
                // showing brings back the title bar and lets currentConfiguration pick which
                // layouts fit the orientation.
                if (isShow == false) {

                    portraitLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                    horizontalLayout.setVisibility(View.GONE);
                    titleBarView.setVisibility(View.GONE);
                } else {
                    titleBarView.setVisibility(View.VISIBLE);
                    currentConfiguration();
                }
            }

            @Override
            public void changeTextBack(boolean isTrite) {

            }

            @Override
            public void showBackText(boolean show) {

            }
        });
        // Save progress is shown with the same loading spinner used for the article load.
        savSvaeImagePopView.setCallBack(new SvaeImagePopView.CallBack() {
            @Override
            public void statr() {
                loadingUtil.showLoading(ImagesZoomActivity.this);
            }

            @Override
            public void saveend() {
                loadingUtil.hideLoading();
            }
        });
        // Starts the article request; the result comes back through dataNetSuccess, or through the
        // loading callbacks.
        persenter.getDataNet(articleId);


        iconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until the article has loaded and has an info object.
                if (model == null || model.getInfo() == null) {
                    return;
                }
                if (model.getInfo().getIcon() != null && !model.getInfo().getIcon().equals("")) {
                    // The content type is set on the object returned by getInfo before it is
                    // passed on to GoActivityUtil.
                    NewsItemData data = model.getInfo();
                    data.setContentType(6);
                    GoActivityUtil.goActivity(ImagesZoomActivity.this, data);
                }
            }
        });
        TouchUtil.createTouchDelegate(iconImg, 40);

        // Asks for the starting favourite state of this article for the current user; the answer
        // comes through the listener set just below.
        collectUtil.isCollect(LoginSharedpreferences.getUserId(this), articleId);
        collectUtil.setOnChangeUILisener(new CollectUtil.OnChangeUILisener() {
            @Override
            public void changeState(boolean isCollect) {
                // Switches between the selected and unselected favourite icons.
                collectImg.setImageResource(isCollect ? R.drawable.collect_select : R.drawable.comment_collect_b);
            }
        });

        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != model) {
                    // The favourite toggle sends the user id, article id and the loaded article
                    // info; result callbacks come back to onCollectSuccess or
                    // onCancelCollectSuccess.
                    collectUtil.doCollect(LoginSharedpreferences.getUserId(ImagesZoomActivity.this), articleId, model.getInfo());
                }
            }
        });

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model == null || model.getInfo() == null) {
                    return;
                }

                // A new item holding only the four share fields is passed, so the share helper
                // sees nothing else from the article.
                NewsItemData data = new NewsItemData();
                data.setShareContent(model.getInfo().getShareContent());
                data.setShareTitle(model.getInfo().getShareTitle());
                data.setShareImgUrl(model.getInfo().getShareImgUrl());
                data.setShareUrl(model.getInfo().getShareUrl());
                shareUtil.doShare(false, -1, data);

            }
        });
        commentView.setCallBack(new CommentView.CallBack() {
            @Override
            public void success(Object data) {
                // After a posted comment the keyboard and input are dismissed and the shown count
                // goes up by one locally, with no new request for the count.
                KeyBoardUtil.hideSoftKeyboard(ImagesZoomActivity.this);
                commentView.hideShow();
                commentView.setVisibility(View.GONE);
                // The label itself holds the count: empty text counts as 0, so "4" becomes 5 and
                // an empty label becomes 1; any text that is not a decimal integer would make
                // Integer.valueOf throw.
                int count=0;
                if (!TextUtils.isEmpty(countText.getText().toString())){
                    count=Integer.valueOf(countText.getText().toString());
                }
                setCount(count+1);
                countText.setTextColor(ContextCompat.getColor(ImagesZoomActivity.this,R.color.have_comment_num_color));
                numIcon.setImageResource(R.drawable.ic_have_comment);

                if (mData!=null){
                    monitorComment(mData.getMenuId(),"",mData.getArticleId(),mData.getTitle());
                    // Assumes the comment view reports success with a CommentItemModel; its id and
                    // text go into the comment statistics.
                    CommentListModel.CommentItemModel model=(CommentListModel.CommentItemModel)data;
                    commentStatics(model.get_id(),model.getContent());
                }



            }

            @Override
            public void hide(EditText editText) {

            }
        });
        countLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ImagesZoomActivity.this,CommentListActivity.class);
                // Unlike the count text listener, this one opens the comment list even before the
                // article has loaded, just without any extras.
                if (model!=null&&model.getInfo()!=null) {
                    intent.putExtra("data", model.getInfo());
                    intent.putExtra("articleId", model.getInfo().getTopicId());
                    Log.e("tag","articleId="+model.getInfo().getTopicId());
                }
                startActivity(intent);

            }
        });
        setPadding();
        // The comment count is fetched only when an article id is known; the presenter reports it
        // through setCount.
        if (!TextUtils.isEmpty(articleId)){
            persenter.getCommentCount(articleId);
        }

    }

    @Override
    public void dataNetSuccess(NewsDetailData model) {
        // model must be stored before monitorRead runs at the end, since monitorRead reads
        // this.model.
        this.model = model;
        adapter.setData(model.getInfo().getImgList());
        commentView.setmData(model.getInfo());
        // Allowing as many off-screen pages as there are images keeps every page of the pager
        // alive once created.
        viewPager.setOffscreenPageLimit(model.getInfo().getImgList().size());
        if (null != model) {
            // ViewPager does not call onPageSelected for the page shown first, so the caption for
            // image 1 is built here directly, in the same format as in the page listener.
            if (model.getInfo() != null && model.getInfo().getImgList() != null && model.getInfo().getImgList().size() > 0) {

                String ss = model.getInfo().getImgList().get(0).getDescribe();
                Spannable span = new SpannableString("1/" + model.getInfo().getImgList().size() + "  " + ss);
                int length = ("1" + "/" + model.getInfo().getImgList().size()).length();
                span.setSpan(new AbsoluteSizeSpan(PhoneUtil.dip2px(this, 18)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentText.setText(span);
                portraitContentText.setText(span);
            }

        }
        if (model != null &&
                model.getInfo() != null) {

            // The brand icon is shown only when the article has a non-empty icon URL.
            if (model.getInfo().getIcon() == null || model.getInfo().getIcon().equals("")) {
                iconImg.setVisibility(View.GONE);
            } else {
                iconImg.setVisibility(View.VISIBLE);
                iconImg.setImageURI(Uri.parse(model.getInfo().getIcon()));
            }
        } else {
            iconImg.setVisibility(View.GONE);
        }
        // The read event is reported only when mData was restored, since its menu id, article id
        // and title are what gets sent.
        if (mData!=null){
            monitorRead(mData.getMenuId(),"",mData.getArticleId(),mData.getTitle());
        }
    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    @Override
    public void setCount(int count) {
        // Zero uses the no-comment colour and icon; any other value uses the have-comment pair.
        countText.setText(""+count);
        if (count==0){
            countText.setTextColor(ContextCompat.getColor(this,R.color.comment_num_color));
            numIcon.setImageResource(R.drawable.ic_no_comment);
        }else {
            countText.setTextColor(ContextCompat.getColor(this,R.color.have_comment_num_color));
            numIcon.setImageResource(R.drawable.ic_have_comment);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        currentConfiguration();
    }

    private void currentConfiguration() {
        // Landscape shows only the layout named portraitLayout and hides the comment bar and
        // horizontalLayout; portrait does the opposite. Any other orientation value leaves
        // visibility as it was.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            commentLayout.setVisibility(View.GONE);
            horizontalLayout.setVisibility(View.GONE);
            portraitLayout.setVisibility(View.VISIBLE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            commentLayout.setVisibility(View.VISIBLE);
            horizontalLayout.setVisibility(View.VISIBLE);
            portraitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == 4) {
            loadingUtil.hideLoading();
        }
        // In landscape a key press first switches back to portrait
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Returning false without calling super means the key does not finish the activity
            // while it is in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LoginEvent) {
            // After a login event of type 0 the favourite state is queried again for the now
            // current user id.
            if (event.type == 0) {
                collectUtil.isCollect(LoginSharedpreferences.getUserId(this), articleId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results that arrive as activity results are passed on so the share helper can
        // finish the share.
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

    private void setPadding() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pinpaiLayout.getLayoutParams();
        // On KitKat and above the brand layout is pushed down by 25dp; on older versions its top
        // margin is reset to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = PhoneUtil.dip2px(this, 25);
        } else {
            layoutParams.topMargin = 0;
        }
        pinpaiLayout.setLayoutParams(layoutParams);
    }
    /**
     * Sends two reports: a read event to the app monitor, whose result is only logged, and an
     * open-news record to the statistics source.
     */
    private void monitorRead(String menuId, String menuTitle, String newsId, String newsTitle) {
        AppMonitorSource.getInstance(this).readDetail(menuId, menuTitle, newsId, newsTitle, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("statisc", "====readimagezoomdetailtrue===");
            }

            @Override
            public void onError(ErrorConnectModel model) {
                Log.e("statisc", "====readimagezoomdetailfalse===");

            }
        });
        OpenNewsStatisticsModel model=new OpenNewsStatisticsModel();
        model.newsId=newsId;
        model.newsTitle=newsTitle;
        model.newsType="common";
        model.newsLanguage= SettingUtil.getLanguage(this);
        model.referce="";
        model.webHostUrl="";
        // openAction is "push" when the restored item came from a push, and "menu" otherwise.
        if (mData!=null&&mData.isFromPush){
            model.openAction="push";
        }else {
            model.openAction="menu";
        }
        // The local variable model shadows the field here, so this.model names the loaded article;
        // its menu name falls back to the subscribed item's title when empty.
        if (this.model.getInfo()!=null){
            model.cMenuId=this.model.getInfo().getMenuId();
            model.cMenuName=this.model.getInfo().getMenuName();
            if (TextUtils.isEmpty(model.cMenuName)){
                SubscribeItemData subscribeItemData=SubscribeUtil.getItemData(this,model.cMenuId);
                if (subscribeItemData!=null){
                    model.cMenuName=subscribeItemData.getTitle();
                }
            }
        }


        StatisticsSource.getInstance(this).openNewsStatictics(model);

    }
    private void monitorComment(String menuId, String menuTitle, String newsId, String newsTitle) {
        AppMonitorSource.getInstance(this).comment(menuId, menuTitle, newsId, newsTitle, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("statisc", "====commentimagetrue===");
            }

            @Override
            public void onError(ErrorConnectModel model) {
                Log.e("statisc", "====commentimagefalse===");

            }
        });
    }
    /**
     * Builds a share record with result "1", the platform the share helper last used, and the
     * given article id and title; the menu comes from the loaded article, with the same
     * subscription fallback for an empty name.
     */
    private void monitorShare(String menuId, String menuTitle, String newsId, String newsTitle, long pubtime) {
        CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
        subShareModel.newsId = newsId;
        subShareModel.newsType = "common";


        subShareModel.sharePlatform = shareUtil.getShareType();
        subShareModel.shareResult = "1";
        subShareModel.newsTitle = newsTitle;
        if (model!=null&&model.getInfo()!=null){
            subShareModel.cMenuId=model.getInfo().getMenuId();
            subShareModel.cMenuName=model.getInfo().getMenuName();
            if (TextUtils.isEmpty(subShareModel.cMenuName)){
                SubscribeItemData subscribeItemData=SubscribeUtil.getItemData(this,subShareModel.cMenuId);
                if (subscribeItemData!=null){
                    subShareModel.cMenuName=subscribeItemData.getTitle();
                }
            }
        }
        StatisticsSource.getInstance(this).commonShareStatictics(subShareModel);
    }
    /**
     * Only called after a comment succeeds and mData is non-null, so the unguarded reads of mData
     * at the top are covered by that caller.
     */
    private void commentStatics(String commentId,String commentContent){
        CommentStaticticsModel model=new CommentStaticticsModel();
        model.newsId=mData.getArticleId();
        model.newsTitle=mData.getTitle();
       // The type is "opinon" only when the article URL and share URL both contain "opinion" and
       // the article id starts with "api_"; in every other case it is "common".
       if (!TextUtils.isEmpty(mData.getArtUrl())&&mData.getArtUrl().contains("opinion")
                && mData.getShareUrl().contains("opinion") && mData.getArticleId().startsWith("api_")){
            model.newsType="opinon";
        }else {
            model.newsType="common";
        }
        model.newsLanguage=SettingUtil.getLanguage(this);
        model.referce="";
        model.webHostUrl="";
        if (mData!=null&&mData.isFromPush){
            model.openAction="push";
        }else {
            model.openAction="menu";
        }
        model.commentId=commentId;
        model.commentContent=commentContent;
        if (mData!=null){
            model.cMenuId=mData.getMenuId();
            model.cMenuName=mData.getMenuName();
            // An empty menu name is filled in from the subscribed item with the same menu id, if
            // one is stored.
            if (TextUtils.isEmpty(model.cMenuName)){
                SubscribeItemData subscribeItemData=SubscribeUtil.getItemData(this,model.cMenuId);
                if (subscribeItemData!=null){
                    model.cMenuName=subscribeItemData.getTitle();
                }
            }
        }
        StatisticsSource.getInstance(this).commentStatictics(model);

    }

    @Override
    public void onShareSuccess() {
        if (model!=null&&model.getInfo()!=null){
            monitorShare(model.getInfo().getMenuId(),model.getInfo().getMenuTitle(),model.getInfo().getArticleId(),model.getInfo().getTitle(),model.getInfo().getPubTime());
        }
    }

    @Override
    public void onShareFail() {
        // Sends the same share record as monitorShare but with result "0"; the article id is read
        // before the inner info check.
        if (model!=null){
            CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
            subShareModel.newsId = model.getInfo().getArticleId();
            subShareModel.newsType="common";
            subShareModel.sharePlatform = shareUtil.getShareType();
            subShareModel.shareResult = "0";
            if (model!=null&&model.getInfo()!=null){
                subShareModel.newsTitle = model.getInfo().getTitle();
                subShareModel.cMenuId=model.getInfo().getMenuId();
                subShareModel.cMenuName=model.getInfo().getMenuName();
                if (TextUtils.isEmpty(subShareModel.cMenuName)){
                    SubscribeItemData subscribeItemData=SubscribeUtil.getItemData(this,subShareModel.cMenuId);
                    if (subscribeItemData!=null){
                        subShareModel.cMenuName=subscribeItemData.getTitle();
                    }
                }
            }
            StatisticsSource.getInstance(this).commonShareStatictics(subShareModel);
        }
    }

    /**
     * Sends the close record with the same type and open-action rules as the open and comment
     * records; it runs from onDestroy.
     */
    private void closeNews(String newsId,String newsTitle){
        OpenNewsStatisticsModel model=new OpenNewsStatisticsModel();
        model.newsId=newsId;
        model.newsTitle=newsTitle;
        if (mData!=null&&!TextUtils.isEmpty(mData.getArtUrl())&&mData.getArtUrl().contains("opinion")
                && mData.getShareUrl().contains("opinion") && mData.getArticleId().startsWith("api_")){
            model.newsType="opinon";
        }else {
            model.newsType="common";
        }
        model.newsLanguage=SettingUtil.getLanguage(this);
        model.referce="";
        model.webHostUrl="";
        if (mData!=null&&mData.isFromPush){
            model.openAction="push";
        }else {
            model.openAction="menu";
        }
        StatisticsSource.getInstance(this).closenNewsStatictics(model);
    }
    private void monitorCollect(String menuId, String menuTitle, String newsId, String newsTitle, long pubtime) {
        // The given menu title is used as the menu name and is replaced by the subscribed item's
        // title only when empty.
        CollectStatisticsModel model = new CollectStatisticsModel();
        model.newsId = newsId;
        model.newsTitle = newsTitle;
        model.cMenuId = menuId;
        model.cMenuName = menuTitle;
        if (TextUtils.isEmpty(model.cMenuName)){
            SubscribeItemData subscribeItemData=SubscribeUtil.getItemData(this,model.cMenuId);
            if (subscribeItemData!=null){
                model.cMenuName=subscribeItemData.getTitle();
            }
        }
        StatisticsSource.getInstance(this).commentCollectStatictics(model);
    }

    private void monitorCancelCollect(String menuId, String menuTitle, String newsId, String newsTitle, long pubtime) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close record is sent only if the article had loaded; the loading spinner is then
        // dismissed so it does not outlive the activity.
        if (model!=null&&model.getInfo()!=null){
            closeNews(model.getInfo().getArticleId(),model.getInfo().getTitle());

        }
        hideLoading();
    }

    @Override
    public void onCollectSuccess() {
        if (model!=null&&model.getInfo()!=null){
            // The menu title passed here becomes the menu name in the favourite statistics record.
            monitorCollect(model.getInfo().getMenuId(),model.getInfo().getMenuTitle(),model.getInfo().getArticleId(),model.getInfo().getTitle(),model.getInfo().getPubTime());
        }
    }

    @Override
    public void onCancelCollectSuccess() {
        if (model!=null&&model.getInfo()!=null){
            monitorCancelCollect(model.getInfo().getMenuId(),model.getInfo().getMenuTitle(),model.getInfo().getArticleId(),model.getInfo().getTitle(),model.getInfo().getPubTime());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs every time the activity comes back from the stopped state, letting the share helper
        // carry on with its own record keeping.
        shareUtil.againShareRecording();
    }
}
