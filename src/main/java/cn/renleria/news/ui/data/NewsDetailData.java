/*
 * Wraps a single NewsItemData in info, read and written through a plain accessor pair.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

public class NewsDetailData extends BaseModel {
    private NewsItemData info;

    public NewsItemData getInfo() {
        return info;
    }

    public void setInfo(NewsItemData info) {
        this.info = info;
    }
}
