/*
 * Event subclass carrying nothing beyond the integer type code of BaseEvent.
 */
package cn.renleria.news.ui.event;

public class MoreRecommendEvent extends BaseEvent {
    public MoreRecommendEvent(int type) {
        super(type);
    }
}
