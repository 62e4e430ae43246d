/*
 * Tests the Me tab, using MeSteps to log in and open the tab, while the rule reloads the backend
 * data for every test. dashboard sets unread counts on the account before login. It then checks
 * the header text, the badges and the screen each row starts. typeOpensItsScreen builds
 * MainActivity with a "Type" extra and expects the timeline to start. invite picks the first app
 * in the share grid and checks the intent it receives. switchClass has a teacher pick another
 * class and checks the key, the shown class, the stored ClaseId, one broadcast and a new device
 * token.
 */
package com.pridaza.activity.more;

import static com.pridaza.activity.more.MeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.base.BaseApplication;
import com.pridaza.activity.friend.myself.MyFriendActivity;
import com.pridaza.activity.friend.myself.MyWorksActivity;
import com.pridaza.activity.friend.myself.TimelineActivity;
import com.pridaza.activity.jx.LinkListActivity;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The Me tab */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	/**
	 * Reloads the backend's seed data before each test and restores the earlier data after it, so
	 * edits made to accounts here do not reach other tests.
	 */
	@Rule
	public ExternalResource keep = keep();

	/** The unread badge of a row */
	static String badge(View row) {
		// The badge is the row's fourth child, so a row with fewer children throws here.
		TextView t = (TextView) ((ViewGroup) row).getChildAt(3);
		// A hidden badge reads as the empty string, so a row with no badge compares equal to "".
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/** Name, centre and class, the unread badges; each row opens its screen */
	@Test
	public void dashboard() throws Exception {
		// Account 0 is the one that parent1 logs into, and the counts are set before login so the
		// tab reads them when it loads.
		Backend.data().getJSONArray("accounts").getJSONObject(0).getJSONObject("Unread").put("TimeLineNum", 2).put("LetterNum", 1).put("AttentionNum", 3);
		MainActivity main = meTab("parent1");
		assertEquals("小明妈妈|阳光校区  一年级一班", text(main, R.id.me_user_name) + "|" + text(main, R.id.me_user_desc));
		// The badges fill asynchronously, so the test waits on the timeline badge before reading
		// the other two.
		TestApp.await(() -> badge(main.findViewById(R.id.more_me_timeline_btn)).equals("2"));
		assertEquals("1|3", badge(main.findViewById(R.id.more_me_letter_btn)) + "|" + badge(main.findViewById(R.id.more_me_friend_btn)));
		// rows and screens are parallel arrays: tapping rows[i] must start screens[i].
		int[] rows = { R.id.me_photo_layout, R.id.more_me_timeline_btn, R.id.more_me_work_btn, R.id.more_me_friend_btn, R.id.more_me_letter_btn };
		Class<?>[] screens = { MySelfActivity.class, TimelineActivity.class, MyWorksActivity.class, MyFriendActivity.class, LinkListActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			started(main, screens[i]);
		}
		((ViewGroup) main.findViewById(R.id.more_me_setting_btn)).getChildAt(0).performClick();
		// For a parent, the settings row's first child starts SetActivity, while for a teacher in
		// switchClass the same child offers class switching.
		started(main, SetActivity.class);
	}

	/** A push's Type opens the Me tab and its screen */
	@Test
	public void typeOpensItsScreen() {
		MainActivity main = meTab("parent1");
		// A second MainActivity is built after meTab has logged in, with Type 13 in its intent as
		// a push would carry.
		main = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class).putExtra("Type", 13)).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The class name and the Type extra are joined so that one assertion checks both.
		assertEquals(TimelineActivity.class.getName() + 13, next.getComponent().getClassName() + next.getIntExtra("Type", 0));
	}

	/** The share sheet sends the login's invitation to the app picked */
	@Test
	public void invite() throws Exception {
		// The app is registered before the share sheet is built, and the click at position 0 below
		// expects it to be the sheet's first entry.
		ComponentName sms = installSms();
		MainActivity main = meTab("parent1");
		main.findViewById(R.id.more_me_sendfriend_btn).performClick();
		((GridView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class)).performItemClick(null, 0, 0);
		// The share intent is started later, not during the click, so the test waits for it.
		TestApp.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(sms, share.getComponent());
		assertEquals("孩子的学习和成长，老师和家长一起看", share.getStringExtra(Intent.EXTRA_TEXT));
		// The shared stream must point at a file whose name ends in invite.png.
		assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("invite.png"));
	}

	/** A teacher switches class: key, class, centre, ClaseId, the device and the other tabs follow */
	@Test
	public void switchClass() throws Exception {
		MainActivity main = meTab("teacher1");
		BaseApplication app = (BaseApplication) main.getApplication();
		// A one-element array lets the lambda count events.
		int[] changed = { 0 };
		// Counts the events of type 6, and exactly one must arrive after the switch.
		ActionManager.getInstance().registerReceiver(6, (type, data) -> changed[0]++);
		// Account 2 in the backend data is teacher1's.
		JSONObject teacher = Backend.data().getJSONArray("accounts").getJSONObject(2);
		TestApp.await(() -> teacher.has("DeviceToken"));
		// The token from login is removed once it arrives, so the final await shows that the
		// switch registers the device again.
		teacher.remove("DeviceToken");
		ViewGroup settings = (ViewGroup) main.findViewById(R.id.more_me_setting_btn);
		assertTrue(texts(settings).startsWith("切换班级|"));
		settings.getChildAt(0).performClick();
		// Picks the second class in the list dialog.
		pick(1);
		// Reads the new key, the shown centre and class, and the ClaseId saved in the "HappyStudy"
		// preferences.
		assertEquals("2001_202|阳光校区  三年级二班|202", app.getKey() + "|" + text(main, R.id.me_user_desc) + "|"
				+ main.getSharedPreferences("HappyStudy", 0).getString("ClaseId", null));
		assertEquals("切换班级成功|1", ShadowToast.getTextOfLatestToast() + "|" + changed[0]);
		TestApp.await(() -> teacher.has("DeviceToken"));
	}
}
