/*
 * Binds a web view and a URL into a Runnable, so the single loadUrl call can be posted and run
 * later.
 */
package com.telratra.intface;

import android.webkit.WebView;

/**
 * Loads a URL into a web view on the thread that runs it.
 */
final class LoadUrlRunnable implements Runnable {
	final WebView webView;
	final String url;

	LoadUrlRunnable(WebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	@Override
	public final void run() {
		webView.loadUrl(url);
	}
}
