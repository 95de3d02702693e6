package com.telratra.ui;

import android.content.DialogInterface;

final class SplashCancelListener implements DialogInterface.OnCancelListener {

	final SplashActivity activity;

	SplashCancelListener(SplashActivity paramSplashActivity) {
		activity = paramSplashActivity;
	}

	public final void onCancel(DialogInterface paramDialogInterface) {
		activity.handler.sendEmptyMessageDelayed(2, 0L);
	}
	
}
