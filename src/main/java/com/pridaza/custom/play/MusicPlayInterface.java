/*
 * Contract for a list player: callers hand it StudyItem entries, pick a position and an order
 * rule, then drive playback, seeking and moves between items.
 */
package com.pridaza.custom.play;

import com.pridaza.data.study.StudyItem;

import java.util.ArrayList;

public interface MusicPlayInterface {
	void play();

	void pause();

	void initMediaPlayer();

	void resetMediaPlayer();

	void setMusicList(ArrayList<StudyItem> mList);

	void clearMusicList();

	void setRule(int rule);

	void setPosition(int position);

	void stop();
	
	void seekTo(int progress);

	void next();

	void last();
	
	StudyItem getItem();
	
	int getRule();
	
	int getProgress();
	
	int getDuration();
	int getPosition();
	
	boolean getPlayerState();
}
