/*
 * Whichever button index is passed, sends message 2 to the splash activity's handler with zero
 * delay.
 */
package com.telratra.ui;

import android.content.DialogInterface;

final class SplashSkipClickListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashSkipClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		activity.handler.sendEmptyMessageDelayed(2, 0L);
	}

}
