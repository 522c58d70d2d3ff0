/*
 * Plays a list of audio items one after another, using one MediaPlayer that is rebuilt for every
 * item. playIndex releases the old player and prepares the new one asynchronously. onPrepared then
 * starts it together with the once-a-second timer, onCompletion moves on or finishes, and onError
 * stops. All these paths share index, prepared and mediaPlayer. prepared guards every call into
 * the player, because it is false from release until the next onPrepared.
 */
package cn.renleria.news.ui.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.event.TransceiverAudioEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 电台列表播放器：按顺序播放列表里的 audioUrl，驱动进度条，
 * 通过 TransceiverAudioEvent 通知时间（STATE_TIME）、自动下一首（STATE_NEXT）、列表播完（STATE_FINISH）、停止（STATE_STOP）
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {
    private static final int TIMER_PERIOD = 1000;
    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The player's own copy of the playlist; index always points into it.
     */
    private final List<NewsItemData> audioList = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private int index;
    private boolean prepared;
    /**
     * Once cancelTimer sets this, nothing clears it, so for this player the seek bar and
     * STATE_TIME updates stay off even if playback resumes.
     */
    private boolean timerCancelled;

    // 播放期间每秒刷新一次进度条和时间
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself when the player is paused, stopped or cancelled; restore
            // and onPrepared start it again.
            if (!timerCancelled && prepared && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0 && !seekBar.isPressed()) {
                    // Scales the position to the bar: 45000 ms of 180000 on max 100 gives 25.
                    // Multiplying before dividing keeps precision, and the update is skipped while
                    // the user holds the thumb so it does not jump.
                    seekBar.setProgress(seekBar.getMax() * mediaPlayer.getCurrentPosition() / duration);
                }
                // Every player event uses type 0, so receivers tell them apart by state.
                TransceiverAudioEvent event = new TransceiverAudioEvent(0);
                event.setState(TransceiverAudioEvent.STATE_TIME);
                event.setCurrentTime(formatTime(mediaPlayer.getCurrentPosition()));
                event.setTotalTime(formatTime(duration));
                EventBus.getDefault().post(event);
                handler.postDelayed(this, TIMER_PERIOD);
            }
        }
    };

    public AudioPlayer(SeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(this);
    }

    // 列表复制一份，之后用 addAudioList 追加
    public void setData(List<NewsItemData> list) {
        // index is not reset, so play() afterwards plays the same position in the new list, or
        // nothing if that position no longer exists.
        audioList.clear();
        audioList.addAll(list);
    }

    public void addAudioList(List<NewsItemData> list) {
        audioList.addAll(list);
    }

    // 播放当前这一条
    public void play() {
        // Replays the item at index from the start, because playIndex always builds a new player.
        playIndex(index);
    }

    // 从列表第一条开始播放
    public void playAsync() {
        playIndex(0);
    }

    public void playNext() {
        // Does nothing on the last item, and unlike onCompletion it posts no STATE_NEXT.
        if (index < audioList.size() - 1) {
            playIndex(index + 1);
        }
    }

    public void playLast() {
        // Does nothing on the first item.
        if (index > 0) {
            playIndex(index - 1);
        }
    }

    // 异步准备，准备好后在 onPrepared 里开始播放
    public void playIndex(int position) {
        // Out-of-range positions, including any position on an empty list, are ignored, and the
        // current player keeps playing.
        if (position < 0 || position >= audioList.size()) {
            return;
        }
        index = position;
        // The previous player is released first. This turns prepared false, so the timer and
        // controls leave the new player alone until onPrepared.
        release();
        seekBar.setProgress(0);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            // If setting the source or preparing throws, playback stops and STATE_STOP is posted;
            // failures found later arrive through onError instead.
            mediaPlayer.setDataSource(audioList.get(position).getAudioUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public void pause() {
        // The timer ends on its next run because isPlaying is then false.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    // 从暂停处继续
    public void restore() {
        // Before onPrepared, prepared is false and this does nothing.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            startTimer();
        }
    }

    public void stop() {
        // Also the error path; afterwards play() starts the item at index again from scratch.
        release();
        seekBar.setProgress(0);
        post(TransceiverAudioEvent.STATE_STOP);
    }

    public void cancelTimer() {
        timerCancelled = true;
        handler.removeCallbacks(timer);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before start, so the timer's first run, posted next, finds the player ready.
        prepared = true;
        mp.start();
        startTimer();
    }

    private void startTimer() {
        // Removing first keeps a single timer chain, so repeated restore calls do not make updates
        // come faster.
        handler.removeCallbacks(timer);
        handler.post(timer);
    }

    // 自动播放下一条，最后一条播完则通知结束
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (index < audioList.size() - 1) {
            // Posted before playIndex moves index on to the next item.
            post(TransceiverAudioEvent.STATE_NEXT);
            playIndex(index + 1);
        } else {
            // After the last item the player is released, but index stays on that item, so play()
            // repeats it.
            release();
            seekBar.setProgress(0);
            post(TransceiverAudioEvent.STATE_FINISH);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // 拖动进度条结束后跳到对应位置
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (prepared && mediaPlayer.getDuration() > 0) {
            // Maps the bar back to time: progress 50 of max 100 on a 200000 ms track seeks to
            // 100000 ms.
            mediaPlayer.seekTo(mediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
        }
    }

    private void release() {
        prepared = false;
        // Calls after the first do nothing, since mediaPlayer is then null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void post(int state) {
        TransceiverAudioEvent event = new TransceiverAudioEvent(0);
        event.setState(state);
        EventBus.getDefault().post(event);
    }

    // 毫秒 -> "mm:ss"
    private static String formatTime(int ms) {
        // Negative values count as 0. 125000 ms gives 125 s, shown as 02:05, and Locale.US keeps
        // ASCII digits on every device.
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
