/*
 * HomeFragment reloads its category data through the presenter when this arrives.
 */
package cn.renleria.news.ui.event;

public class LoginEvent extends BaseEvent {
    public LoginEvent(int type) {
        super(type);
    }
}
