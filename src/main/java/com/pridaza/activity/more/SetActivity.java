/*
 * Shows the settings screen: a two-row table that opens either a web notification-settings page or
 * the share screen, plus rows for scanning, clearing the cache, help, a version check and an about
 * page, and a logout button. initLayout must run before main, because main fills tableOne, which
 * initLayout looks up. The cache row's subtitle is the summed size of three directories; clearing
 * deletes them on a worker thread and refreshes the label through a Handler. The version check
 * posts to the server and offers a download dialog. Logout clears stored login keys, messages,
 * push alias and tags and notifications, then opens the login screen and broadcasts an exit
 * action.
 */
package com.pridaza.activity.more;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pridaza.activity.LoginActivity;
import com.pridaza.activity.WebActivity;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.find.CaptureActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.UISingleView;
import com.pridaza.custom.UITableView;
import com.pridaza.data.VersionModel;
import com.pridaza.data.tableview.BasicItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.MessageManager;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.FileManager;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class SetActivity extends BaseActivity {

	/**
	 * Selectors passed to showDialogs to choose the confirmation message and action; they only
	 * need to differ from each other.
	 */
	private static final int EXIT_ACCOUNT = 7;
	private static final int END_DELETE = 8;

	private UISingleView scanView;
	private UISingleView clearCacheView;
	private UISingleView updateVersionView;
	private UISingleView helpView;
	private UISingleView aboutView;

	private UITableView tableOne;

	@Override
	protected void init() {
		setContentView(R.layout.more_setting);

		initTopbar();
		initLayout();
		initListener();
	}

	@Override
	protected void main() {

		BasicItem itemOne = new BasicItem(
				getString(R.string.more_info_set_str));
		BasicItem itemTwo = new BasicItem(getString(R.string.more_share_str));

		tableOne.addBasicItem(itemOne);
		tableOne.addBasicItem(itemTwo);

		// The index follows the order of addBasicItem calls: 0 is the notification-settings row,
		// and every other index opens the share screen.
		tableOne.setClickListener(new UITableView.ClickListener() {

			@Override
			public void onClick(int index) {
				if (index == 0) {
					Intent intent = new Intent(SetActivity.this,
							WebActivity.class);
					// The URL template receives the session key and the constant 0 as its two
					// format arguments.
					String url = String
							.format(BaseURL.NOTICE_SET_URL, getKey(),
									0);
					intent.putExtra("UrlPath", url);
					intent.putExtra("function", true);
					intent.putExtra("Title",
							getString(R.string.more_info_set_str));
					startActivity(intent);
				} else {
					IntentUtil
							.start_activity(SetActivity.this, ShareActivity.class);
				}
			}
		});
		// commit is called after both items are added, so the table is built from the complete
		// list.
		tableOne.commit();
	}

	private void initTopbar() {
		TopBar mTopBar = (TopBar) findViewById(R.id.more_set_topbar);
		mTopBar.setLeftBackground(com.pridaza.file.R.drawable.top_back);

		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				SetActivity.this.finish();
			}
		});
	}

	private void initLayout() {
		tableOne = (UITableView) findViewById(R.id.set_table_one);

		scanView = (UISingleView) findViewById(R.id.set_scan_view);

		clearCacheView = (UISingleView) findViewById(R.id.set_clear_cache_view);
		// The cache size is computed on the UI thread while the layout is set up, so large cache
		// directories slow the opening of this screen.
		clearCacheView.setRightSubTitle(getCacheSizeStr());

		helpView = (UISingleView) findViewById(R.id.set_help_view);

		updateVersionView = (UISingleView) findViewById(R.id.set_update_version_view);

		aboutView = (UISingleView) findViewById(R.id.set_about_view);

		// 14: 版本更新消息
		int count = MessageManager.getInstance().getMessageCount(
				14);
		// The "new" marker appears only when at least one version-update message is pending;
		// otherwise the row stays unmarked.
		if (count > 0) {
			updateVersionView.setUnRead("new");
		}
	}

	private void initListener() {
		scanView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				IntentUtil
                        .start_activity(SetActivity.this, CaptureActivity.class);
			}
		});

		clearCacheView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				showDialogs(END_DELETE);
			}
		});

		helpView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {

				Intent intent = new Intent(SetActivity.this, WebActivity.class);
				String title = getString(R.string.more_help_str);
				String url = String.format(BaseURL.MORE_HELP_URL, getKey(),
						0);
				intent.putExtra("Title", title);
				intent.putExtra("function", true);
				intent.putExtra("UrlPath", url);
				SetActivity.this.startActivity(intent);
			}
		});

		updateVersionView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				requestVersion();
			}
		});

		aboutView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				IntentUtil.start_activity(SetActivity.this,
						AboutActivity.class);
			}
		});

		// The exit control is a plain View, so it uses View.OnClickListener rather than the
		// UISingleView listener.
		findViewById(R.id.set_table_exit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialogs(EXIT_ACCOUNT);
					}
				});
	}

	/** 弹出更新对话 */
	private void updateVersion(final VersionModel model){
		new AlertDialog.Builder(SetActivity.this)
				.setMessage(R.string.upgrade_str)
				.setPositiveButton(R.string.download_version_str,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String url = model.getUpdateUrl();
								if (url == null || !(url.contains("http://") || url.contains("https://"))) {
									Helper.toast(getBaseContext(),
											R.string.download_address_error);
									return;
								}
								// ACTION_VIEW hands the download URL to whichever installed app
								// handles it, usually a browser.
								Intent intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(url));
								SetActivity.this.startActivity(intent);
							}
						})
				.setNegativeButton(R.string.clear_str,
						new DialogInterface.OnClickListener() {

							// The negative button does nothing beyond the dialog's default
							// dismissal.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	/** 请求更新 */
	private void requestVersion() {
		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("ClientType", Integer.valueOf(0));
		params.put("Version", getString(R.string.version));
		Helper.getHttpClient().post(BaseURL.GET_VERSION, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						
						final VersionModel model = ParseJSON.getVersion(response);
						// When ParseJSON.baseModel returns false for the parsed model, the method
						// returns and no toast or dialog is shown.
						if(!ParseJSON.baseModel(SetActivity.this,model)){
							return;
						}
						
						// Type 0 shows an "already latest" toast, while types 1 and 2 both open
						// the same update dialog. Any other value produces no feedback.
						if (model.getUpdateType() == 0) {
							Helper.toast(SetActivity.this, R.string.more_refresh_already_latest);
						} else if (model.getUpdateType() == 1) {
							updateVersion(model);
						} else if (model.getUpdateType() == 2) {
							updateVersion(model);
						}
					}
				});
	}

	/**
	 * A label other than EXIT_ACCOUNT or END_DELETE yields a dialog with no message and only the
	 * cancel button.
	 */
	private void showDialogs(int lable) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(SetActivity.this);

		switch (lable) {
		case EXIT_ACCOUNT:
			dialog.setMessage(R.string.sure_exit_account)
					.setPositiveButton(R.string.sure_str,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									exitUser();
									// 跳到登录页面
									Intent intent = new Intent(SetActivity.this,
											LoginActivity.class);
									intent.putExtra("Exit", true);
									startActivity(intent);
									SetActivity.this.finish();
									// The exit broadcast is sent after this activity finishes and
									// the login screen is started, so other receivers of
									// ActionManager.EXIT can close themselves too.
									ActionManager.getInstance().sendBroadcast(ActionManager.EXIT);
								}
							});
			break;
		case END_DELETE:
			dialog.setMessage(
					getString(R.string.more_cache_clear_warn_str))
					.setPositiveButton(getString(R.string.sure_str),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteCahceFile();
								}
							});
			break;
		default:
			break;
		}
		// Both dialog variants share this do-nothing cancel button; tapping outside the dialog
		// also dismisses it.
		AlertDialog alertDialog = dialog.setNegativeButton(
				R.string.clear_str, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * Returns the localized prefix followed by the formatted total of the three directory sizes.
	 * If any size lookup throws, the prefix is followed by "0" instead of a partial sum.
	 */
	private String getCacheSizeStr() {
		StringBuffer sb = new StringBuffer(getString(R.string.more_cache_size_str));
		try {
			// Sizes are accumulated in a long, so large totals do not overflow before formatting.
			long size = FileManager.getInstance().getFileSize(new File(BasePath.cache_path));
			size += FileManager.getInstance().getFileSize(
					new File(BasePath.local_work_temp_path));
			size += FileManager.getInstance().getFileSize(
					new File(BasePath.photo_temp_path));
			String result = FileManager.getInstance().formatFileSize(size);
			sb.append(result);
		} catch (Exception e) {
			e.printStackTrace();
			sb.append("0");
		}
		return sb.toString();
	}

	private void deleteCahceFile() {
		Helper.showDialog(SetActivity.this,getString(R.string.more_clearing_cache_str));
		// The files are deleted off the main thread; the dialog and the size are updated back on it.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				// Only the children of each directory are deleted, so the directories themselves
				// remain for later use.
				FileManager.getInstance().deleteFileChildren(BasePath.cache_path);
				FileManager.getInstance().deleteFileChildren(
						BasePath.local_work_temp_path);
				FileManager.getInstance().deleteFileChildren(
						BasePath.photo_temp_path);
				// The image loader's disk cache is cleared too, after the three directories are
				// emptied.
				ImageLoader.getInstance().clearDiscCache();
				handler.post(new Runnable() {
					public void run() {
						Helper.removeDialog();
						// The size is recomputed after deletion, so the label shows whatever could
						// not be removed rather than a hard-coded zero.
						clearCacheView.setRightSubTitle(getCacheSizeStr());
					}
				});
			}
		}).start();
	}

	/**
	 * 用户退出，清除登录数据
	 */
	protected void exitUser() {
		// Only the "Hash" and "ClaseId" entries are removed from this preferences file; every
		// other stored setting survives logout.
		SharedPreferences share = this.getSharedPreferences("HappyStudy",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.remove("Hash");
		editor.remove("ClaseId");
		// commit writes synchronously, so the keys are gone before the login screen is started.
		editor.commit();
		getAppState().setLogin(false);
		// 清除所有消息
		MessageManager.getInstance().resetAllMessage();
		
		// 退出登陆后，清空别名并重置标签
		HashSet<String> tags = new HashSet<String>();
		tags.add(application.getString(R.string.oid));
		// An empty alias clears the device's push alias, and the tag set is replaced with just the
		// oid string. The callback prints the same line whatever result code it receives.
		JPushInterface.setAliasAndTags(this, "", tags, new TagAliasCallback() {
			
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				System.out.println("注册成功");
			}
		});
		
		NotificationManager mNotificationManager = (NotificationManager) 
				this.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, so no stale messages remain
		// after logout.
		mNotificationManager.cancelAll();
	}
}
