/*
 * Sends text, images, web pages, music and video to WeChat; per the class note, scene 0 targets a
 * friend chat and scene 1 the moments feed. Most share methods fill a media object, wrap it with a
 * title and description through newMessage, and hand it to send, which builds the request with the
 * scene. The constructor creates and registers the API with the app id from resources, so every
 * share goes through an instance that is already registered.
 */
package com.pridaza.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.pridaza.base.BasePath;
import com.pridaza.kingkids.R;
import com.pridaza.share.oauth.DownLoadImage;
import com.pridaza.share.oauth.ShareTools;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享，scene 0：微信好友，1：朋友圈
 */
public class WXShareAPI {
	private IWXAPI api;

	public WXShareAPI(Context context) {
		// The last argument, false, turns off the SDK's signature check.
		api = WXAPIFactory.createWXAPI(context, getAppID(context), false);
		api.registerApp(getAppID(context));
	}

	public static String getAppID(Context context) {
		return context.getString(R.string.wx_app_id);
	}

	public boolean wxAppInstalled() {
		return api.isWXAppInstalled();
	}

	/** 文字 */
	public void shareMessage(int scene, String title, String text) {
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		send(scene, newMessage(textObject, title, text));
	}

	/** 网络图片 */
	public void shareImage(int scene, String imageURL) {
		WXImageObject imageObject = new WXImageObject();
		imageObject.imageUrl = imageURL;
		// This message is built without newMessage, so no title or description is set on it.
		send(scene, new WXMediaMessage(imageObject));
	}

	/** 网页链接，图片作缩略图(先读缓存，没有再下载，失败则不带缩略图) */
	public void shareImageMessage(final int scene, String title, String description, String webUrl, String imageURL) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		final WXMediaMessage msg = newMessage(webpage, title, description);
		// The cache file path is the cache directory joined with a file name taken from the image
		// URL. send is called only from inside the callback, on either branch.
		ShareTools.getBitmap(imageURL, BasePath.cache_path + ShareTools.getFileName(imageURL),
				new DownLoadImage.DownLoadImageInterface() {
					@Override
					public void success(Bitmap bitmap) {
						msg.setThumbImage(bitmap);
						send(scene, msg);
					}

					@Override
					public void error() {
						send(scene, msg);
					}
				});
	}

	/** 音乐：musicUrl 为网页，musicDataUrl 为音频地址 */
	public void shareMusicWX(int scene, String title, String description, String musicUrl, String musicDataUrl) {
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = musicUrl;
		music.musicDataUrl = musicDataUrl;
		send(scene, newMessage(music, title, description));
	}

	/** 视频网页 */
	public void shareVideoWX(int scene, String title, String description, String videoUrl) {
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = videoUrl;
		send(scene, newMessage(video, title, description));
	}

	private WXMediaMessage newMessage(WXMediaMessage.IMediaObject object, String title, String description) {
		WXMediaMessage msg = new WXMediaMessage(object);
		msg.title = title;
		msg.description = description;
		return msg;
	}

	private void send(int scene, WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = scene;
		// The scene is passed on as given; nothing here checks that it is 0 or 1.
		api.sendReq(req);
	}
}
