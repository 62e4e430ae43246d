/*
 * Tests the friend feed (好友动态) opened from JX as parent1: paging and ordering of works, opening a
 * work, pictures and video, and the flower, comment and share actions, each checked against the
 * works in Backend.data(). circle opens the screen and waits for the feed. feed unwraps the header
 * adapter, so that row, op and work can address feed items by work id. The free-flower rules read
 * the HappyStudy shared preferences, which the tests set directly.
 */
package com.pridaza.activity.jx;

import static com.pridaza.activity.jx.StarHomeTest.openJx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.activity.base.BaseApplication;
import com.pridaza.activity.friend.myself.MyWorksActivity;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.custom.work.WorkItem;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {

	/** Activities are not destroyed between tests: drop the share receivers (ActionManager 3) they left */
	@Before
	@After
	public void dropReceivers() {
		ActionManager.getInstance().clear();
	}

	/** JX → 好友动态, with its feed loaded */
	static FriendCircleActivity circle() {
		FriendCircleActivity c = openJx("parent1", "好友动态", FriendCircleActivity.class);
		TestApp.await(() -> feed(c).getCount() > 0);
		return c;
	}

	static ListAdapter feed(FriendCircleActivity c) {
		// Unwraps the HeaderViewListAdapter, so feed indexes skip the list's header and footer
		// views.
		return ((HeaderViewListAdapter) ((ListView) c.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
	}

	/** The row of the work, as the feed shows it */
	static ViewGroup row(FriendCircleActivity c, String workId) {
		// Builds a fresh view for the matching item and returns its child 1, the row body. An
		// unknown work id fails with an AssertionError that names it.
		for (int i = 0; i < feed(c).getCount(); i++)
			if (((WorkItem) feed(c).getItem(i)).getWorkId().equals(workId))
				return (ViewGroup) ((ViewGroup) feed(c).getView(i, null, c.findViewById(R.id.listview))).getChildAt(1);
		throw new AssertionError(workId);
	}

	/** The row's share (0), comment (1) or flower (2) button */
	static TextView op(ViewGroup row, int i) {
		// The buttons sit in the row's last child after one other child, so index i maps to child
		// 1 + i.
		return (TextView) ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(1 + i);
	}

	static JSONObject work(String id) {
		// Linear scan of the works array; returns null when no work has that id.
		JSONArray works = Backend.data().optJSONArray("works");
		for (int i = 0; i < works.length(); i++)
			if (works.optJSONObject(i).optString("WorkId").equals(id)) return works.optJSONObject(i);
		return null;
	}

	static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences("HappyStudy", Context.MODE_PRIVATE);
	}

	@Test
	public void feedShowsTopPagerAndWorksAndPublishOpensMyWorks() throws Exception {
		FriendCircleActivity c = circle();
		assertEquals(2, ((ViewPager) c.findViewById(R.id.top_pager)).getAdapter().getCount());
		// The first page holds at most 30 works.
		assertEquals(Math.min(30, Backend.data().getJSONArray("works").length()), feed(c).getCount()); // 一页 30 条
		String newest = "";
		// Dates, compared as strings, must not increase down the feed.
		for (int i = 0; i < feed(c).getCount(); i++) {
			String date = ((WorkItem) feed(c).getItem(i)).getDate();
			assertTrue(i == 0 || date.compareTo(newest) <= 0);
			newest = date;
		}
		((ListView) c.findViewById(R.id.listview)).performItemClick(null, 2, 0);
		Intent work = shadowOf(c).getNextStartedActivity();
		assertEquals(WorkActivity.class.getName(), work.getComponent().getClassName());
		assertEquals(((WorkItem) feed(c).getItem(0)).getWorkId(), work.getStringExtra("WorkId"));
		// The top bar's child with view id 3 is the publish button; it opens MyWorksActivity with
		// isCircle set.
		c.findViewById(R.id.topbar).findViewById(3).performClick();
		assertTrue(TestApp.next(c, MyWorksActivity.class).getIntent().getBooleanExtra("isCircle", false));
	}

	@Test
	public void flowerCommentAndShareReachTheBackend() throws Exception {
		FriendCircleActivity c = circle();
		int flowers = work("5003").getInt("Flowers"), comments = work("5003").getJSONArray("Comments").length(),
				shares = work("5003").getInt("Shares");
		// A flower raises the work's Flowers by 1 in the backend data and counts 1 in FlowerNum.
		op(row(c, "5003"), 2).performClick();
		TestApp.await(() -> work("5003").optInt("Flowers") == flowers + 1);
		assertEquals(1, prefs(c).getInt("FlowerNum", 0));

		op(row(c, "5003"), 1).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		assertTrue(input.isShowing());
		((EditText) input.findViewById(R.id.private_content)).setText("跳得真好");
		input.findViewById(R.id.msg_sendbtn).performClick();
		// Sending closes the dialog. The comment is appended, so it is found at index comments.
		TestApp.await(() -> !input.isShowing());
		JSONArray cs = work("5003").getJSONArray("Comments");
		assertEquals(comments + 1, cs.length());
		assertEquals("跳得真好", cs.getJSONObject(comments).getString("Content"));

		ComponentName sms = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
		shadowOf(c.getPackageManager()).addActivityIfNotPresent(sms);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("image/*");
		shadowOf(c.getPackageManager()).addIntentFilterForActivity(sms, send);
		op(row(c, "5003"), 0).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
		TestApp.await(() -> work("5003").optInt("Shares") == shares + 1);
	}

	static <T extends View> T find(View v, Class<T> type) {
		// Depth-first with the parent checked before its children; returns the first view of type
		// at or under v, or null.
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}

	@Test
	public void imagesOpenTheViewerAndVideoPlays() {
		// Work 5002 shows its pictures in the row's child 2, and work 5003 shows a video there.
		FriendCircleActivity c = circle();
		((ViewGroup) row(c, "5002").getChildAt(2)).getChildAt(0).performClick();
		// The first picture opens ImagePreviewActivity in mode 5 for work 5002.
		Intent images = shadowOf(c).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), images.getComponent().getClassName());
		assertEquals(5, images.getIntExtra("mode", 0));
		assertEquals("5002", images.getStringExtra("workId"));
		// The video row starts a plain ACTION_VIEW intent of type video/mp4 for the work's file.
		row(c, "5003").getChildAt(2).performClick();
		Intent video = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertEquals("http://api.kidsapp.example/files/works/dance.mp4", video.getDataString());
	}

	@Test
	public void freeFlowersAreCountedPerDayThenCoinsAreAsked() throws Exception {
		FriendCircleActivity c = circle();
		// FlowerDate is set to a day that is never today: 2 when today is the 1st, otherwise
		// yesterday, e.g. 14 on the 15th. With a different date the stored FlowerNum of 3 is
		// reset, so the click is free and FlowerNum becomes 1.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH), flowers = work("5001").getInt("Flowers");
		// 昨天送完了免费的花: 今天重新计数
		prefs(c).edit().putInt("FlowerDate", today == 1 ? 2 : today - 1).putInt("FlowerNum", 3).commit();
		op(row(c, "5001"), 2).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, prefs(c).getInt("FlowerNum", 0));
		TestApp.await(() -> work("5001").optInt("Flowers") == flowers + 1);
		// 今天的 3 朵已送完: 要金币, 确认后才送
		prefs(c).edit().putInt("FlowerNum", 3).commit();
		// With FlowerNum at 3 on today's date the free flowers are used up. A coin is asked for,
		// and the flower is only sent after the positive button.
		op(row(c, "5001"), 2).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("今天的免费鲜花已送完，再送一朵需要1个金币，确定送吗？", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.await(() -> work("5001").optInt("Flowers") == flowers + 2);
		// 金币不够
		((BaseApplication) c.getApplication()).getPerson().setMoney(0);
		// With no money left the flower is refused with a toast.
		op(row(c, "5001"), 2).performClick();
		assertEquals("贝壳币不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCommentTakesAtMost140CharactersChineseCountingTwice() {
		FriendCircleActivity c = circle();
		op(row(c, "5003"), 1).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		EditText text = input.findViewById(R.id.private_content);
		// 140 'a' characters are accepted; adding a 141st empties the field instead of truncating
		// it.
		String a140 = new String(new char[140]).replace('\0', 'a');
		text.setText(a140 + "a");
		assertEquals("", text.getText().toString());
		text.setText(a140);
		assertEquals(a140, text.getText().toString());
		// (0) shows that no room is left at 140.
		assertEquals("(0)", ((TextView) input.findViewById(R.id.tv_warn)).getText().toString());
		// 70 Chinese characters count as 140, like the 140 'a' characters, so a 71st is rejected
		// the same way.
		String zh70 = new String(new char[70]).replace('\0', '好');
		text.setText("");
		text.setText(zh70 + "好");
		assertEquals("", text.getText().toString());
		text.setText(zh70);
		assertEquals(zh70, text.getText().toString());
	}
}
