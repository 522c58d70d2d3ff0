/*
 * Event carrying a video URL and an int position together with the integer type code from
 * BaseEvent.
 */
package cn.renleria.news.ui.event;

public class LiveVideoEvent extends BaseEvent {
    public String videoUrl;
    public int position;

    public LiveVideoEvent(int type, String videoUrl, int position) {
        super(type);
        this.videoUrl = videoUrl;
        this.position = position;
    }

}
