/*
 * Event with only the inherited type code; HomeFragment receives it but does nothing.
 */
package cn.renleria.news.ui.event;

public class ChangeLanguageEvent extends BaseEvent {
    public ChangeLanguageEvent(int type) {
        super(type);
    }
}
