/*
 * Asks the list to play a video address in a given row. postion is the row index and stays 0 if
 * never set, which is the first row.
 */
package cn.renleria.news.ui.event;

/**
 * Asks the list to play videoUrl in the row at postion.
 */
public class VideoEvent extends BaseEvent {
    private int postion;
    private String videoUrl;

    public VideoEvent(int type) {
        super(type);
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
