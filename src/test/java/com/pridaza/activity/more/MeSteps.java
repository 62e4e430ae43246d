package com.pridaza.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.activity.LoginActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.base.BaseApplication;
import com.pridaza.base.BasePath;
import com.pridaza.custom.XListView;
import com.pridaza.custom.person.MyPerson;
import com.pridaza.kingkids.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;

/** What the Me tab's tests share: the stand-in's state kept, the way to each screen, the camera, gallery and crop apps. */
public final class MeSteps {

	/** Gives each test the stand-in's seed state (whatever earlier tests left), and puts their state back after it */
	public static ExternalResource keep() {
		return new ExternalResource() {
			private String state;

			protected void before() throws Exception {
				// Keeps the whole current data as text so after() can write back exactly what was
				// there before the seed files overwrite it.
				state = Backend.data().toString();
				// Each .json file is merged key by key over the current data. listFiles gives no
				// order, so a key in two files ends with whichever was read last.
				for (File f : new File("stubs/server/backend").listFiles((d, n) -> n.endsWith(".json")))
					put(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			}

			protected void after() {
				// Only keys present in the saved state are reset. A top-level key a test added and
				// that was absent before stays in place.
				put(state);
			}
		};
	}

	/**
	 * Merges at the top level only: each key replaces its whole value, and nested objects are not
	 * merged. Malformed JSON surfaces as RuntimeException so callers need not declare it.
	 */
	static void put(String json) {
		try {
			JSONObject o = new JSONObject(json);
			for (Iterator<String> k = o.keys(); k.hasNext();) {
				String key = k.next();
				Backend.data().put(key, o.get(key));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs in (class 0 where there is a choice) on a phone with its storage, and opens the Me tab */
	public static MainActivity meTab(String user) {
		// The Backend must be running before login, and storage must be mounted before the app
		// writes its folders.
		Backend.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		for (String dir : new String[] { BasePath.cache_path, BasePath.photo_temp_path }) new File(dir).mkdirs(); // as the splash does
		TestApp.media();
		MainActivity main = TestApp.login(user, "123456");
		main.findViewById(R.id.main_tab_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** MySelf, from the Me tab's header */
	public static MySelfActivity mySelf(String user) {
		MainActivity main = meTab(user);
		main.findViewById(R.id.me_photo_layout).performClick();
		return TestApp.next(main, MySelfActivity.class);
	}

	/** Answers the camera, gallery or crop app: it writes a picture where it was told (extra), then returns */
	public static void answer(Activity a, String extra, Intent data) throws Exception {
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		// A chooser carries the real request in EXTRA_INTENT. Unwrap it to read the output Uri,
		// but answer the outer intent, since that is the one started for result.
		Intent inner = asked.intent.hasExtra(Intent.EXTRA_INTENT) ? (Intent) asked.intent.getParcelableExtra(Intent.EXTRA_INTENT) : asked.intent;
		// With a null extra nothing is written. The gallery answers with a data Uri instead of a
		// file.
		if (extra != null) Files.copy(new File("stubs/server/backend/files/me/photo1.png").toPath(),
				new File(((Uri) inner.getParcelableExtra(extra)).getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
	}

	/** An installed app that takes shared images */
	public static ComponentName installSms() throws Exception {
		ComponentName sms = new ComponentName("com.android.mms", "com.android.mms.ComposeActivity");
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("image/*");
		// The activity is registered first so the intent filter has an activity to attach to.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sms);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sms, send);
		return sms;
	}

	public static void pick(int item) {
		// Clicks the list item at that index on the most recent alert dialog. That dialog must be
		// showing a list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Presses a dialog's OK (the dialog's handler runs the listener) */
	public static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void started(Activity a, Class<?> type) {
		// Consumes the next started intent, so consecutive calls check the starts in order.
		assertEquals(type.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** The texts shown in a view and its children, each followed by | */
	public static String texts(View v) {
		// An EditText counts as a TextView here. For example, a row holding "A" and "B" gives
		// "A|B|".
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static View find(View v, Class<?> type) {
		// Descent stops at the first view of the type, depth-first. The view itself is tested
		// before its children.
		for (int i = 0; !type.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), type);
			if (f != null) return f;
		}
		return type.isInstance(v) ? v : null;
	}

	public static MyPerson person() {
		return ((BaseApplication) RuntimeEnvironment.getApplication()).getPerson();
	}

	/** The object of the stand-in's list whose key is value, or null */
	public static JSONObject stored(String list, String key, String value) throws Exception {
		JSONArray a = Backend.data().getJSONArray(list);
		// optString gives "" for a missing key, so objects lacking it never match a non-empty
		// value. A null value throws NullPointerException.
		for (int i = 0; i < a.length(); i++) if (value.equals(a.getJSONObject(i).optString(key))) return a.getJSONObject(i);
		return null;
	}

	/** Pulls the list's end up to load the next page (on a screen tall enough to show the end) */
	public static void pullUp(XListView list) {
		// 480 wide by 50000 tall lays out every row, so the list's end is on screen and can be
		// pulled.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 50000);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		// Five moves of 100 px each, from y=600 up to y=100, make a 500 px upward drag.
		for (int i = 1; i <= 5; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 600 - 100 * i, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 100, 100, 0));
	}
}
