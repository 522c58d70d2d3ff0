/*
 * HomeFragment posts it with type 1 when a pager page is selected, setting position.
 */
package cn.renleria.news.ui.event;

public class CurrentFragmentIndexEeent extends BaseEvent{

    public int position=0;
    public CurrentFragmentIndexEeent(int type) {
        super(type);
    }
}
