/*
 * Exercises MyFriendActivity's two pager pages, following and fans, each an XListView. An item
 * click opens the other user's home page, and a row's child with id 2 opens a chat unless that
 * user takes no letters. The top bar's right button opens friend search. In SendLetter mode the
 * screen finishes once its chat returns, and pulling up on a full fans page appends the next page.
 * The static helpers, also used by OtherHomeTest, wait until a list's answer has come before
 * reading names from its adapter or finding a shown row, so a test can click by name.
 */
package com.pridaza.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.friend.myself.MyFriendActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.jx.ChatActivity;
import com.pridaza.custom.XListView;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.custom.person.PersonItemView;
import com.pridaza.kingkids.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** My friends: following and fans, paged; home page, chat, search. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void followingAndFansOpenHomeChatAndSearch() throws Exception {
		MainActivity main = TestApp.login("parent1", "123456");
		// Idling after the tab switch lets the settings tab run its pending work before its
		// friends button is looked up.
		main.findViewById(R.id.main_tab_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.more_me_friend_btn).performClick();
		MyFriendActivity a = TestApp.next(main, MyFriendActivity.class);
		// Page 0 of the pager holds the following list and page 1 the fans list.
		XListView following = list(a, 0), fans = list(a, 1);
		// Names are compared sorted, so the assertion does not depend on the order the backend
		// returns them.
		assertEquals(Arrays.asList("小红爸爸", "李老师"), sorted(following));

		click(following, "小红爸爸");
		Intent home = started(a, OtherHomeActivity.class);
		assertEquals("1002", home.getStringExtra("ID"));
		assertEquals("小红爸爸", home.getStringExtra("UserName"));
		// 李老师 does not take letters
		row(following, "李老师").findViewById(2).performClick();
		// The refusal shows a toast and starts nothing.
		assertEquals(a.getString(R.string.not_accept_message), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// The same control on a user who accepts letters starts ChatActivity with that user's id
		// and Type 1.
		row(following, "小红爸爸").findViewById(2).performClick();
		Intent chat = started(a, ChatActivity.class);
		assertEquals("1002", chat.getStringExtra("friendID"));
		assertEquals(1, chat.getIntExtra("Type", 0));

		a.findViewById(R.id.top_radio_viewpager_right).performClick();
		assertEquals(Arrays.asList("小红爸爸", "李老师"), sorted(fans));
		((TopBar) a.findViewById(R.id.top_radio_viewpager_topbar)).getRightBtn().performClick();
		// Search is opened in letter-sending mode, marked by the SendLetter extra.
		assertTrue(started(a, FindFriendActivity.class).hasExtra("SendLetter"));
	}

	@Test
	public void choosingWhomToWriteOpensTheChatAndEnds() {
		TestApp.login("parent1", "123456");
		// With SendLetter set, a plain item click goes straight to the chat instead of the home
		// page.
		Intent i = new Intent().putExtra("Title", "写私信").putExtra("SendLetter", true);
		MyFriendActivity a = Robolectric.buildActivity(MyFriendActivity.class, i).setup().get();
		XListView following = list(a, 0);
		// names is called here only to wait until the following list has rows.
		names(following);
		click(following, "李老师");
		assertEquals(a.getString(R.string.not_accept_message), ShadowToast.getTextOfLatestToast());
		click(following, "小红爸爸");
		Intent chat = started(a, ChatActivity.class);
		assertEquals("小红爸爸", chat.getStringExtra("friendName"));
		// A RESULT_CANCELED coming back from the chat is enough to finish this picker.
		shadowOf(a).receiveResult(chat, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}

	/** 30 a page: a full page lets the user pull up for the next one, which is added below */
	@Test
	public void pullingUpLoadsTheNextPage() throws Exception {
		// The 31 added fans plus the 2 already there make 33, which is one full page of 30 and 3
		// more. Their ids start at 3000 so they are easy to strip afterwards.
		JSONArray accounts = Backend.data().getJSONArray("accounts"), follows = Backend.data().getJSONArray("follows");
		for (int n = 0; n < 31; n++) {
			accounts.put(new JSONObject().put("UserId", "" + (3000 + n)).put("UserName", "fan" + n).put("NickName", "粉丝" + n)
					.put("Area", "").put("SmallImg", "").put("IsNameRed", 0).put("Classes", new JSONArray()));
			follows.put(new JSONObject().put("UserId", "" + (3000 + n)).put("FollowId", "1001"));
		}
		try {
			TestApp.login("parent1", "123456");
			MyFriendActivity a = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
			a.findViewById(R.id.top_radio_viewpager_right).performClick();
			XListView fans = list(a, 1);
			assertEquals(30, names(fans).size());
			pullUp(fans);
			TestApp.await(() -> names(fans).size() > 30);
			List<String> all = names(fans);
			// 33 rows after one pull mean the second page was appended, and the distinct count
			// shows no row was repeated.
			assertEquals(33, all.size());
			assertEquals(33, all.stream().distinct().count());
			assertTrue(all.containsAll(Arrays.asList("小红爸爸", "李老师", "粉丝0", "粉丝30")));
		} finally {
			// Removal runs backwards so each remove does not shift indexes still to be visited,
			// and any UserId starting with 30 counts as added here.
			for (int n = accounts.length() - 1; n >= 0; n--)
				if (accounts.getJSONObject(n).getString("UserId").startsWith("30")) accounts.remove(n);
			for (int n = follows.length() - 1; n >= 0; n--)
				if (follows.getJSONObject(n).getString("UserId").startsWith("30")) follows.remove(n);
		}
	}

	/**
	 * Returns the pager's child at the given index; the cast fails if that page is not an
	 * XListView.
	 */
	static XListView list(MyFriendActivity a, int page) {
		return (XListView) ((ViewGroup) a.findViewById(R.id.top_radio_vPager)).getChildAt(page);
	}

	/** The names the list shows, once its answer has come */
	static List<String> names(ListView lv) {
		// The list counts as loaded once the adapter holds more rows than its headers and footers,
		// and only the rows between them are read as BasePerson items.
		TestApp.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		List<String> out = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
			out.add(((BasePerson) lv.getAdapter().getItem(i)).getName());
		return out;
	}

	static List<String> sorted(ListView lv) {
		return names(lv).stream().sorted().toList();
	}

	/**
	 * Only the child views currently laid out are searched, each PersonItemView being matched by
	 * the text of its child with id 3. A row scrolled out of view fails with an AssertionError.
	 */
	static PersonItemView row(ListView lv, String name) {
		names(lv);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View c = lv.getChildAt(i);
			if (c instanceof PersonItemView && ((TextView) c.findViewById(3)).getText().toString().equals(name)) return (PersonItemView) c;
		}
		throw new AssertionError(name + " not shown");
	}

	static void click(ListView lv, String name) {
		View r = row(lv, name);
		// performItemClick needs the adapter position, which getPositionForView derives from the
		// row view, header offset included.
		lv.performItemClick(r, lv.getPositionForView(r), 0);
	}

	static Intent started(Activity a, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next start
		// in order.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Scrolls to the end and drags the list up past twice the footer's height, as a finger does */
	static void pullUp(ListView lv) {
		// Selecting the second-to-last position scrolls the list to its end, and the short idle
		// lets that layout settle.
		lv.setSelection(lv.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 px above the bottom and moves 250 dp in total, converted to pixels by
		// the display density. At density 1.0 that is 250 px, made in five 50 px steps.
		float y = lv.getHeight() - 10, d = 250 * lv.getResources().getDisplayMetrics().density;
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 5; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y - d * i / 5, 0));
		// ACTION_UP ends the gesture at the last move's position.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y - d, 0));
	}
}
