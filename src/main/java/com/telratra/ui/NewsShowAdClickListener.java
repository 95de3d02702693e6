/*
 * Opens the URL captured at construction through the implicit WEBVIEW action, with a fixed title
 * and openExternal set to true.
 */
package com.telratra.ui;

import android.content.Intent;
import android.view.View;

final class NewsShowAdClickListener implements View.OnClickListener {
	private final String url;
	final NewsShowActivity activity;

	NewsShowAdClickListener(NewsShowActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void onClick(View view) {
		final Intent intent = new Intent("com.telratra.action.WEBVIEW");
		intent.putExtra("title", "查看广告");
		intent.putExtra("url", url);
		intent.putExtra("openExternal", true);
		activity.startActivity(intent);
	}
}
