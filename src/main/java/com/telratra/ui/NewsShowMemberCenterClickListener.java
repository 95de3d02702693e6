/*
 * A click opens MemberCenterActivity on top of the article screen.
 */
package com.telratra.ui;

import android.content.Intent;
import android.view.View;

final class NewsShowMemberCenterClickListener implements View.OnClickListener {
	final NewsShowActivity activity;

	NewsShowMemberCenterClickListener(NewsShowActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		final Intent intent = new Intent(activity, MemberCenterActivity.class);
		activity.startActivity(intent);
	}
}
