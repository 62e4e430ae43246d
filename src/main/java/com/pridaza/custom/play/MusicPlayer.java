/*
 * Plays a list of StudyItem entries through one MediaPlayer, keeping its own state in
 * mediaPlayerType and the current entry in position and item. next, last and completion pick an
 * index by rule, post the entry id to the server, refresh the notification, then either prepare
 * the player asynchronously or pass the entry to playVideo callbacks. onPrepared starts playback
 * once preparing ends. Registered MusicPlayerCallBack objects hear the state changes.
 * initMediaPlayer must run before playback, and setMusicList before setPosition, next or last.
 */
package com.pridaza.custom.play;

import android.media.MediaPlayer;

import com.pridaza.activity.study.MusicPlayActivity;
import com.pridaza.data.BaseModel;
import com.pridaza.data.study.StudyItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.service.MusicService;
import com.pridaza.utils.Helper;
import com.pridaza.utils.NotificationUtils;
import com.pridaza.utils.RandromUtils;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class MusicPlayer implements MusicPlayInterface, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
	MediaPlayer.OnSeekCompleteListener {
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	/**
	 * Rules read by next and last: ORDER stops at the list ends, LOOP wraps round, RANDOM takes
	 * the index from RandromUtils.radrom, and REPEAT keeps the index.
	 */
	public static final int ORDER = 1;
	public static final int LOOP = 2;
	public static final int RANDOM = 3;
	public static final int REPEAT = 4;

	/**
	 * getProgress, getDuration and getPlayerState read only this field, so each step that changes
	 * mPlayer sets it too.
	 */
	private int mediaPlayerType;
	private MediaPlayer mPlayer;
	private StudyItem item;
	/**
	 * -1 means nothing is chosen; with ORDER, next from -1 moves to index 0.
	 */
	private int position = -1;
	private ArrayList<StudyItem> list;
	private int rule = ORDER;
	private final static int NOTIFICATION_ID = 100;
	private ArrayList<MusicPlayerCallBack> callBacks;
	private String key;
	/**
	 * When true, entries of file type 0 go to playVideo callbacks instead of the media player.
	 */
	private boolean isPlayActivityVisible;

	public MusicPlayer(String key) {
		this.key = key;
		callBacks = new ArrayList<MusicPlayerCallBack>();
	}

	@Override
	public void play() {
		try {
			// Idle has no loaded source, so resetMediaPlayer loads the current entry and
			// onPrepared starts it; only a paused player resumes here, and preparing or playing
			// leaves things unchanged.
			if (mediaPlayerType == STATE_IDLE) {
				resetMediaPlayer();
			} else if (mediaPlayerType == STATE_PAUSED) {
				NotificationUtils.notify(MusicService.instance, R.drawable.notification_ico, item.getTitle(), item.getTitle(), "正在播放", NOTIFICATION_ID, MusicPlayActivity.class);
				mPlayer.start();
				mediaPlayerType = STATE_PLAYING;
				for (MusicPlayerCallBack callBack : callBacks) {
					if (callBack != null) {
						callBack.play();
					}
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void pause() {
		if (mediaPlayerType == STATE_PLAYING) {
			mPlayer.pause();
			NotificationUtils.notify(MusicService.instance, R.drawable.notification_ico, item.getTitle(), item.getTitle(), "已暂停", NOTIFICATION_ID, MusicPlayActivity.class);
			mediaPlayerType = STATE_PAUSED;
		} else if (mediaPlayerType == STATE_PREPARING) {
			mPlayer.reset();
			mediaPlayerType = STATE_IDLE;
		}
		for (MusicPlayerCallBack callBack : callBacks) {
			if (callBack != null) {
				callBack.pause();
			}
		}
	}

	@Override
	public void initMediaPlayer() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setOnPreparedListener(this);
		}
	}

	@Override
	public void resetMediaPlayer() {
		try {
			mPlayer.reset();
			// A local copy is used when item.isExist() is true, otherwise the URL; the reset comes
			// first so a new source can be set.
			if (item.isExist()) {
				mPlayer.setDataSource(item.getFilePath());
			} else {
				mPlayer.setDataSource(item.getUrlPath());
			}
			mPlayer.prepareAsync();
			mediaPlayerType = STATE_PREPARING;
			for (MusicPlayerCallBack callBack : callBacks) {
				if (callBack != null) {
					callBack.prepare();
				}
			}
		} catch (Exception e) {
			// On a failure such as a bad path, the player skips ahead through next(), which may
			// call this method again for the following entry.
			e.printStackTrace();
			next();
		}
	}

	/**
	 * @param list
	 *            the list to set
	 */
	@Override
	public void setMusicList(ArrayList<StudyItem> list) {
		this.list = list;
	}

	@Override
	public void clearMusicList() {
		if (this.list != null) {
			this.list.clear();
		}
	}

	@Override
	public void setRule(int rule) {
		this.rule = rule;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Callbacks get the finished entry's id before next() replaces item.
		for (MusicPlayerCallBack callBack : callBacks) {
			if (callBack != null) {
				callBack.complete(item.getId());
			}
		}
		next();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			if (mediaPlayerType != STATE_IDLE) {
				mPlayer.start();
				mediaPlayerType = STATE_PLAYING;
				for (MusicPlayerCallBack callBack : callBacks) {
					if (callBack != null) {
						callBack.play();
					}
				}
			}
		} catch (Exception e) {

		}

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
		// Returning false lets MediaPlayer go on to call onCompletion, which advances to the next
		// entry.
		return false;
	}

	@Override
	public void stop() {
		if (mPlayer != null) {
			mPlayer.reset();
			mediaPlayerType = STATE_IDLE;
			// Selects, without preparing it, the first entry of file type 1 after position; e.g.
			// once next() in ORDER has set -1, types [0, 1, 0] stop at index 1, and with no type 1
			// the scan ends on the last index.
			if (!list.isEmpty()) {
				while (position < list.size() - 1) {
					item = list.get(++position);
					if (item.getFileType() == 1) {
						break;
					}
				}
				for (MusicPlayerCallBack callBack : callBacks) {
					if (callBack != null) {
						callBack.loopOver();
					}
				}
			} else {
				// With an empty list only the notification is removed and no callback fires.
				NotificationUtils.dismiss(MusicService.instance, NOTIFICATION_ID);
			}
		}
	}

	public void realease() {
		if (mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void setPosition(int position) {
		// Only selects the entry; nothing loads until play or resetMediaPlayer. An index outside
		// the list makes list.get throw.
		this.position = position;
		this.item = list.get(position);
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void last() {
		switch (rule) {
		case ORDER:
			// In ORDER, index 0 has no previous entry, so the call returns with nothing changed.
			if (position > 0) {
				position = position - 1;
			} else {
				return;
			}
			break;
		case LOOP:
			if (position > 0) {
				position = position - 1;
			} else if (position == 0) {
				position = list.size() - 1;
			}
			break;
		case RANDOM:
			position = RandromUtils.radrom(list.size(), position);
			break;
		case REPEAT:

			break;
		}
		if (position < list.size()) {
			item = list.get(position);
			request();
			NotificationUtils.notify(MusicService.instance, R.drawable.notification_ico, item.getTitle(), item.getTitle(), "正在播放", NOTIFICATION_ID, MusicPlayActivity.class);
			// Type 1 goes to the media player; type 0 goes to playVideo callbacks only while
			// isPlayActivityVisible is true.
			if (item.getFileType() == 1) {
				resetMediaPlayer();
			} else if (item.getFileType() == 0) {
				if (isPlayActivityVisible) {
					for (MusicPlayerCallBack callBack : callBacks) {
						if (callBack != null) {
							callBack.playVideo();
						}
					}
				} else {
					resetMediaPlayer();
				}
			} else if (rule != REPEAT && hasPlayableItem()) {
				last();
			} else {
				mediaPlayerType = STATE_IDLE;
				NotificationUtils.dismiss(MusicService.instance, NOTIFICATION_ID);
			}
		}
	}

	@Override
	public void next() {
		switch (rule) {
		case ORDER:
			// ORDER past the last index sets -1 and calls stop(), which selects the first type-1
			// entry without playing it.
			if (position < list.size() - 1) {
				position = position + 1;
			} else {
				position = -1;
				NotificationUtils.dismiss(MusicService.instance, NOTIFICATION_ID);
				stop();
				return;
			}
			break;
		case LOOP:
			if (position < list.size() - 1) {
				position = position + 1;
			} else if (position == list.size() - 1) {
				position = 0;
			}
			break;
		case RANDOM:
			position = RandromUtils.radrom(list.size(), position);
			break;
		case REPEAT:

			break;
		}
		this.item = list.get(position);
		request();
		NotificationUtils.notify(MusicService.instance, R.drawable.notification_ico, item.getTitle(), item.getTitle(), "正在播放", NOTIFICATION_ID, MusicPlayActivity.class);
		if (item.getFileType() == 1) {
			resetMediaPlayer();
		} else if (item.getFileType() == 0) {
			if (isPlayActivityVisible) {
				for (MusicPlayerCallBack callBack : callBacks) {
					if (callBack != null) {
						callBack.playVideo();
					}
				}
			} else {
				resetMediaPlayer();
			}
		} else if (rule != REPEAT && hasPlayableItem()) {
			next();
		} else {
			mediaPlayerType = STATE_IDLE;
			NotificationUtils.dismiss(MusicService.instance, NOTIFICATION_ID);
		}
	}

	/**
	 * True when any entry has file type 0 or 1; next and last step over other types only while
	 * this holds.
	 */
	private boolean hasPlayableItem() {
		for (StudyItem studyItem : list) {
			if (studyItem.getFileType() == 1 || studyItem.getFileType() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts key and the entry id to BaseURL.STUDY_ADD without waiting; when the parsed code is 1,
	 * stores the returned Num as read count and clears the new count.
	 */
	private void request() {
		RequestParams params = new RequestParams();
		params.put("key", key);
		params.put("StudyId", item.getId());
		Helper.getHttpClient().post(BaseURL.STUDY_ADD, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				BaseModel obj = ParseJSON.baseValidate(response);
				if (obj.getCode() == 1) {
					item.setReadNum(response.optInt("Num"));
					if (item.getNewCount() != 0) {
						item.setNewCount(0);
					}
				}
			}
		});
	}

	/**
	 * @return the isPlayActivityVisible
	 */
	public boolean isPlayActivityVisible() {
		return isPlayActivityVisible;
	}

	/**
	 * @param isPlayActivityVisible
	 *            the isPlayActivityVisible to set
	 */
	public void setPlayActivityVisible(boolean isPlayActivityVisible) {
		this.isPlayActivityVisible = isPlayActivityVisible;
	}

	/**
	 * @return the item
	 */
	@Override
	public StudyItem getItem() {
		return item;
	}

	/**
	 * @return the rule
	 */
	@Override
	public int getRule() {
		return rule;
	}

	@Override
	public int getProgress() {
		// -1 unless playing, so paused and preparing give -1 too; getDuration works the same way.
		if (mPlayer != null && mediaPlayerType == STATE_PLAYING) {
			return mPlayer.getCurrentPosition();
		}
		return -1;
	}

	@Override
	public int getDuration() {
		if (mPlayer != null && mediaPlayerType == STATE_PLAYING) {
			return mPlayer.getDuration();
		}
		return -1;
	}

	@Override
	public void seekTo(int progress) {
		if (mPlayer != null) {
			try {
				mPlayer.seekTo(progress);
			} catch (IllegalStateException e) {

			}
		}
	}

	/**
	 * Callbacks keep insertion order; one added twice hears each event twice, and remove takes out
	 * only the first copy.
	 */
	public void addMusicPlayCallBack(MusicPlayerCallBack musicPlayerCallBack) {
		this.callBacks.add(musicPlayerCallBack);
	}

	public void removeMusicPlayCallBack(MusicPlayerCallBack musicPlayerCallBack) {
		this.callBacks.remove(musicPlayerCallBack);
	}

	@Override
	public boolean getPlayerState() {
		return mediaPlayerType == STATE_PLAYING || mediaPlayerType == STATE_PREPARING;
	}
}
