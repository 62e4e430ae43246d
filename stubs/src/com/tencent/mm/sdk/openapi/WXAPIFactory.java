/*
 * Stand-in for the WeChat SDK's WXAPIFactory. WeChat cannot be installed here, so the API answers as
 * the SDK does on a phone without it: not installed, nothing registered or sent, no intent from WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean registerApp(String appId) {
				return false;
			}

			public boolean sendReq(BaseReq req) {
				return false;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
