/*
 * Supplies a ScrollAdView with news items: it holds a private copy of the items, inflates a bare
 * item view on request, and binds a title and a click-through onto a given view. refreshData only
 * swaps the list and sends no change notification.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.view.ScrollAdView;

import java.util.ArrayList;
import java.util.List;

public class ScrollAdViewAdapter {

    private List<NewsItemData> mDatas = new ArrayList<NewsItemData>();

    private Context mContext;

    public ScrollAdViewAdapter(Context context) {
        this.mContext = context;
    }

    public void refreshData(List<NewsItemData> list) {
        mDatas.clear();
        mDatas.addAll(list);
    }


    public int getCount() {
        // The null check never fires, because mDatas is created at construction and only cleared
        // or filled afterwards.
        return mDatas == null ? 0 : mDatas.size();
    }


    public NewsItemData getItem(int position) {
        return mDatas.get(position);
    }


    public View getView(ScrollAdView parent) {
        // Inflated with no parent, so the item root's layout_ attributes are not applied.
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.scroll_ad_item, null);
    }


    public void setItem(View view, final NewsItemData data) {
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(data.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whatever screen GoActivityUtil picks for this item, using the adapter's
                // context.
                GoActivityUtil.goActivity(mContext, data);
            }
        });
    }

}
