/*
 * Plays one audio item at a time through a single shared MediaPlayer and reports every state
 * change as an AudioEvent on the default EventBus. Each item is identified by a list position and
 * an audio id, which are kept in fields read by the player callbacks. play toggles pause and
 * resume when called again for the item that is playing. Otherwise it releases the old player and
 * prepares a new one asynchronously, and the prepared and completion listeners then update
 * isPlaying, isPause and the current ids. A Timer started in the constructor ticks every second,
 * and the Handler turns each tick into a progress event while audio is playing.
 */
package cn.renleria.news.ui.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import cn.renleria.news.ui.constant.AudioConstant;
import cn.renleria.news.ui.event.AudioEvent;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayUitl implements AudioConstant {
	private static AudioPlayUitl ourInstance = null;
	private MediaPlayer mPlayer;
	private int currentPosition = -1;
	private String currentAudioId = "-1";
	private String currentUrl;
	private boolean isPlaying;
	private boolean isPause = false;
	private int type;

	public static AudioPlayUitl getInstance() {
		if (ourInstance == null) {
			ourInstance = new AudioPlayUitl();
		}

		return ourInstance;
	}

	private AudioPlayUitl() {
		// mTimer and mTimerTask are initialised before this body runs, even though they are
		// declared further down. The task therefore runs at once and then every 1000 ms for the
		// life of the singleton.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	public void play(String audioUrl, final int type, int position,
			String audioId) {
		// isPlaying becomes true only in onPrepared, so a repeat call for the same item while it
		// is still preparing takes the else branch and restarts preparation.
		if (currentPosition == position && currentAudioId.equals(audioId)
				&& isPlaying) {
			if (isPause) {
				setRestore();
			} else {
				setPause();
			}
		} else {
			// If the same item is chosen again, or nothing was selected (-1), a type 3 event with
			// state 6 is posted. Otherwise a type 1 event with state 4 is posted carrying the
			// previous position and id, so the old item can be reset.
			if ((currentPosition == position && currentAudioId.equals(audioId))
					|| currentPosition == -1) {
				AudioEvent event = new AudioEvent(3);
				event.setState(6);
				EventBus.getDefault().post(event);
			} else {
				AudioEvent event = new AudioEvent(1);
				event.setState(4);
				event.setPosition(currentPosition);
				event.setAudioId(currentAudioId);
				EventBus.getDefault().post(event);
			}

			currentPosition = position;
			currentAudioId = audioId;
			currentUrl = audioUrl;
			this.type = type;
			if (isPlaying && mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
				isPlaying = false;
				isPause = false;
			}
			// This releases a player that was created but never reached onPrepared, since the
			// block above only handles one with isPlaying set.
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
			mPlayer = new MediaPlayer();
			try {
				mPlayer.reset();
				mPlayer.setDataSource(currentUrl);
				// prepareAsync returns at once, and playback only starts later in onPrepared.
				mPlayer.prepareAsync();
				if (mPlayer != null) {
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (isPlaying && mPlayer != null) {
								mPlayer.stop();
								mPlayer.release();
								mPlayer = null;
								isPlaying = false;
								isPause = false;
								AudioEvent event = new AudioEvent(2);
								event.setState(4);
								event.setPosition(currentPosition);
								event.setAudioId(currentAudioId);
								EventBus.getDefault().post(event);

								// Position and id are reset to -1 and "-1" after the events are
								// posted, so the next play call takes the "nothing selected"
								// branch.
								AudioEvent event2 = new AudioEvent(-1);
								event2.setState(7);
								EventBus.getDefault().post(event2);
								currentPosition = -1;
								currentAudioId = "-1";
							}
						}
					});
					mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							if (mPlayer != null) {
								AudioEvent event = new AudioEvent(3);
								event.setState(1);
								event.setPosition(currentPosition);
								event.setAudioId(currentAudioId);
								EventBus.getDefault().post(event);
								mPlayer.start();
								isPlaying = true;
								isPause = false;
							}
						}
					});
					mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {

							// Returning false makes MediaPlayer call the completion listener. That
							// listener only tears down if isPlaying was already set.
							return false;
						}
					});
				}
			} catch (IOException e) {
				// If setDataSource fails, the new player is kept unprepared, and the next play
				// call releases it.
				e.printStackTrace();
			}
		}
	}

	public void stopPlay() {
		if (currentUrl != null) {
			currentUrl = null;
		}
		// The state 7 event is posted on every call, but the type 4 pause-style event is posted
		// only while isPlaying is set.
		AudioEvent event2 = new AudioEvent(-1);
		event2.setState(7);
		EventBus.getDefault().post(event2);
		if (isPlaying) {
			AudioEvent event = new AudioEvent(4);
			event.setState(4);
			event.setPosition(currentPosition);
			event.setAudioId(currentAudioId);
			EventBus.getDefault().post(event);
		}

		if (mPlayer != null) {
			// The listeners are detached before stop and release, so neither callback acts on this
			// player afterwards. The ids are reset only when a player existed.
			mPlayer.setOnPreparedListener(null);
			mPlayer.setOnCompletionListener(null);
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			isPlaying = false;
			isPause = false;
			currentAudioId = "-1";
			currentPosition = -1;
		}
		if (mPlayer != null) {
			mPlayer = null;
		}
	}

	public void onDestroy() {
		if (currentUrl != null) {
			currentUrl = null;
		}
		// This posts no events and leaves currentPosition and currentAudioId unchanged.
		if (isPlaying) {
			mPlayer.pause();
			mPlayer.release();
			mPlayer = null;
			isPlaying = false;
			isPause = false;
		}
		if (mPlayer != null) {
			mPlayer = null;
		}
	}

	public void setPause() {
		// This checks MediaPlayer.isPlaying rather than the isPlaying flag, so a player that is
		// still preparing or already paused is left alone.
		if (mPlayer != null && mPlayer.isPlaying()) {
			if (!isPause) {
				isPause = true;
				mPlayer.pause();
				AudioEvent event = new AudioEvent(4);
				event.setState(4);
				event.setPosition(currentPosition);
				event.setAudioId(currentAudioId);
				EventBus.getDefault().post(event);
			}
		}
	}

	public void setRestore() {
		if (mPlayer != null && isPlaying) {
			if (isPause) {
				isPause = false;
				AudioEvent event = new AudioEvent(3);
				event.setState(1);
				// Unlike the pause event, this resume event carries no position or audio id.
				EventBus.getDefault().post(event);
				mPlayer.start();

			}
		}
	}

	private Timer mTimer = new Timer();

	TimerTask mTimerTask = new TimerTask() {

		@Override
		public void run() {
			// An exception thrown out of a TimerTask cancels the whole Timer, so the catch keeps
			// the once-a-second tick alive.
			try {
				if (mPlayer != null && mPlayer.isPlaying()) {

					handleProgress.sendEmptyMessage(1);
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that first calls getInstance.
	 */
	Handler handleProgress = new Handler() {

		public void handleMessage(Message msg) {
			if (null == mPlayer) {
				// This drops ticks still queued after the player is gone.
				handleProgress.removeMessages(1);
				return;
			}
			int position = mPlayer.getCurrentPosition();
			int mDuration = mPlayer.getDuration();
			// Progress (state 8, both values in milliseconds) is posted only while the duration is
			// known (> 0) and audio is playing.
			if (mDuration > 0 && null != mPlayer && mPlayer.isPlaying()) {
				AudioEvent event = new AudioEvent(-1);
				event.setState(8);
				event.setCurrentTime(position);
				event.setTotalTtime(mDuration);
				EventBus.getDefault().post(event);
			}
		};
	};

}
