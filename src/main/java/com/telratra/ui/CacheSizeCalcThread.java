package com.telratra.ui;

import android.os.Message;

import com.telratra.util.StorageUtils;

import java.io.File;

final class CacheSizeCalcThread extends Thread {

	final SystemConfigActivity activity;

	CacheSizeCalcThread(SystemConfigActivity paramSystemConfigActivity) {
		activity = paramSystemConfigActivity;
	}

	public final void run() {
		File localFile = new File(StorageUtils.cacheDir);
		try {
			String str = StorageUtils.formatSize(StorageUtils
					.folderSize(localFile));
			Message localMessage = activity.handler.obtainMessage(1, str);
			activity.handler.sendMessage(localMessage);
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	
}
