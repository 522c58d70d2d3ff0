/*
 * HomeFragment hides its loading view on any instance, whatever its type.
 */
package cn.renleria.news.ui.event;

public class LoadingEvent extends BaseEvent {
    public LoadingEvent(int type) {
        super(type);
    }
}
