/*
 * Reports radio player progress and transitions. state holds one of the four constants, and
 * AudioPlayer fills the two time texts only for STATE_TIME.
 */
package cn.renleria.news.ui.event;

/**
 * Radio player state; currentTime and totalTime are formatted for display.
 */
public class TransceiverAudioEvent extends BaseEvent {
    /**
     * AudioPlayer posts every one of these with type 0, so state tells them apart: NEXT before
     * moving on, FINISH after the last item, STOP on stop or error, and TIME once a second.
     */
    public static final int STATE_NEXT = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_TIME = 4;

    private int state;
    private String currentTime;
    private String totalTime;

    public TransceiverAudioEvent(int type) {
        super(type);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
