/*
 * Measures the app cache directory off the main thread, formats the byte count and hands the
 * string to the settings handler as message 1; if any exception occurs, nothing is sent.
 */
package com.telratra.ui;

import android.os.Message;

import com.telratra.util.StorageUtils;

import java.io.File;

final class CacheSizeCalcThread extends Thread {

	final SystemConfigActivity activity;

	CacheSizeCalcThread(SystemConfigActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		File cacheDir = new File(StorageUtils.cacheDir);
		try {
			String size = StorageUtils.formatSize(StorageUtils
					.folderSize(cacheDir));
			Message message = activity.handler.obtainMessage(1, size);
			activity.handler.sendMessage(message);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
