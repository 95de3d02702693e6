/*
 * Looks up the user's province and city through IpLocator off the UI thread and passes the array
 * to SplashActivity.onLocationReady.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.model.IpLocator;
import com.telratra.ui.SplashActivity;

/**
 * 异步任务类：获取用户所在城市
 */
public final class SplashDataTask extends AsyncTask {
	private String provinceCity[];
	SplashActivity activity;

	public SplashDataTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		String located[]=IpLocator.lookupProvinceCity();
		// A null or empty lookup leaves provinceCity null, so the activity then receives null.
		if( located!=null && located.length > 0 ){
			provinceCity=located;
		}
		return null;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.onLocationReady(provinceCity);
	}
}
