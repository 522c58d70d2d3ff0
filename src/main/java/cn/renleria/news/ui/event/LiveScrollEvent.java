/*
 * Each construction also copies its type into a static field that hides BaseEvent.type.
 */
package cn.renleria.news.ui.event;

public class LiveScrollEvent extends BaseEvent {
    public static int type = -1;

    public LiveScrollEvent(int type) {
        super(type);
        LiveScrollEvent.type = type;
    }
}
