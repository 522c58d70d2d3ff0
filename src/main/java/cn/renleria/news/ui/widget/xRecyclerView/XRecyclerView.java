/*
 * Puts XRecyclerView-style method names on AnimRFRecyclerView. A ProgressBar is added as a footer
 * when the view is built, and the listener and enable flags go straight to the parent's setters.
 * The bar is hidden when a page finishes loading.
 */
package cn.renleria.news.ui.widget.xRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;

/**
 * 带加载更多进度条的列表（钱包、好友页），在 AnimRFRecyclerView 上换成 XRecyclerView 的接口名
 */
public class XRecyclerView extends AnimRFRecyclerView {
    /**
     * Made once per view and added as a footer in the constructor. In this class only
     * loadMoreComplete changes its visibility, and only to GONE.
     */
    private final ProgressBar loadingView;

    /**
     * Declares nothing of its own, so it is just LoadDataListener under the XRecyclerView name.
     */
    public interface LoadingListener extends LoadDataListener {
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        addFootView(loadingView);
    }

    public void setLoadingListener(LoadingListener listener) {
        setLoadDataListener(listener);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setCan(enabled);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        setCanLoadMore(enabled);
    }

    // 一页加载完就收起进度条
    @Override
    public void loadMoreComplete() {
        super.loadMoreComplete();
        // Called after super, so the parent handles the completed load before the bar goes away.
        loadingView.setVisibility(GONE);
    }
}
