/*
 * Gathers static Android helpers: a lazily created shared AsyncHttpClient, logging that stays
 * silent while IS_PUBLISH is true, toasts, one progress dialog kept in a static field, and checks
 * for the network and for mounted external storage. It also covers URL encoding, phone-number
 * matching, screen capture with JPEG saving, bitmap scaling, soft keyboard control and newline
 * folding for outgoing text. The dialog field links showDialog, getProgressDialog and
 * removeDialog. A second showDialog before removeDialog replaces the stored reference, so
 * removeDialog can no longer reach the earlier dialog. tackScreen relies on savePic and returns
 * null when saving fails, and getAblumFilePath relies on sdcard.
 */
package com.pridaza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pridaza.custom.CustomProgressDialog;
import com.pridaza.kingkids.R;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {

	/**
	 * While true, both log overloads write nothing; set to false, they send info-level lines to
	 * Logcat.
	 */
	private static boolean IS_PUBLISH = true;
	/**
	 * Created on the first getHttpClient call and then handed back unchanged to every later
	 * caller.
	 */
	private static AsyncHttpClient client;
	/**
	 * Holds only the dialog from the most recent showDialog call; removeDialog dismisses it and
	 * resets it to null so a repeated removeDialog does nothing.
	 */
	private static CustomProgressDialog mDialog;

	public static AsyncHttpClient getHttpClient() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}

	public static void log(String text) {
		if (!IS_PUBLISH)
			Log.i("CHappyStudy", "===>" + text);
	}

	public static void log(String tag, String message) {
		if (!IS_PUBLISH)
			Log.i(tag, message);
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resid) {
		Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both overloads build a new dialog in the myDialog style, store it in mDialog and show it,
	 * and touching outside does not dismiss it; this overload takes its title from the
	 * request_data string resource.
	 */
	public static void showDialog(Context context) {
		mDialog = new CustomProgressDialog(context, R.style.myDialog);
		mDialog.setTitle(context.getResources().getString(R.string.request_data));
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public static void showDialog(Context context, String message) {
		mDialog = new CustomProgressDialog(context, R.style.myDialog);
		mDialog.setTitle(message);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public static CustomProgressDialog getProgressDialog() {
		return mDialog;
	}

	public static void removeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Returns true only when an active network exists and reports both isConnected and the
	 * CONNECTED state; a missing service, no active network or any exception gives false.
	 */
	public static boolean netState(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info != null) {
					if (info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean regexTelephone(String telephone) {
		// Accepts exactly 11 digits starting 13 through 19, for example "13812345678"; the whole
		// string must match, so spaces or a leading "+86" fail.
		String regex = "1[3-9]\\d{9}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(telephone);
		return matcher.matches();
	}

	/**
	 * URL-encodes as UTF-8, so "a b" becomes "a+b" and non-ASCII characters become percent
	 * escapes; if the encoding is refused, an empty string is returned.
	 */
	public static String utf_8(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reverses utf_8, turning "a+b" back into "a b"; if the encoding is refused, the input comes
	 * back unchanged.
	 */
	public static String decodeUTF8(String str) {
		try {
			str = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDispalyHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static List<PackageInfo> getAllApps(Context mContext) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = mContext.getPackageManager();
		// get all apps
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = (PackageInfo) paklist.get(i);
			// if is system app ,skip
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(pak);
			}
		}
		return apps;
	}

	/**
	 * 截图
	 */
	public static Bitmap tackScreen(Activity activity, String path) {
		// Captures the decor view's drawing cache, crops off the status bar, writes the result as
		// a JPEG to path, and returns the cropped bitmap or null if the write failed.
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is taken as the status bar height; for example, a
		// 1920-pixel-tall display with top 72 gives a 1848-pixel-tall crop starting at y = 72.
		int statusBarHeight = rect.top;
		Bitmap tempImg = view.getDrawingCache();
		Bitmap img = Bitmap.createBitmap(tempImg, 0, statusBarHeight, width, height - statusBarHeight);
		view.destroyDrawingCache();
		boolean isSave = savePic(img, path);
		if (!isSave) {
			img = null;
		}
		return img;
	}

	/***
	 * 保存图片到SDCard ,若file的目录不包括sdcard的路径，也可以执行成功
	 * 
	 * @param bitmap
	 * @param filePath
	 */
	public static boolean savePic(Bitmap bitmap, String filePath) {
		// Any existing file at filePath is deleted first and replaced by a JPEG at quality 90;
		// true comes back only after the stream is flushed, and a null bitmap or any exception
		// gives false.
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (bitmap != null && null != fos) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/** 隐藏输入法 */
	public static void hideInputMethod(Context context, EditText mEditText) {
		InputMethodManager imm = ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE));
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 显示输入法 */
	public static void showInputMethod(Context context, EditText mEditText) {
		// Makes two requests with SHOW_IMPLICIT: one through the edit text's window token and one
		// directly for the view itself.
		InputMethodManager imm = ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE));
		imm.showSoftInputFromInputMethod(mEditText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 等比例缩放BitMap
	 * 
	 * @param mBitmap
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap mBitmap, float sale) {

		// Scales width and height by the same factor with filtering, so 400x300 with sale 0.5
		// gives 200x150; a null or zero-sized source returns null.
		Bitmap rBitmap = null;
		if (mBitmap != null) {
			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			Helper.log("width:" + width);
			Helper.log("height:" + height);
			if (width != 0 && height != 0) {
				Matrix matrix = new Matrix();
				matrix.postScale(sale, sale); // 长和宽放大缩小的比例
				rBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
			}
		}
		return rBitmap;
	}

	/** 获取相册的路径 */
	public static String getAblumFilePath(Context context) {
		// Returns DCIM/Camera/ under external storage when that folder exists, and otherwise DCIM/
		// without checking it; with no mounted storage it shows a toast and returns null.
		String ablumPath = null;
		if (!sdcard()) {
			Toast.makeText(context, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		} else {
			String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String path = "/" + "DCIM/Camera/";
			File file = new File(sdCardPath + path);
			if (file.exists()) {
				ablumPath = sdCardPath + path;
			} else {
				path = "/" + "DCIM/";
				ablumPath = sdCardPath + path;
			}
		}
		return ablumPath;
	}

	/** 获取当前时间 */
	public static String getCurrentTime(String timePattern) {
		// timePattern follows SimpleDateFormat syntax, so "yyyy-MM-dd" gives today's date in the
		// default locale; an invalid pattern throws IllegalArgumentException.
		SimpleDateFormat format = new SimpleDateFormat(timePattern, Locale.getDefault());
		String time = format.format(new Date());
		return time;
	}

	/** 检测是否有SDcard */
	public static boolean sdcard() {
		// Only MEDIA_MOUNTED counts, so read-only or removed storage returns false.
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将连续的换行替换为一个空格
	 */
	public static String formatSendMessage(String message) {
		// Each run of consecutive newlines becomes one space: preNumber counts newlines in the
		// current run and only the first one appends a space, so "a\n\n\nb" becomes "a b"; null or
		// empty input comes back as is, and a '\r' is kept.
		if (!TextUtils.isEmpty(message)) {
			StringBuffer buffer = new StringBuffer();
			character: for (int i = 0, preNumber = 0; i < message.length(); i++) {
				if (message.charAt(i) == '\n') {
					preNumber++;
					if (preNumber == 1) {
						buffer.append(' ');
					}
					continue character;
				}
				preNumber = 0;
				buffer.append(message.charAt(i));
			}
			message = buffer.toString();
		}
		return message;
	}

}
