/*
 * Callback through which a share attempt reports success or failure, each with a message.
 */
package com.pridaza.share.oauth;

/**
 * 分享返回结果
 * 
 */
public interface ShareResultInterface {

	public void shareSuccess(String succeMsg);
	public void shareError(String errorMsg);
}
