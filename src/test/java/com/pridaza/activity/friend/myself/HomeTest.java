/*
 * Robolectric tests of MyHomeActivity. home() reaches it from MySelfActivity and waits until the
 * list holds more than its three fixed rows, two pull bars and the header; row() builds a list row
 * through the adapter so its buttons can be clicked. works() adds copies of a seeded work to the
 * Backend data for a given user, which lets the tests check paging and a teacher's row actions.
 * The last test drives the privacy popup and reads HomeFlag back from the Backend data.
 */
package com.pridaza.activity.friend.myself;

import static com.pridaza.activity.more.MeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pridaza.TestApp;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.activity.jx.GroupSelectActivity2;
import com.pridaza.activity.more.MySelfActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.XListView;
import com.pridaza.custom.work.WorkItem2;
import com.pridaza.kingkids.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My home page */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public ExternalResource keep = keep();

	static MyHomeActivity home(String user) {
		MySelfActivity self = mySelf(user);
		self.findViewById(R.id.self_homepage_view).performClick();
		MyHomeActivity home = TestApp.next(self, MyHomeActivity.class);
		TestApp.await(() -> list(home).getAdapter().getCount() > 3);
		return home;
	}

	static XListView list(MyHomeActivity home) {
		return (XListView) home.findViewById(R.id.title_listview_lv);
	}

	/** Row i of the list (0 the pull bar, 1 the header, then the works) */
	static View row(MyHomeActivity home, int i) {
		// A null convertView makes the adapter inflate a new view on each call; after the list
		// changes, a row is built again.
		return list(home).getAdapter().getView(i, null, list(home));
	}

	/** Adds works of user to the stand-in, copies of the picture work */
	static void works(String user, int n) throws Exception {
		JSONArray works = Backend.data().getJSONArray("works");
		// The entry at index 1 is copied through its JSON text so the seed stays unchanged; copy i
		// gets WorkId "6"+i, so 60, 61, …, and title 画i.
		for (int i = 0; i < n; i++)
			works.put(new JSONObject(works.getJSONObject(1).toString()).put("WorkId", "6" + i).put("UserId", user).put("Title", "画" + i));
	}

	/** The header; my works, newest first; a work opens its page, the cover my album, the avatar the viewer */
	@Test
	public void headerAndWorks() {
		MyHomeActivity home = home("parent1");
		assertTrue(texts(row(home, 1)).contains("小明妈妈|北京 朝阳区   金牛座|2个作品   2朵鲜花   2个粉丝|"));
		assertEquals(2 + 3, list(home).getAdapter().getCount()); // and the two pull bars and the header
		// Position 2 is the first work, the newest.
		assertEquals("我的画", ((WorkItem2) list(home).getAdapter().getItem(2)).getTitle());
		assertEquals(View.GONE, row(home, 2).findViewById(R.id.buttonD).getVisibility()); // only teachers share to timelines
		list(home).performItemClick(null, 1, 1); // the header itself is no work
		assertNull(shadowOf(home).getNextStartedActivity());
		list(home).performItemClick(null, 3, 3);
		Intent work = shadowOf(home).getNextStartedActivity();
		// Position 3, the second work, opens WorkActivity for work 5001 with FileType 1.
		assertEquals(WorkActivity.class.getName() + "5001|1", work.getComponent().getClassName() + work.getStringExtra("WorkId") + "|" + work.getIntExtra("FileType", -1));
		ViewGroup header = (ViewGroup) row(home, 1);
		// The header's first child is the cover; in its fourth child, the second child is the
		// avatar, which opens the viewer in mode 1.
		header.getChildAt(0).performClick();
		started(home, MyAlbumActivity.class);
		((ViewGroup) header.getChildAt(3)).getChildAt(1).performClick();
		Intent avatar = shadowOf(home).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName() + 1, avatar.getComponent().getClassName() + avatar.getIntExtra("mode", 0));
	}

	/** 31 works: 30 on the first page, pulling up loads the 31st */
	@Test
	public void paged() throws Exception {
		// 29 copies plus parent1's two works make 31, one more than the first page of 30.
		works("1001", 29);
		MyHomeActivity home = home("parent1");
		assertEquals(30 + 3, list(home).getAdapter().getCount());
		pullUp(list(home));
		TestApp.await(() -> list(home).getAdapter().getCount() == 31 + 3);
		// Position 32 holds the 31st work, the oldest, which is one of parent1's own.
		assertEquals("小明唱儿歌", ((WorkItem2) list(home).getAdapter().getItem(32)).getTitle());
	}

	/** A teacher's row: edit, share to timelines, cancel-publish and delete */
	@Test
	public void rowActions() throws Exception {
		works("2001", 2);
		// teacher1 is user 2001 and owns only the two copies; the newest, 61 titled 画1, is at
		// position 2.
		MyHomeActivity home = home("teacher1");
		View row = row(home, 2);
		row.findViewById(R.id.buttonC).performClick();
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(EditWorkActivity.class.getName() + "画1", edit.getComponent().getClassName() + ((WorkItem2) edit.getSerializableExtra("origin")).getTitle());
		row.findViewById(R.id.buttonD).performClick();
		Intent share = shadowOf(home).getNextStartedActivity();
		// Sharing starts GroupSelectActivity2 with FromType 2 and the work id.
		assertEquals(GroupSelectActivity2.class.getName() + "2|61", share.getComponent().getClassName() + share.getIntExtra("FromType", 0) + "|" + share.getStringExtra("workId"));
		// menu_more is pressed before buttonA or buttonB, and each of those actions waits for the
		// dialog's confirmation.
		row.findViewById(R.id.menu_more).performClick();
		row.findViewById(R.id.buttonA).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		TestApp.await(() -> list(home).getAdapter().getCount() == 1 + 3);
		assertEquals("发布已取消", ShadowToast.getTextOfLatestToast());
		// Cancelling removes work 61 from the Backend data, not only from the list.
		assertNull(stored("works", "WorkId", "61"));
		// The row is built again, now for work 60, since the list has changed.
		row = row(home, 2);
		row.findViewById(R.id.menu_more).performClick();
		row.findViewById(R.id.buttonB).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// Deleting the last work leaves only the three fixed rows.
		TestApp.await(() -> list(home).getAdapter().getCount() == 3);
		assertNull(stored("works", "WorkId", "60"));
	}

	/** The top-right popup: friends only (HomeFlag 2), then only me (0), kept at the stand-in */
	@Test
	public void visibility() throws Exception {
		MyHomeActivity home = home("parent1");
		// Choices 1 and 2 of the three store HomeFlag 2 and 0 for user 1001, parent1.
		for (int pick : new int[] { 1, 2 }) {
			((TopBar) home.findViewById(R.id.title_listview_topbar)).getRightBtn().performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			ListView items = (ListView) popup.getContentView().findViewById(R.id.list_view);
			assertEquals(3, items.getAdapter().getCount());
			items.performItemClick(null, pick, pick);
			// The popup closes once the setting is saved, and a toast confirms it.
			TestApp.await(() -> !popup.isShowing());
			assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
			assertEquals(pick == 1 ? 2 : 0, Backend.data().getJSONObject("privacy").getJSONObject("1001").getInt("HomeFlag"));
		}
	}
}
