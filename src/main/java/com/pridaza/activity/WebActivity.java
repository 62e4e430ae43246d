/*
 * Shows a web page whose address, title and "function" flag come from the launching intent, inside
 * a pull-to-refresh WebView with a top bar and a bottom back/forward/refresh bar. init inflates
 * the layout and wires the views; main then loads the address and registers with JSRefreshManager,
 * relying on the webView that init created. The "function" flag enables pull-to-refresh, turns off
 * zoom and hides the bottom bar. Load errors show a reload overlay, and touching it retries the
 * original address. onDestroy frees the WebView and unregisters from JSRefreshManager.
 */
package com.pridaza.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.kingkids.R;
import com.pridaza.utils.Helper;
import com.pridaza.utils.js.JSCallback;
import com.pridaza.utils.js.JSRefreshManager;

import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {
	private String title, urlPath;
	// 底部控制按钮前进，后退，刷新
	private Button backBtn, forwardBtn, refreshBtn;
	// 上部标题栏
	private TopBar topBar;
	// PullToRefreshWebView
	private PullToRefreshWebView refreshWebView;
	private WebView webView;
	private View errorLayout;
	private boolean isError;
	// 底部控制栏
	private RelativeLayout controlLayout;

	private boolean isFunctional;

	private ProgressBar progressBar;

	private JSRefreshManager.WebViewRefresher webViewRefresher = new JSRefreshManager.WebViewRefresher() {
		@Override
		public void refresh(String url) {
			if (url.equals(webView.getUrl().toLowerCase(Locale.getDefault())))
				webView.reload();
		}
	};

	@Override
	protected void init() {
		urlPath = getIntent().getStringExtra("UrlPath");
		isFunctional = getIntent().getBooleanExtra("function", false);

		title = getIntent().getStringExtra("Title");

		Helper.log("openWebURL:" + urlPath);

		setContentView(R.layout.web_layout);
		// 上部标题栏
		initTopBar();

		// 页面主体
		initWebView();

		progressBar = (ProgressBar) findViewById(R.id.web_progressbar);

		// 控制按钮
		initControlBtns();
	}

	private void initTopBar() {
		topBar = (TopBar) findViewById(R.id.web_top);

		topBar.setTitle(title);

		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	private void initWebView() {
		refreshWebView = (PullToRefreshWebView) findViewById(R.id.web_webview);

		// Pull-to-refresh is available only in functional mode.
		refreshWebView
				.setMode(isFunctional ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
		refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				webView.reload();
				// Completes the pull right after starting the reload, so the spinner disappears
				// before the page has finished loading.
				refreshView.onRefreshComplete();
			}
		});

		webView = refreshWebView.getRefreshableView();

		initWebSetting();
		// The "external" JavaScript bridge is attached only when JSCallback.isOwnPage accepts the
		// start address.
		if (JSCallback.isOwnPage(urlPath))
			webView.addJavascriptInterface(new JSCallback(this, webView),
					"external");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Skips progress updates once the activity is finishing. The bar stays visible
				// below 100 and is hidden at 100.
				if (!isFinishing()) {
					progressBar.setProgress(newProgress);
					if (newProgress < 100) {
						progressBar.setVisibility(View.VISIBLE);
					} else
						progressBar.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Ignores titles while in the error state, so the about:blank page cannot
				// overwrite the title bar.
				if (!isError)
					topBar.setTitle(title);
			}
		});

		errorLayout = (View) findViewById(R.id.rl_re_load);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link. That happens only for
				// own pages and when openInBrowser returns true. Otherwise the link opens inside
				// this WebView.
				return JSCallback.isOwnPage(urlPath) && JSCallback.openInBrowser(WebActivity.this, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				errorLayout.setVisibility(View.VISIBLE);
				isError = true;
				// Replaces the WebView's error page with about:blank behind the overlay. The touch
				// handler below clears the error state and reloads urlPath, not failingUrl, and
				// consumes the touch.
				webView.loadUrl("about:blank");
				errorLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						isError = false;
						webView.loadUrl(urlPath);
						return true;
					}
				});
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After an error, the finished about:blank load keeps the overlay showing, because
				// isError stays true until the overlay is touched.
				if (!isError)
					errorLayout.setVisibility(View.GONE);
				// Syncs the bottom buttons with the WebView history after each finished page.
				if (webView.canGoBack())
					backBtn.setEnabled(true);
				else
					backBtn.setEnabled(false);
				if (webView.canGoForward())
					forwardBtn.setEnabled(true);
				else
					forwardBtn.setEnabled(false);
			}
		});
		webView.requestFocus();
	}

	private void initWebSetting() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Zoom is allowed only outside functional mode.
		webSettings.setSupportZoom(!isFunctional);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSavePassword(false);
	}

	private void initControlBtns() {
		controlLayout = (RelativeLayout) findViewById(R.id.web_control_layout);
		backBtn = (Button) findViewById(R.id.web_back);
		// Back and forward start disabled. onPageFinished enables them once history exists.
		backBtn.setEnabled(false);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goBack();
			}
		});

		forwardBtn = (Button) findViewById(R.id.web_forward);
		forwardBtn.setEnabled(false);
		forwardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		});

		refreshBtn = (Button) findViewById(R.id.web_refresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		// In functional mode the bottom control bar is hidden entirely.
		if (isFunctional)
			controlLayout.setVisibility(View.GONE);

	}

	@Override
	protected void main() {
		webView.loadUrl(urlPath);
		// Registration here is paired with removeWatcher in onDestroy.
		JSRefreshManager.getInstance().addWatcher(webViewRefresher);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView only if init created it.
		if (webView != null)
			webView.destroy();
		JSRefreshManager.getInstance().removeWatcher(webViewRefresher);
	}
}
