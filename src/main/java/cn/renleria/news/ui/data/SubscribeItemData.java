/*
 * One column entry as parsed and read through getters. menuId and title can also be written, and
 * select is toggled by the client while choosing or editing columns.
 */
package cn.renleria.news.ui.data;

import java.io.Serializable;

/**
 * One menu (column). level 0 is a fixed column; type 0 opens the news list. select is client-only.
 */
public class SubscribeItemData implements Serializable {
    private String menuId;
    private String title;
    private String url;
    private int type;
    /**
     * level and type both default to 0 when absent, which reads as a fixed column that opens the
     * news list.
     */
    private int level;
    private int count;
    private String columnsId;
    /**
     * isDelete and isSubscribed are Strings, not booleans, so compare their text instead of
     * treating them as flags; a missing key leaves null.
     */
    private String isDelete;
    private String isSubscribed;
    private boolean select;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public String getColumnsId() {
        return columnsId;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
