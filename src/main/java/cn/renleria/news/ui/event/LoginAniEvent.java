/*
 * Event subclass carrying nothing beyond the integer type code of BaseEvent.
 */
package cn.renleria.news.ui.event;

public class LoginAniEvent extends BaseEvent {
    public LoginAniEvent(int type) {
        super(type);
    }
}
