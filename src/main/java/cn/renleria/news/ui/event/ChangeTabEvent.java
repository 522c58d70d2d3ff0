/*
 * Event asking for a tab switch; HomeFragment matches tabIndex against each tab's menu id.
 */
package cn.renleria.news.ui.event;

public class ChangeTabEvent extends BaseEvent{
    public String tabIndex;
    public ChangeTabEvent(int type,String tabIndex) {
        super(type);
        this.tabIndex=tabIndex;
    }
}
