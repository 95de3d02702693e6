/*
 * Builds a plain-text ACTION_SEND intent from NewsShowActivity's title and shareUrl fields, read
 * at click time, and starts it through a chooser titled "分享".
 */
package com.telratra.ui;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final NewsShowActivity activity;

	ShareClickListener(NewsShowActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shares the article's title, and its shareUrl when set, through a chooser.
	 */
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.title);
		// With title "t" and shareUrl "u" the text is "t u", and with no URL it is just "t".
		intent.putExtra(Intent.EXTRA_TEXT, activity.shareUrl == null ? activity.title
				: activity.title + " " + activity.shareUrl);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
