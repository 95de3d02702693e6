package com.telratra.ui;

import android.webkit.WebView;

public final class WebViewClientImpl extends BaseWebViewClient {

	final WebViewActivity activity;

	public WebViewClientImpl(WebViewActivity paramWebViewActivity) {
		super(paramWebViewActivity);
		this.activity = paramWebViewActivity;
	}

	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
												  String paramString) {
		if (!activity.openExternal) {
			return super.shouldOverrideUrlLoading(paramWebView, paramString);
		} else {
			if (!paramString.equals(activity.url)) {
				activity.openUrl(paramString);
				return true;
			}
			return false;
		}
	}
}
