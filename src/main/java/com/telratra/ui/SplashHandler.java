/*
 * Handles the splash screen's message 2 by opening MainActivity, committing the activity's pending
 * preference edits and finishing the splash; any other message code is ignored.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {

	final SplashActivity activity;
	SplashHandler(SplashActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			final Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.prefsEditor.commit();
			activity.finish();
			// Only asks the runtime to collect garbage; it does not force a collection.
			System.gc();
			break;
		}
	}
	
}
