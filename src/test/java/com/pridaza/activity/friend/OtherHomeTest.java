/*
 * Tests OtherHomeActivity, another user's home page shown in an XListView. Adapter position 1 is
 * the HomePageLayout header and the rows after it are works. Each test logs in and opens the page
 * through open, which waits for the top bar's right button to appear. The first test checks the
 * header text, opens a work and the album preview, then drives the top-right popup menu to
 * unfollow, follow again and write. The popup helpers read the latest PopupWindow from the
 * application's shadow, and text flattens a view tree's TextView texts one per line so header
 * assertions can match across nested layouts.
 */
package com.pridaza.activity.friend;

import static com.pridaza.activity.friend.FriendsTest.names;
import static com.pridaza.activity.friend.FriendsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.activity.friend.myself.MyFriendActivity;
import com.pridaza.activity.friend.other.HomePageLayout;
import com.pridaza.activity.friend.other.ImagePreviewActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.activity.jx.ChatActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.XListView;
import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.kingkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Another user's home page: profile, works, album, follow and unfollow, write. */
@RunWith(RobolectricTestRunner.class)
public class OtherHomeTest {

	@Test
	public void profileWorksAlbumFollowAndWrite() throws Exception {
		TestApp.login("parent1", "123456");
		OtherHomeActivity a = open("1002");
		XListView lv = (XListView) a.findViewById(R.id.title_listview_lv);
		// The header is rendered fresh with getView at position 1 rather than taken from the
		// laid-out children.
		HomePageLayout header = (HomePageLayout) lv.getAdapter().getView(1, null, lv);
		// The lines come from separate TextViews, joined by the newlines text adds.
		assertTrue(text(header).contains("小红爸爸\n北京 海淀区   双子座\n1个作品"));
		assertTrue(text(header).contains("1个粉丝"));
		assertEquals(View.GONE, a.findViewById(R.id.no_authority).getVisibility());

		// Position 2 is the first work row, and clicking it starts WorkActivity with that work's
		// id.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
		assertEquals("5003", started(a, WorkActivity.class).getStringExtra("WorkId"));
		// Clicking the header's first child opens the album, and its intent is awaited before it
		// is read.
		header.getChildAt(0).performClick();
		TestApp.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		ArrayList<?> album = (ArrayList<?>) started(a, ImagePreviewActivity.class).getSerializableExtra("filePath");
		assertEquals("7003", ((PhotoItem) album.get(0)).getId());

		// 取消关注: I leave 小红爸爸's fans and he leaves my following list
		assertEquals(Arrays.asList("取消关注", "发私信"), menu(a));
		// Item 0 is the follow toggle: after it, a freshly built friends screen and a reopened
		// home page both show the change, and the menu label switches to 关注.
		choose(a, 0);
		TestApp.await(() -> a.getString(R.string.attention_cancel).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("李老师"), names(FriendsTest.list(friends(), 0)));
		// A second home page is opened so its header is loaded again rather than reused.
		ListView again = (ListView) open("1002").findViewById(R.id.title_listview_lv);
		assertTrue(text((ViewGroup) again.getAdapter().getView(1, null, again)).contains("0个粉丝"));
		assertEquals(Arrays.asList("关注", "发私信"), menu(a));
		choose(a, 0);
		TestApp.await(() -> a.getString(R.string.attention_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("小红爸爸", "李老师"), FriendsTest.sorted(FriendsTest.list(friends(), 0)));

		// Item 1 writes a letter, which from this entry point starts ChatActivity.
		choose(a, 1);
		Intent chat = started(a, ChatActivity.class);
		assertEquals("1002", chat.getStringExtra("friendID"));
		assertEquals(1, chat.getIntExtra("Type", 0));
	}

	/** 李老师's home is for herself only: the lock with its message, no works */
	@Test
	public void aClosedHomeShowsTheLock() {
		TestApp.login("parent1", "123456");
		// Account 2001's page is private, so the lock view becomes visible instead of any works.
		OtherHomeActivity a = open("2001");
		TestApp.await(() -> a.findViewById(R.id.no_authority).getVisibility() == View.VISIBLE);
		assertEquals("该用户的主页仅自己可见", ((TextView) a.findViewById(R.id.lock_text)).getText().toString());
	}

	/** From a chat's avatar (SendLetter false) "发私信" goes back to that chat */
	@Test
	public void writeFromAChatGoesBack() {
		TestApp.login("parent1", "123456");
		OtherHomeActivity a = Robolectric.buildActivity(OtherHomeActivity.class,
				new Intent().putExtra("ID", "1002").putExtra("UserName", "小红爸爸").putExtra("SendLetter", false)).setup().get();
		// menu is called only to open the popup; its labels are not needed.
		menu(a);
		choose(a, 1);
		// With SendLetter false, writing finishes the page and starts nothing.
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Opens the home page as the friend lists do, once it has loaded */
	static OtherHomeActivity open(String id) {
		// The top bar's right button becoming visible is taken as the sign that the page has
		// loaded.
		OtherHomeActivity a = Robolectric.buildActivity(OtherHomeActivity.class, new Intent().putExtra("ID", id).putExtra("UserName", "")).setup().get();
		TestApp.await(() -> ((TopBar) a.findViewById(R.id.title_listview_topbar)).getRightBtn().getVisibility() == View.VISIBLE);
		return a;
	}

	/** Opens the top-right menu and answers its items */
	static List<String> menu(OtherHomeActivity a) {
		// The wait is repeated here for callers that have not gone through open.
		TestApp.await(() -> ((TopBar) a.findViewById(R.id.title_listview_topbar)).getRightBtn().getVisibility() == View.VISIBLE);
		((TopBar) a.findViewById(R.id.title_listview_topbar)).getRightBtn().performClick();
		ListView lv = popup().findViewById(R.id.list_view);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_desc)).getText().toString());
		return out;
	}

	static void choose(OtherHomeActivity a, int item) {
		// If the menu closed after the previous choice, it is opened again before the item is
		// clicked.
		if (!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()) menu(a);
		ListView lv = popup().findViewById(R.id.list_view);
		// The item index is passed as both the position and the id.
		lv.performItemClick(lv.getAdapter().getView(item, null, lv), item, item);
	}

	static View popup() {
		// The assertion fails if the latest popup has already been dismissed.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return p.getContentView();
	}

	static MyFriendActivity friends() {
		// Each call builds a new MyFriendActivity, so its lists show the follows as they are at
		// that moment.
		return Robolectric.buildActivity(MyFriendActivity.class).setup().get();
	}

	static String text(ViewGroup g) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			// Nested groups are walked depth first, so texts appear in layout order, each followed
			// by a newline.
			if (c instanceof TextView) sb.append(((TextView) c).getText()).append('\n');
			else if (c instanceof ViewGroup) sb.append(text((ViewGroup) c));
		}
		return sb.toString();
	}
}
