/*
 * Wraps a single list of ImageItemData.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class ImageListData extends BaseModel {
    private List<ImageItemData> imgList;

    /**
     * getList and setList read and write imgList, although the accessor names do not match the
     * field name.
     */
    public List<ImageItemData> getList() {
        return imgList;
    }

    public void setList(List<ImageItemData> list) {
        this.imgList = list;
    }
}
