/*
 * Drives one news channel's list screen: it pages articles from DataSource into the view, sizes
 * and loads banner images, and turns scroll and pager events into title visibility changes and
 * ScrollEvent posts on EventBus. A refresh result waits for both the network reply and a
 * 1.9-second handler message. Whichever arrives second renders it, through the isLoadFinish and
 * isAnimationFinsh flags that both sides share. The page counter rises before each refresh or
 * load-more and steps back on most failures and when a refresh reply reports no more data. Blurred
 * banner bitmaps are built on a background executor and handed back through mHandler, and
 * recycleBitmap frees the last one.
 */
package cn.renleria.news.ui.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.MainListContract;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.data.SubscribeOrderData;
import cn.renleria.news.ui.event.PageEvent;
import cn.renleria.news.ui.event.ScrollEvent;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.util.AnimateFirstDisplayListener;
import cn.renleria.news.ui.util.BitmapUtil;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.FastBlurUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.ThreadUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.EventBus;

public class MainListPresenter implements MainListContract.Presenter{

    private MainListContract.View mView;

    /**
     * Channel being shown; its menu id keys every news list and subscribe count request.
     */
    private SubscribeItemData mNewsTypeData;

    private DataSource mDataSource;

    private Activity mContext;

    /**
     * 当前页
     */
    private int page;

    /**
     * Last reply from loadNewsList; cleared when a page-0 load starts, so the error view and the
     * recommend count never see stale data.
     */
    private NewsListData listData;
    /**
     * The default banner picture stands in while loading, for an empty URL and on failure; results
     * are cached in memory and on disk, and EXIF orientation is honoured.
     */
    private DisplayImageOptions options;

    private BitmapUtil mBitmapUtil;

    /**
     * Latest blurred banner bitmap, kept so recycleBitmap can free it; each new blur replaces the
     * reference.
     */
    private Bitmap mBitmap;

    private BitmapDrawable mDrawable;

    /**
     * Status bar height read once in the constructor; added to the title's top margin from API 19.
     */
    private int statuBarHeight;

    /**
     * Screen width in pixels, cached at construction; one page width for the title slide in
     * onPageEvent.
     */
    private int displayWidth;

    private int tX;

    /**
     * Size passed to the last changeImage call; a repeat of the same size skips adding a layout
     * listener.
     */
    int mWidth,mHeight;

    /**
     * Set by handler message 0 once the 1.9-second wait is over; cleared at the start of each
     * loadData.
     */
    private boolean isAnimationFinsh;

    /**
     * Set when a refresh reply arrives before that wait ends, telling the handler to render
     * listData itself.
     */
    private boolean isLoadFinish;

    /**
     * Article id of the first item of the last refresh rendered in onSuccess; getRecommendCount
     * searches the current list for it.
     */
    private String firstId = "";

    /**
     * True after onRefresh and false after onLoadMore; together with page it decides whether a
     * reply replaces the list or is appended.
     */
    private boolean isRefresh = false;

    /**
     * Bound to the looper of the thread that builds the presenter; message 0 ends the minimum wait
     * started by each loadData, and it renders here only if the reply came first.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isAnimationFinsh = true;
                    if(isLoadFinish) {
                        mView.refreshData(listData);
                        mView.refreshComplete();
                    }
                    // The recommend count is shown only for a network (not cached) refresh result;
                    // a null item list counts as 0.
                    if(listData!=null&&!listData.isCache&&isRefresh) {
                        if (listData.getList() != null) {
                            mView.showRecommendCount(listData.getList().size());
                        } else {
                            mView.showRecommendCount(0);

                        }
                    }
            }
            return false;
        }
    });

    /**
     * First visible position last read by isShowTab.
     */
    int firstVisibleItem;
    SubscribeDataSource mSubscribeDataSource;

    /**
     * The context must be an Activity, because the cast throws otherwise; it is later used to open
     * the detail screen and to read screen sizes.
     */
    public MainListPresenter(Context mContext,SubscribeItemData newsTypeData, MainListContract.View mView) {
        this.mNewsTypeData = newsTypeData;
        this.mView = mView;
        this.mContext = (Activity)mContext;
        this.mDataSource = new DataSource(mContext);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_default_pic)
                .showImageForEmptyUri(R.drawable.banner_default_pic)
                .showImageOnFail(R.drawable.banner_default_pic).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        mBitmapUtil = new BitmapUtil(mContext.getApplicationContext());
        statuBarHeight = PhoneUtil.getTopBarHeight(mContext.getApplicationContext());

        displayWidth = PhoneUtil.getDisplayWidth(mContext.getApplicationContext());
        mSubscribeDataSource = new SubscribeDataSource(mContext);
    }


    /**
     * Requests the current page. isCache is passed to the data source. isCancel shows the loading
     * view first, lets a refresh reply render without waiting for the handler, and allows the
     * error view when nothing has loaded yet.
     */
    @Override
    public void loadData(boolean isCache, boolean isCancel){
        isLoadFinish = false;
        isAnimationFinsh = false;
        Message message = mHandler.obtainMessage();
        message.what = 0;
        // Every call schedules message 0, load-more included; a refresh reply is held until then
        // unless isCancel is set.
        mHandler.sendMessageDelayed(message,1900);
          if(isCancel) {
              mView.showLoading();
          }

        if(page == 0) {
            listData = null;
        }
        mDataSource.loadNewsList(mNewsTypeData.getMenuId(),mNewsTypeData,page,isCache, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                 listData = null;
                 listData = (NewsListData)data;
                DebugUtil.debug(">>>>>>isCache=>"+listData.isCache);


                // A non-zero page reached through onLoadMore is appended; page 0 or any refresh
                // goes to the replace branch.
                if (page != 0 && !isRefresh) {
                    mView.addListData(listData);
                    mView.loadMoreComplete();
                }else {
                    // Render now if the 1.9-second wait has already passed or isCancel asks for
                    // immediate display; otherwise mark the reply ready and let the handler render
                    // it.
                    if(isAnimationFinsh||isCancel) {
                        mView.refreshData(listData);
                        mView.refreshComplete();
                        if (!listData.isCache) {
                            if(listData!=null&&listData.getList()!=null) {
                                mView.showRecommendCount(listData.getList().size());
                            }else{
                                mView.showRecommendCount(0);
                            }
                        }
                        // firstId changes only when the reply is rendered here; a reply rendered
                        // later by the handler leaves it as it was.
                        if(listData.getList()!=null&&listData.getList().size()>0){
                            firstId = listData.getList().get(0).getArticleId();
                        }
                    }else{
                        isLoadFinish = true;
                    }
                    // With no more data, page steps back so the next refresh asks for the same
                    // page again: a refresh moves page from 2 to 3, the reply has isMore false,
                    // page returns to 2 and the next refresh requests 3 once more.
                    if(!listData.isMore()){
                        page--;
                    }
                }

            }

            @Override
            public void onError(ErrorConnectModel error) {
               // A failed load-more or pull rolls page back, so retrying requests the same page.
               if (page!=0&&!isRefresh){
                   mView.loadMoreComplete();
                    // The error view gets the failed page number, before the rollback.
                    mView.showErrorView(error,page);
                    page--;
               }else{
                   mView.refreshComplete();
                   // A failed refresh rolls back as well, but a first load at page 0 leaves page
                   // as it is.
                   if (isRefresh && page != 0) {
                       page--;
                   }
                   // The error view replaces the list only for a visible load (isCancel) that has
                   // no data to keep showing.
                   if(listData==null&&isCancel) {
                       mView.showErrorView(error, page);
                   }
               }

            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // A refresh also advances page, so each pull asks for the next page and replaces the list
        // with that reply.
        isRefresh = true;
        page++;
        Log.e("tag","onRefreshonRefresh1");
        loadData(false,false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // With isRefresh cleared, the reply is appended and a failure shows the error view and
        // rolls page back.
        isRefresh = false;
        page++;
        Log.e("tag","onRefreshonRefresh3");
        loadData(false,false);
    }

    /**
     * 滚动事件
     * @param dy
     */
    @Override
    public void onScrolled(LinearLayoutManager linearLayoutManager, int index, int dx, int dy) {
        // The load tip appears only when the final item is visible: with 10 items, last visible
        // index 9 gives 11 > 10, while index 8 gives 10 > 10, which is false.
        if((linearLayoutManager.findLastVisibleItemPosition()+2)>linearLayoutManager.getItemCount()){
            mView.showLoadTip();
        }
        // Past the first item, and with more than two items, state 1 is posted with this dy and
        // page index and the title is hidden; otherwise state 0 is posted and the title shows.
        if((linearLayoutManager.findFirstVisibleItemPosition()>0)&&linearLayoutManager.getItemCount()>2) {
            EventBus.getDefault().post(new ScrollEvent(1, dy,index));
            mView.setTitleVisibility(View.GONE);

        }else{
            EventBus.getDefault().post(new ScrollEvent(0, dy,index));
            mView.setTitleVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改图片布局尺寸
     * @param image
     * @param height
     * @param width
     */
    @Override
    public void changeImage(final ImageView image,final int width,final int height){
        // This returns only when both dimensions match the last call. The
        // layout runs at most once per new size, because the listener removes itself after the
        // first pass.
        if(width==mWidth&&mHeight==height){
           return;
        }
       mWidth =width;
        mHeight = height;

        ViewTreeObserver vto = image.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                layoutParams.width = PhoneUtil.getDisplayWidth(mContext);
                if (height > 0 && width > 0) {
                    // Keeps the picture's ratio at full screen width: a 600x400 picture on a
                    // 1080-pixel screen gets 1080*400/600 = 720 pixels, multiplied before dividing
                    // so the fraction is not lost first.
                    layoutParams.height = PhoneUtil.getDisplayWidth(mContext) * height / width;
                } else if (width > 0 && height == 0) {
                    // A zero height with a positive width takes the title height.
                    layoutParams.height = PhoneUtil.getTitleHeight(mContext);
                } else {
                    // Every other case, for example a zero width, makes a square as wide as the
                    // screen.
                    layoutParams.height = PhoneUtil.getDisplayWidth(mContext);
                }
                image.setLayoutParams(layoutParams);
                ViewTreeObserver obs = image.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 展示图片
     * @param image
     * @param itemData
     */
    @Override
    public void loadImage(final ImageView image, NewsItemData itemData) {
        // With a picture and an icon, a blurred copy of the picture becomes the background under
        // the mask image. A picture without an icon is displayed directly with a fade. With no
        // picture the default banner is used, under the mask when there is an icon.
        if(!TextUtils.isEmpty(itemData.getPicLinks())) {
            if (!TextUtils.isEmpty(itemData.getIcon())) {
                image.setBackgroundResource(R.drawable.banner_default_pin_pai);
                image.setImageResource(R.drawable.mask);
                // loadImage returns the bitmap without binding it to the view, so it can be
                // blurred before it is shown.
                ImageLoader.getInstance().loadImage(itemData.getPicLinks(), options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                        // Compressing and blurring run on the download executor, off the calling
                        // thread; the finished drawable is posted back through mHandler to set the
                        // background.
                        ThreadUtil.getInstance().getDownloadExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap blurred = mBitmapUtil.compress(bitmap);
                                // If the compressed bitmap is already recycled, the blur is
                                // skipped and that bitmap is used as it is.
                                if (!blurred.isRecycled()) {
                                    blurred = FastBlurUtil.doBlur(blurred, 10, true);
                                }
                                mBitmap = blurred;
                                final BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), blurred);
                                mDrawable = drawable;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // API levels above 16 use setBackground, older ones the
                                        // deprecated setBackgroundDrawable.
                                        if (android.os.Build.VERSION.SDK_INT > 16) {
                                            image.setBackground(drawable);
                                        } else {
                                            image.setBackgroundDrawable(drawable);
                                        }
                                    }
                                });
                            }
                        });
                        // The mask goes back on as soon as loading completes, before the blurred
                        // background arrives.
                        image.setImageResource(R.drawable.mask);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                ImageLoader.getInstance().displayImage(itemData.getPicLinks(), image, options, new AnimateFirstDisplayListener());
            }
        }else{
            if (!TextUtils.isEmpty(itemData.getIcon())){
                image.setBackgroundResource(R.drawable.banner_default_pic);
                image.setImageResource(R.drawable.mask);
            }else {
                image.setImageResource(R.drawable.banner_default_pic);
            }
        }
    }

    /**
     * 跳转详情
     * @param data
     */
    @Override
    public void showDetail(NewsItemData data) {
        GoActivityUtil.goActivity(mContext,data);
    }

    /**
     * 获取图片高度
     * @param width
     * @param height
     * @return
     */
    @Override
    public int getImageHeight(int width, int height) {
        // Same ratio rule as changeImage, except that a zero height gives a square rather than the
        // title height: on a 1080-pixel screen, 600x400 gives 720 and 600x0 gives 1080.
        if (height > 0 && width > 0) {
            return  PhoneUtil.getDisplayWidth(mContext) * height / width;
        } else {
            return   PhoneUtil.getDisplayWidth(mContext);
        }
    }

    /**
     * 回收bitIMap
     */
    @Override
    public void recycleBitmap() {
        // Frees only the most recent blurred bitmap, since each new blur overwrites mBitmap.
        if (mBitmap!=null){
            mBitmap.recycle();
        }
    }

    /**
     * 改变title 的margin 在实现沉浸式后
     * @param tvTitle
     */
    @Override
    public void changeMarginTop(TextView tvTitle) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        layoutParams.topMargin = getTitleMarginTop();
        tvTitle.setLayoutParams(layoutParams);
    }

    /**
     * 获取marginTop
     * @return
     */
    private int getTitleMarginTop(){
           // From API 19 the title sits below the status bar, so that height is added to the 5dp
           // margin.
           if(android.os.Build.VERSION.SDK_INT >= 19) {
               return statuBarHeight + PhoneUtil.dip2px(mContext, 5);
           }else{
               return PhoneUtil.dip2px(mContext,5);
           }
    }

    /**
     * 设置标题动画
     * @param position
     * @param event
     */
    @Override
    public void onPageEvent(int position, PageEvent event,TextView tvTitle) {
        // Only this page and its direct neighbours react. On a 1080-pixel screen with offset 0.25,
        // tX is 270: the page at event.position moves its title 270 pixels, and a neighbour moves
        // it 270 - 1080 = -810.
        if(Math.abs(position-event.position)<2) {
             tX = (int)(displayWidth * event.positionOffset);
            if (event.position == position) {
                tvTitle.setTranslationX(tX);
            }else {
                tvTitle.setTranslationX(tX - displayWidth);
            }
        }
    }

    /**
     * 是否显示头部
     * @param linearLayoutManager
     * @param index
     */
    @Override
    public void isShowTab(LinearLayoutManager linearLayoutManager, int index) {
        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        DebugUtil.debug(">>>>>>>"+firstVisibleItem);
        // While the first item is at the top, state 0 is posted with 0 and the title shows;
        // otherwise state 1 is posted with 255 and the title is hidden.
        if(firstVisibleItem<1) {
            EventBus.getDefault().post(new ScrollEvent(0, 0,index));
            mView.setTitleVisibility(View.VISIBLE);

        }else{
            EventBus.getDefault().post(new ScrollEvent(1, 255,index));
            mView.setTitleVisibility(View.GONE);
        }
    }

    @Override
    public void getSubscribeCount() {
         // Failures are ignored, and the count already shown stays.
         mSubscribeDataSource.getSubscribeCount(mNewsTypeData.getMenuId(), new NetWorkCallBack() {
             @Override
             public void onSuccess(Object data) {
                 SubscribeOrderData mData = (SubscribeOrderData)data;
                 mView.showSubscribeCount(mData.getCount());

             }

             @Override
             public void onError(ErrorConnectModel error) {

             }

         });
    }

    @Override
    public int getRecommendCount() {
        // Returns where the remembered first article now sits: at index 3 it returns 3. If it is
        // absent the result is 20, and with no remembered id or an empty list it is 0.
        if (!TextUtils.isEmpty(firstId)&&listData.getList().size()>0) {
            for (int i = 0; i < listData.getList().size(); i++) {
                if (listData.getList().get(i).getArticleId().equals(firstId)) {
                    return i;
                }
            }
            return 20;
        }else{
            return 0;
        }

    }

    @Override
    public void start() {
        // The first load shows the loading view and renders without waiting for the 1.9-second
        // handler message.
        loadData(false,true);
    }

    /**
     * Can run ahead of the shown data while a request is pending, because page is raised before
     * the request is sent.
     */
    public int getPageNum(){
        return page;
    }

}
