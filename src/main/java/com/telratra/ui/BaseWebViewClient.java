/*
 * Ties page loading in any web view using this client to the progress display of CYWebActivity: a
 * page start shows it and a page finish hides it.
 */
package com.telratra.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web activity's progress while a page loads and hides it when the page is done.
 */
public class BaseWebViewClient extends WebViewClient {

	final CYWebActivity webActivity;

	public BaseWebViewClient(CYWebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Passes -1 at page start rather than a loaded amount, and showProgress decides how to
		// render it.
		webActivity.showProgress(-1);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs on every finished load, including redirects and errors.
		webActivity.hideProgress();
	}
}
