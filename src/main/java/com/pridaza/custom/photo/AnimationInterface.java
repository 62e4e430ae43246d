/*
 * Controls an animated album: setDatas supplies the photos, then start, pause and cancel drive
 * playback.
 */
package com.pridaza.custom.photo;

import com.pridaza.data.friend.myself.PhotoItem;

import java.util.ArrayList;

/**
 * 
 * 动画相册的基类
 */
public interface AnimationInterface {
	public void setDatas(ArrayList<PhotoItem> datas);
	public void cancel();
	public void start();
	public void pause();
}
