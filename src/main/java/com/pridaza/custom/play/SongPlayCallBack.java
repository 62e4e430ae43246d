/*
 * Listener base with empty methods used by NorAudioPlayer and SongPlayer; subclasses override only
 * the events they need.
 */
package com.pridaza.custom.play;

/**
 * 音频播放回调
 * 
 */
public class SongPlayCallBack {
	public void onPrepare() {
		
	}
	
	public void onPlay() {
		
	}
	
	public void onPause() {
		
	}
	
	public void onStop() {
		
	}
	
	public void onComplete() {
		
	}
	
	public void setProgress(int currentTime,int totalTime) {
		
	}
	
	public void setTotalDuration(int totalTime) {
		
	}
	
	public void onError() {
		
	}
}
