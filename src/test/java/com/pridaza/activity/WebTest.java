package com.pridaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.TestApp;
import com.pridaza.kingkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	/** The browser shows the page's title; back, forward and refresh drive the page; a failed page shows the overlay, a tap loads it again */
	@Test
	public void browserControls() {
		// No one is logged in; the key part of the address varies, so only its start is checked.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_btn).performClick();
		WebActivity web = TestApp.next(login, WebActivity.class);
		WebView view = ((PullToRefreshWebView) web.findViewById(R.id.web_webview)).getRefreshableView();
		ShadowWebView page = shadowOf(view);
		String url = page.getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://api.kidsapp.example/register.aspx?RootId=1001&clienttype=0"));
		assertEquals(View.VISIBLE, web.findViewById(R.id.web_control_layout).getVisibility());
		View back = web.findViewById(R.id.web_back), forward = web.findViewById(R.id.web_forward);

		// the page loads with its title, and a link is followed
		page.getWebChromeClient().onReceivedTitle(view, "注册");
		assertEquals("注册", ((TextView) web.findViewById(R.id.web_top).findViewById(2)).getText().toString());
		// Two entries give a page to go back to. onPageFinished is where the buttons are
		// refreshed, so it follows every history change.
		page.pushEntryToHistory(url);
		page.pushEntryToHistory(url + "&step=2");
		page.getWebViewClient().onPageFinished(view, view.getUrl());
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());
		back.performClick();
		page.getWebViewClient().onPageFinished(view, view.getUrl());
		// ShadowWebView counts the calls; it does not navigate.
		assertEquals(1, page.getGoBackInvocations());
		assertTrue(forward.isEnabled());
		forward.performClick();
		assertEquals(1, page.getGoForwardInvocations());
		web.findViewById(R.id.web_refresh).performClick();
		assertEquals(1, page.getReloadInvocations());

		// the page fails: the overlay shows and the page's title is kept off; a tap loads the page again
		page.getWebViewClient().onReceivedError(view, -2, "", url);
		View error = web.findViewById(R.id.rl_re_load);
		assertEquals(View.VISIBLE, error.getVisibility());
		// A failed page is replaced by about:blank under the overlay.
		assertEquals("about:blank", page.getLastLoadedUrl());
		page.getWebChromeClient().onReceivedTitle(view, "找不到网页");
		// The blank page's own title is kept off, so the bar still shows the last real title.
		assertEquals("注册", ((TextView) web.findViewById(R.id.web_top).findViewById(2)).getText().toString());
		// A single ACTION_DOWN on the overlay is enough to reload the failed address.
		error.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(url, page.getLastLoadedUrl());
		// The overlay hides only when the reloaded page finishes.
		page.getWebViewClient().onPageFinished(view, view.getUrl());
		assertEquals(View.GONE, error.getVisibility());

		// the top bar's back closes the browser
		((com.pridaza.custom.TopBar) web.findViewById(R.id.web_top)).getLeftBtn().performClick();
		assertTrue(web.isFinishing());
	}
}
