/*
 * Holds two separate groups of int codes: media kinds (0 to 2) and share destinations (1 to 10).
 * Values overlap between the groups, for example AUDIO and SINA are both 1.
 */
package com.pridaza.share.oauth;

public class ShareType {
	public static final int VIDEO = 0x00;
	public static final int AUDIO = 0x01;
	public static final int IMAGE = 0x02;

	public static final int SINA = 0x01;
	public static final int TENCENT = 0x02;
	public static final int RENREN = 0x03;
	public static final int QZONE = 0x04;
	public static final int WEIXIN = 0x05;
	public static final int E_MAIL = 0x06;
	public static final int SMS = 0x07;
	public static final int QQ_FRIEND = 0x08;
	public static final int WEIXIN_FRINEND = 0x09;
	public static final int WEIXIN_TIME_LINE = 0x0A;
}
