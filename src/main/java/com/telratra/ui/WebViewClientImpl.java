/*
 * Decides how link clicks in the web view are handled. Unless openExternal is set, the base client
 * decides; otherwise any URL other than activity.url goes to openUrl and is marked handled.
 */
package com.telratra.ui;

import android.webkit.WebView;

public final class WebViewClientImpl extends BaseWebViewClient {

	final WebViewActivity activity;

	public WebViewClientImpl(WebViewActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public final boolean shouldOverrideUrlLoading(WebView view,
												  String url) {
		if (!activity.openExternal) {
			return super.shouldOverrideUrlLoading(view, url);
		} else {
			if (!url.equals(activity.url)) {
				activity.openUrl(url);
				return true;
			}
			return false;
		}
	}
}
