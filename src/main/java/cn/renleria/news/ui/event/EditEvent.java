/*
 * Event subclass carrying nothing beyond the integer type code of BaseEvent.
 */
package cn.renleria.news.ui.event;

public class EditEvent extends BaseEvent{
    public EditEvent(int type) {
        super(type);
    }
}
