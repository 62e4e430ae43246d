/*
 * Acts as the launch screen: it shows cached ads, refreshes the ad cache, and after a 1.5 second
 * delay reads the saved login from the "HappyStudy" preferences to decide where to go. A first run
 * goes to the welcome page, a stored hash triggers a server login check, a share intent without a
 * login is forwarded to LoginActivity, and every other case opens the main page. The login check
 * may show an optional or forced upgrade dialog. Otherwise it picks the class that matches the
 * saved class id and stores the user, key and app settings on the application. The notification
 * Type extra read at start is passed on to whichever page opens next.
 */
package com.pridaza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.pridaza.activity.base.BaseActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.data.ClassModel;
import com.pridaza.data.LoginModel;
import com.pridaza.kingkids.R;
import com.pridaza.model.json.GetNewMessage;
import com.pridaza.model.json.LoginParse;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.service.PushDevice;
import com.pridaza.utils.FileManager;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zendano.kingkids.data.AdDataLoader;
import com.zendano.kingkids.display.PopupOverlay;
import com.zendano.kingkids.imagecache.ImageLoader2;
import com.zendano.kingkids.storage.AdInfo;
import com.zendano.kingkids.storage.CacheDb;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 闪屏页
 */
public class LogoActivity extends BaseActivity {
	/**更新提示框*/
	private AlertDialog mUpdateDialog;
	
	/**用户名，密码hash,班级id*/
	private String userName, hash,cid;
	/**通知类型 */
	private int type;
	/**
	 * Reads the notification Type extra, which is -1 when absent; startMain and startWelcome both
	 * forward it in their bundle.
	 */
	@Override
	protected void init() {
		

		setContentView(R.layout.logo);
		
		type = getIntent().getIntExtra("Type", -1);
	}

	/**
	 * The splash and notification ads come from the cache written on an earlier run, and the
	 * loader then refreshes that cache for the next launch.
	 */
	@Override
	protected void main() {
		// 广告: 闪屏和通知栏的广告取自上次缓存, 再更新缓存
		AdInfo ad = CacheDb.getInstance(this).getAd("loading");
		if (ad != null) new PopupOverlay(this, ad).show();
		// Reuses the ad variable; the notification ad is shown only when a "push" entry exists in
		// the cache.
		if ((ad = CacheDb.getInstance(this).getAd("push")) != null) ImageLoader2.showNotification(this, ad);
		new AdDataLoader().load(application, false, null);
		// The 1500 ms delay keeps the splash on screen before routing; getState runs on the main
		// thread through this Handler.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getState();
			}
		}, 1500);
	}
	/** 判断launch状态 */
	private void getState() {
		// Folders are created before any routing so that the pages opened next can use them.
		sdcardState();
		SharedPreferences share = getSharedPreferences("HappyStudy",
				MODE_PRIVATE);
		userName = share.getString("UserName", null);
		hash = share.getString("Hash", null);
		cid = share.getString("ClaseId", null);
		// Login state depends only on whether a hash was saved; the user name and class id may
		// still be null.
		boolean login = hash != null ? true : false;
		
		// FIRST defaults to true and is cleared straight away, so only the first launch can reach
		// the welcome page. A first launch that arrives through a share intent also clears it, so
		// that welcome page is never shown later.
		boolean first = share.getBoolean("FIRST", true);
		boolean image = share.getBoolean("2G_3G", true);
		getAppState().setFirst(first);
		getAppState().setImageDown(image);
		
		SharedPreferences.Editor mEditor = share.edit();
		mEditor.putBoolean("FIRST", false);
		mEditor.commit();
		Intent intent = getIntent();
		String action= intent.getAction();// send_action
		
		// Share intents skip the welcome page even on the first run, so the shared content is not
		// lost.
		if(first && !Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action)){
			startWelcome();
		}else if (login) {
			loginValidate();
		} else {
			if(Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)){
				// Reuses the incoming intent so that its action and shared extras reach
				// LoginActivity unchanged.
				Intent sendIntent = getIntent();
				sendIntent.setClass(this, LoginActivity.class);
				startActivity(sendIntent);
				finish();
			}else{
				startMain();	
			}
		}
	}
	/** 账号验证 */
	private void loginValidate() {
		// Posts the stored name and hash with ClientType "0" and the app version; the server's
		// reply decides on upgrade prompts.
		RequestParams params = new RequestParams();
		params.put("oid", getString(R.string.oid));
		params.put("UserName", userName);
		params.put("Hash", hash);
		params.put("ClientType", String.valueOf(0));
		params.put("Version", getString(R.string.version));
		Helper.getHttpClient().post(BaseURL.LOGIN, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject arg0) {
						super.onSuccess(arg0);
						// The user may have left the splash while the request was in flight, so a
						// late reply must not open dialogs or pages.
						if (isFinishing()) {
							return;
						}
						LoginModel model = LoginParse.loginValidate(arg0);
						// A rejected model still opens the main page, only without login. Update
						// type 1 offers an upgrade, type 2 forces one, and any other value logs in
						// at once.
						if (ParseJSON.baseModel(LogoActivity.this, model)) {
							if (model.getUpdateType() == 1) {
								upgradeDialog(model);
							} else if (model.getUpdateType() == 2) {
								upgradeMustDialog(model);
							} else {
								loginSuccess(model);
							}
						}else{
							startMain();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On a network failure the app still opens, in a logged-out state.
						startMain();
					}
				});
	}
	/**用户登陆成功*/
	protected void loginSuccess(LoginModel model) {
		
		// Chooses the class to keep. With classes [A id "3", B id "7"] and a saved cid of "7", B
		// is saved; with no match, or a null cid, A is used. With no classes nothing is saved, so
		// login stays unset.
		ArrayList<ClassModel> list = model.getPerson().getClassList();
		int size = list.size();
		if (size == 0) {
			startMain();
			return;
		}
			if(size == 1){
				saveUserInfo(model,list.get(0));
			}else{
				for (int i = 0; i < size; i++) {
					ClassModel item = list.get(i);
					if(item.getId().equals(cid)){
						saveUserInfo(model,list.get(i));
						// Returns here so that startMain is not reached a second time below the
						// loop.
						startMain();
						return;
					}
				}
				saveUserInfo(model,list.get(0));
			}
		startMain();
	}
	/**保存用户信息*/
	private void saveUserInfo(LoginModel model , ClassModel classModel){
		// Copies the chosen class onto the person and marks the application as logged in. It saves
		// the class id so the next launch's loginSuccess selects the same class.
		MyPerson myPerson = model.getPerson();
		myPerson.setClassId(classModel.getId());
		myPerson.setClassName(classModel.getName());
		myPerson.setCenterId(classModel.getCenterId());
		myPerson.setCenterName(classModel.getCenter());
		
		application.setPerson(myPerson);
		application.setKey(classModel.getKey());
		application.setAppSet(model.getAppSet());
		
		application.getAppState().setLogin(true);
		application.getAppState().setAppName(model.getAppTitle());
		SharedPreferences share = getSharedPreferences("HappyStudy",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("ClaseId", classModel.getId());
		editor.commit();
		
		// Runs only after the class key has been stored on the application above.
		new GetNewMessage(this).requestNewMessageNumber(getKey());
		new PushDevice(this.application).registerDeviceId();// 注册设备
	}
	/**更新提示*/
	private void upgradeDialog(final LoginModel model) {
		mUpdateDialog = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.upgrade_str))
				.setPositiveButton(getString(R.string.download_version_str),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String url = model.getUpdateUrl();
								if (url != null && (url.contains("http://") || url.contains("https://"))) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(url));
									startActivity(intent);
									finish();
								} else {
									Helper.toast(getBaseContext(),
											R.string.download_address_error);
									loginSuccess(model);
								}
							}
						})
				.setNegativeButton(R.string.clear_str,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								loginSuccess(model);
							}
						}).create();
		mUpdateDialog.setCanceledOnTouchOutside(false);
		mUpdateDialog.setCancelable(false);
		mUpdateDialog.show();
	}

	/**强制更新提示*/
	private void upgradeMustDialog(final LoginModel model) {
		// Forced upgrade: both buttons close the activity, and there is no path from here to
		// loginSuccess.
		mUpdateDialog = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.upgrade_must_str))
				.setPositiveButton(getString(R.string.download_version_str),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String url = model.getUpdateUrl();
								if (url != null && (url.contains("http://") || url.contains("https://"))) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(url));
									startActivity(intent);
								} else {
									Helper.toast(getBaseContext(),
											R.string.download_address_error);
								}
								finish();
							}
						})
				.setNegativeButton(R.string.clear_str,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create();
		mUpdateDialog.setCanceledOnTouchOutside(false);
		mUpdateDialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Without an update dialog the activity is closed directly.
		if (mUpdateDialog == null) {
			finish();
		} else {
			mUpdateDialog.isShowing();
		}
	}
	/**启动主页面*/
	private void startMain() {
		Bundle bundle = new Bundle();
		bundle.putInt("Type", type);
		if(!this.isFinishing()){
		IntentUtil.start_activity(this, MainActivity.class, bundle);
		}
		finish();
	}
	/**启动引导页*/
	private void startWelcome() {
		Bundle bundle = new Bundle();
		bundle.putInt("Type", type);
		if(!this.isFinishing()){
		IntentUtil.start_activity(this, WelcomeActivity.class, bundle);
		}
		finish();
	}
	/**判断SD卡是否存在 并创建文件夹*/
	private void sdcardState() {
		String sdState = Environment.getExternalStorageState();
		if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
			Helper.toast(this, "未检测到SD卡，软件可能不能正常运行");
		} else {
			FileManager mFileManager = FileManager.getInstance();
			mFileManager.creatDir(BasePath.cache_path);
			mFileManager.creatDir(BasePath.ACCOMPANY_PATH);
			mFileManager.creatDir(BasePath.STUDY_PATH);
			mFileManager.creatDir(BasePath.APP_PATH);

			mFileManager.creatDir(BasePath.local_work_temp_path);
			mFileManager.creatDir(BasePath.local_work_path);
			mFileManager.creatDir(BasePath.photo_temp_path);
			mFileManager.creatDir(BasePath.CHAT_PATH);
		}
	}
	/**打印手机信息*/
	@SuppressWarnings("unused")
	protected void logPhoneInfo() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		Helper.log("Width:" + w_screen);
		Helper.log("heigh:" + h_screen);
		Helper.log("xdpi:" + dm.xdpi);
		Helper.log("ydpi:" + dm.ydpi);
		Helper.log("density:" + dm.density);
		Helper.log("densityDpi:" + dm.densityDpi);
		Helper.log("scaledDensity:" + dm.scaledDensity);// 字体缩放比例
		Helper.log("SDK:" + Build.VERSION.SDK_INT);
	}
}
