/*
 * Carries audio player state to list rows and the audio bar; the event kind comes from BaseEvent's
 * type. state decides which other fields matter. position and audioId name the row, and for
 * progress currentTime and totalTtime carry milliseconds.
 */
package cn.renleria.news.ui.event;

/**
 * Audio player state for the list rows and the audio bar: 1 playing, 4 stopped, 6 loading, 7 closed, 8 progress (ms).
 */
public class AudioEvent extends BaseEvent {
    private int state;
    private int position;
    private String audioId;
    /**
     * Both are in ms: currentTime 30000 of totalTtime 120000 is a quarter, so 25 on a bar of 100.
     */
    private int currentTime;
    private int totalTtime;

    public AudioEvent(int type) {
        super(type);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getTotalTtime() {
        return totalTtime;
    }

    public void setTotalTtime(int totalTtime) {
        this.totalTtime = totalTtime;
    }
}
