/*
 * Event subclass carrying nothing beyond the integer type code of BaseEvent.
 */
package cn.renleria.news.ui.event;

public class ForgetFinishEvent extends BaseEvent {
    public ForgetFinishEvent(int type) {
        super(type);
    }
}
