/*
 * Publishes a feed entry to RenRen through the RenRen SDK client and handles the user's login for
 * it. The constructor must run first: it loads the app credentials from string resources and sets
 * up the shared RennClient with the publish_feed scope and bearer tokens. authorize logs in
 * through a listener, and isBound reports the client's login state. share splits the message into
 * text and a trailing link, then sends an asynchronous feed request whose result goes straight to
 * the caller's ShareResultInterface.
 */
package com.pridaza.share;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridaza.kingkids.R;
import com.pridaza.share.oauth.OAuthResultInterface;
import com.pridaza.share.oauth.ShareHandler;
import com.pridaza.share.oauth.ShareResultInterface;
import com.pridaza.share.oauth.WeiboShareInterface;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutFeedParam;

public class RenRenWeibo extends ShareHandler implements WeiboShareInterface {

	/**
	 * Static, so each new instance overwrites these credentials for every instance with the values
	 * read in the constructor.
	 */
	private static String API_KEY = "";/* 自己申请人人api时候返回的码 */
	private static String SECRET_KEY = "";/* 自己申请人人api时候返回码 */
	private static String APP_ID = "";/* 自己申请人人api时候返回的码 */

	private RennClient renren;
	private Activity mActivity;
	private String appName;
	private String websiteURL;

	public RenRenWeibo(Activity activity) {
		mActivity = activity;
		API_KEY = mActivity.getApplicationContext().getString(R.string.rr_app_key);
		SECRET_KEY = mActivity.getApplicationContext().getString(R.string.rr_secret_key);
		APP_ID = mActivity.getApplicationContext().getString(R.string.rr_app_id);
		// When any credential is empty the host activity is told to finish, but the constructor
		// does not return, so the client setup below still runs.
		if(TextUtils.isEmpty(API_KEY)|| TextUtils.isEmpty(SECRET_KEY)
				|| TextUtils.isEmpty(APP_ID)){
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.oauth_load_str), Toast.LENGTH_SHORT).show();
			mActivity.finish();
		}
		websiteURL = mActivity.getResources().getString(R.string.app_website);
		appName = mActivity.getResources().getString(com.handmark.R.string.app_name);
		renren = RennClient.getInstance(activity);
		renren.init(APP_ID, API_KEY, SECRET_KEY);
		renren.setScope("publish_feed");
		renren.setTokenType("bearer");
	}

	/**
	 * Returns false for every message; share and authorize report their results through callbacks
	 * instead.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	
	/**
	 * 分享信息
	 * 
	 * @param shareImageURL
	 *            用户要分享的图片
	 * @param shareMsg
	 *            信息内容，末尾带链接
	 * @param shareResult
	 *            分享是否成功的用户接口
	 */
	@Override
	public void share(String shareImageURL, String shareMsg, final ShareResultInterface shareResult) {	
		// A null or empty image URL becomes an empty string, so the feed is sent without an image.
		if(TextUtils.isEmpty(shareImageURL)){
			shareImageURL = "";
		}
		String linkURL;
		String shareTempMsg;
		try{
			int index= shareMsg.lastIndexOf("http://");
			linkURL = shareMsg.substring(index);
			shareTempMsg = shareMsg.substring(0,index);
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mActivity, "Link URL Not Exist!", Toast.LENGTH_LONG).show();
			return;
		}
		
		if (isBound()) {
			sendMessage(1);
			PutFeedParam param = new PutFeedParam();	
			param.setMessage(mActivity.getString(R.string.send_new_work));
			param.setTitle(mActivity.getString(R.string.onclick_to_look_str));
			param.setDescription(shareTempMsg);
			param.setImageUrl(shareImageURL);
			param.setTargetUrl(linkURL);
			param.setActionName(appName);
			param.setActionTargetUrl(websiteURL);
			try {
				// The request is asynchronous, and onSuccess or onFailed reports to shareResult
				// later; a RennException thrown while sending is reported as a timeout.
				renren.getRennService().sendAsynRequest(param, new RennExecutor.CallBack() {
					@Override
					public void onSuccess(RennResponse response) {
						shareResult.shareSuccess("share success");
					}
					@Override
					public void onFailed(String errorCode, String errorMessage) {
						shareResult.shareError(errorMessage);
					}
				});
			} catch (RennException e) {
				e.printStackTrace();
				shareResult.shareError("连接超时");
			}
		}else{
			shareResult.shareError("未授权");
		}
	}

	@Override
	public boolean isBound() {
		return renren.isLogin();
	}

	@Override
	public boolean clearBound() {
		renren.logout();
		return true;
	}

	@Override
	public void authorize(final OAuthResultInterface oauthResult ) {
		// The listener is registered before login so the result reaches oauthResult; a cancelled
		// login is reported through oauthClear.
		renren.setLoginListener(new RennClient.LoginListener() {
			public void onLoginSuccess() {
				oauthResult.oauthSuccess("oauth success");
				
			}
			public void onLoginCanceled() {
				oauthResult.oauthClear("oauth success");
			}
		});
		renren.login(mActivity);
	}

}
