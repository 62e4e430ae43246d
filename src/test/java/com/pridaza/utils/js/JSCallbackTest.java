package com.pridaza.utils.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.TestApp;
import com.pridaza.activity.LoginActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.WebActivity;
import com.pridaza.activity.friend.myself.MyHomeActivity;
import com.pridaza.activity.friend.other.OtherHomeActivity;
import com.pridaza.activity.friend.other.WorkActivity;
import com.pridaza.activity.school.SchoolTest;
import com.pridaza.custom.TopBar;
import com.pridaza.kingkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** What a page asks of the app through window.external */
@RunWith(RobolectricTestRunner.class)
public class JSCallbackTest {
	static final String PAGE = "http://api.kidsapp.example/Api/MobilePage/NoticeList.aspx?key=1001_201&clienttype=0";

	static final String OTHER = "http://news.example/today.html";

	static WebView view(Activity web) {
		return ((PullToRefreshWebView) web.findViewById(R.id.web_webview)).getRefreshableView();
	}

	/** Calls a method of the page's window.external as the WebView does (the app targets API 16: all public methods) */
	static void js(Activity web, String name, Object... args) throws Exception {
		Object external = shadowOf(view(web)).getJavascriptInterface("external");
		for (Method m : external.getClass().getMethods())
			if (m.getName().equals(name)) {
				m.invoke(external, args);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		fail(name + " is not open to pages");
	}

	static Intent started(Activity a, Class<?> type) {
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), it.getComponent().getClassName());
		return it;
	}

	@Test
	public void pageDrivesTheApp() throws Exception {
		MainActivity main = SchoolTest.school();
		View studyBadge = main.findViewById(R.id.main_tab_study_unread_tv);
		TestApp.await(() -> studyBadge.getVisibility() == View.VISIBLE);
		((TopBar) main.findViewById(R.id.home_web_top)).getRightBtn().performClick();
		WebActivity menu = TestApp.next(main, WebActivity.class);

		// SubBubble: the page has been read, the Study tab's badge goes
		js(menu, "SubBubble", 9, 1);
		assertEquals(View.INVISIBLE, studyBadge.getVisibility());

		// OpenWindow: a browser on the URL; RefreshWindow: the browser showing it reloads; CloseWindow: it closes
		js(menu, "OpenWindow", PAGE);
		WebActivity page = TestApp.next(menu, WebActivity.class);
		assertEquals(PAGE, shadowOf(view(page)).getLastLoadedUrl());
		js(menu, "RefreshWindow", PAGE);
		assertEquals(1, shadowOf(view(page)).getReloadInvocations());
		assertEquals(0, shadowOf(view(menu)).getReloadInvocations());
		js(page, "CloseWindow");
		assertTrue(page.isFinishing());

		// ShowUser: my home, or another user's; ShowProduct: the work
		js(menu, "ShowUser", "1001");
		started(menu, MyHomeActivity.class);
		js(menu, "ShowUser", "1002");
		assertEquals("1002", started(menu, OtherHomeActivity.class).getStringExtra("ID"));
		js(menu, "ShowProduct", "5003", "0");
		Intent work = started(menu, WorkActivity.class);
		assertEquals("5003", work.getStringExtra("WorkId"));
		assertEquals(0, work.getIntExtra("FileType", -1));

		// CallTel dials; PlayVideo hands the video to a player; Share opens the share sheet
		js(menu, "CallTel", "13800000001");
		Intent dial = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
		js(menu, "PlayVideo", "http://api.kidsapp.example/files/works/dance.mp4");
		Intent video = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertEquals("http://api.kidsapp.example/files/works/dance.mp4", video.getDataString());
		js(menu, "Share", "0", "通知", "学校通知", "http://api.kidsapp.example/files/invite.png", PAGE);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Only the app's own pages get the bridge: a link to another site opens in the browser, and
		// a page opened on another site browses on in the view without it
		assertFalse(client(menu).shouldOverrideUrlLoading(view(menu), PAGE));
		assertTrue(client(menu).shouldOverrideUrlLoading(view(menu), OTHER));
		assertEquals(OTHER, shadowOf(menu).getNextStartedActivity().getDataString());
		js(menu, "OpenWindow", OTHER);
		WebActivity other = TestApp.next(menu, WebActivity.class);
		assertNull(shadowOf(view(other)).getJavascriptInterface("external"));
		assertFalse(client(other).shouldOverrideUrlLoading(view(other), OTHER + "?page=2"));
	}

	static WebViewClient client(Activity web) {
		return shadowOf(view(web)).getWebViewClient();
	}

	/** No one logged in (a page opened from the login screen): a user or a work asks to log in first */
	@Test
	public void loggedOutPageAsksToLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget_pwd).performClick();
		WebActivity web = TestApp.next(login, WebActivity.class);
		js(web, "ShowUser", "1001");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		js(web, "ShowProduct", "5003", "0");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(web).getNextStartedActivity());
	}
}
