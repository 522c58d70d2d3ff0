/*
 * Supplies a two-page ViewPager for a live screen. Page 0 is a LiveFragment and page 1 is a
 * LiveCommentFragment, both built from the same argument Bundle. Page titles depend on the int
 * "from" read from that Bundle, where 7, 8 and 9 each have their own pair.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.renleria.news.ui.constant.LiveConstant;
import cn.renleria.news.ui.data.LiveListData;
import cn.renleria.news.ui.fragment.LiveCommentFragment;
import cn.renleria.news.ui.fragment.LiveFragment;

public class LiveFragmentPagerAdapter extends FragmentPagerAdapter implements LiveConstant {

    public final int COUNT = 2;
    private int from;
    private LiveListData liveListData;
    private Context context;
    private Bundle argument;
    private String[] titles;

    public LiveFragmentPagerAdapter(FragmentManager fm, Context context,
                                    Bundle argument) {
        super(fm);
        this.argument = argument;
        // The Bundle must be non-null, because "from" is read from it right away and the same
        // Bundle is passed to both fragments.
        this.from = argument.getInt("from");
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? LiveFragment.getInstance(argument)
                : LiveCommentFragment.getInstance(argument);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title array is rebuilt on every call. position 0 or 1 indexes one of its two
        // entries, matching COUNT.
        switch (from) {
            case 7:
                titles = new String[]{"实录", "关注"};
                break;
            case 8:
                titles = new String[]{"访谈", "讨论"};
                break;
            case 9:
                titles = new String[]{"播报", "围观"};
                break;
            default:
                break;
        }

        return titles[position];
    }
}
