/*
 * Posts a status to Sina Weibo through the Weibo SDK, with an image when a local file exists, and
 * manages the OAuth token behind it. The constructor reads the app key and redirect URL, loads the
 * saved token into the static accessToken and builds a StatusesAPI from it. share stores the
 * caller's callback. The SDK listener SendWeibo turns each result into message code 3 or 4 via the
 * inherited sendMessage, and handleMessage turns that into shareSuccess or shareError.
 * AuthDialogListener saves a new token and rebuilds the API so later shares use it.
 */
package com.pridaza.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.pridaza.kingkids.R;
import com.pridaza.share.oauth.OAuthResultInterface;
import com.pridaza.share.oauth.ShareErrorMsgParser;
import com.pridaza.share.oauth.ShareHandler;
import com.pridaza.share.oauth.ShareResultInterface;
import com.pridaza.share.oauth.WeiboShareInterface;
import com.pridaza.utils.Helper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeibo extends ShareHandler implements WeiboShareInterface {
	/**
	 * Static, so the token is shared by all instances; isBound, clearBound and the login listener
	 * all read or replace it.
	 */
	public static Oauth2AccessToken accessToken;
    
	private Activity mAuthActivity;
	private ShareResultInterface mShareResultInterface;
	private OAuthResultInterface mOAuthResultInterface;
		
	private Weibo mWeibo;  
	private StatusesAPI statuseAPI;
	
	private static String CONSUMER_KEY = "";// 开发者的appkey
	private static String REDIRECT_URL = "";// 授权回调地址
	
	public SinaWeibo(Activity mActivity) {
		this.mAuthActivity = mActivity;
		CONSUMER_KEY = mActivity.getApplicationContext().getString(R.string.sina_app_key);
		REDIRECT_URL = mActivity.getApplicationContext().getString(R.string.app_website);
		if(TextUtils.isEmpty(CONSUMER_KEY)|| TextUtils.isEmpty(REDIRECT_URL)){
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.oauth_load_str), Toast.LENGTH_SHORT).show();
			mActivity.finish();
		}

		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		accessToken = AccessTokenKeeper.readAccessToken(mActivity);
		statuseAPI = new StatusesAPI(accessToken);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Code 3 means success and code 4 carries error text in obj; both use
		// mShareResultInterface, which share sets before any message is sent.
		switch (msg.what) {
		case 3:
			mShareResultInterface.shareSuccess("share success");
			break;
		case 4:
			String errorMsg = (String) msg.obj;
			// A JSON body is mapped from its error_code to a message through sina_error_msg.xml.
			// Plain text such as "未授权" throws JSONException and is kept as it is. Either way, an
			// empty result becomes the bare failure text and anything else gets the failure
			// prefix.
			try {
				JSONObject json = new JSONObject(errorMsg);
				String errorCode = json.getString("error_code");
				errorMsg = ShareErrorMsgParser.parserErrorMsg(mAuthActivity,errorCode,"sina_error_msg.xml");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(TextUtils.isEmpty(errorMsg)){
				errorMsg = "分享失败";
			}else{
				errorMsg = "分享失败: "+errorMsg;
			}
			mShareResultInterface.shareError(errorMsg);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void share(String shareImageURL, String shareMsg,
			final ShareResultInterface shareResult) {
		mShareResultInterface = shareResult;
		sendMessage(1);
		if(isBound()){
			// shareImageURL is treated as a local path: an existing file is uploaded along with
			// the text, otherwise only the text is posted.
			File file = new File(shareImageURL);
			if(file.exists()){
				statuseAPI.upload(shareMsg, shareImageURL, "", "", new SendWeibo());
			}else{
				statuseAPI.update(shareMsg, "", "", new SendWeibo());
			}
		}else{
			sendMessage(4, "未授权");
		}
		
	}

	@Override
	public boolean isBound() {
		return accessToken.isSessionValid();
	}

	@Override
	public void authorize(OAuthResultInterface oauthResult) {
		mOAuthResultInterface = oauthResult;
		// Clearing WebView cookies keeps the login page from reusing a previous account's session.
		CookieSyncManager.createInstance(mAuthActivity);
		CookieManager.getInstance().removeAllCookie();
		mWeibo.authorize(mAuthActivity, new AuthDialogListener());
	}

	@Override
	public boolean clearBound() {
		AccessTokenKeeper.clear(mAuthActivity);// 退出后清空保存的数据
		// Zeroing the expiry and token makes isSessionValid false on the shared token object, so
		// isBound fails until the user authorizes again.
		accessToken.setExpiresTime(0);
		accessToken.setToken("");
		return true;
	}
	
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			accessToken = new Oauth2AccessToken(token, expires_in);
			// Only a valid token is saved and given a new StatusesAPI; otherwise no oauth callback
			// fires.
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.keepAccessToken(mAuthActivity, accessToken);
				 statuseAPI = new StatusesAPI(accessToken);
				 mOAuthResultInterface.oauthSuccess("oauth success");
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			mOAuthResultInterface.oauthError("Auth error : "+e.getMessage());
		}

		@Override
		public void onCancel() {
			 mOAuthResultInterface.oauthError("Auth cancel");
		}
		@Override
		public void onWeiboException(WeiboException e) {
			 mOAuthResultInterface.oauthError("Auth exception : "+e.getMessage());
		}
	}
	
	class SendWeibo implements RequestListener{

		@Override
		public void onComplete(String response) {
			Helper.log("====>onComplete: "+response);
			sendMessage(3, response);
		}

		@Override
		public void onIOException(IOException e) {
			sendMessage(4, "分享失败,文件读取有误");
			e.printStackTrace();
		}

		@Override
		public void onError(WeiboException e) {
			sendMessage(4, e.getMessage());
			Helper.log("====>onError: "+e.getStatusCode()+", "+e.getMessage());
			e.printStackTrace();
		}
	}
}
