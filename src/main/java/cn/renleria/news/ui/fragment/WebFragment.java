/*
 * Shows one web page inside a paging container. The fragment reads a SubscribeItemData and an
 * index from its arguments and builds a CommonNewsPresenter around its JsWebView; the view
 * callback loadUrl loads the item's URL only if the whitelist check passes. NetWorkErrorView
 * serves both as the loading indicator and as a tap-to-retry surface. The fragment registers with
 * EventBus in initData and unregisters in onDestroy. While registered, page-scroll events slide
 * the title sideways in step with the pager, and other page events repost a ScrollEvent and make
 * the title visible again.
 */
package cn.renleria.news.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.NewsDetailContract;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.PageEvent;
import cn.renleria.news.ui.event.ScrollEvent;
import cn.renleria.news.ui.presenter.CommonNewsPresenter;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.js.JsWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebFragment extends BaseFragment implements NewsDetailContract.CommomnView {

    private JsWebView mWebView;

    NetWorkErrorView mErrorView;

    CommonNewsPresenter mPresenter;

    private SubscribeItemData mNewsTypeData;

    TextView title;

    ImageView shadow;

    /**
     * Page position of this fragment, read from the arguments. It stays -1 when no arguments are
     * set, and -100 means the title and shadow are hidden.
     */
    private int fragemntIndex = -1;

    // 增加顶部边距
    private int statuBarHeight;

    /**
     * Screen width in pixels, captured once in initData and used as the full slide distance in
     * onPageEvent.
     */
    private int displayWidth;

    /**
     * Last title offset computed by onPageEvent; nothing else writes it.
     */
    private int tX;

    /**
     * Packs the item and index into the arguments Bundle under the keys initData reads, so they
     * survive the fragment being recreated by the system.
     */
    public static WebFragment getInstance(SubscribeItemData newsTypeData, int index) {
        WebFragment mainListFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", newsTypeData);
        bundle.putInt("fragemntIndex",index);
        mainListFragment.setArguments(bundle);
        return mainListFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            mNewsTypeData = (SubscribeItemData) bundle.get("data");
            fragemntIndex = bundle.getInt("fragemntIndex");
        }
        statuBarHeight = PhoneUtil.getTopBarHeight(mContext);
        displayWidth = PhoneUtil.getDisplayWidth(mContext);
        // The isRegistered guard avoids the exception EventBus throws when the same subscriber
        // registers twice, for example if initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        mWebView = (JsWebView) findViewById(R.id.fragment_web);
        mErrorView = (NetWorkErrorView) findViewById(R.id.web_error);
        // The presenter receives the web view itself, so it can only be built after findViewById
        // has returned it.
        mPresenter = new CommonNewsPresenter(mContext, this, -1, mWebView);
        title = (TextView) findViewById(R.id.list_title);
        shadow = (ImageView) findViewById(R.id.shadow);
        // Any index other than -100 shows the item's title pushed below the status bar. This reads
        // mNewsTypeData, so it relies on initData having found the arguments.
        if(fragemntIndex!= -100){
            title.setVisibility(View.VISIBLE);
            title.setText(mNewsTypeData.getTitle());
            shadow.setVisibility(View.VISIBLE);
            changeMarginTop(title);
        } else {
            title.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void initActions() {
        // 监听返回键
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only ACTION_DOWN is acted on, so one press goes back one page instead of two.
                // With no history the key is left unhandled and reaches the host.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        handled = true;
                    }
                }
                return handled;
            }
        });
        mPresenter.start();
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("webview", "======isexcute111");
                // Tapping the error view reloads the current page directly on the web view,
                // without going through the presenter.
                mWebView.reload();
            }
        });
    }

    @Override
    public void onWebViewStart() {
    }

    @Override
    public void onWebViewEnd() {
    }

    @Override
    public void onWebViewProgress(int progressValue) {
    }

    @Override
    public void showLoading() {
        mErrorView.showLoading();
    }

    @Override
    public void hideLoading() {
        // Hides the whole error view, so any error state shown in it disappears too.
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void loadUrl() {
        // A URL that fails the whitelist is dropped: nothing loads and no error is shown.
        if (WebViewWhitelistUtil.checkUrl(mContext, mNewsTypeData.getUrl())) {
            mWebView.loadUrl(mNewsTypeData.getUrl());
        }
    }

    @Override
    public void playVideo(String url) {
    }

    @Override
    public void showError() {
        mErrorView.showError();
    }

    @Override
    public void doShare(boolean isShare, int type) {
    }

    @Override
    public void setShareData(NewsItemData item) {
    }

    @Override
    public void setCommentCount(String count) {
    }

    @Override
    public void startComment(NewsItemData mData) {
    }

    public void changeMarginTop(TextView title) {
        // The cast requires the title's parent to be a RelativeLayout; any other parent makes it
        // throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)title.getLayoutParams();
        layoutParams.topMargin = getTitleMarginTop();
        title.setLayoutParams(layoutParams);
    }

    private  int getTitleMarginTop(){
        // On KitKat and later the status bar height is added to 5 dp. For example, if dip2px turns
        // 5 dp into 15 px and the bar is 72 px, the margin is 87 px; older versions get only the
        // 15 px.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? (PhoneUtil.dip2px(mContext, 5) + statuBarHeight ) : PhoneUtil.dip2px(mContext, 5);
    }

    public void onPageEvent(int position, PageEvent mFlag, TextView title) {
            // Only the event's page and its direct neighbours react; pages two or more away keep
            // their title where it is.
            if (Math.abs(position - mFlag.position) < 2) {
                // Example: width 1080 and offset 0.25 give tX 270. The event's own page shifts its
                // title by 270, and a neighbour shifts by 270 - 1080 = -810.
                tX = (int) (displayWidth * mFlag.positionOffset);
                if (mFlag.position == position) {
                    title.setTranslationX(tX);
                } else {
                    title.setTranslationX(tX - displayWidth);
                }
            }
    }
    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof PageEvent) {
            // Type 0 carries scroll progress. Any other type posts a ScrollEvent of 0, 0 tagged
            // with this index and shows the title again.
            if(event.type == 0){
                onPageEvent(fragemntIndex, (PageEvent) event, title);
            } else {
                EventBus.getDefault().post(new ScrollEvent(0, 0, fragemntIndex));
                title.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops page events from reaching a destroyed fragment.
        if(EventBus.getDefault().isRegistered(this))
         EventBus.getDefault().unregister(this);
    }
}
