/*
 * Event carrying one NewsItemData alongside the integer type code inherited from BaseEvent.
 */
package cn.renleria.news.ui.event;

import cn.renleria.news.ui.data.NewsItemData;

public class CollectEvent extends BaseEvent{
    public NewsItemData data;

    public CollectEvent(int type, NewsItemData data) {
        super(type);
        this.data = data;
    }
}
