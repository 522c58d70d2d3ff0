/*
 * Event with two progress counters; the one-argument constructor leaves currentPosition and
 * totalPosition at their default of zero.
 */
package cn.renleria.news.ui.event;

public class OfflineEvent extends BaseEvent{
    public int currentPosition;
    public int totalPosition;
    public OfflineEvent(int type, int currentPosition, int totalPosition) {
        super(type);
        this.currentPosition = currentPosition;
        this.totalPosition = totalPosition;
    }
    public OfflineEvent(int type) {
        super(type);
    }
}
