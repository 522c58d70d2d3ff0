/*
 * Event pairing one LiveItemData with the inherited type code; the constructor stores both values
 * as given.
 */
package cn.renleria.news.ui.event;

import cn.renleria.news.ui.data.LiveItemData;

public class LiveActionEvent extends BaseEvent {
    public LiveItemData liveItemData;

    public LiveActionEvent(int type, LiveItemData liveItemData) {
        super(type);
        this.liveItemData = liveItemData;
    }
}
