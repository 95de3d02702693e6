package com.telratra.ui;

import android.view.View;

final class NewsShowToggleClickListener implements View.OnClickListener {
	final NewsShowActivity activity;

	NewsShowToggleClickListener(NewsShowActivity activity) {
		this.activity = activity;
	}

	/**
	 * The loaded flag tracks header visibility here, so each click flips both together.
	 */
	public final void onClick(View view) {
		if (activity.loaded) {
			activity.setBarsVisibility(View.GONE);
			activity.loaded = false;
		} else {
			activity.setBarsVisibility(View.VISIBLE);
			activity.loaded = true;
		}
	}

}
