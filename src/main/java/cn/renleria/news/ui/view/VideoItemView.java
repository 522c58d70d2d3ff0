/*
 * Video player view that stacks a SurfaceView, a loading spinner, an error message, a bottom
 * control bar and an optional close button, and plays through an IjkMediaPlayer. start creates the
 * player and prepares it asynchronously. The player's callbacks and the controls all change state
 * through setStatus, the one place that updates the overlays, keep-screen-on and the progress
 * loop. The surface can be destroyed and recreated while the player lives on, so the current
 * holder is kept in a field and attached to whichever player exists. release frees the player, and
 * start also releases any previous one.
 */
package cn.renleria.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.renleria.news.R;

import java.io.IOException;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 列表/详情/直播里的视频播放器：SurfaceView + IjkMediaPlayer，底部控制条（播放暂停、进度、时间），
 * 点画面显示/隐藏控制条。一个实例可以在不同的容器之间移动。
 */
public class VideoItemView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * The order of these values matters: checks such as status >= STATUS_PLAYING treat playing,
     * completed and paused (2, 3, 4) as the states where the player has been prepared.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_PAUSE = 4;

    private final ProgressBar loading;
    private final TextView message;
    private final LinearLayout controller;
    private final ImageView playBtn;
    private final TextView currentText, totalText;
    private final SeekBar seekBar;
    private final TextView close;
    private IMediaPlayer player;
    private SurfaceHolder holder;
    private Context mContext;
    private int status = STATUS_IDLE;
    // 播放器当前属于哪个列表页（由调用方记录）
    private int currentPostion = -1;
    /**
     * When false, taps on the picture no longer toggle the control bar.
     */
    private boolean showController = true;
    private CompletionListener completionListener;

    /**
     * While playing, every 500 ms this maps the position onto the 0 to 1000 seek bar and refreshes
     * both time labels. Example: position 30000 ms of 120000 ms gives 30000 * 1000 / 120000 = 250.
     * It stops rescheduling itself once status leaves STATUS_PLAYING or the player is gone.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && status == STATUS_PLAYING) {
                long duration = player.getDuration(), pos = player.getCurrentPosition();
                // A duration of 0 or less is skipped, which avoids dividing by zero; the time
                // labels still update.
                if (duration > 0) {
                    seekBar.setProgress((int) (pos * 1000 / duration));
                }
                currentText.setText(time(pos));
                totalText.setText(time(duration));
                postDelayed(this, 500);
            }
        }
    };

    public VideoItemView(Context context) {
        this(context, null);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Density is truncated to an int, so at 2.75 every dp size below uses 2 px per dp.
        int dp = (int) getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surface.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showController) {
                    // Each tap on the picture flips the bar between visible and gone.
                    controller.setVisibility(controller.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(R.string.video_load_fail);
        message.setVisibility(GONE);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controller = new LinearLayout(context);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        controller.setBackgroundColor(Color.argb(120, 0, 0, 0));
        playBtn = new ImageView(context);
        playBtn.setImageResource(R.drawable.detail_play_btn);
        playBtn.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        controller.addView(playBtn, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        currentText = timeText(context);
        controller.addView(currentText);
        seekBar = new SeekBar(context);
        // The bar works in thousandths of the duration rather than milliseconds, so the same range
        // fits any length.
        seekBar.setMax(1000);
        controller.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalText = timeText(context);
        totalText.setPadding(0, 0, 8 * dp, 0);
        controller.addView(totalText);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(22);
        close.setPadding(12 * dp, 4 * dp, 12 * dp, 4 * dp);
        close.setVisibility(GONE);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS_PLAYING) {
                    pause();
                } else if (status == STATUS_PAUSE || status == STATUS_COMPLETED) {
                    player.start();
                    setStatus(STATUS_PLAYING);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeking applies only after preparation; while loading or idle the dragged thumb
                // is left where it is. Example: progress 250 on a 120000 ms video seeks to 30000
                // ms.
                if (player != null && status >= STATUS_PLAYING) {
                    player.seekTo(bar.getProgress() * player.getDuration() / 1000);
                }
            }
        });
    }

    private static TextView timeText(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setTextSize(11);
        t.setText("00:00");
        return t;
    }

    /**
     * Formats milliseconds as mm:ss with no hour field: 75000 gives "01:15", and 3725000 gives
     * "62:05".
     */
    private static String time(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void setStatus(int status) {
        this.status = status;
        loading.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        message.setVisibility(status == STATUS_ERROR ? VISIBLE : GONE);
        playBtn.setImageResource(status == STATUS_PLAYING ? R.drawable.detail_stop_btn : R.drawable.detail_play_btn);
        setKeepScreenOn(status == STATUS_PLAYING);
        // The pending tick is always cancelled first, so repeated PLAYING updates never run two
        // loops at once.
        removeCallbacks(progress);
        if (status == STATUS_PLAYING) {
            post(progress);
        }
    }

    // 播放新地址，旧的播放器先释放
    public void start(String url) {
        // Releasing first drops any old player and resets the status and overlays to idle.
        release();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Playback begins as soon as preparation finishes; there is no separate play call.
                mp.start();
                setStatus(STATUS_PLAYING);
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                setStatus(STATUS_COMPLETED);
                if (completionListener != null) {
                    completionListener.completion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                setStatus(STATUS_ERROR);
                // Returning true reports the error as handled, and the view shows the load-failure
                // message.
                return true;
            }
        });
        // If the surface does not exist yet, surfaceCreated attaches it later.
        if (holder != null) {
            player.setDisplay(holder);
        }
        seekBar.setProgress(0);
        try {
            player.setDataSource(url);
            player.prepareAsync();
            // Loading is set after prepareAsync returns. onPrepared later switches to playing, or
            // the error listener switches to error.
            setStatus(STATUS_LOADING);
        } catch (IOException e) {
            setStatus(STATUS_ERROR);
        }
    }

    public void pause() {
        if (player != null && status == STATUS_PLAYING) {
            player.pause();
            setStatus(STATUS_PAUSE);
        }
    }

    public void stop() {
        // The player is stopped only once it has been prepared. The status returns to idle in
        // every case, but the player object is kept until release.
        if (player != null && status >= STATUS_PLAYING) {
            player.stop();
        }
        setStatus(STATUS_IDLE);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        setStatus(STATUS_IDLE);
    }

    public boolean isPlay() {
        return status == STATUS_PLAYING;
    }

    public int getCurrentStatus() {
        return status;
    }

    public int getCurrentPostion() {
        return currentPostion;
    }

    public void setCurrentPostion(int currentPostion) {
        this.currentPostion = currentPostion;
    }

    // 小窗播放时不显示控制条
    public void setShowContoller(boolean show) {
        showController = show;
        controller.setVisibility(show ? VISIBLE : GONE);
    }

    // 直播流没有进度
    public void hideSeekBar() {
        // INVISIBLE rather than GONE keeps the bar's weighted space, so the play button keeps its
        // place.
        seekBar.setVisibility(INVISIBLE);
        currentText.setVisibility(GONE);
        totalText.setVisibility(GONE);
    }

    public void setStopListener(OnClickListener listener) {
        close.setOnClickListener(listener);
        // The close button becomes visible only once a listener is supplied.
        close.setVisibility(VISIBLE);
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    // 横屏时全屏（隐藏状态栏），竖屏时恢复
    public void onChanged(Configuration newConfig) {
        // This acts only when the stored context is an Activity; setmContext lets the caller point
        // it at another Activity.
        if (mContext instanceof Activity) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so that a player created later by start can attach to it.
        this.holder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    // 从一个容器移到另一个容器时 Surface 会先销毁再重建
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached rather than released, so it survives the move and surfaceCreated
        // reattaches the new surface.
        this.holder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    public interface CompletionListener {
        void completion(IMediaPlayer mp);
    }
}
