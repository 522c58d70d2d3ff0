/*
 * Carries a NewsItemData list, a single NewsItemData info and an ImageItemData list, each with a
 * plain getter and setter.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class NewsListData extends BaseModel {
    private List<ImageItemData> imgList;
    /**
     * list and info have package access while imgList is private, so same-package code can skip
     * only the first two accessors.
     */
    List< NewsItemData> list;
    NewsItemData info;

    public List<ImageItemData> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImageItemData> imgList) {
        this.imgList = imgList;
    }

    public NewsItemData getInfo() {
        return info;
    }

    public void setInfo(NewsItemData info) {
        this.info = info;
    }


    public List<NewsItemData> getList() {
        return list;
    }

    public void setList(List<NewsItemData> list) {
        this.list = list;
    }
}
