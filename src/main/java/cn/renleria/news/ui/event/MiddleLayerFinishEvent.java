/*
 * Event subclass carrying nothing beyond the integer type code of BaseEvent.
 */
package cn.renleria.news.ui.event;

public class MiddleLayerFinishEvent extends BaseEvent {
    public MiddleLayerFinishEvent(int type) {
        super(type);
    }
}
