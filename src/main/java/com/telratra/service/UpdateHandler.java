/*
 * Applies the download thread's messages on the service's looper. Message 3 redraws the
 * notification from the service's progress fields. Message 2 cancels the notification, opens the
 * package installer for the file in the message and stops the service. Message 4 cancels the
 * notification, and message 0 shows the message text as a toast.
 */
package com.telratra.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.telratra.ui.R;
import com.telratra.util.StorageUtils;
import com.telratra.util.ToastUtils;

import java.io.File;

final class UpdateHandler extends Handler {
	
	final AppUpdateService service;
	private Context context;

	public UpdateHandler(AppUpdateService service, Looper looper, Context context) {
		super(looper);
		this.service = service;
		this.context = context;
	}

	@Override
	public final void handleMessage(Message ms) {
		super.handleMessage(ms);
		if (ms != null) {
			switch (ms.what) {
			case 0:
				ToastUtils.showToast(context, ms.obj.toString(),Toast.LENGTH_SHORT);
				break;
			case 3:
				// The text is built from the service's fields, not from the message, so it shows
				// the latest values the thread has written.
				String progressText = "已下载" + service.progress + "%(" + StorageUtils.formatSize(service.downloaded)+ "/" + StorageUtils.formatSize(service.totalSize)+ ")";
				service.remoteViews.setTextViewText(R.id.tvProcess, progressText);
				service.remoteViews.setProgressBar(R.id.pbDownload, 100, service.progress, false);
				service.notification.contentView = service.remoteViews;
				service.notificationManager.notify(service.notifyId, service.notification);
				break;
			case 2:
				service.progress = 0;
				service.notificationManager.cancel(service.notifyId);
				Intent installintent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is required because the context here is the service, which has no task
				// of its own to start an activity in.
				installintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installintent.setAction(Intent.ACTION_VIEW);
				installintent.setDataAndType(Uri.fromFile((File) ms.obj),"application/vnd.android.package-archive");
				context.startActivity(installintent);
				service.stopSelf();
				break;
			case 4:
				service.notificationManager.cancel(service.notifyId);
				break;
			default:
				break;
			}
		}
	}
}
