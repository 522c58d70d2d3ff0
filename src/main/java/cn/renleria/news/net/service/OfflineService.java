/*
 * Caches news for offline reading, started by an intent that either starts a download for a set of
 * subscribed menus or cancels it. Starting sends one list request per menu, and each response that
 * is not from cache appends its items to one shared queue. The queue is walked one item at a time
 * by cachePosition. Article pages load in an off-screen WebView whose finish callback moves the
 * queue on, and gallery items fetch their detail and prefetch its images. Progress goes out as
 * OfflineEvent posts, and once cancelDownload sets isStop, pending callbacks stop advancing.
 */
package cn.renleria.news.net.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.constant.Constant;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.OfflineEvent;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.util.DebugUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 离线缓存服务
 */
public class OfflineService extends Service {
    /**
     * Created in onCreate and used for both the news-list requests and the gallery detail
     * requests.
     */
    DataSource mSource;
    /**
     * Never shown on screen; it only loads article pages so that their content is fetched.
     * cancelDownload sets it to null.
     */
    WebView mWebView;
    /**
     * Items queued for caching from every subscribed menu, in the order their list responses
     * arrive; cleared when a download starts and when it is cancelled.
     */
    private List<NewsItemData> mList = new ArrayList<NewsItemData>();
    /**
     * Only the page the queue is waiting for advances it, matched by its finished or original URL;
     * finish callbacks for other pages are ignored so an item is not skipped twice.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isStop) {
                return;
            }
            if (currentUrl.equals(url) || currentUrl.equals(view.getOriginalUrl())) {
                cachePosition++;
                startCacheWebView();
            }
        }
    };
    /**
     * URL of the article page now loading, set just before loadUrl so onPageFinished can tell it
     * apart from other finished pages.
     */
    private String currentUrl = "";
    /**
     * Index in mList of the item being cached. It is reset to 0 at start, and all queued items are
     * done when it equals mList.size().
     */
    int cachePosition = 0;
    /**
     * True while the queue is being walked. startCacheWebView clears it when it runs out of items,
     * so a later list response can resume from the current position.
     */
    private boolean isStart;

    /**
     * Set only by cancelDownload; every callback checks it before touching the queue again.
     */
    boolean isStop;

    /**
     * Returns null, so the service can only be started with an intent, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSource = new DataSource(this);
        mWebView = new WebView(this);
        ImagePipelineFactory.initialize(this);
        WebSettings webSetting = mWebView.getSettings();
        // Cached resources are used when present, even expired ones, and the network is used only
        // when nothing is cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setAppCacheEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAllowFileAccess(true);
        mWebView.setWebViewClient(mWebViewClient);
        DebugUtil.debug(">>>>service>>");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart that passes a null intent carries no extras and does nothing here.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            // A missing "action" key reads as 0, so an intent with extras but no action starts a
            // download.
            int action = bundle.getInt("action", 0);
            if (action == 0) {
                // Action 0 expects a SubscribeData under "data", and its subscribed list gives the
                // menus to fetch.
                SubscribeData subscribes = (SubscribeData) intent.getSerializableExtra("data");
                startOffline(subscribes.getSubscribed());
            } else {
                // Any non-zero action cancels the download and stops the service.
                cancelDownload();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Responses come back asynchronously and in any order. Each is appended to mList, so with
     * menus A and B the queue holds whichever answers first, then the other.
     */
    private void startOffline(List<SubscribeItemData> data) {
        DebugUtil.debug(">>>>>>开始离线下载>>>>" + data.size());
        mList.clear();
        cachePosition = 0;
        for (SubscribeItemData d : data) {
            DebugUtil.debug(">>>>>>>>>>>");
            loadList(d.getMenuId());
        }
    }

    /**
     * 加载新闻列表首页图片
     */
    private void loadListImage(String url) {
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .build();
        Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, new Object());
    }

    /**
     * 加载列表头部图片
     */
    private void loadHeadImage(String url) {
        // All four listener callbacks are empty, so the loaded bitmap is not used here; only the
        // load itself matters.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 加载新闻列表
     */
    private void loadList(final String menuId) {
        // Example: the first response brings an info item plus 5 items, so mList holds 6, and
        // because the queue is idle it starts at 0. A second response adding 4 only grows mList to
        // 10, and the running queue reaches those items later.
        mSource.loadNewsList(menuId, null, 0, true, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object d) {
                NewsListData data = (NewsListData) d;
                if (data.isCache || isStop) {
                    return;
                }
                // Pulls a position that ran past the end back inside the list, for example
                // position 7 with 5 items becomes 4.
                if (cachePosition > mList.size()) {
                    cachePosition = mList.size() - 1;
                }
                // The header info item is queued ahead of this menu's list items. Its icon is
                // prefetched only when it also has picture links.
                if (data.getInfo() != null) {
                    mList.add(data.getInfo());
                    if (!TextUtils.isEmpty(data.getInfo().getPicLinks())) {
                        loadHeadImage(data.getInfo().getPicLinks());
                        if (!TextUtils.isEmpty(data.getInfo().getIcon())) {
                            loadListImage(data.getInfo().getIcon());
                        }
                    }
                }

                mList.addAll(data.getList());
                // Progress event with the current position and the total queued so far. The total
                // grows as more menus answer.
                EventBus.getDefault().post(new OfflineEvent(1, cachePosition, mList.size()));
                DebugUtil.debug(">>>>>>" + isStart + ">>>" + isStop);
                // isStart is set while the queue is running, so only a list response that arrives
                // when the queue is idle calls startCacheWebView.
                if (!isStart && !isStop) {
                    isStart = true;
                    startCacheWebView();
                }

            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (!isStop) {
                    // Repeats the same menu's request on every error until one succeeds or the
                    // download is cancelled.
                    loadList(menuId);
                }

            }
        });
    }

    private void getImagesDetail(String artId) {
        mSource.getNewsDetail(artId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object d) {
                NewsListData data = (NewsListData) d;
                // Gallery items have all their images prefetched before the queue moves on. A
                // failed detail request skips that item's images and moves on.
                for (String url : data.getInfo().getImages()) {
                    loadListImage(url);
                }
                if (!isStop) {
                    cachePosition++;
                    startCacheWebView();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (!isStop) {
                    cachePosition++;
                    startCacheWebView();
                }
            }
        });
    }

    /**
     * Handles the item at cachePosition. Items that need no network work advance by calling this
     * method again directly, so a run of them is walked within one call. Only the WebView finish
     * callback and the detail callbacks move the queue on asynchronously.
     */
    private void startCacheWebView() {
        DebugUtil.debug(">>>>cachePosition>>>>>" + cachePosition);
        if (mList.size() > cachePosition) {
            // Reported before each item is handled, so the count shows items started, not
            // finished.
            EventBus.getDefault().post(new OfflineEvent(1, cachePosition, mList.size()));
            NewsItemData temp = mList.get(cachePosition);
            loadListPic(temp);
            DebugUtil.debug(">>getContentType>>>>>" + temp.getContentType());
            // Types 0 and 2 are web articles. An empty article URL is skipped, since no page would
            // finish to advance the queue.
            if (temp.getContentType() == 0 || temp.getContentType() == 2) {
                DebugUtil.debug(">>>>loadUrl=>" + temp.getArtUrl());
                if (TextUtils.isEmpty(temp.getArtUrl())) {
                    cachePosition++;
                    startCacheWebView();
                } else {
                    currentUrl = temp.getArtUrl();
                    mWebView.loadUrl(temp.getArtUrl());
                }
            } else if (temp.getContentType() == 1) {
                getImagesDetail(temp.getArticleId());
            } else {
                cachePosition++;
                startCacheWebView();
            }
        } else {
            // The queue has run dry. Clearing isStart lets the next list response restart it from
            // the current position.
            isStart = false;
            // Example: 10 queued items and cachePosition 10 posts (1, 10, 10), reporting that
            // every queued item was handled.
            if (cachePosition == mList.size()) {
                EventBus.getDefault().post(new OfflineEvent(1, cachePosition, mList.size()));
            }
        }
    }

    /**
     * Prefetches the list thumbnails the item's news type displays; other types prefetch nothing.
     */
    private void loadListPic(NewsItemData data) {
        // These news types show one list picture; the three-image types show three and are only fetched
        // when at least three images exist.
        switch (data.getNewsType()) {
            case Constant.NEWS_TYPE_BIG_IMAGE:
            case Constant.NEWS_TYPE_SINGLE_IMAGE:
            case Constant.NEWS_TYPE_BIG_VEDIO:
            case Constant.NEWS_TYPE_SMALL_VEDIO:
            case Constant.NEWS_TYPE_AUDIO_ONE:
            case Constant.NEWS_TYPE_AUDIO_TWO:
                if (data.getImages() != null && data.getImages().size() > 0) {
                    loadListImage(data.getImages().get(0));
                }
                break;
            case Constant.NEWS_TYPE_THREE_IMAGES:
            case Constant.NEWS_TYPE_PORTRAIT_THREE_IMAGE:
                if (data.getImages() != null && data.getImages().size() > 2) {
                    loadListImage(data.getImages().get(0));
                    loadListImage(data.getImages().get(1));
                    loadListImage(data.getImages().get(2));
                }
                break;
        }
    }

    /**
     * Stops the page in progress and drops the WebView reference. It then clears the queue and
     * sets isStop before stopSelf, so list, detail and page callbacks still in flight return
     * without advancing.
     */
    private void cancelDownload() {
        mWebView.stopLoading();
        mWebView.loadUrl("");
        mWebView = null;
        mList.clear();
        isStop = true;
        isStart = false;
        this.stopSelf();
    }
}
