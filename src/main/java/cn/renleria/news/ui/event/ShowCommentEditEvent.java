/*
 * Event subclass carrying nothing beyond the integer type code of BaseEvent.
 */
package cn.renleria.news.ui.event;

public class ShowCommentEditEvent extends BaseEvent {
    public ShowCommentEditEvent(int type) {
        super(type);
    }
}
