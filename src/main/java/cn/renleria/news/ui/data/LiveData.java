/*
 * Pairs a LiveTopData header with a LiveListData body, each read and written through a plain
 * accessor.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

public class LiveData extends BaseModel {

    LiveTopData info;
    /**
     * The field named List is a LiveListData, not a java.util.List, and has package access.
     */
    LiveListData List;

    public void setInfo(LiveTopData info) {
        this.info = info;
    }

    public LiveTopData getInfo() {
        return info;
    }

    public void setList(LiveListData List) {
        this.List = List;
    }

    public LiveListData getList() {
        return List;
    }
}
