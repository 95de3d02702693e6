/*
 * Web page screen that loads a URL taken either from plain intent extras or from the query of the
 * launching data URI, and finishes at once when none is given.
 */
package com.telratra.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

public class WebViewActivity extends CYWebActivity {

	@Override
	protected final WebViewClient createWebViewClient() {
		return new WebViewClientImpl(this);
	}

	String url;
	private String pageTitle;
	boolean openExternal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getData() == null) {
			url = getIntent().getStringExtra("url");
			pageTitle = getIntent().getStringExtra("title");
			openExternal = getIntent().getBooleanExtra("openExternal", false);
		} else {
			url = getIntent().getData().getQueryParameter("url");
			pageTitle = getIntent().getData().getQueryParameter("title");
			String open = getIntent().getData().getQueryParameter(
					"openexternal");
			// openexternal counts as true for "1" or "true"; anything else, including an absent
			// value, is false.
			openExternal = "1".equals(open) ? true : "true".equals(open);
			if (url != null) {
				url = URLDecoder.decode(url);
			}
		}

		if (url == null) {
			finish();
			return;
		}

		webView.loadUrl(url);
		setTitle(pageTitle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first and reaches the default handling only when
		// there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
}
