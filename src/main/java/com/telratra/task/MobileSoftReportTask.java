/*
 * Sends a one-way report of device details to a partner endpoint off the UI thread. The five
 * string arguments fill id, model, sdk, release and imsi in that order, each URL-encoded, and the
 * reply is ignored.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.util.HttpUtils;

import java.net.URLEncoder;

/**
 * 异步任务类：记录用户安装使用
 */
public final class MobileSoftReportTask extends AsyncTask {
	@Override
	protected final Object doInBackground(Object... args) {
		String[] param = (String[]) args;
		String url="http://www.partner.example/android_partner/getMobileSoft.php?format=getMobile_app&id="+URLEncoder.encode(String.valueOf(param[0]))+"&model="+URLEncoder.encode(String.valueOf(param[1]))
				+"&sdk="+URLEncoder.encode(String.valueOf(param[2]))+"&release="+URLEncoder.encode(String.valueOf(param[3]))+"&imsi="+URLEncoder.encode(String.valueOf(param[4]));
		HttpUtils.httpPost(url);
		return null;
	}
}
