/*
 * Stand-in for the WeChat SDK's WXImageObject: an image, given by its URL, shared through WXMediaMessage.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imageUrl;
}
