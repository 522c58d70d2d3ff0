/*
 * Holds two lists of LiveItemData, tablelist and images, each with a plain getter and setter.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class LiveListData extends BaseModel {
    /**
     * Both lists have package access, so same-package code can use them without the accessors; an
     * unassigned list reads null.
     */
    List<LiveItemData> tablelist;
    List<LiveItemData> images;

    public void setImages(List<LiveItemData> images) {
        this.images = images;
    }

    public List<LiveItemData> getImages() {
        return images;
    }

    public void setTablelist(List<LiveItemData> tablelist) {
        this.tablelist = tablelist;
    }

    public List<LiveItemData> getTablelist() {
        return tablelist;
    }

}
