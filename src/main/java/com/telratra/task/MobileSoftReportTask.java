package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.util.HttpUtils;

/**
 * 异步任务类：记录用户安装使用
 */
public final class MobileSoftReportTask extends AsyncTask {
	@Override
	protected final Object doInBackground(Object... args) {
		String[] param = (String[]) args;
		String url="http://www.partner.example/android_partner/getMobileSoft.php?format=getMobile_app&id="+param[0]+"&model="+param[1]+"&sdk="+param[2]+"&release="+param[3]+"&imsi="+param[4];
		HttpUtils.httpPost(url);
		return null;
	}
}
