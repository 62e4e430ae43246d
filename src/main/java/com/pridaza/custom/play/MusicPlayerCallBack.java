/*
 * Listener base with empty methods, so subclasses override only the MusicPlayer events they need.
 */
package com.pridaza.custom.play;

/**
 * 音乐播放回调
 * 
 */
public class MusicPlayerCallBack {
	public void start() {

	}

	public void play() {

	}
	
	public void prepare() {

	}

	public void pause() {

	}

	public void stop() {

	}

	public void complete(String id) {

	}
	
	public void playVideo() {
		
	}
	
	public void loopOver() {
		
	}
}
