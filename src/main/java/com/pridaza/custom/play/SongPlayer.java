/*
 * Single shared player, reached through getInstance, that streams one path with one MediaPlayer
 * and reports to one SongPlayCallBack. play prepares asynchronously from idle or resumes from
 * pause, and onPrepared starts playback and reports the duration. From the first play on, a
 * handler task reports progress every second until release. stop and completion clear the path, so
 * setAudioPath must run again before the next play; release also clears the shared instance, so
 * getInstance then builds a new one.
 */
package com.pridaza.custom.play;

import android.media.MediaPlayer;
import android.os.Handler;

import com.pridaza.utils.Helper;

/**
 * 流式播放器
 */
public class SongPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	public static final int STATE_IDLE = 0;// 空闲
	public static final int STATE_PREPARING = 1;// 准备
	public static final int STATE_PLAYING = 2;// 播放
	public static final int STATE_PAUSED = 3;// 暂停
	public static final int STATE_ERROR = 4;// 出错
	private MediaPlayer mMediaPlayer;
	private static SongPlayer songPlayer;
	private String songPath;
	private int playState = STATE_IDLE;
	/**
	 * Bound to the looper of the thread that first calls getInstance.
	 */
	private Handler handler = new Handler();
	private SongPlayCallBack songPlayCallBack;
	/**
	 * Kept for callers; nothing in this class reads it.
	 */
	private int currentId;// 当前播放ID

	private SongPlayer() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		playState = STATE_IDLE;

	}

	public static SongPlayer getInstance() {
		if (songPlayer == null) {
			// The second check inside the lock keeps two threads from both creating an instance.
			synchronized (SongPlayer.class) {
				if (songPlayer == null) {
					songPlayer = new SongPlayer();
				}
			}
		}
		return songPlayer;
	}

	public void setId(int id) {
		this.currentId = id;
	}

	public int getId() {
		return this.currentId;
	}

	private Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			// getPlayerState is also true while preparing, when getDuration reports -1.
			if (getPlayerState() && songPlayCallBack != null) {
				songPlayCallBack.setProgress(mMediaPlayer.getCurrentPosition(), getDuration());
			}
			handler.postDelayed(timeRunnable, 1000);
		}
	};

	private void startTime() {
		handler.removeCallbacks(timeRunnable);
		handler.post(timeRunnable);
	}

	public void play() {
		try {
			if (playState == STATE_IDLE) {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(songPath);
				mMediaPlayer.prepareAsync();
				playState = STATE_PREPARING;
				if (songPlayCallBack != null) {
					songPlayCallBack.onPrepare();
				}
			} else if (playState == STATE_PAUSED) {
				mMediaPlayer.start();
				playState = STATE_PLAYING;
				if (songPlayCallBack != null) {
					songPlayCallBack.onPlay();
					songPlayCallBack.setTotalDuration(mMediaPlayer.getDuration());
				}
			}
			startTime();
		} catch (Exception e) {
			e.printStackTrace();
			// onError never sets STATE_ERROR; only a failure here does, and play then does nothing
			// until stop returns to idle.
			playState = STATE_ERROR;
		}
	}

	public void pause() {
		mMediaPlayer.pause();
		playState = STATE_PAUSED;
		if (songPlayCallBack != null) {
			// Unlike NorAudioPlayer, pausing notifies the callback.
			songPlayCallBack.onPause();
		}
	}

	public void stop() {
		mMediaPlayer.reset();
		playState = STATE_IDLE;
		songPath = "";
		if (songPlayCallBack != null) {
			songPlayCallBack.onStop();
		}
	}

	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		handler.removeCallbacks(timeRunnable);
		playState = STATE_IDLE;
		synchronized (SongPlayer.class) {
			// Clearing only when this is the shared instance keeps an older instance from dropping
			// a newer one; the null check lets release run twice.
			if (songPlayer == this) {
				songPlayer = null;
			}
		}
	}

	public String getAudioPath() {
		return songPath;
	}

	public void setAudioPath(String songPath) {
		this.songPath = songPath;
	}

	public void seekTo(int progress) {
		if (playState == STATE_IDLE || playState == STATE_PREPARING || playState == STATE_PAUSED) {
		} else if (playState == STATE_PLAYING) {
			// progress is in milliseconds, unlike NorAudioPlayer's percentage; other states ignore
			// it.
			mMediaPlayer.seekTo(progress);
		}
	}

	public int getDuration() {
		if (mMediaPlayer != null && playState == STATE_PLAYING) {
			return mMediaPlayer.getDuration();
		}
		return -1;
	}

	public int getPosition() {
		if (mMediaPlayer != null && playState == STATE_PLAYING) {
			return mMediaPlayer.getCurrentPosition();
		}
		return -1;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			Helper.log("URL is not valid");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Helper.log("Media server died");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Helper.log("media player error_unknown");
			break;
		}
		// Returning false makes MediaPlayer call onCompletion next, which sets idle and fires
		// onComplete.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playState = STATE_IDLE;
		songPath = "";
		if (songPlayCallBack != null) {
			songPlayCallBack.onComplete();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			// Any state but idle starts playback, so stop during preparing keeps the source from
			// starting.
			if (playState != STATE_IDLE) {
				mMediaPlayer.start();
				playState = STATE_PLAYING;
				if (songPlayCallBack != null) {
					songPlayCallBack.onPlay();
					songPlayCallBack.setTotalDuration(getDuration());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getPlayerState() {
		if (playState == STATE_PLAYING || playState == STATE_PREPARING) {
			return true;
		}
		return false;
	}

	public void setPlayCallBack(SongPlayCallBack audioPlayCallBack) {
		this.songPlayCallBack = audioPlayCallBack;
	}

}
