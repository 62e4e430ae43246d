/*
 * Stand-in for the Sina Weibo SDK's WeiboException: a failed API call, with its HTTP status (-1 when
 * there was no answer).
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	private int statusCode = -1;

	public WeiboException(String message) {
		super(message);
	}

	public int getStatusCode() {
		return statusCode;
	}
}
