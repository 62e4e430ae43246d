/*
 * Lets the user change or clear the phone number or email bound to the current person, chosen by
 * the TYPE intent extra. init reads the type, fills the field with the current value and sets up
 * the top bar and the unbind link. The top bar's right button checks the input against a pattern
 * before requestLoginModel posts it. The unbind dialog sends an empty string through the same
 * request. On a successful reply the person's field is updated, the type is returned as the result
 * code, and the screen closes.
 */
package com.pridaza.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.data.BaseModel;
import com.pridaza.kingkids.R;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.Helper;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 绑定邮箱或者手机更换验证方式Activity
 * 
 */
public class LoginModelActivity extends BaseActivity {

	/**
	 * These codes are compared with the TYPE intent extra, sent as the request's Type value, and
	 * passed back as the result code.
	 */
	public static int PHONE = 0;
	public static int EMAIL = 1;
	private int loginType = 0;
	private EditText changeEdit;
	private String phoneOrEmailStr;

	@Override
	protected void init() {
		setContentView(R.layout.more_login_model_layout);
		changeEdit = (EditText) findViewById(R.id.change_login_edit);
		TextView descText = (TextView) findViewById(R.id.change_login_desc);
		// A missing TYPE extra reads as -1, which toasts an error and asks the activity to finish.
		loginType = getIntent().getIntExtra("TYPE", -1);
		if (loginType == -1) {
			Helper.toast(this, "LoginType Error");
			finish();
		}
		if (loginType == PHONE) {
			changeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			descText.setText(R.string.login_phone_desc);
			phoneOrEmailStr = getPerson().getPhone();
		} else {
			changeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			descText.setText(R.string.login_email_desc);
			phoneOrEmailStr = getPerson().getEmail();
		}
		// A null stored value becomes "", so the field, the equality check and the unbind link's
		// visibility all see an empty string.
		if (TextUtils.isEmpty(phoneOrEmailStr)) {
			phoneOrEmailStr = "";
		}
		changeEdit.setText(phoneOrEmailStr);
		initTopBar();
		initStopLogin();
	}

	@Override
	protected void main() {

	}

	private void initTopBar() {
		TopBar mTopBar = (TopBar) findViewById(R.id.login_model_topbar);
		if (loginType == PHONE) {
			mTopBar.setTitle(R.string.login_model_phone_title);
		} else {
			mTopBar.setTitle(R.string.login_model_email_title);
		}
		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				String tempLoginName = changeEdit.getText().toString().trim();

				// Saving a non-empty value equal to the stored one just closes the screen with no
				// request. Empty input falls through to validation, which rejects it.
				if (!TextUtils.isEmpty(tempLoginName)
						&& tempLoginName.equals(phoneOrEmailStr)) {
					finish();
				} else {
					if (loginType == PHONE) {
						// For example, "13812345678" passes: "138" matches 13[0-9], then eight
						// more digits, for 11 in all. A number starting with "14" fails.
						if (isMobile(tempLoginName)) {
							requestLoginModel(tempLoginName);
						} else {
							changeEdit
									.setError(getString(R.string.login_phone_wrongful));
						}
					} else if (loginType == EMAIL) {
						if (isEmail(tempLoginName)) {
							requestLoginModel(tempLoginName);
						} else {
							changeEdit
									.setError(getString(R.string.login_email_wrongful));
						}
					}
				}
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});

	}

	private void initStopLogin() {
		TextView stopLogin = (TextView) findViewById(R.id.stop_login_model);
		stopLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty name is what the confirm button posts, as the Number, to clear the
				// binding.
				showSureDialog("");
			}
		});
		// The unbind link is shown only when a value is currently bound.
		if (TextUtils.isEmpty(phoneOrEmailStr)) {
			stopLogin.setVisibility(View.GONE);
		} else {
			stopLogin.setVisibility(View.VISIBLE);
		}
		if (loginType == PHONE) {
			stopLogin.setText(R.string.login_phone_stop);
		} else {
			stopLogin.setText(R.string.login_email_stop);
		}
	}

	// 验证手机号
	private boolean isMobile(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 验证邮箱
	private boolean isEmail(String email) {
		String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(check);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 显示取消绑定
	 * 
	 * @param loginName
	 */
	private void showSureDialog(final String loginName) {
		int i = loginType == PHONE ? R.string.login_phone_null
				: R.string.login_email_null;
		AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(i).setPositiveButton(
				R.string.sure_str, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						requestLoginModel(loginName);
					}
				});
		// The negative button has no handler of its own; clicking it only dismisses the dialog.
		b.setNegativeButton(R.string.clear_str,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = b.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 验证登录验证信息
	 * 
	 * @param loginName
	 */
	private void requestLoginModel(final String loginName) {
		Helper.showDialog(this, getString(R.string.updateing));
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		// The type is sent as text, "0" for phone or "1" for email.
		params.put("Type", "" + loginType);
		params.put("Number", loginName);
		Helper.getHttpClient().post(BaseURL.CHANGE_LOGIN_MODEL,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(final JSONObject response) {
						super.onSuccess(response);
						BaseModel model = ParseJSON.baseValidate(response);
						// The person's stored field changes only when baseModel accepts the parsed
						// reply, so a rejected change leaves local data as it was.
						if (ParseJSON.baseModel(LoginModelActivity.this, model)) {
							if (loginType == PHONE) {
								getPerson().setPhone(loginName);
							} else {
								getPerson().setEmail(loginName);
							}
							setResult(loginType);
							Helper.toast(LoginModelActivity.this,
									R.string.update_success);
							finish();
						}
					}

					@Override
					public void onFailure(final Throwable e,
							final String response) {
						super.onFailure(e, response);
						Helper.toast(LoginModelActivity.this,
								R.string.network_data_no);
					}

					@Override
					public void onFinish() {
						// onFinish removes the progress dialog after both success and failure.
						Helper.removeDialog();
					}
				});
	}
}
