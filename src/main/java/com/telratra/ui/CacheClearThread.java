package com.telratra.ui;

import android.os.Message;
import android.webkit.CacheManager;

import com.telratra.util.StorageUtils;

import java.io.File;

final class CacheClearThread extends Thread {

	final SystemConfigActivity activity;

	CacheClearThread(SystemConfigActivity paramSystemConfigActivity) {
		activity = paramSystemConfigActivity;
	}

	public final void run() {
		File localFile1 = CacheManager.getCacheFileBaseDir();
		if ((localFile1 != null) && (localFile1.exists())
				&& (localFile1.isDirectory())) {
			File[] arrayOfFile = localFile1.listFiles();
			int i = 0;
			while (i < arrayOfFile.length) {
				arrayOfFile[i].delete();
				i++;
			}
			localFile1.delete();
		}
		File localFile2 = new File(StorageUtils.cacheDir);
		StorageUtils.deleteRecursively(localFile2);
		activity.deleteDatabase("webview.db");
		activity.deleteDatabase("webviewCache.db");
		Message localMessage = activity.handler.obtainMessage(2);
		activity.handler.sendMessage(localMessage);
	}
	
}
