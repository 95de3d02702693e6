/*
 * Accepting the update dialog saves the activity's update message to preferences, then starts
 * AppUpdateService with updateUrl as the url extra. Finally it posts message 2 to the splash
 * handler, the same message that skip and cancel send.
 */
package com.telratra.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telratra.service.AppUpdateService;

final class SplashUpdateOkListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashUpdateOkListener(SplashActivity activity) {
		this.activity = activity;

	}

	public final void onClick(DialogInterface dialog,
			int which) {
		SharedPreferences prefs = activity.getPrefs();
		SharedPreferences.Editor editor = prefs
				.edit();
		editor.putString("UpdateMessage", activity.updateMessage);
		editor.commit();
		Intent intent = new Intent(activity, AppUpdateService.class);
		intent.putExtra("url", activity.updateUrl);
		activity.startService(intent);
		activity.handler.sendEmptyMessageDelayed(2, 0L);
	}

}
