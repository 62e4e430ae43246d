/*
 * Shows one piece of H5 study content in a WebView, either online from the UrlPath extra or
 * offline from an H5Model passed as the localModel extra. init reads the device id, builds or
 * loads a persistent auth id, and sets up the top bar and views; main then sets up the WebView and
 * its clients and calls loadData. Both paths hand the WebView, an H5Model, the user name and the
 * auth id to DecodeTask; they differ only in the model and the bytes given as input. Titles
 * reported by the page replace the intent title in the top bar.
 */
package com.pridaza.activity.study;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pridaza.activity.base.BaseActivity;
import com.pridaza.custom.TopBar;
import com.pridaza.custom.TopBarClickListener;
import com.pridaza.data.study.H5Model;
import com.pridaza.kingkids.R;
import com.pridaza.utils.FileManager;
import com.pridaza.utils.h5.DecodeTask;
import com.pridaza.utils.h5.MD5X;
import com.pridaza.utils.js.JSCallback;

import java.io.IOException;
import java.util.UUID;

/**
 * 使用H5技术的学习内容
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class H5WebActivity extends BaseActivity {
	/**
	 * 顶部TopBar
	 */
	private TopBar topBar;
	/**
	 * WebView 学习内容载体
	 */
	private WebView webView;
	/**
	 * WebView 的 WebViewClient
	 */
	private WebViewClient webViewClient;
	/**
	 * WebView 可选设置的监听器
	 */
	private WebChromeClient chromeClient;
	/**
	 * 进度条
	 */
	private ProgressBar progressBar;
	/**
	 * 设备号 记录设备的唯一标识
	 */
	private String deviceId;
	/**
	 * 由设备号和一个UUID生成的一个验证码
	 */
	private String authId;
	/**
	 * 存储标题
	 */
	private String title;
	/**
	 * 标识，记录是否为离线数据
	 */
	private boolean isLocal;
	/**
	 * 地址
	 */
	private String urlPath;
	/**
	 * 存储的离线数据模型
	 */
	private H5Model model;

	@Override
	protected void init() {
		// 初始化设备号和验证码
		deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Must run after deviceId is read, because a new auth id is derived from it.
		getAuth();
		urlPath = getIntent().getStringExtra("UrlPath");
		model = (H5Model) getIntent().getSerializableExtra("localModel");
		// A serialized model marks offline content; without one, the content is treated as online
		// and built from urlPath.
		isLocal = (model != null);
		title = getIntent().getStringExtra("Title");
		setContentView(R.layout.web_layout);
		// Pull-to-refresh is disabled; the view is used only for its inner WebView.
		PullToRefreshWebView mPullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.web_webview);
		mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		webView = mPullToRefreshWebView.getRefreshableView();
		initTopBar();
		progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
		initControlBtns();
	}

	/**
	 * 获得设备号和验证码
	 */
	private void getAuth() {
		// 读取设备号和验证码
		SharedPreferences sPreferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		// 如果不存在验证码则加密设备号生成一个新的验证码
		if (!sPreferences.contains("auth_id")) {
			// A random UUID is appended to the device id, so each newly generated auth id differs
			// even on the same device; it is made only when config has no auth_id and is reused
			// afterwards.
			String deviceId2 = deviceId + UUID.randomUUID();
			byte[] srcbs = deviceId2.getBytes();
			byte[] dstbs = MD5X.GetMD5X(srcbs);
			StringBuffer sBuffer = new StringBuffer();
			for (int i = 0; i < dstbs.length; i++) {
				// Each digest byte is masked to 0..255 and written as two lowercase hex digits,
				// e.g. -1 gives ff and 10 gives 0a, so the id has twice as many characters as the
				// digest has bytes.
				sBuffer.append(String.format("%02x", dstbs[i] & 0xff));
			}
			authId = sBuffer.toString();
			// 保存验证码
			editor.putString("auth_id", authId);
			// commit writes synchronously, so the id is stored before init continues.
			editor.commit();
		} else {
			// 读取验证码
			authId = sPreferences.getString("auth_id", "");
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopBar() {
		topBar = (TopBar) findViewById(R.id.web_top);
		topBar.setTitle(title);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				H5WebActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化控制按钮
	 */
	private void initControlBtns() {
		View controlLayout = findViewById(R.id.web_control_layout);
		// The control panel of the shared layout is hidden here.
		controlLayout.setVisibility(View.GONE);
	}

	@Override
	protected void main() {
		initWebView();
		chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// The bar stays visible until progress reaches 100, then becomes invisible while
				// keeping its space.
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page's own title overrides the one passed in the intent.
				topBar.setTitle(title);
			}
		};
		webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return JSCallback.openInBrowser(H5WebActivity.this, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		};
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		if (!isLocal) {
			// Appends &Device=<authId>; the ampersand expects urlPath to contain a query string
			// already.
			StringBuilder sBuilder = new StringBuilder(urlPath);
			sBuilder.append("&").append("Device").append("=")
					.append(authId);
			// 根据地址构建数据模型
			model = new H5Model();
			model.setName(title);
			// The root path is the text before the first Geth5, e.g. abc/Geth5?id=1 gives abc/.
			model.setRootPath(urlPath.substring(0, urlPath.indexOf("Geth5")));
			model.setUrlPath(sBuilder.toString());
			DecodeTask task = new DecodeTask(this,
					application.getPerson().getUserName(), authId, webView,
					model);
			// The online path passes a single empty byte array as the task input.
			task.execute(new byte[][] { new byte[0] });
		} else {
			DecodeTask task = new DecodeTask(this,
					application.getPerson().getUserName(), authId, webView,
					model);
			try {
				// The offline path passes the bytes of the model's index file; if reading it
				// throws IOException, the trace is printed and no task is started.
				task.execute(new byte[][] { FileManager.readInputStream(model
						.getIndexPath()) });
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化Web参数
	 */
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webView.requestFocus();
		// Page scripts reach JSCallback through the JavaScript object named external.
		webView.addJavascriptInterface(new JSCallback(this, webView),
				"external");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Loading a blank page stops the current content and its scripts when the activity is
			// destroyed.
			webView.loadUrl("about:blank");
		}
	}
}
