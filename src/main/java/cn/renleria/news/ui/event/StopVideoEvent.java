/*
 * HomeFragment posts type 1 on each visibility change; fragmentType stays -1 unless set.
 */
package cn.renleria.news.ui.event;

public class StopVideoEvent extends BaseEvent {
    public int fragmentType=-1;
    public StopVideoEvent(int type) {
        super(type);
    }
}
