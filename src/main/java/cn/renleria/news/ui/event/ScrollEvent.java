/*
 * Event carrying a vertical scroll amount and a where code; HomeFragment receives it and ignores
 * it.
 */
package cn.renleria.news.ui.event;

public class ScrollEvent extends BaseEvent{
    public int scrollY;
    public int where;

    public ScrollEvent(int type, int scrollY, int where) {
        super(type);
        this.scrollY = scrollY;
        this.where = where;
    }
}
