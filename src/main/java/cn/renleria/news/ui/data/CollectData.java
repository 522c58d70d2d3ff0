/*
 * Holds a likes answer that is only read through getters: nothing here sets the fields, so a
 * missing key leaves list null, count 0 and liked false.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

/**
 * Answer of the likes (collect) calls: the collected items, their count and, for likes/liked, liked.
 */
public class CollectData extends BaseModel {
    private List<NewsItemData> list;
    private int count;
    private boolean liked;

    public List<NewsItemData> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public boolean isLiked() {
        return liked;
    }
}
