/*
 * A click opens LoginActivity on top of the article screen.
 */
package com.telratra.ui;

import android.content.Intent;
import android.view.View;

final class NewsShowLoginClickListener implements View.OnClickListener {
	final NewsShowActivity activity;

	NewsShowLoginClickListener(NewsShowActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		final Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
