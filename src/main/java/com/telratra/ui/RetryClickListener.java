/*
 * Retry button for the error page: hides the error view, then reloads the web view of the holder's
 * activity.
 */
package com.telratra.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final ErrorPageHolder owner;

	RetryClickListener(ErrorPageHolder errorpageholder) {
		owner = errorpageholder;
	}

	public final void onClick(View view) {
		owner.activity.errorView.setVisibility(View.GONE);
		owner.activity.webView.reload();
	}
}
