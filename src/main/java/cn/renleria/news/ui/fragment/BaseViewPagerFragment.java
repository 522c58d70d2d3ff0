/*
 * Delays refreshData until two things are true: the view exists (onActivityCreated) and the page
 * is visible (setUserVisibleHint). Either callback may arrive first, so both call lazyLoad.
 * isLoaded limits loading to once per view, and onDestroyView clears both flags so a rebuilt view
 * loads again.
 */
package cn.renleria.news.ui.fragment;

import android.os.Bundle;

/**
 * ViewPager 页面基类：视图建好且页面可见时才加载数据(refreshData)，每次创建视图只加载一次。
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
    private boolean isViewCreated;
    private boolean isLoaded;
    // 重建的页面会从保存的状态读回"不可见"，所以记下最后一次 setUserVisibleHint 的值
    private boolean isUserVisible = true;

    protected abstract void refreshData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoaded = false;
    }

    private void lazyLoad() {
        if (isViewCreated && !isLoaded && isUserVisible) {
            // The flag is set before refreshData, so a re-entrant lazyLoad from inside refreshData
            // cannot start a second load.
            isLoaded = true;
            refreshData();
        }
    }
}
