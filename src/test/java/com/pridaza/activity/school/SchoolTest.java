package com.pridaza.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.TestApp;
import com.pridaza.activity.LoginActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.WebActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.kingkids.R;
import com.pridaza.model.MessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest {
	static final String INDEX = "http://api.kidsapp.example/Api/MobilePage/InformationList.aspx?Key=%s&RootId=1001&ClientType=0";

	/** Logs in as parent1 and opens the School tab */
	public static MainActivity school() {
		MainActivity main = TestApp.login("parent1", "123456");
		main.findViewById(R.id.main_tab_main_page).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Drags the view down as a finger does, far enough to refresh (the page takes the touch until the view steals the drag) */
	public static void pullDown(PullToRefreshBase<?> v) {
		v.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		v.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 120));
		v.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 130));
		v.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 900));
		v.onTouchEvent(touch(MotionEvent.ACTION_UP, 900));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MotionEvent touch(int action, int y) {
		return MotionEvent.obtain(0, 0, action, 100, y, 0);
	}

	/** The School tab shows the index page of the class's key; a failed page reloads on pull */
	@Test
	public void schoolTabShowsTheIndexPage() {
		MainActivity main = school();
		PullToRefreshWebView pull = (PullToRefreshWebView) main.findViewById(R.id.home_web_webview);
		WebView web = pull.getRefreshableView();
		assertEquals(String.format(INDEX, "1001_201"), shadowOf(web).getLastLoadedUrl());
		// a link to another site opens in the browser, away from the page's bridge
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/today.html"));
		assertEquals("http://news.example/today.html", shadowOf(main).getNextStartedActivity().getDataString());

		// the page fails: the error overlay shows; pulling down loads it again and clears the tab's badge
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "", "");
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_re_load).getVisibility());
		MessageManager.getInstance().setMessageCount(15, 3);
		pullDown(pull);
		assertEquals(String.format(INDEX, "1001_201"), shadowOf(web).getLastLoadedUrl());
		assertEquals(0, MessageManager.getInstance().getMessageCount(15));
	}

	/** A teacher changes class on the Me tab (ActionManager 6): the School tab shows the new class's page */
	@Test
	public void classChangeReloadsThePage() {
		MainActivity main = TestApp.login("teacher1", "123456");
		main.findViewById(R.id.main_tab_main_page).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = ((PullToRefreshWebView) main.findViewById(R.id.home_web_webview)).getRefreshableView();
		assertEquals(String.format(INDEX, "2001_201"), shadowOf(web).getLastLoadedUrl());

		main.findViewById(R.id.main_tab_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) main.findViewById(R.id.more_me_setting_btn)).getChildAt(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(String.format(INDEX, "2001_202"), shadowOf(web).getLastLoadedUrl());
	}

	/** The top bar's button opens the function menu in the browser, which refreshes on a pull instead of buttons */
	@Test
	public void topBarOpensTheMenu() {
		MainActivity main = school();
		((TopBar) main.findViewById(R.id.home_web_top)).getRightBtn().performClick();
		WebActivity web = TestApp.next(main, WebActivity.class);
		PullToRefreshWebView pull = (PullToRefreshWebView) web.findViewById(R.id.web_webview);
		assertEquals("http://api.kidsapp.example/Api/MobilePage/PageList.aspx?Key=1001_201&RootId=1001&ClientType=0",
				shadowOf(pull.getRefreshableView()).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.web_control_layout).getVisibility());
		pullDown(pull);
		assertEquals(1, shadowOf(pull.getRefreshableView()).getReloadInvocations());
	}
}
