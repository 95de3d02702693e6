package com.telratra.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards page-load progress and the page title to the web activity.
 */
public final class WebProgressClient extends WebChromeClient {
	final CYWebActivity webActivity;

	public WebProgressClient(CYWebActivity webActivity) {
		super();
		this.webActivity = webActivity;
	}

	public final void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		// Progress of 100 is never forwarded, so showProgress only ever sees values below 100.
		if (progress < 100)
			webActivity.showProgress(progress);
		// The title is refreshed on every progress step, as it may only become known partway
		// through loading.
		webActivity.setTitle(view.getTitle());
	}
}
