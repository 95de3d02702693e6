package com.telratra.ui;

import android.view.View;

final class NewsShowToggleClickListener implements View.OnClickListener {
	final NewsShowActivity activity;

	NewsShowToggleClickListener(NewsShowActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each click hides or shows the header and bottom bars together.
	 */
	public final void onClick(View view) {
		if (activity.barsShown) {
			activity.setBarsVisibility(View.GONE);
			activity.barsShown = false;
		} else {
			activity.setBarsVisibility(View.VISIBLE);
			activity.barsShown = true;
		}
	}

}
