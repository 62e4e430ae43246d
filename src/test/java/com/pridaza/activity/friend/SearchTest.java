/*
 * Robolectric tests of FindFriendActivity. search() types a keyword and presses the search button;
 * results come back asynchronously, so the list is checked inside TestApp.await. The first test
 * reaches the screen from the friend list's top bar; the second starts it with SendLetter set,
 * where a chosen user opens the chat instead of a home.
 */
package com.pridaza.activity.friend;

import static com.pridaza.activity.friend.FriendsTest.click;
import static com.pridaza.activity.friend.FriendsTest.names;
import static com.pridaza.activity.friend.FriendsTest.row;
import static com.pridaza.activity.friend.FriendsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pridaza.TestApp;
import com.pridaza.activity.friend.find.CaptureActivity;
import com.pridaza.activity.friend.myself.MyFriendActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.jx.ChatActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.kingkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Search for users: by nickname or user name; a result opens the home page or the chat; scan. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void keywordFindsUsersWhoOpenTheirHomeOrChat() {
		TestApp.login("parent1", "123456");
		MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		((TopBar) friends.findViewById(R.id.top_radio_viewpager_topbar)).getRightBtn().performClick();
		FindFriendActivity a = TestApp.next(friends, FindFriendActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.friend_find_lv);

		// Two spaces count as empty and set an error on the text field.
		search(a, "  ");
		assertEquals("不能为空", ((EditText) a.findViewById(R.id.friend_find_edit)).getError().toString());
		search(a, "parent");
		// The keyword "parent" appears in neither nickname, so it matches by user name; the next
		// search matches the teacher by nickname.
		TestApp.await(() -> names(lv).equals(Arrays.asList("小明妈妈", "小红爸爸")));
		search(a, "老师");
		TestApp.await(() -> names(lv).equals(Arrays.asList("李老师")));
		// Clicking the view with id 2 in the teacher's row only toasts not_accept_message.
		row(lv, "李老师").findViewById(2).performClick();
		assertEquals(a.getString(R.string.not_accept_message), ShadowToast.getTextOfLatestToast());
		click(lv, "李老师");
		// Clicking the row itself opens the teacher's home, user 2001.
		assertEquals("2001", started(a, OtherHomeActivity.class).getStringExtra("ID"));

		search(a, "没有这个人");
		TestApp.await(() -> a.getString(R.string.not_find_friend).equals(ShadowToast.getTextOfLatestToast()));
		// A search with no match leaves the previous results listed.
		assertEquals(Arrays.asList("李老师"), names(lv));

		((TopBar) a.findViewById(R.id.friend_find_topbar)).getRightBtn().performClick();
		// The top bar's right button opens the scanner.
		started(a, CaptureActivity.class);
	}

	@Test
	public void choosingWhomToWriteEndsWithTheChat() {
		TestApp.login("parent1", "123456");
		FindFriendActivity a = Robolectric.buildActivity(FindFriendActivity.class, new Intent().putExtra("SendLetter", true)).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.friend_find_lv);
		search(a, "小红");
		click(lv, "小红爸爸");
		Intent chat = started(a, ChatActivity.class);
		assertEquals("1002", chat.getStringExtra("friendID"));
		// Whatever the chat returns, here code 0 with no data, the screen sets result code 5 and
		// finishes.
		shadowOf(a).receiveResult(chat, 0, null);
		assertEquals(5, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	static void search(FindFriendActivity a, String keyword) {
		((EditText) a.findViewById(R.id.friend_find_edit)).setText(keyword);
		a.findViewById(R.id.friend_find_btn).performClick();
	}
}
