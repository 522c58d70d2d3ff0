/*
 * Groups a list of NewsItemData under one tagkey string; unlike SpecialTopicData, which holds it,
 * it does not extend BaseModel.
 */
package cn.renleria.news.ui.data;

import java.util.List;

public class TagData {

    private String tagkey;
    private List<NewsItemData> dataList;

    public String getTagkey() {
        return tagkey;
    }

    public void setTagkey(String tagkey) {
        this.tagkey = tagkey;
    }

    public List<NewsItemData> getDataList() {
        return dataList;
    }

    /**
     * Keeps the passed list reference without copying it.
     */
    public void setDataList(List<NewsItemData> dataList) {
        this.dataList = dataList;
    }
}
