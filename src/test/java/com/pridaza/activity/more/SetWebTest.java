/*
 * Logs in as a parent, opens the settings screen from the settings tab, and checks which page each
 * settings row loads in the web screen. Each check clicks a row and then reads the URL the newly
 * started web screen loaded.
 */
package com.pridaza.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.TestApp;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.WebActivity;
import com.pridaza.kingkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetWebTest {

	/**
	 * Takes the next activity started from the settings screen as a WebActivity. It reads the URL
	 * from the shadow of the inner WebView that the pull-to-refresh wrapper holds, so call it
	 * right after a click that starts that screen.
	 */
	static String page(SetActivity set) {
		WebActivity web = TestApp.next(set, WebActivity.class);
		return shadowOf(((PullToRefreshWebView) web.findViewById(R.id.web_webview)).getRefreshableView()).getLastLoadedUrl();
	}

	/** Settings' notice-settings and help rows open their pages */
	@Test
	public void settingsRowsOpenTheirPages() {
		MainActivity main = TestApp.login("parent1", "123456");
		main.findViewById(R.id.main_tab_settings).performClick();
		// Idling runs the work posted by the tab switch, so the settings button exists before it
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) main.findViewById(R.id.more_me_setting_btn)).getChildAt(0).performClick();
		SetActivity set = TestApp.next(main, SetActivity.class);

		((ViewGroup) set.findViewById(R.id.set_table_one)).getChildAt(0).performClick();
		assertEquals("http://api.kidsapp.example/Api/MobilePage/NoticeSet.aspx?key=1001_201&ClientType=0", page(set));
		set.findViewById(R.id.set_help_view).performClick();
		assertEquals("http://api.kidsapp.example/Api/MobilePage/help/index.aspx?key=1001_201&ClientType=0", page(set));
	}
}
