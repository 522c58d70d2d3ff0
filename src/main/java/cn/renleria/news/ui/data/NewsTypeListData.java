/*
 * Wraps one list of NewsTypeData; getList returns the stored reference, not a copy.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class NewsTypeListData extends BaseModel {

    private List<NewsTypeData> list;

    public List<NewsTypeData> getList() {
        return list;
    }

    public void setList(List<NewsTypeData> list) {
        this.list = list;
    }
}
