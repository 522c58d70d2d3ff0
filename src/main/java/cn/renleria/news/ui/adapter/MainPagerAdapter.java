/*
 * Drives a ViewPager of channel pages from a list of SubscribeItemData and picks the fragment
 * class for each item by its type. The adapter keeps its own copy of the list. refreshSize
 * replaces that copy and notifies a change, after which pages are built again from the new list.
 */
package cn.renleria.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.fragment.BaseFragment;
import cn.renleria.news.ui.fragment.MainListFragment;
import cn.renleria.news.ui.fragment.TransceiverFragment;
import cn.renleria.news.ui.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager的adapter
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private List<SubscribeItemData> mList = new ArrayList<SubscribeItemData>();

    public MainPagerAdapter(FragmentManager fm, List<SubscribeItemData> mList) {
        super(fm);
        this.mList.clear();
        this.mList.addAll(mList);
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = null;

        // Type 0 and any unknown type give a MainListFragment, 1 gives a TransceiverFragment and 2
        // gives a WebFragment. Each also receives its page index i.
        switch (mList.get(i).getType()) {
            case 0:
                fragment = MainListFragment.getInstance(mList.get(i), i);
                break;
            case 1:
                // TransceiverFragment takes a NewsItemData, so one is built from the
                // subscription's menu id and title with the transceiver flag set to false.
                NewsItemData newsItemData = new NewsItemData();
                newsItemData.setMenuId(mList.get(i).getMenuId());
                newsItemData.setTransceiver(false);
                newsItemData.setTitle(mList.get(i).getTitle());
                fragment = TransceiverFragment.getInstance(newsItemData, i);
                break;
            case 2:
                fragment = WebFragment.getInstance(mList.get(i), i);
                break;
            default:
                fragment = MainListFragment.getInstance(mList.get(i), i);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getTitle();
    }

    public void refreshSize(List<SubscribeItemData> mList) {
        this.mList.clear();
        this.mList.addAll(mList);

        notifyDataSetChanged();
    }

    /**
     * Reporting that no page keeps its position makes FragmentStatePagerAdapter destroy and
     * recreate every page on notifyDataSetChanged, so a changed list never leaves stale fragments
     * at shifted indexes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
