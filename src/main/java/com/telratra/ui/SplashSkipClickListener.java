package com.telratra.ui;

import android.content.DialogInterface;

final class SplashSkipClickListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashSkipClickListener(SplashActivity paramSplashActivity) {
		activity = paramSplashActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		activity.handler.sendEmptyMessageDelayed(2, 0L);
	}

}
