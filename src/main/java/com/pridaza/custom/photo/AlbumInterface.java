/*
 * Contract for an album component that is fed a list of strings through init.
 */
package com.pridaza.custom.photo;

import java.util.ArrayList;

/**
 * 自定义相册组件的基类
 */
public interface AlbumInterface {
	public void init(ArrayList<String> data);
}
