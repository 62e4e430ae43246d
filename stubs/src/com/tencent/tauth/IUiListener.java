/*
 * Stand-in for the QQ Open SDK's IUiListener: the end of a login.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
