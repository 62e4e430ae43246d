/*
 * Registers and clears this Android device with the app's server, and after a successful
 * registration sets up JPush routing for the logged-in user. Both requests post the application
 * key, a device token and client type 0 through the shared HTTP client. The token is the hash code
 * of the person's id. The same hash becomes the JPush alias, so server records and pushes refer to
 * one value. Both methods read the key and person from the BaseApplication given to the
 * constructor.
 */
package com.pridaza.service;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pridaza.activity.base.BaseApplication;
import com.pridaza.kingkids.R;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class PushDevice {

	/**
	 * Source of the key and the logged-in person for every request.
	 */
	private BaseApplication application;

	public PushDevice(BaseApplication application) {
		this.application = application;
	}

	/**
	 * 此方法调用时，一定要登陆成功，且用户信息已经获取
	 */
	public void registerDeviceId() {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		// The token is the id's hashCode written as a decimal string, for example a hash of -5 is
		// sent as "-5".
		params.put("DeviceToken", String.valueOf(application.getPerson().getId().hashCode()));
		params.put("ClientType", Integer.valueOf(0));// 0代表android
		// Alias and tags are set only after the server accepts the device; on failure JPush is
		// left unchanged.
		Helper.getHttpClient().post(BaseURL.ADD_DEVICE_ID, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// 设置推送别名和标签
				HashSet<String> tags = new LinkedHashSet<String>();
				tags.add(application.getString(R.string.oid));
				tags.add(application.getPerson().getCenterId());
				JPushInterface.setAliasAndTags(application.getApplicationContext(), String.valueOf(application.getPerson().getId().hashCode()), tags, new TagAliasCallback() {
					// The alias and tag result is ignored, and resumePush runs without waiting for
					// it.
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {

					}
				});

				JPushInterface.resumePush(application.getApplicationContext());
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				super.onFailure(e, errorResponse);
			}
		});
	}

	/**
	 * 清除设备号
	 */
	public void clearDeviceId() {
		RequestParams params = new RequestParams();
		params.put("Key", application.getKey());
		// Sends the same hash as registerDeviceId, but as an Integer rather than a string.
		params.put("DeviceToken", Integer.valueOf(application.getPerson().getId().hashCode()));
		params.put("ClientType", Integer.valueOf(0));// 0代表android
		Helper.getHttpClient().post(BaseURL.CLEAR_DEVICE_ID, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Helper.log("清除设备号成功");
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				super.onFailure(e, errorResponse);
			}
		});
	}
}
