/*
 * Shares text and an image to QZone or Tencent Weibo through the Tencent SDK and reports results
 * through ShareHandler messages. The constructor restores a saved token into the SDK session;
 * authorize starts a login whose OAuthListener saves the returned token. share checks the session
 * with isBound, then sends the Weibo or QZone request chosen by the share type. ShareListener
 * turns each SDK reply or exception into message 3 or 4, which handleMessage hands to the
 * ShareResultInterface stored by share. So authorize must come before its login callback, and
 * share before any share result.
 */
package com.pridaza.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridaza.kingkids.R;
import com.pridaza.share.oauth.AccessTokenDB;
import com.pridaza.share.oauth.OAuthAccessToken;
import com.pridaza.share.oauth.OAuthResultInterface;
import com.pridaza.share.oauth.ShareErrorMsgParser;
import com.pridaza.share.oauth.ShareHandler;
import com.pridaza.share.oauth.ShareResultInterface;
import com.pridaza.share.oauth.WeiboShareInterface;
import com.pridaza.utils.Helper;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Hashtable;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QZONE 空间、腾讯微博分享
 * 
 */
public class QQWeibo extends ShareHandler implements WeiboShareInterface {
	/** Declare the local variable of activity */
	private Activity mActivity;
	/** Declare the local variable of ShareResultInterface */
	private ShareResultInterface mShareResultInterface;
	/** Declare the local variable of OAuthResultInterface */
	private OAuthResultInterface mOAuthResultInterface;
	/** Declare the local variable of tencent oauth access token db name */
	private String DB_NAME = "tencent_access_token";
	/** Declare the local variable of OAuth Base Object */
	private Tencent mTencent;
	/** Declare the local variable of oauth access token */
	private OAuthAccessToken accessToken;
	/** Declare the local variable of tencent authorization scope */
	private static final String SCOPE = "add_share,add_topic,add_pic_t,add_t";

	/**
	 * Assigned per instance in the constructor, so each QQWeibo keeps its own share type.
	 */
	private int SHARE_TYPE;
	
	/**
	 * Static, so all instances share one value; each constructor overwrites it with the qq_app_key
	 * resource before creating the SDK instance.
	 */
	private static String APP_ID = "";
	
	/** Declare the local variable of tencent error message collection */
	private Hashtable<Integer, String> errorCollection = null;

	/**
	 * Creates the SDK instance and, when the token stored under DB_NAME still has a valid session,
	 * loads its access token, expiry and open id into it, so isBound can succeed without a new
	 * login.
	 */
	public QQWeibo(Activity activity, int shareType) {
		this.mActivity = activity;
		this.SHARE_TYPE = shareType;
		APP_ID = activity.getApplicationContext().getString(R.string.qq_app_key);
		if(TextUtils.isEmpty(APP_ID)){
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.oauth_load_str), Toast.LENGTH_SHORT).show();
			mActivity.finish();
		}
		mTencent = Tencent.createInstance(APP_ID, mActivity.getApplicationContext());
		accessToken = AccessTokenDB.readAccessToken(DB_NAME, activity.getApplicationContext());

		if (accessToken.isSessionValid()) {
			// The SDK takes the expiry as a string, so the stored number is converted first.
			String expires_time = String.valueOf(accessToken.getExpiresTime());
			mTencent.setAccessToken(accessToken.getAccessToken(), expires_time);
			mTencent.setOpenId(accessToken.getOpenID());
		}
	}

	/**
	 * A null text falls back to the generic success or failure string resource. Other what values,
	 * such as the 1 sent when share starts, fall to the default case. It depends on
	 * mShareResultInterface having been set by share, and always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// What 3 carries the text from ShareListener.onComplete for accepted shares; rejected
		// shares arrive as 4 with an error text.
		case 3:
			String succMsg = (String) msg.obj;
			if (succMsg == null) {
				succMsg = mActivity.getResources().getString(R.string.share_success_str);
			}
			mShareResultInterface.shareSuccess(succMsg);
			break;
		case 4:
			String errMsg = (String) msg.obj;
			if (errMsg == null) {
				errMsg = mActivity.getResources().getString(R.string.share_fail_str);
			}
			mShareResultInterface.shareError(errMsg);
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * The host activity calls this so the Tencent SDK can process results of screens it launched,
	 * such as the login started by authorize.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Has a side effect: when the SDK session is no longer valid it calls clearBound, which wipes
	 * the saved token, so sharing needs a fresh authorize.
	 */
	@Override
	public boolean isBound() {
		if (mTencent.isSessionValid()) {
			return true;
		} else {
			clearBound();
		}
		return false;
	}

	/**
	 * Empties the SDK token and open id, logs out and deletes the record under DB_NAME; it returns
	 * false in every case.
	 */
	@Override
	public boolean clearBound() {
		mTencent.setAccessToken("", "0");
		mTencent.setOpenId("");
		mTencent.logout(mActivity);
		AccessTokenDB.clear(DB_NAME, mActivity.getApplicationContext());
		return false;
	}

	/**
	 * The callback is stored before login starts, because OAuthListener reports through
	 * mOAuthResultInterface; the SCOPE permissions are requested.
	 */
	@Override
	public void authorize(OAuthResultInterface oauthResult) {
		mOAuthResultInterface = oauthResult;
		mTencent.login(mActivity, SCOPE, new OAuthListener());
	}

	/**
	 * The result callback is stored first because handleMessage and the unbound branch both use
	 * it. A null image path becomes empty. Share type 2 goes to Tencent Weibo and 4 to QZone; any
	 * other type sends only the start message.
	 */
	@Override
	public void share(String shareImageURL, String shareMsg, ShareResultInterface shareResult) {
		this.mShareResultInterface = shareResult;
		shareImageURL = (TextUtils.isEmpty(shareImageURL) ? "" : shareImageURL);
		if (isBound()) {
			sendMessage(1);// 开始分享
			if(SHARE_TYPE == 2){
				addWeiboShare(shareMsg, shareImageURL);
			}else if(SHARE_TYPE == 4){
				String url = "";
				String msg = "";
				try {
					int index = shareMsg.lastIndexOf("http://");
					url = shareMsg.substring(index);
					msg = shareMsg.substring(0, index);
				} catch (Exception e) {
				}
				addQZONEShare(msg, shareImageURL, url);
			}

		} else {
			mShareResultInterface.shareError("未授权");
		}
	}

	/**
	 * 用户自定义分享内容到QZONE空间
	 * @param shareMsg
	 * @param imageURL
	 * @param link
	 */
	private void addQZONEShare(String shareMsg, String imageURL, String link) {
		// Posts to the QZone share/add_share endpoint with a fixed title resource, the link as
		// url, the remaining text as summary and the image address; ShareListener handles the
		// reply.
		Bundle parmas = new Bundle();
		parmas.putString("title", mActivity.getResources().getString(R.string.onclick_to_look_str));
		parmas.putString("url", link);
		parmas.putString("summary", shareMsg);
		parmas.putString("images", imageURL);
		parmas.putString("type", "4");
		mTencent.requestAsync("share/add_share", parmas, "POST", new ShareListener(), null);
	}
	
	/**
	 * 用户自定义分享内容到腾讯微博
	 * @param shareMsg
	 * @param imageURL
	 */
	private void addWeiboShare(String shareMsg, String imageURL){
		// The image is read as bytes from a local file path; when the file cannot be read, the pic
		// entry holds null.
		byte[] buff = getImageByteOfFile(imageURL);
		Bundle parmas = new Bundle();
		parmas.putString("content", shareMsg);
		parmas.putByteArray("pic", buff);
		mTencent.requestAsync("t/add_pic_t", parmas, "POST", new ShareListener(), null);
	}
	
	/**
	 * 根据文件的全路径获取字节数据
	 * @param file
	 * @return
	 */
	@SuppressWarnings("resource")
	private byte[] getImageByteOfFile(String file) {
		// Stays null for a null path or when opening or reading fails; otherwise it gets the whole
		// file, copied in 1024-byte chunks.
		byte bs[] = null;
		if (file != null) {
			try {
				FileInputStream intput = new FileInputStream(file);
				ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
				byte buffer[] = new byte[1024];
				int len = 0;
				while ((len = intput.read(buffer)) != -1) {
					outSteam.write(buffer, 0, len);
				}
				outSteam.close();
				intput.close();
				bs = outSteam.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bs;
	}
	
	/**
	 * Builds the code-to-text table on first use, then looks the code up. An unlisted code gives
	 * null, which makes onComplete fall back to the XML parser.
	 */
	private String errorInfo(int errorCode){
		if(errorCollection == null){
			errorCollection = new Hashtable<Integer, String>();
			resetCollection();
		}
		return errorCollection.get(errorCode);
	}
	
	/**
	 * Several codes share one text; for example, -106, 13 and 67 all map to the same
	 * already-shared message.
	 */
	private void resetCollection(){
		errorCollection.put(-6, "输入的文字内容信息包含敏感词汇");
		errorCollection.put(-7, "输入的文字内容信息包含敏感词汇");
		errorCollection.put(-57, "服务器繁忙");
		errorCollection.put(-58, "服务器繁忙!");
		errorCollection.put(-104, "QQ号码被限制使用，无法发布内容");
		errorCollection.put(-106, "您已经分享过了,不要太贪心哦!");
		errorCollection.put(-107, "正在发布，请等待");
		errorCollection.put(-117, "您没有分享权限,请重新授权");
		errorCollection.put(-122, "分享过于频繁,请稍后再试");
		errorCollection.put(2, "分享过于频繁,请稍后再试");
		errorCollection.put(3, "非微博用户,请注册后再分享");
		errorCollection.put(6, "该账号未开通微博");
		errorCollection.put(7, "用户未实名认证");
		errorCollection.put(9, "内容包含非法字符");
		errorCollection.put(10, "分享过于频繁,请稍后再试");
		errorCollection.put(13, "您已经分享过了,不要太贪心哦!");
		errorCollection.put(14, "您未实名认证,请认证后分享");
		errorCollection.put(67, "您已经分享过了,不要太贪心哦!");
		errorCollection.put(70, "图片上传失败");
		errorCollection.put(100010, "回调地址不合法");
		errorCollection.put(100011, "APP不处于上线状态");
		errorCollection.put(100013, "分享失败,请在\"更多\"->\"分享设置\" 中重新绑定后再次尝试");
		errorCollection.put(100014, "分享失败，请在\"更多\"->\"分享设置\" 中重新绑定后再次尝试");
		errorCollection.put(100015, "分享失败，请在\"更多\"->\"分享设置\" 中重新绑定后再次尝试");
		errorCollection.put(100021, "分享失败,请在\"更多\"->\"分享设置\" 中重新绑定后再次尝试");
		errorCollection.put(100030, "用户没有对该api进行授权。请在\"更多\"->\"分享设置\" 中重新绑定后再次尝试");
		errorCollection.put(9016, "分享失败,请在\"更多\"->\"分享设置\" 中重新绑定后再次尝试");
		errorCollection.put(9017, "分享失败,请在\"更多\"->\"分享设置\" 中重新绑定后再次尝试");
		errorCollection.put(9018, "分享失败,请在\"更多\"->\"分享设置\" 中重新绑定后再次尝试");
		errorCollection.put(9094, "分享失败,请在\"更多\"->\"分享设置\" 中重新绑定后再次尝试");
		errorCollection.put(9201, "系统内部错误。请通过企业QQ联系QQ登录支持人员，调查问题原因并获得解决方案。");
		errorCollection.put(9202, "系统内部错误。请通过企业QQ联系QQ登录支持人员，调查问题原因并获得解决方案。");
	}

	/**
	 * QQ空间、QQ微博分享的回调
	 *
	 */
	private class ShareListener implements IRequestListener {

		/**
		 * A ret of "0" counts as success. Otherwise the numeric ret is looked up in errorInfo, and
		 * an unlisted code gets its text from ShareErrorMsgParser using ret, errcode and
		 * qq_error_msg.xml. For example, ret "-106" finds its table text and sends what 4 with it.
		 */
		@Override
		public void onComplete(JSONObject arg0, Object arg1) {
			Helper.log("===>onComplete: " + arg0);
			String errMsg = "0";
			boolean succeeded = false;
			try {
				errMsg = arg0.getString("ret");
				if(errMsg.equals("0")){
					succeeded = true;
					errMsg = "分享成功";
				}else{
					// Integer.valueOf throws on a non-numeric ret; the catch below then leaves
					// errMsg holding the raw ret text, sent as a failure.
					String tempErrMsg = errorInfo(Integer.valueOf(errMsg));
					if(tempErrMsg == null){ 
						errMsg = ShareErrorMsgParser.parserErrorMsgForQQ(mActivity, arg0.getString("ret"), arg0.getString("errcode"), "qq_error_msg.xml");
					}else{
						errMsg = tempErrMsg;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendMessage(succeeded ? 3 : 4, errMsg);// 分享结果
		}

		/**
		 * Each exception callback reports failure as what 4. Only the two timeout cases pass a
		 * text; the rest use the generic failure string chosen in handleMessage.
		 */
		@Override
		public void onIOException(IOException arg0, Object arg1) {
			Helper.log("===>onIOException: " + arg0.getMessage());
			sendMessage(4);// 分享失败
		}

		@Override
		public void onMalformedURLException(MalformedURLException arg0, Object arg1) {
			Helper.log("===>onMalformedURLException: " + arg0.toString());
			sendMessage(4);// 分享失败
		}

		@Override
		public void onJSONException(JSONException arg0, Object arg1) {
			Helper.log("===>onJSONException:" + arg0.toString());
			sendMessage(4);// 分享失败
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0, Object arg1) {
			Helper.log("===>onConnectTimeoutException:" + arg0.getMessage());
			sendMessage(4, "连接超时");// 分享失败
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0, Object arg1) {
			Helper.log("===>SocketTimeoutException:" + arg0.getMessage());
			sendMessage(4, "连接超时");// 分享失败
		}

		@Override
		public void onUnknowException(Exception arg0, Object arg1) {
			Helper.log("===>onUnknowException:, " + arg0.getMessage());
			sendMessage(4);// 分享失败
		}

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
			Helper.log("===>HttpStatusException:" + arg0.getMessage());
			sendMessage(4);// 分享失败
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException arg0, Object arg1) {
			Helper.log("===>onNetworkUnavailableException:" + arg0.getMessage());
			sendMessage(4);// 分享失败
		}
	}

	/**
	 * OAuth authorized and callback interface
	 * 
	 */
	private class OAuthListener implements IUiListener {

		/**
		 * Builds a token from the whole login JSON, adds its openid and saves it under DB_NAME,
		 * where the constructor reads it back. A missing openid throws JSONException, which is
		 * reported as oauthError instead of success.
		 */
		@Override
		public void onComplete(JSONObject obj) {
			try {
				OAuthAccessToken token = new OAuthAccessToken(obj.toString());
				token.setOpenID(obj.getString("openid"));
				AccessTokenDB.keepAccessToken(DB_NAME, mActivity, token);
				mOAuthResultInterface.oauthSuccess("oauth success");
			} catch (JSONException e) {
				e.printStackTrace();
				mOAuthResultInterface.oauthError("json pull error");
			}
		}

		/**
		 * Errors and cancellation both reach the caller as oauthError, differing only in the text.
		 */
		@Override
		public void onError(UiError arg0) {
			mOAuthResultInterface.oauthError("oauth error");
		}

		@Override
		public void onCancel() {
			mOAuthResultInterface.oauthError("oauth clear");
		}
	}
}
