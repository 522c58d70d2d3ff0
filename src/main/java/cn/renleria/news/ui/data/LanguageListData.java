/*
 * Wraps one list of LanguageData.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class LanguageListData extends BaseModel {
    private List<LanguageData> list;

    /**
     * Returns the stored reference, not a copy; it is null unless something has set it.
     */
    public List<LanguageData> getList() {
        return list;
    }

    public void setList(List<LanguageData> list) {
        this.list = list;
    }
}
