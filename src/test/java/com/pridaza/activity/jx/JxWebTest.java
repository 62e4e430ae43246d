/*
 * Checks the five web-page rows of the JX menu one after another on the same logged-in main
 * screen. For each row, the test posts a notification of the row's type and taps the row, found by
 * its title. It then checks that the WebActivity that starts loads the row's MobilePage address
 * and carries the title in its "Title" extra. Finally it checks that the notification is gone.
 * Finding a row needs every row to have a child with id 3 holding its title.
 */
package com.pridaza.activity.jx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.TestApp;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.WebActivity;
import com.pridaza.kingkids.R;
import com.pridaza.utils.NoticeBarManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class JxWebTest {

	/** The JX menu's row with this title */
	static View item(MainActivity main, String title) {
		// The container holds groups, and each group is a ViewGroup of rows, so the casts below
		// fail if any child is not a ViewGroup.
		ViewGroup groups = (ViewGroup) main.findViewById(R.id.jx_custom_made_conn);
		for (int g = 0; g < groups.getChildCount(); g++)
			for (int i = 0; i < ((ViewGroup) groups.getChildAt(g)).getChildCount(); i++) {
				View row = ((ViewGroup) groups.getChildAt(g)).getChildAt(i);
				// The match is on the exact text of the row's id-3 child, so a row without that
				// child throws instead of being skipped.
				if (title.equals(((TextView) row.findViewById(3)).getText().toString())) return row;
			}
		// A title that is not found fails the test with that title as the message, rather than
		// returning null.
		throw new AssertionError(title);
	}

	/** Notices, courses, mailbox, shop and study statistics open their pages and clear their notification */
	@Test
	public void webItemsOpenTheirPages() {
		MainActivity main = TestApp.login("parent1", "123456");
		main.findViewById(R.id.main_tab_find_jx).performClick();
		// The tab switch posts work to the main looper, and idling runs it so the JX menu exists
		// before rows are searched.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager bar = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
		// Each entry holds a row title, the notification type as text, and the page name expected
		// in the loaded address.
		String[][] items = { { "校园通知", "1", "NoticeList" }, { "课程安排", "11", "CourseList" }, { "校长信箱", "12", "MailBox" },
				{ "积分商城", "103", "SuperMarket" }, { "学习统计", "104", "StudyStat" } };
		for (String[] it : items) {
			int type = Integer.parseInt(it[1]);
			// The assertion that follows looks the notification up by the type, so it must be
			// posted under that id.
			NoticeBarManager.instance().showNotifacation(main, type, it[0], "新消息", true);
			assertNotNull(bar.getNotification(type));
			item(main, it[0]).performClick();
			WebActivity web = TestApp.next(main, WebActivity.class);
			// The address is read from the shadow of the web view inside the pull-to-refresh
			// wrapper, not from the wrapper itself.
			assertEquals("http://api.kidsapp.example/Api/MobilePage/" + it[2] + ".aspx?key=1001_201&clienttype=0",
					shadowOf(((PullToRefreshWebView) web.findViewById(R.id.web_webview)).getRefreshableView()).getLastLoadedUrl());
			assertEquals(it[0], web.getIntent().getStringExtra("Title"));
			// Opening the row must cancel the notification posted for the same type.
			assertNull(bar.getNotification(type));
		}
	}
}
