/*
 * A profile screen that shows the signed-in person's avatar, account name, nickname and birthday,
 * and lets them change the avatar, nickname and birthday. init binds the views and click handlers,
 * then main fills them from getPerson() and subscribes to avatar-change broadcasts. A new avatar
 * comes from the camera or a picked image. Either goes through a square crop into a temp file
 * whose location is held in path, and that file is then uploaded. Nickname and birthday edits
 * share one request that posts both values, so newUserName and newDate keep the pending pair
 * between dialogs.
 */
package com.pridaza.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.pridaza.activity.MyAccountActivity;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.activity.friend.myself.MyAlbumActivity;
import com.pridaza.activity.friend.myself.MyHomeActivity;
import com.pridaza.base.BasePath;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.custom.UISingleView;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.data.friend.myself.UploadImageModel;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.json.ParseJSON;
import com.pridaza.utils.CustomImageLoader;
import com.pridaza.utils.CustomImageLoader.CustomImageType;
import com.pridaza.utils.FileManager;
import com.pridaza.utils.Helper;
import com.pridaza.utils.IntentUtil;
import com.pridaza.base.BaseURL;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MySelfActivity extends BaseActivity {

	private ImageView photoImage;

	private UISingleView myAaccountView;

	private UISingleView myNickNameView;

	private UISingleView myBirthdayView;

	private UISingleView myHomePageView;

	private UISingleView myAlbumView;

	/**
	 * Today's date, captured in main and used to reject birthdays after today; the month is
	 * zero-based, as Calendar returns it.
	 */
	private int currentYear, currentMonth, currentDay;

	/**
	 * Request codes that tell results apart in onActivityResult; camera and gallery results both
	 * lead to a crop whose result returns under REQUEST_CODE_RESULT.
	 */
	private static final int REQUEST_CODE_CAPTURE = 0;
	private static final int REQUEST_CODE_LOCAL = 1;
	private static final int REQUEST_CODE_RESULT = 9;

	/**
	 * Absolute path of the temp JPEG last named by getTempUri. The camera result reads it, the
	 * upload sends it, a cancelled crop deletes it, and instance state preserves it.
	 */
	private String path;

	/**
	 * Pending nickname and birthday (year-month-day). newDate changes as soon as a date is picked,
	 * but newUserName changes only after the server accepts a change.
	 */
	private String  newUserName = "", newDate = "";

	/**
	 * Kept as a field so onDestroy can unregister the same instance that main registered.
	 */
	private ActionManager.ActionReceiver receiver;

	@Override
	protected void init() {
		// The views must be found before initListener runs, because it attaches handlers to them.
		setContentView(R.layout.more_self_layout);
		initTopBar();
		photoImage = (ImageView) findViewById(R.id.more_photo_img_view);
		myAaccountView = (UISingleView) findViewById(R.id.self_my_account_view);
		myNickNameView = (UISingleView) findViewById(R.id.self_nickname_view);
		myBirthdayView = (UISingleView) findViewById(R.id.self_birthday_view);
		myHomePageView = (UISingleView) findViewById(R.id.self_homepage_view);
		myAlbumView = (UISingleView) findViewById(R.id.self_album_view);
		initListener();
	}

	private void initTopBar() {
		TopBar mTopBar = (TopBar) findViewById(R.id.topbar_widget);

		mTopBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});

	}

	@Override
	protected void main() {
		CustomImageLoader.getInstance().downLoad(CustomImageType.SMALL_AVATAR,
				getPerson().getSamllImg(), photoImage);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		newDate = getPerson().getBirthday();
		newUserName = getPerson().getName();

		String nickName = getPerson().getUserName();
		if (!TextUtils.isEmpty(nickName)) {
			myAaccountView.setRightSubTitle(nickName);
		}

		// Drops the year for display: for "1990-05-07", indexOf("-") is 4 and substring(5) gives
		// "05-07". With no dash, indexOf gives -1 and the whole string is shown.
		String birthdayStr = newDate.substring(newDate.indexOf("-") + 1);

		myNickNameView.setRightSubTitle(newUserName);
		myBirthdayView.setRightSubTitle(birthdayStr);

		receiver = new ActionManager.ActionReceiver() {

			@Override
			public void receive(int key, Bundle bundle) {
				switch (key) {
				case ActionManager.AvatarChange:
					// runOnUiThread makes the ImageView update happen on the UI thread, whatever
					// thread delivers the broadcast.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							CustomImageLoader.getInstance().downLoad(
									CustomImageType.SMALL_AVATAR,
									getPerson().getSamllImg(), photoImage);
						}
					});
					break;
				default:
					break;
				}
			}
		};

		// Registered only for AvatarChange, so other ActionManager keys never reach this receiver.
		ActionManager.getInstance().registerReceiver(
				ActionManager.AvatarChange, receiver);

	}

	private void initListener() {
		findViewById(R.id.self_upload_photo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog();

					}
				});
		myAaccountView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				IntentUtil.start_activity(MySelfActivity.this,
						MyAccountActivity.class);

			}
		});
		myNickNameView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				showReNameDialog();

			}
		});

		myBirthdayView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				showDateDialog();

			}
		});
		myHomePageView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				IntentUtil.start_activity(MySelfActivity.this,
						MyHomeActivity.class);
			}
		});
		myAlbumView.setClickListener(new UISingleView.ClickListener() {

			@Override
			public void onClick(int index) {
				IntentUtil.start_activity(MySelfActivity.this,
						MyAlbumActivity.class);

			}
		});

		findViewById(R.id.self_my_qrcode_card).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MySelfActivity.this,
								TwoCodeActivity.class);
						startActivity(intent);
					}
				});
	}

	
	/**
	 * Returns true when the given name differs from the stored name or newDate differs from the
	 * stored birthday. For example, an unchanged name with newDate "2001-03-04" against a stored
	 * "2001-03-05" gives true. A request is sent only on true.
	 */
	private boolean infoIsUpdate(String msg) {

		if (!msg.equals(getPerson().getName())
				|| !newDate.equals(getPerson().getBirthday())) {
			return true;
		}
		return false;
	}

	/**
	 * Asks a crop activity for a square 640x640 JPEG. Because return-data is false, the result is
	 * written to the URI from getTempUri, and that call points path at the new output file. The
	 * camera's own file is therefore no longer tracked. The catch is needed because getTempUri
	 * declares IOException.
	 */
	private void startPhotoZoom(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 640);
			intent.putExtra("outputY", 640);
			intent.putExtra("return-data", false);
			intent.putExtra("onFaceDetection", true);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("output", getTempUri());
			startActivityForResult(intent, REQUEST_CODE_RESULT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 临时图片路径
	private Uri getTempUri() throws IOException {
		// Only builds a millisecond-stamped name under the cache path without creating the file,
		// and sets path as a side effect.
		File tempFile = new File(BasePath.cache_path
				+ System.currentTimeMillis() + ".jpg");

		path = tempFile.getAbsolutePath();
		return Uri.fromFile(tempFile);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The camera writes to the file named when the capture intent was built. File.length() is
		// 0 for a missing or empty file, so nothing is cropped when no photo was taken.
		case REQUEST_CODE_CAPTURE:
			if (resultCode == Activity.RESULT_OK) {
				File file = new File(path);
				if (file.length() > 0) {
					startPhotoZoom(Uri.fromFile(file));
				}
			}
			break;
		case REQUEST_CODE_LOCAL:
			// A picked image arrives as the intent's data URI; a null intent or URI is ignored.
			if (resultCode == Activity.RESULT_OK && data != null) {
				if (data.getData() != null) {
					startPhotoZoom(data.getData());
				}
			}
			break;
		case REQUEST_CODE_RESULT:
			// A successful crop has written path, which is uploaded; any other result removes the
			// unused temp file.
			if (resultCode == Activity.RESULT_OK) {
				requestUploadPhoto();

			} else {
				FileManager.getInstance().deleteSingleFile(path);
			}
			break;
		default:
			break;
		}
	}

	// 启动显示本地相册或则拍照
	private void showDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("上传头像")
				.setItems(R.array.photo_select,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 0 starts the camera and item 1 opens a content picker,
								// matching the order of R.array.photo_select.
								switch (which) {
								case 0:
									try {
										Intent mIntent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
												getTempUri());
										startActivityForResult(Intent
												.createChooser(mIntent, "拍照"),
												REQUEST_CODE_CAPTURE);
									} catch (IOException e) {
										e.printStackTrace();
									}
									break;
								case 1:
									Intent mIntent = new Intent(
											Intent.ACTION_GET_CONTENT);
									mIntent.setType("image/*");
									startActivityForResult(
											Intent.createChooser(mIntent, "本地头像"),
											REQUEST_CODE_LOCAL);
									break;
								}
							}
						}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * Prefills the editor with the pending nickname and puts the cursor at its end.
	 * NameLengthFilter limits what can be typed.
	 */
	public void showReNameDialog() {
		final EditText view = (EditText) LayoutInflater.from(this).inflate(
				R.layout.single_edittext, null);

		InputFilter[] filters = { new NameLengthFilter() };
		view.setFilters(filters);
		view.setText(newUserName);
		view.setSelection(view.getText().length()); 
		
		

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.people_change_nickname_str)
				.setView(view)
				.setPositiveButton(R.string.sure_str,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The text is trimmed. Empty input only shows a toast, and a name
								// equal to the stored one with an unchanged birthday sends
								// nothing.
								String msg = view.getText().toString().trim();

								if (TextUtils.isEmpty(msg)) {
									Helper.toast(MySelfActivity.this,
											R.string.people_empty_nickname_str);

								} else if (infoIsUpdate(msg)) {// 信息有更新过则请求
									requestChangeUserInfo(msg, newDate);
								}
							}
						})
				.setNegativeButton(R.string.clear_str,
						new DialogInterface.OnClickListener() {
							// Does nothing, so the button only closes the dialog.
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).create();

		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	private void showDateDialog() {
		// 通过将此处的月份-1。重新赋值的。
		String[] date = getPerson().getBirthday().toString().split("-");
		DatePickerDialog picker = new DatePickerDialog(MySelfActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						// Accepts dates up to and including today. Suppose today is day 10 of
						// zero-based month 5 in year Y: day 10 of month 5 in Y passes, day 11
						// fails, and any date in an earlier year passes.
						boolean canUpdate = false;
						// 生日的年份小于今年
						if (year < currentYear) {
							canUpdate = true;
						} else if (year == currentYear) {// 生日的年份就是今年

							if (monthOfYear < currentMonth) {// 选择的月份小于今年的月份
								canUpdate = true;

							} else if (monthOfYear == currentMonth) {// 选择的是今年的月份
								if (dayOfMonth <= currentDay) {// 选择的日子必须是今天、
																// 或者是今天之前
									canUpdate = true;
								}
							}

						}

						if (canUpdate) {
							// Zero-pads for the year-month-day format: monthOfYear 2 becomes month
							// 3, "03", and day 15 stays "15".
							int month = monthOfYear + 1;
							String monthS = "";
							if (month >= 10) {
								monthS = String.valueOf(month);
							} else {
								monthS = "0" + month;
							}

							String dayOfMonthS = "";
							if (dayOfMonth >= 10) {
								dayOfMonthS = String.valueOf(dayOfMonth);
							} else {
								dayOfMonthS = "0" + dayOfMonth;
							}
							// The row shows month-day only, while newDate keeps the full
							// year-month-day sent to the server.
							myBirthdayView.setRightSubTitle(monthS + "-"
									+ dayOfMonthS);
							newDate = year + "-" + monthS + "-" + dayOfMonthS;
							Helper.toast(MySelfActivity.this, newDate);
							// 此处调用
							// 修改用户昵称接口
							if (infoIsUpdate(newUserName)) {// 信息有更新过则请求
								// Sends the pending nickname together with the new date, because
								// one request carries both fields.
								requestChangeUserInfo(newUserName, newDate);
							}

						} else {
							Helper.toast(MySelfActivity.this,
									R.string.people_birthday_str_error);
						}
					}
				}, Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1,
				Integer.valueOf(date[2]));
		picker.show();
	}

	/**
	 * Shows a progress dialog, then posts the Key and the cropped file as file1. onFinish closes
	 * the dialog once the request ends.
	 */
	private void requestUploadPhoto() {
		try {

			Helper.showDialog(MySelfActivity.this,
					getString(R.string.upload_image_now));

			RequestParams params = new RequestParams();
			params.put("Key", getKey());
			params.put("file1", new File(path));
			Helper.getHttpClient().post(BaseURL.UPLOAD_USER_PHOTO,
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject json) {
							super.onSuccess(json);
							UploadImageModel model = ParseJSON
									.parseSetAvatar(json);
							// The avatar is shown and the person's three image URLs are updated
							// only when ParseJSON.baseModel accepts the parsed model.
							if (ParseJSON.baseModel(MySelfActivity.this, model)) {
								CustomImageLoader.getInstance().downLoad(
										CustomImageType.SMALL_AVATAR,
										model.getSmallAvatar(), photoImage);
								ActionManager.getInstance().sendBroadcast(
										ActionManager.AvatarChange, null);
								getPerson().setSamllImg(model.getSmallAvatar());
								getPerson().setBigImg(model.getBigAvatar());
								getPerson().setMiddleImg(
										model.getMiddleAvatar());

								ActionManager.getInstance().sendBroadcast(
										ActionManager.AvatarChange, null);

								Helper.toast(MySelfActivity.this,
										R.string.upload_image_success);
							}
						}

						@Override
						public void onFailure(Throwable throwable, String content) {
							super.onFailure(throwable, content);
							Helper.toast(MySelfActivity.this,
									R.string.more_upload_photo_failed);
						}

						@Override
						public void onFinish() {
							Helper.removeDialog();
						}
					});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Helper.removeDialog();
		}
	}

	/**
	 * Posts the Key, name and birthday. On success it stores the birthday it sent, and the name
	 * and constellation from the response, then refreshes both rows.
	 */
	private void requestChangeUserInfo(final String username,
			final String mDate) {

		RequestParams params = new RequestParams();
		params.put("Key", getKey());
		params.put("Name", username);
		params.put("Birthday", mDate);
		Helper.getHttpClient().post(BaseURL.CHANGE_USERINFO,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject json) {
						super.onSuccess(json);

						BasePerson model = ParseJSON.changeUserInfo(json);

						if (ParseJSON.baseModel(MySelfActivity.this, model)) {
							getPerson().setBirthday(mDate);
							getPerson().setName(model.getName());
							getPerson().setConstellation(
									model.getConstellation());

							newUserName = model.getName();

							// This local copy shadows the field; the year is removed for display
							// as in main.
							String newDate = getPerson().getBirthday();

							myNickNameView
									.setRightSubTitle(newUserName);
							myBirthdayView.setRightSubTitle(newDate.substring(newDate.indexOf("-") + 1));

							// Sends CHANGE_USERNMAE so other receivers can refresh after a name or
							// birthday change.
							ActionManager.getInstance().sendBroadcast(
									ActionManager.CHANGE_USERNMAE);

							Helper.toast(MySelfActivity.this,
									R.string.update_success);
						}
					}

					@Override
					public void onFailure(Throwable throwable, String content) {
						super.onFailure(throwable, content);
						Helper.toast(MySelfActivity.this,
								R.string.more_upload_photo_failed);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						Helper.removeDialog();
					}
				});
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so ActionManager stops calling back into a destroyed activity.
		ActionManager.getInstance().unRegisterReceiver(
				ActionManager.AvatarChange, receiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps path if the activity is recreated while the camera or crop screen is open, so
		// onActivityResult still finds the file.
		outState.putString("path", path);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		path = savedInstanceState.getString("path");
	}

	class NameLengthFilter implements InputFilter { 
		  public static final int MAX_EN = 16;// 最大英文/数字长度 一个汉字算两个字母 
		  public static final String ZH_REGX = "[\\u4e00-\\u9fa5]"; 
		   
		  @Override 
		  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
		   //原字符串长度 
		   int dindex = dest.length() + getChineseCount(dest.toString())
				   - (dend - dstart) - getChineseCount(dest.subSequence(dstart, dend).toString()); 
		   //输入字符串长度 
		   int sindex = source.length() + getChineseCount(source.toString()); 
		   // Continuing that example, typing "李四五六七" adds 5 + 5 = 10, for a total of 16, which
		   // passes. One more character exceeds the limit, and the whole insertion is rejected
		   // rather than cut short.
		   if(dindex + sindex > MAX_EN ) { 
		    //字符长度超出屏蔽输入 
			   Helper.toast(MySelfActivity.this, "最多8个汉字");
		    return ""; 
		   } 
		   return source; 
		  } 
		 
		  // 计算汉字个数 
		  private int getChineseCount(String s) 
		  { 
		    int count=0; 
		    // Counts non-overlapping single-character matches, so the result equals the number of
		    // such characters in s.
		    Pattern p=Pattern.compile(ZH_REGX); 
		    Matcher m=p.matcher(s); 
		 
		    while(m.find()){ //进行汉字个数匹配 
		      count++; 
		    } 
		    return count; 
		  } 
		 
		 } 

}
