/*
 * Any click closes the big image screen by finishing its activity.
 */
package com.telratra.ui;

import android.view.View;

final class NewsShowBigImageCloseListener implements View.OnClickListener {
	final NewsShowBigImageActivity activity;

	NewsShowBigImageCloseListener(NewsShowBigImageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
