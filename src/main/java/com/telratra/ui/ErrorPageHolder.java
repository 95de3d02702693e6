/*
 * Package-private fields with no constructor or methods, so all three start null.
 */
package com.telratra.ui;

import android.view.View;
import android.webkit.WebView;

/**
 * A web page's error view and its web view, as RetryClickListener reads them. Nothing creates it.
 */
final class ErrorPageHolder {
	ErrorPageHolder activity;
	View errorView;
	WebView webView;
}
