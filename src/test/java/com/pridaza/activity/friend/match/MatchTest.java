/*
 * Robolectric tests that drive the contest screens opened from the JX home: the contest list, one
 * contest's detail with its entries, and my works opened in join mode. The tests change the shared
 * Backend data directly, through its works and matches arrays, and then read it back to check what
 * the app sent. The helpers contests, detail, join and enter chain the screens in the order a user
 * taps them. Each helper waits with TestApp.await until the content, which loads asynchronously,
 * has appeared. The @Before method resets the entries so that contest 301 starts with work 5003
 * only.
 */
package com.pridaza.activity.friend.match;

import static com.pridaza.activity.jx.StarHomeTest.find;
import static com.pridaza.activity.jx.StarHomeTest.openJx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.activity.WebActivity;
import com.pridaza.activity.friend.myself.MyWorksActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.db.LocalWorkTable;
import com.pridaza.db.WorkGroupTable;
import com.pridaza.kingkids.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

	/**
	 * Returns the first object in the array whose string field key equals value, or null if none
	 * does. getString throws if a scanned object lacks the key.
	 */
	static JSONObject record(JSONArray list, String key, String value) throws Exception {
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString(key).equals(value)) return list.getJSONObject(i);
		return null;
	}

	static JSONArray works() throws Exception {
		// Reads Backend.data() again on each call, so changes made through the returned array land
		// in the shared data that the app's requests see.
		return Backend.data().getJSONArray("works");
	}

	/** 比赛 301 (进行中): 小红(1002)的作品 5003 参赛, 小明妈妈(1001)没有参赛作品 */
	@Before
	public void entries() throws Exception {
		// Clears MatchId on every work of user 1001, so no entry that an earlier test made
		// survives; work 5003 is then put back into contest 301.
		for (int i = 0; i < works().length(); i++)
			if (works().getJSONObject(i).getString("UserId").equals("1001")) works().getJSONObject(i).put("MatchId", "");
		record(works(), "WorkId", "5003").put("MatchId", "301");
	}

	/** JX → 比赛活动 */
	static MatchActivity contests() {
		MatchActivity m = openJx("parent1", "比赛活动", MatchActivity.class);
		// The past section is filled only after the contest list has loaded, so a child there
		// shows that the screen is ready.
		TestApp.await(() -> ((LinearLayout) m.findViewById(R.id.match_promptly_old_layout)).getChildCount() > 0);
		return m;
	}

	/** The contest banner of a section opens its detail, which then lists its entries */
	static MatchListActitity detail(MatchActivity m, int section) {
		((LinearLayout) m.findViewById(section)).getChildAt(0).performClick();
		// Takes the activity that the banner click started, as a MatchListActitity.
		MatchListActitity d = TestApp.next(m, MatchListActitity.class);
		// The rules link becomes visible only once the detail has loaded, so the callers can rely
		// on its header being ready.
		TestApp.await(() -> find(d.getWindow().getDecorView(), "查看比赛规则").isShown());
		return d;
	}

	static ListAdapter entries(Activity d) {
		// The entries list carries header views, so its adapter is a HeaderViewListAdapter;
		// unwrapping it gives counts and indexes of entries only, without the headers.
		return ((HeaderViewListAdapter) ((ListView) d.findViewById(R.id.match_ditails_list)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * The confirmation dialogs on these screens accept through BUTTON_NEUTRAL, and the enter and
	 * quit steps both use this.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
	}

	@Test
	public void listShowsCurrentComingAndPastContests() {
		// Expects exactly one contest in each of the current, upcoming and past sections.
		MatchActivity m = contests();
		for (int id : new int[] { R.id.match_content_current_layout, R.id.match_promptly_start_layout, R.id.match_promptly_old_layout })
			assertEquals(1, ((LinearLayout) m.findViewById(id)).getChildCount());
		((LinearLayout) m.findViewById(R.id.match_promptly_start_layout)).getChildAt(0).performClick();
		assertEquals("比赛还没有开始，敬请期待", ShadowToast.getTextOfLatestToast());
		// Tapping an upcoming contest only shows a toast, so no activity may be queued.
		assertNull(shadowOf(m).getNextStartedActivity());
		((LinearLayout) m.findViewById(R.id.match_promptly_old_layout)).getChildAt(0).performClick();
		Intent past = shadowOf(m).getNextStartedActivity();
		// The past banner passes contest 300 and OLD_TYPE to the screen it starts.
		assertEquals(300, past.getIntExtra("courseId", 0));
		assertEquals(MatchActivity.OLD_TYPE, past.getIntExtra("type", -1));
	}

	@Test
	public void aContestPastItsEndDayIsShownAsPastWithoutJoin() throws Exception {
		JSONObject c = record(Backend.data().getJSONArray("matches"), "MatchId", "301");
		// Moving the end of 301 into the past takes it out of the current section and adds it to
		// the past one, which then holds 2 contests.
		c.put("End", "2020-12-31");
		try {
			MatchActivity m = contests();
			assertEquals(View.GONE, m.findViewById(R.id.match_content_current_layout).getVisibility());
			assertEquals(2, ((LinearLayout) m.findViewById(R.id.match_promptly_old_layout)).getChildCount());
			MatchListActitity d = detail(m, R.id.match_promptly_old_layout);
			// After @Before only 5003 is entered, so one entry is expected.
			TestApp.await(() -> entries(d).getCount() == 1);
			assertEquals(View.GONE, ((TopBar) d.findViewById(R.id.friend_match_current_topbar)).getRightBtn().getVisibility());
			assertEquals(View.GONE, find(d.getWindow().getDecorView(), "比赛时间：2020-01-01 至 2020-12-31").getVisibility());
			// The entry row's view with id 7 is hidden for a contest that has ended.
			assertEquals(View.GONE, entries(d).getView(0, null, d.findViewById(R.id.match_ditails_list)).findViewById(7).getVisibility());
		} finally {
			// The matches array is not reset by @Before, so the end date is put back here for the
			// tests that follow.
			c.put("End", "2099-12-31");
		}
	}

	@Test
	public void detailShowsRulesTimeAndEntriesAndQuitsMyEntry() throws Exception {
		// Enters parent1's work 5001 as well, so the detail lists two entries: one of mine and
		// 5003.
		record(works(), "WorkId", "5001").put("MatchId", "301");
		MatchListActitity d = detail(contests(), R.id.match_content_current_layout);
		TestApp.await(() -> entries(d).getCount() == 2);
		View root = d.getWindow().getDecorView();
		assertNotNull(find(root, "冬季儿歌大赛"));
		assertNotNull(find(root, "比赛时间：2020-01-01 至 2099-12-31"));
		TopBar bar = d.findViewById(R.id.friend_match_current_topbar);
		assertEquals(View.GONE, bar.getRightBtn().getVisibility()); // 已参赛
		find(root, "查看比赛规则").performClick();
		assertEquals("http://api.kidsapp.example/Api/MobilePage/MatchRule.aspx?MatchId=301",
				TestApp.next(d, WebActivity.class).getIntent().getStringExtra("UrlPath"));
		ListView list = d.findViewById(R.id.match_ditails_list);
		// The order of the entries is not fixed, so the index of my own entry is looked up first.
		int mine = ((com.pridaza.custom.work.WorkItem) entries(d).getItem(0)).getWorkId().equals("5001") ? 0 : 1;
		// The entries sit after two header rows, so list position = 2 + entry index. The other
		// entry has index 1 - mine, which is position 3 - mine: with mine = 0 it is position 3,
		// with mine = 1 position 2.
		list.performItemClick(null, 3 - mine, 0);
		Intent work = shadowOf(d).getNextStartedActivity();
		assertEquals(WorkActivity.class.getName(), work.getComponent().getClassName());
		assertEquals("5003", work.getStringExtra("WorkId"));
		// Clicking view 7 on my own row and confirming withdraws it. Afterwards one entry is left,
		// the join button shows again, and MatchId in the data is "".
		entries(d).getView(mine, null, list).findViewById(7).performClick();
		confirm();
		TestApp.await(() -> entries(d).getCount() == 1);
		assertEquals(View.VISIBLE, bar.getRightBtn().getVisibility());
		assertEquals("", record(works(), "WorkId", "5001").getString("MatchId"));
	}

	/** The detail's join button opens my works in join mode */
	static MyWorksActivity join(MatchListActitity d) {
		((TopBar) d.findViewById(R.id.friend_match_current_topbar)).getRightBtn().performClick();
		MyWorksActivity w = TestApp.next(d, MyWorksActivity.class);
		// My works gets the contest id through the MatchId extra.
		assertEquals(301, w.getIntent().getIntExtra("MatchId", -1));
		TestApp.await(() -> rows(w).size() > 0);
		return w;
	}

	/**
	 * The list mixes works with day dividers; the dividers are WorkItem2 objects with file type -1
	 * and are left out here.
	 */
	static ArrayList<WorkItem2> rows(MyWorksActivity w) {
		ArrayList<WorkItem2> l = new ArrayList<WorkItem2>();
		ListAdapter a = ((ListView) w.findViewById(R.id.myself_listview)).getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof WorkItem2 && ((WorkItem2) a.getItem(i)).getFileType() != -1) l.add((WorkItem2) a.getItem(i));
		return l;
	}

	/** Taps the join button of the row titled title and confirms */
	static void enter(MyWorksActivity w, String title) {
		// Walks every adapter position, dividers included, and builds a fresh row view with
		// getView to click its view 6. It throws AssertionError with the title when no row has
		// that title.
		ListView lv = w.findViewById(R.id.myself_listview);
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof WorkItem2 && title.equals(((WorkItem2) a.getItem(i)).getTitle())) {
				a.getView(i, null, lv).findViewById(6).performClick();
				confirm();
				return;
			}
		throw new AssertionError(title);
	}

	@Test
	public void aPublishedWorkIsEnteredAndShowsInTheContest() throws Exception {
		MatchListActitity d = detail(contests(), R.id.match_content_current_layout);
		MyWorksActivity w = join(d);
		// Parent1's published work is entered; the entry's MatchId in the data checks the result.
		enter(w, "小明唱儿歌");
		// The join-mode screen finishes itself once the entry succeeds.
		TestApp.await(w::isFinishing);
		assertEquals("参赛成功", ShadowToast.getTextOfLatestToast());
		assertEquals("301", record(works(), "WorkId", "5001").getString("MatchId"));
		// The detail is not reloaded on its own here, so onResume is called to fetch the entries
		// again.
		d.onResume();
		TestApp.await(() -> entries(d).getCount() == 2);
	}

	@Test
	public void aLocalDraftIsUploadedIntoTheContest() throws Exception {
		// A 3-byte file on external storage, to be handed back as the chooser's result.
		File song = new File(Environment.getExternalStorageDirectory(), "song.mp3");
		Files.write(song.toPath(), new byte[] { 1, 2, 3 });
		MyWorksActivity w = join(detail(contests(), R.id.match_content_current_layout));
		w.findViewById(R.id.myself_work_topbar).findViewById(3).performClick(); // 添加
		// Answers the chooser that the add button started with the song's file URI; a dialog then
		// asks for a title.
		shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
		AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(rename).getView()).setText("我的新歌");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the new draft row appear before enter looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		enter(w, "我的新歌");
		TestApp.await(w::isFinishing);
		assertEquals("参赛成功", ShadowToast.getTextOfLatestToast());
		// The upload posts notification 123.
		assertNotNull(shadowOf((NotificationManager) w.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123));
		JSONObject e = record(works(), "Title", "我的新歌");
		assertEquals("301", e.getString("MatchId"));
		// The uploaded mp3 is stored with FileType 1, and its Url ends with the file name.
		assertEquals(1, e.getInt("FileType"));
		assertTrue(e.getString("Url").endsWith("song.mp3"));
	}

	@Test
	public void aPhotoGroupDraftIsUploadedAsMultipart() throws Exception {
		MatchListActitity d = detail(contests(), R.id.match_content_current_layout);
		File a = new File(Environment.getExternalStorageDirectory(), "a.jpg"), b = new File(a.getParent(), "b.jpg");
		Files.write(a.toPath(), new byte[] { 1 });
		Files.write(b.toPath(), new byte[] { 2 });
		WorkItem2 draft = new WorkItem2();
		draft.setTitle("春天的画");
		draft.setFileType(2);
		draft.setSrcPath(a.getPath());
		draft.setDate("2026-12-10 10:00:00");
		// The value LocalWorkTable.insert returns is the key under which WorkGroupTable stores the
		// group's image paths.
		new WorkGroupTable(d).insert(new LocalWorkTable(d).insert(draft), new ArrayList<String>(Arrays.asList(a.getPath(), b.getPath())));
		// The same draft object is reused under a new title, so a second local record is inserted.
		draft.setTitle("夏天的画");
		new WorkGroupTable(d).insert(new LocalWorkTable(d).insert(draft), new ArrayList<String>(Arrays.asList(a.getPath())));
		MyWorksActivity w = join(d);
		enter(w, "春天的画");
		TestApp.await(w::isFinishing);
		JSONObject e = record(works(), "Title", "春天的画");
		assertEquals("301", e.getString("MatchId"));
		// Both images of the group reach the work record.
		assertEquals(2, e.getJSONArray("Images").length());
		// entering again is refused: the status bar says so too
		MyWorksActivity again = join(d);
		// Clears earlier toasts, so the await below can only match the toast of this second
		// attempt.
		ShadowToast.reset();
		enter(again, "夏天的画");
		TestApp.await(() -> "参赛失败".equals(ShadowToast.getTextOfLatestToast()));
		Notification n = shadowOf((NotificationManager) again.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
		// The notification uses a custom view, so its RemoteViews are inflated to read the title
		// text.
		assertEquals("发布失败！", ((TextView) n.contentView.apply(again, null).findViewById(R.id.title)).getText().toString());
	}
}
