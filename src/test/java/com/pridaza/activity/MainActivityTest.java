/*
 * Checks the tab shell MainActivity. Logged out, only the school tab opens; the other tabs start
 * the login screen and the selection stays where it was. Logged in, each radio button switches the
 * TabHost's current tab, and the Type extra chooses the opening tab. After a login, the unread
 * counts appear on the tab badges. tab reads the current tab's tag, so assertions compare against
 * MainActivity's tag constants.
 */
package com.pridaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.pridaza.TestApp;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tab shell; its unread badges */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String tab(MainActivity main) {
		return ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	@Test
	public void schoolOpensWithoutLoginTheOtherTabsAskForIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MainActivity.SCHOOL, tab(main));
		// Each guarded tab is tried in turn. After every click the login screen is started, the
		// current tab is still SCHOOL, and its radio button stays checked.
		for (int id : new int[] { R.id.main_tab_study, R.id.main_tab_find_jx, R.id.main_tab_settings }) {
			main.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertEquals(MainActivity.SCHOOL, tab(main));
			assertTrue(((RadioButton) main.findViewById(R.id.main_tab_main_page)).isChecked());
		}
		// back once only warns (twice would exit the process)
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void loggedInTabsOpenAndTheTypePicksOne() {
		// After a login the shell opens on STUDY rather than SCHOOL.
		MainActivity main = TestApp.login("parent1", "123456");
		assertEquals(MainActivity.STUDY, tab(main));
		main.findViewById(R.id.main_tab_find_jx).performClick();
		assertEquals(MainActivity.JX, tab(main));
		main.findViewById(R.id.main_tab_settings).performClick();
		assertEquals(MainActivity.FRIEND, tab(main));
		main.findViewById(R.id.main_tab_main_page).performClick();
		assertEquals(MainActivity.SCHOOL, tab(main));
		String[] tabs = { MainActivity.SCHOOL, MainActivity.FRIEND, MainActivity.JX, MainActivity.STUDY };
		// Types 1, 3, 6 and 9 map in order to SCHOOL, FRIEND, JX and STUDY, and each one builds a
		// fresh activity after the login above.
		int[] types = { 1, 3, 6, 9 };
		for (int i = 0; i < types.length; i++)
			assertEquals(tabs[i], tab(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Type", types[i])).setup().get()));
	}

	/** After login the stand-in's unread counts show on the tabs (School: notices, Study, JX: interaction) */
	@Test
	public void badgesShowTheUnreadCounts() {
		// Counts are reset first so the badges show only what this login fetches.
		MessageManager.getInstance().resetAllMessage();
		MainActivity main = TestApp.login("parent1", "123456");
		TextView school = (TextView) main.findViewById(R.id.main_tab_unread_tv);
		// The badge is awaited until it is visible before its text is read.
		TestApp.await(() -> school.getVisibility() == View.VISIBLE);
		assertEquals("2", school.getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.main_tab_study_unread_tv)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.main_tab_jx_new_tv)).getText().toString());
		// The settings badge stays INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.main_tab_setting_new_tv).getVisibility());
	}
}
