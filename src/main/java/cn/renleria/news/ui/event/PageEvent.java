/*
 * HomeFragment posts type 0 with position and offset on every scroll frame, and type 1 with only
 * the selected position, leaving positionOffset at 0.
 */
package cn.renleria.news.ui.event;

public class PageEvent extends BaseEvent {
    public int position;//当前页面
    public float positionOffset;
    public PageEvent(int type,int position ,float positionOffset) {
        super(type);
        this.position = position;
        this.positionOffset = positionOffset;
    }
    public PageEvent(int type,int position) {
        super(type);
        this.position = position;
    }
}
