/*
 * Fragment that inflates the home layout and leaves its data, view and action hooks empty;
 * getInstance just creates one without arguments.
 */
package cn.renleria.news.ui.fragment;

import android.os.Bundle;

import cn.renleria.news.R;

public class VideoFragment extends BaseFragment{
    public static VideoFragment getInstance() {
        return new VideoFragment();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {

    }
}
