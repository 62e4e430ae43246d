/*
 * Shows a full-screen WebView with JavaScript on and loads the URL from the "url" extra.
 */
package com.zendano.kingkids;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// ad landing page: shows the "url" extra, back closes it
public class AdWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps followed links inside this WebView instead of handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
