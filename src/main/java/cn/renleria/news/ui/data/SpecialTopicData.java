/*
 * Pairs one NewsItemData info with a list of TagData groups; each TagData bundles a key with its
 * own NewsItemData list.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class SpecialTopicData extends BaseModel {
    private List<TagData> list;
    private NewsItemData info;

    public NewsItemData getInfo() {
        return info;
    }

    public void setInfo(NewsItemData info) {
        this.info = info;
    }

    /**
     * Returns the stored list itself, so callers share it with this object.
     */
    public List<TagData> getList() {
        return list;
    }

    public void setList(List<TagData> list) {
        this.list = list;
    }
}
