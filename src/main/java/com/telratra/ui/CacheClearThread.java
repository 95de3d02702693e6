/*
 * Runs on a worker thread to delete the WebView cache directory, the app cache directory and the
 * two WebView databases. It then posts message 2 to the settings handler so the result is shown on
 * the handler's thread.
 */
package com.telratra.ui;

import android.os.Message;
import android.webkit.CacheManager;

import com.telratra.util.StorageUtils;

import java.io.File;

final class CacheClearThread extends Thread {

	final SystemConfigActivity activity;

	CacheClearThread(SystemConfigActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		File webCacheDir = CacheManager.getCacheFileBaseDir();
		if ((webCacheDir != null) && (webCacheDir.exists())
				&& (webCacheDir.isDirectory())) {
			File[] files = webCacheDir.listFiles();
			int i = 0;
			// Deletes only direct children; the directory delete after the loop succeeds only if
			// none of them remain.
			while (i < files.length) {
				files[i].delete();
				i++;
			}
			webCacheDir.delete();
		}
		File appCacheDir = new File(StorageUtils.cacheDir);
		StorageUtils.deleteRecursively(appCacheDir);
		activity.deleteDatabase("webview.db");
		activity.deleteDatabase("webviewCache.db");
		Message message = activity.handler.obtainMessage(2);
		activity.handler.sendMessage(message);
	}
	
}
