/*
 * Event subclass carrying nothing beyond the integer type code of BaseEvent.
 */
package cn.renleria.news.ui.event;

public class RegisterSuccessEvent extends BaseEvent {

    //注册成功
    public RegisterSuccessEvent(int type) {
        super(type);
    }
}
