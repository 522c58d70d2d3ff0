/*
 * Event subclass carrying nothing beyond the integer type code of BaseEvent.
 */
package cn.renleria.news.ui.event;

public class LiveCommentEvent extends BaseEvent {
    public LiveCommentEvent(int type) {
        super(type);
    }
}
