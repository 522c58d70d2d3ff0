/*
 * Supplies the three bottom-tab pages to a ViewPager. getItem builds a new fragment for each
 * position, and FragmentPagerAdapter calls it only when that page is not already held by the
 * fragment manager.
 */
package cn.renleria.news.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 主页底部三个标签的页面：0 首页，1 视频，2 我的
 */
public class HomeAdapter extends FragmentPagerAdapter {

    public HomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return HomeFragment.getInstance(HomeFragment.FRAGMENTTYPE_HOMW);
            case 1:
                return HomeFragment.getInstance(HomeFragment.FRAGMENTTYPE_VIDEO);
            // Any position other than 0 and 1 falls here; getCount returning 3 keeps the pager's
            // positions within 0 to 2.
            default:
                return MyFragment.getInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
