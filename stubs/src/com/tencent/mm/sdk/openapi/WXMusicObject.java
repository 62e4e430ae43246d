/*
 * Stand-in for the WeChat SDK's WXMusicObject: a music page and its audio stream, shared through
 * WXMediaMessage.
 */
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
	public String musicDataUrl;
}
