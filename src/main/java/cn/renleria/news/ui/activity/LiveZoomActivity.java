/*
 * Shows a MultiTouchViewPager with a PhotoZoomAdapter and keeps the inherited isFail flag in step
 * with the selected page.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.renleria.news.R;
import cn.renleria.news.ui.adapter.PhotoZoomAdapter;
import cn.renleria.news.ui.widget.MultiTouchViewPager;

public class LiveZoomActivity extends BaseTintActivity {

    private MultiTouchViewPager viewPager;

    private PhotoZoomAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_live_zoom;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void initView() {
        viewPager = (MultiTouchViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initActions() {
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first page clears isFail and every later page sets it, so the flag stays off
                // only on page 0.
                if (position == 0) {
                    isFail = false;
                } else {
                    isFail = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
