/*
 * Event carrying one NewsItemData, kept in mItemData, alongside the integer type code from
 * BaseEvent.
 */
package cn.renleria.news.ui.event;

import cn.renleria.news.ui.data.NewsItemData;

public class DialogEvent extends BaseEvent {
    public NewsItemData mItemData;
    public DialogEvent(int type, NewsItemData itemData) {
        super(type);
        mItemData=itemData;
    }
}
