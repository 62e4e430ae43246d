/*
 * Screen where a user changes their password. init loads the layout and wires the top bar. The
 * right button checks the three fields and, if they pass, posts the old and new passwords with
 * getKey() to the change-password endpoint. On a successful reply, the "Hash" entry in the
 * "HappyStudy" preferences is rebuilt from the saved user name and the new password, and the
 * screen closes. The left button hides the keyboard and closes.
 */
package com.pridaza.activity.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.data.BaseModel;
import com.pridaza.kingkids.R;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.utils.MD5;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UpdatePWDActivity extends BaseActivity {
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText repeatPwdEdit;

	@Override
	protected void init() {
		setContentView(R.layout.change_password);
		initTopBar();
		oldPwdEdit = (EditText) findViewById(R.id.change_oldpwd_edit);
		newPwdEdit = (EditText) findViewById(R.id.change_newpwd_edit);
		repeatPwdEdit = (EditText) findViewById(R.id.change_repeatpwd_edit);
	}

	@Override
	protected void main() {

	}

	private void initTopBar() {
		TopBar mTopBar = (TopBar) findViewById(R.id.change_pwd_topbar);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				String oldPwd = oldPwdEdit.getText().toString().trim();
				String newPwd = newPwdEdit.getText().toString().trim();
				String repeatPwd = repeatPwdEdit.getText().toString().trim();
				// Checks run in order and stop at the first failure. The length checks
				// short-circuit, so only the first field out of range shows the alert: with a
				// 4-character old password it toasts once and the other fields are never checked.
				if (TextUtils.isEmpty(oldPwd)) {
					Helper.toast(UpdatePWDActivity.this,
							R.string.people_changepwd_input_old_pwd);
				} else if (TextUtils.isEmpty(newPwd)) {
					Helper.toast(UpdatePWDActivity.this, R.string.new_pwd_null);
				} else if (checkLength(oldPwd) && checkLength(newPwd)
						&& checkLength(repeatPwd)) {
					// Both values were trimmed above, so "abc123 " matches "abc123".
					if (newPwd.equals(repeatPwd)) {
						requestChangePWD();
					} else {
						Helper.toast(UpdatePWDActivity.this,
								R.string.pwd_not_same);
					}
				}
			}

			@Override
			public void leftBtnClick() {
				Helper.hideInputMethod(UpdatePWDActivity.this, repeatPwdEdit);
				UpdatePWDActivity.this.finish();
			}
		});
	}

	private void requestChangePWD() {
		// The dialog opened here is removed in onFinish, which the handler runs after either
		// onSuccess or onFailure.
		Helper.showDialog(this);
		String oldPwd = oldPwdEdit.getText().toString();
		String newPwd = newPwdEdit.getText().toString();
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("OldPwd", oldPwd);
		params.put("NewPwd", newPwd);
		Helper.getHttpClient().post(BaseURL.CHANGE_PASSWORD, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						BaseModel model = ParseJSON.baseValidate(response);
						// The success toast, the hash update and closing happen only when
						// baseModel accepts the parsed response.
						if (ParseJSON.baseModel(UpdatePWDActivity.this, model)) {
							Helper.toast(UpdatePWDActivity.this,
									R.string.people_changepwd_success_str);
							changeUserInfo();
							UpdatePWDActivity.this.finish();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// The failure text from the server or client is shown to the user as is.
						Helper.toast(UpdatePWDActivity.this, content);
					}

					@Override
					public void onFinish() {
						Helper.removeDialog();
					}
				});
	}

	private void changeUserInfo() {
		String newPwd = newPwdEdit.getText().toString();
		SharedPreferences share = this.getSharedPreferences("HappyStudy",
				Context.MODE_PRIVATE);
		String userName = share.getString("UserName", "");
		SharedPreferences.Editor editor = share.edit();
		// The hash covers the user name joined to the new password. If no "UserName" is stored, it
		// falls back to "", so only the password is hashed.
		String hash = MD5.encrypt(userName + newPwd);
		editor.putString("Hash", hash);
		editor.commit();
	}

	/**
	 * Valid lengths are 6 to 16 inclusive. A length of 5 or 17 shows the alert and returns false;
	 * 6 or 16 returns true.
	 */
	private boolean checkLength(String password) {
		boolean result = false;
		if (password.length() < 6 || password.length() > 16) {
			Helper.toast(this, R.string.pwd_alert);
		} else {
			result = true;
		}
		return result;
	}
}
