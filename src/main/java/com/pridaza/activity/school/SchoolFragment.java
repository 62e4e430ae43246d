/*
 * Shows the school home page in a pull-to-refresh WebView and reloads the same index URL on
 * several triggers: a pull gesture, a class-change action, resuming with type 15 handed over by
 * MainActivity, or a positive message count for 15. initView builds the top bar and the WebView,
 * which main relies on when it shows the loading dialog, loads the page and registers the
 * receiver; onDestroy unregisters it. The WebViewClient callbacks share the error overlay and the
 * isError flag, so a failed load stays covered until the user touches the overlay to retry.
 */
package com.pridaza.activity.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.activity.MainActivity;
import com.pridaza.activity.WebActivity;
import com.pridaza.activity.base.BaseFragment;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.kingkids.R;
import com.pridaza.model.ActionManager;
import com.pridaza.model.MessageManager;
import com.pridaza.utils.Helper;
import com.pridaza.utils.js.JSCallback;
import com.pridaza.base.BaseURL;

public class SchoolFragment extends BaseFragment {
	private WebView webView;
	private View errorLayout;
	/**
	 * Set when a load fails and cleared by the retry touch; onPageFinished hides the error overlay
	 * only while this is false, so the about:blank load made after an error does not uncover it.
	 */
	private boolean isError;
	/**
	 * 顶部TopBar
	 */
	private TopBar topBar;
	private int type;

	/**
	 * Registered for ActionManager.CLASS_CHANGE in main and removed in onDestroy; every message
	 * reloads the index page, and the type and bundle are ignored.
	 */
	private ActionManager.ActionReceiver receiver = new ActionManager.ActionReceiver() {
		@Override
		public void receive(int type, Bundle message) {
			webView.loadUrl(getUrl());
		}
	};

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.school_web_main, container, false);
		initTopBar();
		initWebView();
	}

	private void initTopBar() {
		topBar = (TopBar) mView.findViewById(R.id.home_web_top);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				// Fills the home menu URL with the key, the oid string resource and a trailing 0,
				// the same arguments getUrl gives the index URL, and opens it in WebActivity.
				String url = String.format(
						BaseURL.HOME_MENU,
						getKey(), getString(R.string.oid), 0);
				Intent it = new Intent(getActivity(), WebActivity.class);
				it.putExtra("UrlPath", url);
				it.putExtra("function", true);
				it.putExtra("Title", getActivity().getResources().getString(
						com.handmark.R.string.app_name));
				startActivity(it);
			}

			@Override
			public void leftBtnClick() {

			}
		});
	}

	private void initWebView() {
		PullToRefreshWebView pull = (PullToRefreshWebView) mView
				.findViewById(R.id.home_web_webview);
		// Only a pull down from the top of the page starts a refresh.
		pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				// The pending count for 15 is zeroed and published before the reload, so a later
				// onResume does not reload again for the same count.
				MessageManager.getInstance().setMessageCount(15, 0);
				MessageManager.getInstance().updateMessage();
				webView.loadUrl(getUrl());
				// Completion is signalled at once, without waiting for the page to finish loading.
				refreshView.onRefreshComplete();
			}
		});
		webView = pull.getRefreshableView();
		errorLayout = mView.findViewById(R.id.rl_re_load);
		initWebSetting();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return JSCallback.openInBrowser(getActivity(), url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The failed page is replaced by a blank one behind the overlay, and isError is
				// raised so the onPageFinished that follows keeps the overlay shown.
				webView.loadUrl("about:blank");
				isError = true;
				errorLayout.setVisibility(View.VISIBLE);
				// Any touch on the overlay retries, not only a tap; the overlay stays until a
				// later load finishes without a new error.
				errorLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						isError = false;
						webView.loadUrl(getUrl());
						return true;
					}
				});
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!isError) {
					errorLayout.setVisibility(View.GONE);
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog opened in main is dismissed once progress passes 70, before the page
				// has fully loaded.
				if (newProgress > 70) {
					Helper.removeDialog();
				}
			}
		});
		// Page scripts reach JSCallback through the JavaScript object named external.
		webView.addJavascriptInterface(new JSCallback(getActivity(), webView),
				"external");
		webView.requestFocus();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSetting() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
	}

	@Override
	protected void main() {
		Log.i("info", "school main()");
		Helper.showDialog(getActivity());
		webView.loadUrl(getUrl());
		ActionManager.getInstance().registerReceiver(ActionManager.CLASS_CHANGE, receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The type is read once and reset to -1 on MainActivity, so a later resume does not reload
		// again for the same request.
		type = ((MainActivity) getActivity()).getType();
		((MainActivity) getActivity()).setType(-1);
		String title = getAppState().getAppTitle();
		// Falls back to the app name when the app state has no title.
		if (TextUtils.isEmpty(title)) {
			topBar.setTitle(com.handmark.R.string.app_name);
		} else {
			topBar.setTitle(title);
		}
		if (type == 15) {
			webView.loadUrl(getUrl());
		}
		int count = MessageManager.getInstance().getMessageCount(15);
		// When type is 15 and the count is positive, the page is loaded twice on this resume.
		if (count > 0) {
			webView.loadUrl(getUrl());
			MessageManager.getInstance().setMessageCount(15, 0);
			MessageManager.getInstance().updateMessage();
		}
	}

	private String getUrl() {
		return String.format(
				BaseURL.HOME_WEB_INDEX,
				getKey(), getString(R.string.oid), 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Loading a blank page stops the current page and its scripts before the fragment goes
			// away.
			webView.loadUrl("about:blank");
		}
		ActionManager.getInstance().unRegisterReceiver(ActionManager.CLASS_CHANGE, receiver);
	}
}
