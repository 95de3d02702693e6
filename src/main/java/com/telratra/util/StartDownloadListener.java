/*
 * Handles the update button of the new-version dialog by starting the download service with the
 * download URL the check task parsed, passed under the extra key "url".
 */
package com.telratra.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.telratra.service.AppUpdateService;

/**
 * 下载新版本包
 */
final class StartDownloadListener implements DialogInterface.OnClickListener {
    final CheckVersionTask task;

    StartDownloadListener(CheckVersionTask task) {
	this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	// 启动后台服务下载
	Intent updateIntent = new Intent(task.updater.activity,
		AppUpdateService.class);
	updateIntent.putExtra("url", task.downloadUrl);
	task.updater.activity.startService(updateIntent);
    }
}
