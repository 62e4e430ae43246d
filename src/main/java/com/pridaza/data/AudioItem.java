/*
 * Holds an audio entry's display name and source address as two plain string properties, with no
 * checks.
 */
package com.pridaza.data;

/**
 * 音频的名称及地址
 */
public class AudioItem {
	private String name;
	private String urlSrc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrlSrc() {
		return urlSrc;
	}

	public void setUrlSrc(String urlSrc) {
		this.urlSrc = urlSrc;
	}
}
