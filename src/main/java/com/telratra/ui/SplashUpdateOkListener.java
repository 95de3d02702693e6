package com.telratra.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telratra.service.AppUpdateService;

final class SplashUpdateOkListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashUpdateOkListener(SplashActivity paramSplashActivity) {
		activity = paramSplashActivity;

	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		SharedPreferences localSharedPreferences = activity.getPrefs();
		SharedPreferences.Editor localEditor = localSharedPreferences
				.edit();
		localEditor.putString("UpdateMessage", activity.updateMessage);
		localEditor.commit();
		Intent localIntent = new Intent(activity, AppUpdateService.class);
		localIntent.putExtra("url", activity.updateUrl);
		activity.startService(localIntent);
		activity.handler.sendEmptyMessageDelayed(2, 0L);
	}

}
