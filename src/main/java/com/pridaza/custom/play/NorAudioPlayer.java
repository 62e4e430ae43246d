/*
 * Plays one audio path through a MediaPlayer made in the constructor, tracking state in playState
 * and reporting to one SongPlayCallBack. play prepares asynchronously from idle or resumes from
 * pause, and onPrepared starts playback. From the first play on, a handler task runs every second
 * and reports position and duration while playing, until release cancels it. setAudioPath must be
 * called before play from idle; after release the player is gone for good.
 */
package com.pridaza.custom.play;

import android.media.MediaPlayer;
import android.os.Handler;

import com.pridaza.utils.Helper;

public class NorAudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	public static final int STATE_IDLE = 0;// 空闲
	public static final int STATE_PREPARING = 1;// 准备
	public static final int STATE_PLAYING = 2;// 播放
	public static final int STATE_PAUSED = 3;// 暂停
	public static final int STATE_ERROR = 4;// 出错

	private MediaPlayer mMediaPlayer;
	private String filePath;
	private int playState;
	/**
	 * Bound to the looper of the constructing thread, so the ticks run there.
	 */
	private Handler handler = new Handler();
	private SongPlayCallBack songPlayCallBack;

	public NorAudioPlayer() {
		initMediaPlayer();
	}

	private void initMediaPlayer() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		playState = STATE_IDLE;
	}

	private Runnable timeRunnable=new Runnable() {
		
		@Override
		public void run() {
			if (getPlayerState() == STATE_PLAYING) {
				if(songPlayCallBack!=null){
					songPlayCallBack.setProgress(mMediaPlayer.getCurrentPosition(),getDuration());
				}
			} 
			// Reschedules itself on every run, so ticks continue through pauses and errors until
			// release.
			handler.postDelayed(timeRunnable, 1000);
		}
	};

	private void startTime() {
		// Removing first leaves a single pending task however often play runs.
		handler.removeCallbacks(timeRunnable);
		handler.post(timeRunnable);
	}

	public void play() {
		try {
			// Preparing, playing and error leave the state as is; after an error, stop must return
			// it to idle before play loads again.
			if (playState == STATE_IDLE) {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(filePath);
				mMediaPlayer.prepareAsync();
				playState = STATE_PREPARING;
				if(songPlayCallBack!=null){
					songPlayCallBack.onPrepare();
				}
			} else if (playState == STATE_PAUSED) {
				mMediaPlayer.start();
				playState = STATE_PLAYING;
				if(songPlayCallBack!=null){
					songPlayCallBack.onPlay();
				}
			}
			startTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		if (playState == STATE_PLAYING) {
			mMediaPlayer.pause();
		}
		// The state becomes paused whatever it was, and no callback fires.
		playState = STATE_PAUSED;
	}

	public void stop() {
		// The path is kept, so the next play reloads the same file; no callback fires.
		mMediaPlayer.reset();
		playState = STATE_IDLE;
	}

	public void release() {
		handler.removeCallbacks(timeRunnable);
		playState = STATE_IDLE;
		mMediaPlayer.reset();
		mMediaPlayer.release();
		mMediaPlayer = null;
	}

	public void seekTo(int progress) {
		if (playState == STATE_IDLE
				|| playState == STATE_PREPARING
				|| playState == STATE_PAUSED
				|| playState == STATE_ERROR) {

		} else if (playState == STATE_PLAYING) {
			// progress is a percentage: with a 200000 ms duration, 25 seeks to 50000 ms; other
			// states ignore it.
			mMediaPlayer.seekTo((getDuration() * progress) / 100);
		}
	}

	public int getDuration() {
		if (playState == STATE_PLAYING) {
			return mMediaPlayer.getDuration();
		}
		return -1;
	}

	public int getPosition() {
		if (playState == STATE_PLAYING) {
			return mMediaPlayer.getCurrentPosition();
		}
		// 0, not -1, when not playing.
		return 0;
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
		playState = STATE_ERROR;
		if(songPlayCallBack!=null){
			songPlayCallBack.onError();
		}
		// Returning true marks the error handled, so MediaPlayer skips onCompletion and the state
		// stays STATE_ERROR.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playState = STATE_IDLE;
		if(songPlayCallBack!=null){
			songPlayCallBack.onComplete();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			// setTotalDuration runs after the state becomes playing, since getDuration gives -1
			// before that.
			if (playState == STATE_PREPARING) {
				mMediaPlayer.start();
				playState = STATE_PLAYING;
				if(songPlayCallBack!=null){
					songPlayCallBack.onPlay();
					songPlayCallBack.setTotalDuration(getDuration());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the playState
	 */
	public int getPlayerState() {
		return playState;
	}

	/**
	 * @param filePath
	 *            the audio path to set
	 */
	public void setAudioPath(String filePath) {
		this.filePath = filePath;

	}

	/**
	 * @return the audioPath
	 */
	public String getAudioPath() {
		return filePath;
	}

	/**
	 * @param audioPlayCallBack
	 *            the audioPlayCallBack to set
	 */
	public void setPlayCallBack(SongPlayCallBack audioPlayCallBack) {
		this.songPlayCallBack = audioPlayCallBack;
	}

}
