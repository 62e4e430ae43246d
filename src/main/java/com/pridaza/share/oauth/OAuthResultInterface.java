/*
 * Callback reporting an authorization's success, failure or clearing, each with a message.
 */
package com.pridaza.share.oauth;

public interface OAuthResultInterface {
	public void oauthSuccess(String succeMsg);
	public void oauthError(String errorMsg);
	public void oauthClear(String clearMsg);
	
}
