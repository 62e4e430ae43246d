/*
 * Sends JPush custom-message broadcasts into the app and checks their effects. It checks the
 * per-type unread count in MessageManager, the tab badge, the notification posted with the type as
 * its id, and what tapping it starts. Tests build the started activity from the saved intent to
 * check its tab and next screen, including the path through LogoActivity when no login is active.
 * They also check that an open chat or contact list reacts to the push. Backend's chats array is
 * copied before each test and put back after, since some tests replace it or append to it.
 */
package com.pridaza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.pridaza.TestApp;
import com.pridaza.activity.LogoActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.WebActivity;
import com.pridaza.activity.friend.myself.MyFriendActivity;
import com.pridaza.activity.friend.myself.MyWorksActivity;
import com.pridaza.activity.friend.myself.TimelineActivity;
import com.pridaza.activity.friend.match.MatchActivity;
import com.pridaza.activity.jx.ChatActivity;
import com.pridaza.activity.jx.FriendCircleActivity;
import com.pridaza.activity.jx.JxLinkActivity2;
import com.pridaza.activity.jx.LinkListActivity;
import com.pridaza.data.chat.JxLinkItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

/** A JPush custom message raises its count, updates the open screens and shows its notification */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * A deep copy of the backend's chats array, made by reparsing its text, so later edits through
	 * Backend.data() leave it unchanged.
	 */
	private Object chats;

	@Before
	public void fresh() throws Exception {
		MessageManager.getInstance().resetAllMessage(); // 新进程: 没有计数
		chats = new JSONArray(Backend.data().getJSONArray("chats").toString());
	}

	@After
	public void restore() throws Exception {
		Backend.data().put("chats", chats);
	}

	/** As JPush delivers a custom message: type in CONTENT_TYPE, the sender in the EXTRA json */
	private void push(int type, String title, String msg, String from) {
		// The action and the package-name category are what a JPush receiver filters on. The type
		// goes as a string in the content-type extra, and the sender id goes in a one-field JSON
		// extra.
		app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, String.valueOf(type)).putExtra(JPushInterface.EXTRA_TITLE, title)
				.putExtra(JPushInterface.EXTRA_MESSAGE, msg).putExtra(JPushInterface.EXTRA_EXTRA, "{\"UserId\":\"" + from + "\"}"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification notice(int id) {
		// Looks a notification up by id, where the tests use the message type as the id. The
		// result is null when none is posted under that id.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** What tapping the notification starts */
	private Intent tap(int id) {
		// The content intent is a PendingIntent; its shadow keeps the wrapped Intent, which the
		// tests then start by hand.
		return shadowOf(notice(id).contentIntent).getSavedIntent();
	}

	private static String tab(MainActivity main) {
		// The returned tag is compared with MainActivity's tab constants, or with the plain tag
		// strings in eachTypeOpensItsScreen.
		return ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	/**
	 * Appends one chat record to the backend, so the next chat fetch can return it. The receiver
	 * id and the time are the same for every call.
	 */
	private static void chat(String id, int type, String from, String content) throws Exception {
		Backend.data().getJSONArray("chats").put(new JSONObject().put("Id", id).put("Type", type).put("SenderId", from).put("ReceiverId", "1001")
				.put("FileType", 0).put("Content", content).put("Url", "").put("Duration", 0).put("AddTime", "2026-12-12 10:00:00"));
	}

	/**
	 * Depth-first search from v itself for the first TextView whose text equals the given string.
	 * Returns null when none matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	@Test
	public void aPushRaisesItsBadgeAndItsNotificationOpensItsScreenWhichClearsBoth() {
		MainActivity main = TestApp.login("parent1", "123456");
		TextView jx = (TextView) main.findViewById(R.id.main_tab_jx_new_tv);
		TestApp.await(() -> "1".equals(jx.getText().toString())); // 一条未读互动
		push(6, "家校互动", "张老师: 明天开家长会", "2001");
		// The badge goes from the one unread already counted at login to 2 after the push.
		assertEquals("2", jx.getText().toString());
		assertEquals("家校互动", shadowOf(notice(6)).getContentTitle());
		assertEquals("张老师: 明天开家长会", shadowOf(notice(6)).getContentText());
		Intent tap = tap(6);
		// With a login active, the tap goes straight to MainActivity and carries the type as an
		// int extra.
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(6, tap.getIntExtra("Type", -1));

		// 点通知: 家校标签页打开互动联系人, 读过后计数和通知都清掉
		MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		assertEquals(MainActivity.JX, tab(opened));
		// The count is cleared only after the contacts screen opens, and not at once, so the test
		// waits before checking the notification and the badge.
		TestApp.next(opened, JxLinkActivity2.class);
		TestApp.await(() -> MessageManager.getInstance().getMessageCount(6) == 0);
		assertNull(notice(6));
		// The badge on the first MainActivity hides once the type's count is zero.
		assertEquals(View.INVISIBLE, jx.getVisibility());
	}

	@Test
	public void withTheAppClosedTheNotificationGoesThroughTheSplashLogin() {
		// No login runs in this test. The backend is started directly, and the preferences hold
		// the user name and hash the splash screen logs in with.
		Backend.start();
		app.getSharedPreferences("HappyStudy", 0).edit().putBoolean("FIRST", false).putString("UserName", "parent1")
				.putString("Hash", "fdd7048caf2592bdf2e40c7856e6fba2").commit(); // 上次登录保存的
		push(3, "私信", "小红爸爸: 周末一起去画画吧", "1002");
		// The count rises even though no main screen is open.
		assertEquals(1, MessageManager.getInstance().getMessageCount(3));
		Intent tap = tap(3);
		// With no session, the tap goes to LogoActivity with Exsit set to false.
		assertEquals(LogoActivity.class.getName(), tap.getComponent().getClassName());
		assertFalse(tap.getBooleanExtra("Exsit", true));
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, tap).setup().get();
		// Advances the clock 1600 ms so the splash screen's delayed work runs and it opens
		// MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		MainActivity main = TestApp.next(logo, MainActivity.class);
		assertEquals(MainActivity.FRIEND, tab(main));
		// Type 3 lands on the friend tab, which then starts LinkListActivity.
		assertEquals(LinkListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The type picks the tab and the screen the notification opens; school types clear their counts */
	@Test
	public void eachTypeOpensItsScreen() {
		TestApp.login("parent1", "123456");
		MessageManager m = MessageManager.getInstance();
		TestApp.await(() -> m.getMessageCount(1) == 2); // 两条未读通知
		// The three arrays line up by index: the type, its expected tab tag, and its expected next
		// screen. Null means no screen is started and the tab itself shows the message.
		int[] types = { 1, 9, 12, 10, 101, 2, 5, 13 };
		String[] tabs = { "school", "study", "jx", "jx", "jx", "friend", "friend", "friend" };
		Class<?>[] screens = { null, null, WebActivity.class, MatchActivity.class, FriendCircleActivity.class, MyWorksActivity.class,
				MyFriendActivity.class, TimelineActivity.class };
		for (int i = 0; i < types.length; i++) {
			// Each count is checked against its value before the push, since login already brought
			// two unread of type 1.
			int before = m.getMessageCount(types[i]);
			push(types[i], "通知", "新消息", "2001");
			assertEquals(before + 1, m.getMessageCount(types[i]));
			// Each tap builds a fresh MainActivity, so the started activity read next belongs to
			// that tap alone.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, tap(types[i])).setup().get();
			assertEquals(tabs[i], tab(main));
			Intent next = shadowOf(main).getNextStartedActivity();
			// Compares class names, with both an expected null and no started activity mapped to
			// null.
			assertEquals(screens[i] == null ? null : screens[i].getName(), next == null ? null : next.getComponent().getClassName());
		}
		// Type 1 had two unread from login plus one pushed; opening its tab cleared all three.
		assertEquals(0, m.getMessageCount(1));
	}

	/** The open chat with the sender fetches the message at once, so it stays read */
	@Test
	public void theOpenChatShowsItsSendersMessage() throws Exception {
		TestApp.login("parent1", "123456");
		// Chats are emptied so the only message the open chat can find later is the one added
		// below.
		Backend.data().put("chats", new JSONArray());
		ChatActivity open = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("friendID", "2001")
				.putExtra("friendName", "张老师").putExtra("Type", 2).putExtra("DescStr", "老师")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		int before = MessageManager.getInstance().getMessageCount(6);
		// The message goes into the backend before the push, so the fetch the open chat makes on
		// the push can return it.
		chat("9100001", 2, "2001", "下午接孩子请带卡");
		push(6, "家校互动", "张老师: 下午接孩子请带卡", "2001");
		TestApp.await(() -> find(open.getWindow().getDecorView(), "下午接孩子请带卡") != null);
		// The type-6 count is unchanged because the push came from the open chat's own sender.
		assertEquals(before, MessageManager.getInstance().getMessageCount(6));
	}

	/** The open letters and contacts lists count one more unread for the sender's row */
	@Test
	public void openListsCountTheSendersUnread() throws Exception {
		Backend.data().put("chats", new JSONArray());
		chat("9100002", 1, "1002", "周末一起去画画吧");
		TestApp.login("parent1", "123456");
		LinkListActivity letters = Robolectric.buildActivity(LinkListActivity.class).setup().get();
		View list = letters.findViewById(R.id.linkman_lv);
		TestApp.await(() -> find(list, "周末一起去画画吧") != null);
		// Before the push no TextView reads 2, so one that reads 2 afterwards comes from the push.
		assertNull(find(list, "2"));
		push(3, "私信", "小红爸爸: 带上画笔", "1002");
		// find returns null if no view reads 2, and the getVisibility call then throws.
		assertEquals(View.VISIBLE, find(list, "2").getVisibility());

		letters.finish();
		JxLinkActivity2 contacts = Robolectric.buildActivity(JxLinkActivity2.class, new Intent().putExtra("Type", 6)).setup().get();
		// The contacts list is an expandable list inside the pull-to-refresh wrapper. The first
		// child of its first group is used as the push's sender.
		ExpandableListAdapter a = ((PullToRefreshExpandableListView) contacts.findViewById(R.id.linkman_lv)).getRefreshableView().getExpandableListAdapter();
		TestApp.await(() -> a.getGroupCount() > 0);
		JxLinkItem teacher = (JxLinkItem) a.getChild(0, 0);
		int unread = teacher.getUnRead();
		push(6, "家校互动", "张老师: 明天开家长会", teacher.getUserId());
		// The test kept a reference to the item the adapter holds, so the push raised that same
		// item's count by one.
		assertEquals(unread + 1, teacher.getUnRead());
	}
}
