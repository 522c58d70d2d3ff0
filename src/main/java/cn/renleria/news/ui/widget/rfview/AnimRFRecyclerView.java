/*
 * A RecyclerView that wraps the caller's adapter to add header and footer views. It requests the
 * next page when the last data row is reached while scrolling, and turns a downward drag at the
 * top into stretching an optional header image. WrapAdapter maps positions and view types between
 * the combined list and the inner adapter. The loading and refreshing flags block new requests
 * until the caller clears them with loadMoreComplete and refreshComplete. zoomHeader changes the
 * image height while dragging, and releaseHeader springs it back on release, starting a refresh
 * when it was fully stretched.
 */
package cn.renleria.news.ui.widget.rfview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部/底部 View、滑到底自动加载更多的 RecyclerView。
 * 设置了顶部图片（setHeaderImage）时，到顶后继续下拉会放大图片（最多 scaleRatio 倍），
 * 拉满后松手触发 onRefresh（setCan(false) 时只放大不刷新），松手后图片弹回。
 * 底部 View 默认隐藏，开始加载更多或 showFoot() 时显示（setShowLoadingFirst(true) 时一开始就显示）。
 */
public class AnimRFRecyclerView extends RecyclerView {
    /**
     * Header view types count down from here (-1000000, -1000001, ...) and footer types from
     * TYPE_FOOTER; the inner adapter's own view types must stay outside these ranges.
     */
    private static final int TYPE_HEADER = -1000000;
    private static final int TYPE_FOOTER = -2000000;
    /**
     * Header views are placed before the data rows and footer views after them, in insertion
     * order.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private LoadDataListener loadDataListener;
    private OnScrollChangeListener onScrollChangeListener;
    private boolean canLoadMore = true;
    /**
     * Set when a page load starts and cleared only by loadMoreComplete, so a load callback that
     * never finishes blocks further load-more requests.
     */
    private boolean isLoadingMore;
    /**
     * Set by releaseHeader when a refresh fires and cleared by refreshComplete or
     * setRefresh(false); while true, both load-more and refresh are suppressed.
     */
    private boolean isRefreshing;
    private boolean canRefresh = true;
    private boolean showLoadingFirst;
    private ImageView headerImage;
    /**
     * The image's unstretched height, captured on the first drag; 0 means it is not known yet.
     */
    private int headerImageHeight;
    /**
     * Maximum stretch factor; with a 200px image and 1.2 the image grows to at most 240px, and
     * reaching that height on release starts a refresh.
     */
    private float scaleRatio = 1.2f;

    public interface LoadDataListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnScrollChangeListener {
        void onScrollChange(boolean isFirst, int dx, int dy);
    }

    public AnimRFRecyclerView(Context context) {
        super(context);
    }

    public AnimRFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimRFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Headers can be added before or after setAdapter; after, the whole list is refreshed so the
     * new position offset takes effect.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        // A new footer starts hidden unless setShowLoadingFirst(true) was called, and is shown
        // later by showFoot when a load starts.
        view.setVisibility(showLoadingFirst ? VISIBLE : GONE);
        footViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public void setShowLoadingFirst(boolean showLoadingFirst) {
        this.showLoadingFirst = showLoadingFirst;
        for (View view : footViews) {
            view.setVisibility(showLoadingFirst ? VISIBLE : GONE);
        }
    }

    public void showFoot() {
        for (View view : footViews) {
            view.setVisibility(VISIBLE);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Only clears the loading flag; footer visibility is left as it is.
     */
    public void loadMoreComplete() {
        isLoadingMore = false;
    }

    public void refreshComplete() {
        isRefreshing = false;
    }

    public void setRefresh(boolean refreshing) {
        isRefreshing = refreshing;
    }

    // 是否允许下拉刷新
    public void setCan(boolean can) {
        canRefresh = can;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public void setHeaderImage(ImageView headerImage) {
        this.headerImage = headerImage;
    }

    public void setLoadDataListener(LoadDataListener listener) {
        loadDataListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The caller's adapter is always wrapped, so positions seen by the layout manager include
        // the headers.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (onScrollChangeListener != null) {
            // Position 0 of the combined list is the first header when headers exist, so isFirst
            // then means the first header is visible.
            boolean isFirst = getLayoutManager() instanceof LinearLayoutManager
                    && ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 0;
            onScrollChangeListener.onScrollChange(isFirst, dx, dy);
        }
        // Only downward scrolling checks for load-more; an idle state also checks, which covers a
        // fling that stops at the bottom.
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    // 最后一条数据露出来时加载下一页
    private void checkLoadMore() {
        // Load-more needs a listener, permission, no load or refresh already running, an adapter,
        // and a LinearLayoutManager; otherwise nothing happens.
        if (loadDataListener == null || !canLoadMore || isLoadingMore || isRefreshing || wrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // The count comes from the inner adapter, so headers and footers are not counted as data.
        int dataCount = wrapAdapter.adapter.getItemCount();
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Fires when the last data row is visible. With 1 header and 10 data rows, the last data
        // row is at combined position 10, so a last visible position of 10 or more triggers it. An
        // empty inner adapter never triggers.
        if (dataCount > 0 && lastVisible >= headerViews.size() + dataCount - 1) {
            // Set before the callback, so scroll events raised during onLoadMore cannot start a
            // second load.
            isLoadingMore = true;
            showFoot();
            loadDataListener.onLoadMore();
        }
    }

    /**
     * 由 AnimRFLinearLayoutManager 在滚动列表前后调用：手指拖动时，dy>0 先让放大的图片缩回，
     * atTop（列表已到顶还在下拉）时放大图片。返回图片消耗掉的距离。
     */
    public int zoomHeader(int dy, boolean atTop) {
        // Zooming only follows a finger drag; flings and programmatic scrolls leave the image
        // alone.
        if (headerImage == null || getScrollState() != SCROLL_STATE_DRAGGING) {
            return 0;
        }
        // If the image has no height yet this stays 0 and is retried on the next drag step, and
        // stretching is skipped until then.
        if (headerImageHeight == 0) {
            headerImageHeight = headerImage.getHeight();
        }
        int height = headerImage.getHeight();
        // Shrinking takes priority, so scrolling up first returns the image to its base height. At
        // height 230, base 200 and dy 50, it shrinks by 30 and reports 30 consumed.
        if (dy > 0 && height > headerImageHeight) {
            int shrink = Math.min(dy, height - headerImageHeight);
            setHeaderHeight(height - shrink);
            return shrink;
        }
        if (dy < 0 && atTop && headerImageHeight > 0) {
            // Grows by half the drag distance, capped at base × scaleRatio. With base 200, dy -30
            // and ratio 1.2, the new height is min(240, 200 + 15) = 215.
            setHeaderHeight(Math.min((int) (headerImageHeight * scaleRatio), height - dy / 2));
            // The whole dy is reported as consumed, even after the cap is reached, so the list
            // does not scroll while stretching at the top.
            return dy;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // Runs on finger up or cancel only while the image is taller than its base; it runs before
        // super handles the event.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && headerImage != null && headerImageHeight > 0 && headerImage.getHeight() > headerImageHeight) {
            releaseHeader();
        }
        return super.onTouchEvent(e);
    }

    // 松手：拉满则刷新，然后图片弹回原高度
    private void releaseHeader() {
        int height = headerImage.getHeight();
        // A refresh needs the image at the full cap, which is 240 for base 200 and ratio 1.2, plus
        // refreshing allowed, not already refreshing, and a listener. Otherwise the image only
        // springs back.
        if (height >= (int) (headerImageHeight * scaleRatio) && canRefresh && !isRefreshing && loadDataListener != null) {
            isRefreshing = true;
            loadDataListener.onRefresh();
        }
        // Animates from the current height back to the base height over 300ms, whether or not a
        // refresh started.
        ValueAnimator animator = ValueAnimator.ofInt(height, headerImageHeight).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Changes the height through layout params, so the parent lays the image out again at the new
     * size.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerImage.getLayoutParams();
        params.height = height;
        headerImage.setLayoutParams(params);
    }

    // 把头部、底部 View 和真正的 adapter 拼成一个列表
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * The caller's adapter; data positions here are combined positions minus the header count.
         */
        final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Forwards inner adapter changes to the wrapper, shifted by the header count; for
            // example, an insert at data position 0 with 2 headers is reported at position 2.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full data change instead of a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Footers are counted even while hidden, so a hidden footer still takes a position in
            // the list.
            return headerViews.size() + adapter.getItemCount() + footViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int dataCount = adapter.getItemCount();
            if (position < headerViews.size()) {
                // The header index is encoded in the type; header 1 gives -1000001, and
                // onCreateViewHolder turns the type back into that index.
                return TYPE_HEADER - position;
            }
            if (position >= headerViews.size() + dataCount) {
                // Footer types are encoded the same way, counting down from TYPE_FOOTER.
                return TYPE_FOOTER - (position - headerViews.size() - dataCount);
            }
            // Data rows keep the inner adapter's view type for the position without the header
            // offset.
            return adapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // A type within the header range maps back to its view; any type outside both ranges
            // is created by the inner adapter.
            if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - headerViews.size()) {
                view = headerViews.get(TYPE_HEADER - viewType);
            } else if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - footViews.size()) {
                view = footViews.get(TYPE_FOOTER - viewType);
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            // Header and footer views without layout params get full width and wrapped height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An empty anonymous subclass is used because ViewHolder is abstract; it simply holds
            // the existing view.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int dataPosition = position - headerViews.size();
            // Header and footer rows are never bound; only data positions reach the inner adapter,
            // with the header offset removed.
            if (dataPosition >= 0 && dataPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, dataPosition);
            }
        }
    }
}
