/*
 * Tests the JX star-students screen and holds two helpers that other tests reuse. openJx logs in,
 * switches to the JX tab and taps the parent of the TextView showing the given title. find
 * searches a view tree depth-first for a TextView with exactly the given text. The test waits for
 * the grid adapter to fill, checks the names in the rows, then taps a list position. It expects
 * the started profile intent to carry that row's person.
 */
package com.pridaza.activity.jx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.custom.person.BasePerson;
import com.pridaza.kingkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StarHomeTest {

	/** Logs in, opens the JX tab and taps the menu row titled title */
	public static <T extends Activity> T openJx(String user, String title, Class<T> type) {
		MainActivity main = TestApp.login(user, "123456");
		main.findViewById(R.id.main_tab_find_jx).performClick();
		// Runs the work posted by the tab switch, so the JX menu exists before the title is
		// searched for.
		shadowOf(Looper.getMainLooper()).idle();
		((View) find(main.getWindow().getDecorView(), title).getParent()).performClick();
		// The row's tap must have started an activity of the given type.
		return TestApp.next(main, type);
	}

	/** The TextView showing text under v, or null */
	public static TextView find(View v, String text) {
		// The root is tested before its children, so the first match in pre-order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		// A view that is not a ViewGroup ends the loop at once and falls through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) return t;
		}
		// When nothing matches, openJx then throws on getParent instead of failing with a message.
		return null;
	}

	@Test
	public void gridOfClassStudentsOpensTheirHomePage() throws Exception {
		JxStarHomeActivity a = openJx("parent1", "明星学员", JxStarHomeActivity.class);
		ListView list = a.findViewById(R.id.friend_home_lv);
		// The list has header views, so its adapter is a HeaderViewListAdapter, and the grid rows
		// live in the adapter it wraps.
		ListAdapter grid = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The rows load asynchronously, so the test waits until at least one row exists.
		TestApp.await(() -> grid.getCount() > 0);
		// 一年级一班的两个学生(老师不在内), 每行 1、2… 人
		assertEquals(2, grid.getCount());
		Set<String> names = new HashSet<String>();
		// Each item is one grid row as a list of persons, and only the first person of each row is
		// read; comparing as a set ignores the rows' order.
		for (int i = 0; i < 2; i++) names.add(((ArrayList<BasePerson>) grid.getItem(i)).get(0).getName());
		assertEquals(new HashSet<String>(Arrays.asList("小明妈妈", "小红爸爸")), names);
		// The list position counts the headers, and the assertions below expect position 2 to open
		// the person of wrapped row 1.
		list.performItemClick(null, 2, 0);
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(OtherHomeActivity.class.getName(), home.getComponent().getClassName());
		BasePerson second = ((ArrayList<BasePerson>) grid.getItem(1)).get(0);
		// The intent must carry that person's id as "ID" and the name as "UserName".
		assertEquals(second.getId(), home.getStringExtra("ID"));
		assertEquals(second.getName(), home.getStringExtra("UserName"));
	}
}
