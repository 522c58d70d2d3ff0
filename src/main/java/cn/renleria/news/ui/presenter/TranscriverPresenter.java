/*
 * Drives a transceiver list screen. It pages a list from DataSource by the item's menu id, loads
 * and blurs header images, and moves a title as the pager scrolls. The page counter is shared by
 * loadData, onRefresh and onLoadMore: page 0 replaces the list and ends refresh, a later page
 * appends and ends load-more, and a failed later page is rolled back. loadImage blurs the
 * downloaded bitmap on a background executor and posts the result through the Handler created with
 * the presenter. That bitmap and drawable stay in fields until onRecyclerBitmap releases them.
 * start issues the first load, with cache allowed and the loading view shown.
 */
package cn.renleria.news.ui.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.TranceiverContract;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.data.SubscribeOrderData;
import cn.renleria.news.ui.event.PageEvent;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.util.AnimateFirstDisplayListener;
import cn.renleria.news.ui.util.BitmapUtil;
import cn.renleria.news.ui.util.FastBlurUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.ThreadUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class TranscriverPresenter implements TranceiverContract.Presenter {
    private Handler mHandler = new Handler();
    private BitmapUtil mBitmapUtil;
    DataSource mDataSource;
    TranceiverContract.View mView;
    /**
     * Zero-based index of the list page most recently requested; 0 means a refresh.
     */
    int page;
    NewsItemData mNewsTypeData;
    DisplayImageOptions options;
    DisplayImageOptions filletOptions;
    /**
     * Latest blurred header bitmap and the drawable wrapping it, written on the executor thread
     * and read on the main thread; one pair per presenter, so each loadImage replaces them.
     */
    private Bitmap mBitmap;
    private BitmapDrawable mDrawable;
    /**
     * Measured once in the constructor and used only by getTitleMarginTop.
     */
    private int statuBarHeight;
    private int displayWidth;
    /**
     * Last title translation in pixels, recomputed on each onPageEvent that passes the distance
     * check.
     */
    private int tX;
    private Activity mContext;
    SubscribeDataSource mSubscribeDataSource;

    public TranscriverPresenter(Context context, NewsItemData mNewsTypeData, TranceiverContract.View view) {
        this.mNewsTypeData = mNewsTypeData;
        this.mView = view;
        // The context must be an Activity, or this cast throws ClassCastException.
        mContext = ((Activity) context);
        mDataSource = new DataSource(context);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_deult_diantai)
                .showImageForEmptyUri(R.drawable.img_deult_diantai)
                .showImageOnFail(R.drawable.img_deult_diantai)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
        // Same placeholder and caching as options, but drawn through RoundedBitmapDisplayer with a
        // 1000-pixel corner radius; used by loadImageFillet.
        filletOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_deult_diantai)
                .showImageForEmptyUri(R.drawable.img_deult_diantai)
                .showImageOnFail(R.drawable.img_deult_diantai)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        mBitmapUtil = new BitmapUtil(mContext);
        statuBarHeight = PhoneUtil.getTopBarHeight(mContext);
        displayWidth = PhoneUtil.getDisplayWidth(mContext);
        mSubscribeDataSource = new SubscribeDataSource(mContext);
    }

    @Override
    public void loadData(boolean cache, boolean showLoading) {
        // Refresh and load-more pass false, relying on refreshComplete and loadMoreComplete
        // instead of the loading view.
        if (showLoading) {
            mView.showLoading();
        }
        // page is a field read again inside the callbacks, not a captured value, so a refresh or
        // load-more started before this response arrives changes how the response is handled.
        mDataSource.loadTransceiverList(mNewsTypeData.getMenuId(), page, cache, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                NewsListData listData = (NewsListData) data;
                // Page 0 replaces the list. After two load-mores page is 2, so that result is
                // appended.
                if (page == 0) {
                    mView.refreshData(listData);
                    mView.refreshComplete();
                } else {
                    mView.addListData(listData);
                    mView.loadMoreComplete();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.showErrorView(error, page);
                // A failed refresh only ends the refresh state; page stays 0.
                if (page == 0){
                    mView.refreshComplete();
                }else {
                    mView.loadMoreComplete();
                    // Undoes the increment from onLoadMore, so page again names the last page that
                    // loaded.
                    page--;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reset to 0 so the response replaces the list instead of appending to it.
        page = 0;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; on failure it is rolled back, so the next load-more
        // asks for the same page again.
        page++;
        loadData(false, false);
    }

    @Override
    public void onScrolled(LinearLayoutManager layoutManager, int scrolledX, int scrolledY) {
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // The tip shows only when the last item is visible. With 20 items, position 18 gives 20 >
        // 20, false, and position 19 gives 21 > 20, true. An empty list reports -1, giving 1 > 0,
        // so the tip shows then too.
        if(lastItemPosition + 2 > layoutManager.getItemCount()){
            mView.showLoadTip();
        }
    }

    @Override
    public void changeImage(final ImageView image, int type) {
        // Waits for a layout pass so getWidth returns the measured width, then keeps that width
        // and fixes the height at 250 dp.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                // The image's parent must be a RelativeLayout, or this cast fails.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
                params.width = image.getWidth();
                params.height = PhoneUtil.dip2px(mContext, 250);
                image.setLayoutParams(params);
                // Removed on the first call so later passes, including the one caused by
                // setLayoutParams, do not run it again; removeOnGlobalLayoutListener needs API 16,
                // hence the TargetApi annotation.
                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void loadImage(final ImageView image, final String url) {
        Log.e("tag", "image_url=" + url);
        // Placeholder background and mask are set at once so the view is not blank while the image
        // downloads.
        image.setBackgroundResource(R.drawable.img_deult_diantai);
        image.setImageResource(R.drawable.mask);
        // Unlike displayImage, loadImage does not bind the bitmap to a view; the listener updates
        // the view by hand.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                image.setImageBitmap(null);
                // Blur the loaded image off the UI thread and use it as the background
                ThreadUtil.getInstance().getDownloadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Bitmaps wider and taller than 160 are compressed first. A 640x360 image
                        // goes through BitmapUtil.compress; a 160x300 one fails the width test and
                        // is only copied as a mutable RGB_565 bitmap.
                        if (bitmap.getWidth() > 160 && bitmap.getHeight() > 160) {
                            mBitmap = mBitmapUtil.compress(bitmap);
                        } else {
                            mBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                        }
                        // FastBlurUtil.doBlur is called only on a bitmap that has not been
                        // recycled.
                        if (!mBitmap.isRecycled()) {
                            mBitmap = FastBlurUtil.doBlur(mBitmap, 10, true);
                        }
                        mDrawable = new BitmapDrawable(mContext.getResources(), mBitmap);
                        // Views may only be changed on the main thread, so the drawable is applied
                        // through mHandler, which is bound to the thread that created the
                        // presenter.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // API 17 and later use setBackground; older levels use
                                // setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT > 16) {
                                    image.setBackground(mDrawable);
                                } else {
                                    image.setBackgroundDrawable(mDrawable);
                                }
                            }
                        });
                    }
                });
                // The mask is set again right after the blur task is queued, so it sits over the
                // background while the blur is still running.
                image.setImageResource(R.drawable.mask);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                image.setImageResource(R.drawable.mask);
            }
        });
    }

    @Override
    public void loadImageFillet(ImageView imgaeFillet, String url) {
        // Loads straight into the view with filletOptions, so placeholders, caching and rounding
        // all come from those options.
        ImageLoader.getInstance().displayImage(url, imgaeFillet, filletOptions, new AnimateFirstDisplayListener());
    }

    @Override
    public void showDetail(NewsItemData data) {
        GoActivityUtil.goActivity(mContext, data);
    }

    @Override
    public void changeMarginTop(TextView title) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // The parent must be a RelativeLayout for this cast to succeed.
        layoutParams.topMargin = getTitleMarginTop();
        title.setLayoutParams(layoutParams);
    }

    private int getTitleMarginTop() {
        // 5 dp, plus the status bar height from API 19 on. If 5 dp is 15 px and the bar is 72 px,
        // the margin is 87 px; below API 19 it is 15 px.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT? PhoneUtil.dip2px(mContext, 5) + statuBarHeight : PhoneUtil.dip2px(mContext, 5);
    }

    @Override
    public void onPageEvent(int page, PageEvent pageEvent, TextView title) {
        // Only pages at most one away from the pager position move. With width 1080, position 2
        // and offset 0.25, tX is 270: the title on page 2 moves by 270 and the one on page 3 by
        // 270 - 1080 = -810.
        if (Math.abs(page - pageEvent.position) < 2) {
            tX = (int) (displayWidth * pageEvent.positionOffset);

            if (pageEvent.position == page) {
                title.setTranslationX(tX);

            } else {
                title.setTranslationX(tX - displayWidth);
            }
        }
    }

    @Override
    public void onRecyclerBitmap() {
        // mDrawable wraps the same bitmap, so call this only once the view no longer draws that
        // drawable.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        if (mDrawable != null) {
            mDrawable = null;
        }
    }

    @Override
    public void getSubscribeCount() {
        // The count is shown only on success; errors leave the view unchanged.
        mSubscribeDataSource.getSubscribeCount(mNewsTypeData.getMenuId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                SubscribeOrderData mData = (SubscribeOrderData) data;
                mView.showSubscribeCount(mData.getCount());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void start() {
        // The first load may use cached data and shows the loading view, unlike refresh and
        // load-more.
        loadData(true, true);
    }
}
