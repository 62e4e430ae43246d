/*
 * Logs a user in and opens the app. The login button hashes the username plus password with MD5
 * and posts it along with the oid, client type and version. The response then leads to an optional
 * upgrade dialog, a forced upgrade dialog, or loginSuccess. There a class is chosen, saveInfo
 * stores the session and saves credentials in the "HappyStudy" preferences, and finishLogin moves
 * on. main relies on init having set userNameEdit; it pre-fills the saved username and
 * auto-logs-in only for share intents.
 */
package com.pridaza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.myself.MyWorksActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.data.ClassModel;
import com.pridaza.data.LoginModel;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.json.GetNewMessage;
import com.pridaza.model.json.LoginParse;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.service.PushDevice;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.utils.MD5;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText userNameEdit;
	private EditText passwordEdit;

	private String userName;
	/**
	 * MD5 of userName and password joined together; it is typed in fresh or loaded from
	 * preferences, and login() reads it from this field.
	 */
	private String hash;
	private AlertDialog mUpdateDialog;
	/**
	 * When true, a back press also ends the process.
	 */
	private boolean exit;

	@Override
	protected void init() {
		// 接收退出本页的上一个Activity的退出消息，
		Intent intent = getIntent();
		exit = intent.getBooleanExtra("Exit", false);
		setContentView(R.layout.layout_login);
		initTopBar();
		userNameEdit = (EditText) findViewById(R.id.username_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		initLoginBtn();
		initRegisterBtn();
		initForgetText();
	}

	private void initTopBar() {
		TopBar mTopBar = (TopBar) findViewById(R.id.login_topbar);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				LoginActivity.this.onBackPressed();
			}
		});
	}

	private void initLoginBtn() {
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so input made only of whitespace counts as empty and
				// edge spaces in the password are not hashed.
				userName = userNameEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();

				if (TextUtils.isEmpty(userName)) {
					Helper.toast(getApplicationContext(), R.string.username_is_null);
				} else if (TextUtils.isEmpty(password)) {
					Helper.toast(getApplicationContext(), R.string.password_is_null);
				} else {
					// For example, user "u1" with password "pw" gives MD5 of "u1pw"; login() reads
					// both values from the fields set here.
					hash = MD5.encrypt(userName + password);
					login();
				}

			}
		});
	}

	private void initRegisterBtn() {
		findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WebActivity.class);
				// Fills the placeholders of REGISTER_PAGE_WEB in order with the oid string, 0 and
				// getKey().
				String webUrl = String.format(
						BaseURL.REGISTER_PAGE_WEB,
						getString(R.string.oid), 0, getKey());
				intent.putExtra("UrlPath", webUrl);
				startActivity(intent);
			}
		});
	}

	private void initForgetText() {
		findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WebActivity.class);
				// Same pattern as registration, using FORGET_PASSWORD.
				String webUrl = String.format(
						BaseURL.FORGET_PASSWORD,
						getString(R.string.oid), 0, getKey());
				intent.putExtra("UrlPath", webUrl);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void main() {
		// The same file that saveInfo writes.
		SharedPreferences share = this.getSharedPreferences("HappyStudy", Context.MODE_PRIVATE);
		// read saved login information from preference file
		userName = share.getString("UserName", "");
		userNameEdit.setText(userName);
		// A null default means a hash exists only if an earlier successful login saved one.
		hash = share.getString("Hash", null);
		boolean saveLogin = (hash == null ? false : true);

		Intent intent = getIntent();
		// 自动分享操作
		String action = intent.getAction();

		// Auto-login happens only for share intents; a normal launch just pre-fills the username.
		if (saveLogin) {
			if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
				login();
			}
		}
	}

	protected void login() {
		// onFinish removes this dialog after either success or failure.
		Helper.showDialog(this, "正在登录");
		RequestParams params = new RequestParams();
		params.put("oid", getString(R.string.oid));
		params.put("UserName", userName);
		params.put("Hash", hash);
		params.put("ClientType", String.valueOf(0));
		params.put("Version", getString(R.string.version));
		Helper.getHttpClient().post(BaseURL.LOGIN, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				LoginModel model = LoginParse.loginValidate(response);
				// When baseModel rejects the response, nothing more happens apart from removing
				// the dialog.
				if (ParseJSON.baseModel(LoginActivity.this, model)) {
					// 1 means an optional upgrade, 2 a forced one, and any other value logs in
					// straight away.
					if (model.getUpdateType() == 1) {
						// 自愿升级
						upgradeDialog(model);
					} else if (model.getUpdateType() == 2) {
						// 强制升级
						upgradeMustDialog(model);
					} else {
						loginSuccess(model);
					}
				}
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				super.onFailure(e, errorResponse);
				// A network failure only shows a toast, and the user stays on this screen.
				Helper.toast(LoginActivity.this, R.string.network_data_no);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Helper.removeDialog();
			}
		});
	}

	protected void loginSuccess(final LoginModel model) {
		final ArrayList<ClassModel> list = model.getPerson().getClassList();
		// With exactly one class it is chosen without asking; otherwise the user picks from a
		// dialog.
		if (list.size() == 1) {
			saveInfo(model, list.get(0));
			finishLogin();
		} else {
			showClassSelectDialog(list, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped index, and it matches the label order built in
					// showClassSelectDialog.
					saveInfo(model, list.get(which));
					finishLogin();
				}
			});
		}
	}

	/**
	 * Copies the chosen class's id, name and centre into the person, then stores the session in
	 * the application.
	 */
	private void saveInfo(final LoginModel model, ClassModel classModel) {
		MyPerson myPerson = model.getPerson();
		myPerson.setClassId(classModel.getId());
		myPerson.setClassName(classModel.getName());
		myPerson.setCenterId(classModel.getCenterId());
		myPerson.setCenterName(classModel.getCenter());
		application.setKey(classModel.getKey());
		application.setPerson(myPerson);
		application.setAppSet(model.getAppSet());
		application.getAppState().setLogin(true);
		application.getAppState().setAppName(model.getAppTitle());

		// Saved so that main() can pre-fill the username and auto-login on a later share intent.
		SharedPreferences share = this.getSharedPreferences("HappyStudy", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("UserName", userName);
		editor.putString("Hash", hash);
		editor.putString("ClaseId", classModel.getId());
		// commit writes to disk before it returns.
		editor.commit();
		// 启动获取未読消息数量TASK
		new GetNewMessage(this).requestNewMessageNumber(this.getKey());
		// 推送设备号
		new PushDevice(application).registerDeviceId();
	}

	private void showClassSelectDialog(final ArrayList<ClassModel> classList, DialogInterface.OnClickListener listener) {
		int size = classList.size();
		String[] list = new String[size];
		for (int i = 0; i < size; i++) {
			ClassModel model = classList.get(i);
			// Label is centre then class name, e.g. centre "North", class "A" gives "North A".
			list[i] = model.getCenter() + " " + model.getName();
		}
		AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this).setTitle("选择班级").setItems(list, listener)
				.create();
		dialog.show();
	}


	private void finishLogin() {
		// 登录成功，结束本界面
		Helper.hideInputMethod(this, userNameEdit);
		Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			// 自动分享操作
			intent.setClass(this, MyWorksActivity.class);
			startActivity(intent);
		} else {
			IntentUtil.start_activity(this, MainActivity.class);
		}
		// LoginActivity closes on both paths.
		finish();
	}

	private void upgradeDialog(final LoginModel model) {
		mUpdateDialog = new AlertDialog.Builder(LoginActivity.this).setMessage(getString(R.string.upgrade_str))
				.setPositiveButton(getString(R.string.download_version_str), new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = model.getUpdateUrl();
						if (url != null && (url.contains("http://") || url.contains("https://"))) {
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
							startActivity(intent);
							// The activity closes and EXIT is broadcast after the download page
							// opens.
							finish();
							ActionManager.getInstance().sendBroadcast(ActionManager.EXIT);
						} else {
							// 无有效下载地址，继续登录流程
							Helper.toast(getBaseContext(), R.string.download_address_error);
							loginSuccess(model);
						}

					}
				}).setNegativeButton(R.string.clear_str, new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// User clicked Cancel button
						loginSuccess(model);
					}
				}).create();
		// 禁止点击dialog外部取消该dialog
		mUpdateDialog.setCanceledOnTouchOutside(false);
		// Cancelling the optional upgrade goes on with the login.
		mUpdateDialog.show();
	}

	private void upgradeMustDialog(final LoginModel model) {
		mUpdateDialog = new AlertDialog.Builder(LoginActivity.this).setMessage(getString(R.string.upgrade_must_str))
				.setPositiveButton(getString(R.string.download_version_str), new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = model.getUpdateUrl();
						if (url != null && (url.contains("http://") || url.contains("https://"))) {
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
							startActivity(intent);
						} else {
							// 无有效下载地址
							Helper.toast(getBaseContext(), R.string.download_address_error);
						}
						// With a forced upgrade, login never completes; the activity closes and
						// EXIT is broadcast whether the URL was valid or not.
						finish();
						ActionManager.getInstance().sendBroadcast(ActionManager.EXIT);
					}
				}).setNegativeButton(R.string.clear_str, new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining a forced upgrade also exits.
						finish();
						ActionManager.getInstance().sendBroadcast(ActionManager.EXIT);
					}
				}).create();
		// 禁止点击dialog外部取消该dialog
		mUpdateDialog.setCanceledOnTouchOutside(false);
		mUpdateDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The "Exit" extra decides this; it is false when the extra is absent.
		if (exit)
			// 正常退出调用
			System.exit(0);
	}
}
