/*
 * When the splash dialog is cancelled, sends message 2 to the splash activity's handler with no
 * delay.
 */
package com.telratra.ui;

import android.content.DialogInterface;

final class SplashCancelListener implements DialogInterface.OnCancelListener {

	final SplashActivity activity;

	SplashCancelListener(SplashActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.handler.sendEmptyMessageDelayed(2, 0L);
	}
	
}
